package com.quararex.mhh;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide settings: the keys of its stored preferences, fixed page addresses and date formats.
 */
public class Config {

    /**
     * Set to 1 once the user has agreed to the privacy policy.
     */
    public static final String SHOW_PRIVATE_POLICY_KEY = "mhh_show_private_policy";
    /**
     * The server's client_cache_timestamp, kept to tell when the cached config is stale.
     */
    public static final String CLIENT_CACHE_TIMESTAMP_KEY = "mhh_client_cache_timestamp";
    /**
     * Set to 1 when the server offers a new user's discount coupon.
     */
    public static final String CLIENT_DISCOUNT_COUPON_KEY = "mhh_client_discount_coupon";
    /**
     * A page to open on the home screen, handed over by a link that started the app.
     */
    public static final String JUMP_FOR_WEB_KEY = "mhh_jump_for_web";

    /**
     * Fixed page addresses, used exactly as written.
     */
    public static final String BUY_PROTOCOL_RUL = "https://www.trade-help.example/iphone/buyProtocol.html";
    public static final String DQMATCH_RULE_URL = "https://www.trade-help.example/iphone/dqMatchRule.html";

    /**
     * The server's time stamps, for example "2014-03-20 10:00:00".
     */
    public static final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * A day, for example "2014-03-20".
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
