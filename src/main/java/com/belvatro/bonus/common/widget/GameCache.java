/*
 * Stores objects in shared preferences as Gson JSON strings under a key, and reads them back
 * either as one object of a given class or as an ArrayList of a given element class.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.SharedPreferencesUtil;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class GameCache {

    public static final String KEY_BANNER_LIST = "cache_KEY_BANNER_LIST";

    public static final String KEY_GAME_LIST = "cache_KEY_GAME_LIST";

    public static void save(Context context, String key, Object value) {
        // Null values and empty lists are skipped, so whatever was cached under that key before
        // stays in place.
        if (value == null) {
            return;
        }
        if (value instanceof List && ((List) value).isEmpty()) {
            return;
        }
        SharedPreferencesUtil.setSharedPreferences(context, key, new Gson().toJson(value));
    }

    public static <T> T get(Context context, String key, Class<T> cls) {
        return new Gson().fromJson(SharedPreferencesUtil.getSharedPreferencesValue(context, key, ""), cls);
    }

    public static <T> List<T> getList(Context context, String key, Class<T> cls) {
        Gson gson = new Gson();
        // Builds the ArrayList<cls> type at runtime so Gson creates elements of cls rather than
        // generic maps.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, cls);
        return gson.fromJson(SharedPreferencesUtil.getSharedPreferencesValue(context, key, ""), type);
    }

}
