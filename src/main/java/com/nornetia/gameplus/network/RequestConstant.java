/*
 * Builds server endpoint URLs by joining Config.DOMAIN or Config.WEB_DOMAIN with a fixed path and,
 * in some methods, query parameters. Each call concatenates afresh and nothing is cached. Some
 * query values pass through EncoderUtil.encode, while others, such as sign, money, appid, channel
 * and token, are appended as given, so callers must supply those already fit to sit in a URL.
 */
package com.nornetia.gameplus.network;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.EncoderUtil;

/**
 * Has only static methods and no instance state.
 */
public class RequestConstant {

    public final static String checkWoaSid(String woaSid, String phoneId) {
        // Both values are encoded, giving DOMAIN +
        // "/checkwoasid.php?woasid=<encoded>&phoneid=<encoded>".
        return Config.DOMAIN + "/checkwoasid.php?woasid=" + EncoderUtil.encode(woaSid) + "&phoneid=" + EncoderUtil.encode(phoneId);
    }

    public final static String checkPhoneInWhiteList(String phoneId, String sign) {
        // phoneId is encoded but sign is appended raw, so a sign containing & or = would split
        // into extra parameters.
        return Config.DOMAIN + "/api.php?m=Index&a=iswhitelist&phoneid=" + EncoderUtil.encode(phoneId) + "&sign=" + sign;
    }

    public final static String sendInfo(String maid, String phoneId) {
        // Neither maid nor phoneId is encoded here, unlike the other methods that take a phone id.
        return Config.DOMAIN + "/regma.php?" + "maid=" + maid + "&phoneid=" + phoneId;
    }

    public final static String getActivateUri(String phoneId, String sign) {
        // The phone id is sent under the parameter name deviceid.
        return Config.DOMAIN + "/api.php?m=active&a=index&deviceid=" + EncoderUtil.encode(phoneId) + "&sign=" + sign;
    }

    public final static String getMobileDatas() {
        return Config.DOMAIN + "/mobile/datas";
    }

    public final static String checkPayResult(String phoneId, String ordersn) {
        // ordersn is sent under the name ordersn_game, and both values are encoded.
        return Config.DOMAIN + "/pay.php?m=" + "Paystatus" + "&phoneid=" + EncoderUtil.encode(phoneId) + "&ordersn_game="
                + EncoderUtil.encode(ordersn);
    }

    public final static String getPayRouter(String appid, String channel, String account, String product,
                                            String itemName, String notifyurl, String money, String ext, String sign) {
        // appid, channel, money and sign go in raw, while account, product, itemname, notifyurl
        // and ext are encoded. The parameter order is fixed.
        return Config.DOMAIN + "/api.php?m=" + "Payrouter" + "&a=" + "index" + "&appid=" + appid + "&channel=" + channel
                + "&account=" + EncoderUtil.encode(account) + "&product=" + EncoderUtil.encode(product) + "&itemname="
                + EncoderUtil.encode(itemName) + "&notifyurl=" + EncoderUtil.encode(notifyurl) + "&money=" + money
                + "&ext=" + EncoderUtil.encode(ext) + "&sign=" + sign;
    }

    public final static String getRegisterUrl() {
        // This method and the no-argument ones after it return DOMAIN plus a constant path, with
        // no query string.
        return Config.DOMAIN + "/v1/account/register";
    }

    public final static String getRegisterWithoutPwdUrl() {
        return Config.DOMAIN + "/v1/account/mobileEasyRegister";
    }

    public final static String getIsRegisterUrl() {
        return Config.DOMAIN + "/v1/account/status";
    }

    public final static String getRequestSmsCodeUrl() {
        return Config.DOMAIN + "/v1/basic/smssend";
    }

    public final static String getPictureCodeUrl() {
        return Config.DOMAIN + "/v1/account/getLoginCaptcha";
    }

    public final static String getRequestLoginSmsCodeUrl() {
        return Config.DOMAIN + "/v1/account/checkAndSendLoginSms";
    }

    public final static String getRequestRegisterSmsCodeUrl() {
        return Config.DOMAIN + "/v1/account/sendcaptcha";
    }

    public final static String getLoginUrl() {
        return Config.DOMAIN + "/v1/account/login";
    }

    public final static String getSmsLoginUrl() {
        return Config.DOMAIN + "/v1/account/loginBySmsForMobile";
    }

    public final static String getLoopsmsupUrl() {
        return Config.DOMAIN + "/v1/account/loopsmsup";
    }

    public final static String getThirdLoginUrl() {
        return Config.DOMAIN + "/v1/account/thirdlogin";
    }

    public final static String getAutoLoginUrl() {
        return Config.DOMAIN + "/v1/account/loginauto";
    }

    public final static String getSubLoginUrl() {
        return Config.DOMAIN + "/v1/account/subAccLogin";
    }

    public final static String getAddSubAccountUrl() {
        return Config.DOMAIN + "/v1/account/addSubAcc";
    }

    public final static String getQuerySubAccountUrl() {
        return Config.DOMAIN + "/v1/account/querySubAcc";
    }

    public final static String getGuestLoginUrl() {
        return Config.DOMAIN + "/v1/account/guestLogin";
    }

    public final static String getGuestUpgradeUrl() {
        return Config.DOMAIN + "/v1/account/guestUpgrade";
    }

    public final static String getGuestSmsUpgradeUrl() {
        // Returns the same path as getGuestUpgradeUrl; the two differ only in name.
        return Config.DOMAIN + "/v1/account/guestUpgrade";
    }

    public final static String getResetPasswordUrl() {
        return Config.DOMAIN + "/v1/account/resetpasswdlogin";
    }

    public final static String getActiveUrl() {
        return Config.DOMAIN + "/v1/account/active";
    }

    public final static String getPayParams() {
        return Config.DOMAIN + "/v1/pay/params";
    }

    public final static String getPayWeb() {
        // Uses WEB_DOMAIN. So do the URLs for exception reports, push, logout, snda status,
        // ticket, activation check, public key, handshake, token check, game update, and area, app
        // and product configuration; the rest use DOMAIN.
        return Config.WEB_DOMAIN + "/v1/pay/entrance";
    }

    public final static String getExceptionReportUrl() {
        return Config.WEB_DOMAIN + "/v1/basic/game/error";
    }

    public final static String getValidateSndaTicketUrl() {
        // Despite its name, this points at /v1/account/bind.
        return Config.DOMAIN + "/v1/account/bind";
    }

    public final static String getPayResultUrl() {
        // The no-argument form gives the bare status path; the overload below appends token
        // unencoded as a query parameter.
        return Config.DOMAIN + "/v1/pay/status";
    }

    public final static String getPayResultUrl(String token) {
        // For example, the token abc gives DOMAIN + "/v1/pay/status?token=abc".
        return Config.DOMAIN + "/v1/pay/status?token=" + token;
    }

    public final static String getCountryCodesUrl() {
        return Config.DOMAIN + "/v1/basic/countrycode";
    }

    public final static String getPushUserClientIdUrl() {
        return Config.WEB_DOMAIN + "/v1/push/userclientid";
    }

    public final static String getPushUserMsgUrl() {
        return Config.WEB_DOMAIN + "/v1/push/usermsg";
    }

    public final static String getLogoutUrl() {
        return Config.WEB_DOMAIN + "/v1/account/logout";
    }

    public final static String getSndaStatusUrl() {
        return Config.WEB_DOMAIN + "/v1/account/snda/status";
    }

    public final static String getTicketUrl() {
        return Config.WEB_DOMAIN + "/v1/open/getticket";
    }

    public final static String getActivateCheckUrl() {
        return Config.WEB_DOMAIN + "/v1/account/activate/check";
    }

    public final static String getPublickeyUrl() {
        return Config.WEB_DOMAIN + "/v1/basic/publickey";
    }

    public final static String getHandShakeUrl() {
        return Config.WEB_DOMAIN + "/v1/basic/handshake";
    }

    public final static String getCheckTokenUrl() {
        return Config.WEB_DOMAIN + "/v1/basic/checktoken";
    }

    public final static String getGameUpdateUrl(String gameversion) {
        // gameversion is appended without encoding.
        return Config.WEB_DOMAIN + "/v1/basic/getPackageUrl?gameVersion=" + gameversion;
    }

    public final static String getAreaConfigurationUrl() {
        return Config.WEB_DOMAIN + "/v1/basic/getAreaList";
    }

    // cipher :密文； channelCode :渠道号； codeVersion：签名方式

    /****
     * @param cipher      的密文 channelCode 渠道号 codeVersion 签名方式
     * @return 拼接URl地址
     */
    public final static String getAppConfigurationUrl(String cipher, String channelCode, String codeVersion) {
        // All three parameters pass through EncoderUtil.encode before being joined with &, unlike
        // most other query-building methods here.
        return Config.WEB_DOMAIN + "/v1/gchannel/basic/getGameChannelClientCfg?cipher=" + EncoderUtil.encode(cipher)
                + "&channelCode=" + EncoderUtil.encode(channelCode) + "&codeVersion=" + EncoderUtil.encode(codeVersion);
    }

    public final static String getProductConfigurationUrl() {
        return Config.WEB_DOMAIN + "/v1/basic/getProductList";
    }

    public final static String getLoginAreaUrl() {
        // From here to the end, the URLs are built on DOMAIN again.
        return Config.DOMAIN + "/v1/basic/loginarea";
    }

    public final static String getUpcodeUrl() {
        return Config.DOMAIN + "/v1/basic/getsmsupcode";
    }

    public final static String getExtendAppList() {
        return Config.DOMAIN + "/v1/basic/getExtendAppList";
    }

    public final static String getExtendAccs() {
        return Config.DOMAIN + "/v1/account/getExtendAccs";
    }

    public final static String addExtendAccs() {
        return Config.DOMAIN + "/v1/account/addExtendAccs";
    }

    public final static String getCrossAppTicket() {
        return Config.DOMAIN + "/v1/account/getCrossAppTicket";
    }

    public final static String reportRole() {
        return Config.DOMAIN + "/v1/account/reportRole";
    }


    /**************************** 广告接口 ***********************************/

    public final static String getAdInfo() {
        // Uses DOMAIN, like the other account and basic paths near the end.
        return Config.DOMAIN + "/v1/basic/getadinfo";
    }

}
