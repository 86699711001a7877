/*
 * Keeps the current user's info and a block-list response in static fields shared across the app.
 * save writes UserInfo to shared preferences as JSON, and load reads it back, defaulting to an
 * empty JSON object when nothing has been stored yet. The iamSeller and iamBuyer checks compare
 * the user's b_uid with an id on a goods record, returning false when no user or no b_uid is
 * known. loadPersonnalData fills contact fields of a request parameter map from UserInfo.
 */
package com.quararex.mhh;

import com.google.gson.Gson;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.base.App;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.BaseTradeGoodInfo;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.UserInfo;

import java.util.Map;

public class Session {
    public static UserInfo UserInfo;
    public static BlackResponse BlackUserInfo;
    /**
     * Preference key under which save writes the UserInfo JSON and load reads it.
     */
    private static final String MHH_SESSION_KEY1 = "MHH_SESSION_KEY_V1.0";
    private static final String MHH_SESSION_KEY2 = "MHH_SESSION_KEY_V2.0";

    public static void save() {
        String gossUserInfo = new Gson().toJson(UserInfo);
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), MHH_SESSION_KEY1, gossUserInfo);
    }

    public static void load() {
        String text = SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), MHH_SESSION_KEY1, "{}");
        UserInfo = new Gson().fromJson(text, UserInfo.class);
    }

    public static boolean iamSeller(BaseTradeGoodInfo info) {
        if (UserInfo == null) return false;
        if (UserInfo.b_uid == null) return false;
        return UserInfo.b_uid.equals(info.s_b_uid);
    }

    public static boolean iamBuyer(BaseTradeGoodInfo info) {
        if (UserInfo == null) return false;
        if (UserInfo.b_uid == null) return false;
        return UserInfo.b_uid.equals(info.b_b_uid);
    }

    public static boolean iamSeller(BaseGoodInfo info) {
        if (UserInfo == null) return false;
        if (UserInfo.b_uid == null) return false;
        return UserInfo.b_uid.equals(info.b_uid);
    }

    public static Map<String, String> loadPersonnalData(final Map<String, String> params, final UserAccountInfo ai){
        // An existing non-empty qq or phone value is kept; otherwise the value comes from
        // UserInfo, which must be non-null here.
        if(!params.containsKey("qq") || StringUtil.isEmpty(params.get("qq").toString()))
            params.put("qq",UserInfo.u_qq);
        if(!params.containsKey("phone") || StringUtil.isEmpty(params.get("phone").toString()))
            params.put("phone",UserInfo.phone);
        // p_account is overwritten whenever the account has a show_name, even if the map already
        // holds a value.
        if(ai != null && ai.show_name != null)
            params.put("p_account",ai.show_name);
        // The caller's map is modified in place, and the same instance is returned.
        return params;
    }
}
