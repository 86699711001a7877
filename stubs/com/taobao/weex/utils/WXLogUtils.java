/*
 * Stand-in for Weex's WXLogUtils (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    private static final String TAG = "weex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void eTag(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }
}
