/*
 * Caches objects as JSON strings in the app's shared preferences, one string per key constant.
 * `save` serialises with a new Gson instance and `get`/`getList` parse the stored string back.
 * Callers must read with the same type shape they saved: a single object through `get`, or a list
 * through `getList`.
 */
package com.quararex.mhh.business.common.cache;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.App;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的json缓存
 */
public class JsonCache {

    public static final String ACT_PIC_RESPONSE = "cache_ACT_PIC_RESPONSE";
    public static final String SELECT_ZHUANGBEI_GAME = "cache_HOME_ZHUANGBEI_GAME";
    public static final String SELECT_JINBI_GAME = "cache_HOME_JINBI_GAME";
    public static final String SELECT_DAILIAN_GAME = "cache_HOME_DAILIAN_GAME";
    public static final String SELECT_COMMON_GAME = "cache_HOME_ZHUANGBEI_GAME";
    public static final String SELECT_ACCOUNT_GAME = "cache_HOME_ACCOUNT_GAME";
    public static final String SELECT_DIANQUAN_GAME = "cache_HOME_DIANQUAN_GAME";
    public static final String RECOMMAND_GAME_LIST = "cache_RECOMMAND_GAME_LIST";
    public static final String KEY_HOME_GAME_LIST = "cache_KEY_HOME_GAME_LIST";
    public static final String NEW_USER_COUPONS = "cache_NEW_USER_COUPONS";
    public static final String SELECT_GAME_TAG_LIST = "cache_SELECT_GAME_TAG_LIST";
    public static final String KEY_HOME_AD_RESPONSE = "cache_KEY_HOME_AD_RESPONSE";
    public static final String HOME_AD = "home_ad";

    public static final String WEEX_CONFIG_RESPONSE = "cache_WEEX_CONFIG_RESPONSE";

    /**
     * Null objects and empty lists are skipped without writing anything, so whatever was cached
     * earlier under the key stays in place. For example, saving an empty list after a three-item
     * list leaves the three items readable.
     */
    public static void save(String key, Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof List && ((List) object).isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), key, gson.toJson(object));
    }

    /**
     * Reads the stored string (empty string when nothing was saved) and lets Gson parse it as
     * `clazz`; the class must match what `save` wrote.
     */
    public static <T> T get(String key, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesUtil
                .getSharedPreferencesValue(App.getInstance(), key, ""), clazz);
    }

    public static <T> List<T> getList(String key, Class<T> clazz) {
        Gson gson = new Gson();
        // Builds `ArrayList<clazz>` as a runtime type, because a bare `Class<T>` carries no
        // element type and Gson needs it to create `T` elements.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, clazz);
        return gson.fromJson(SharedPreferencesUtil
                .getSharedPreferencesValue(App.getInstance(), key, ""), type);
    }
}
