/*
 * Parses JSON text into an instance of a given class through one shared Gson.
 */
package com.quararex.mcommon.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
