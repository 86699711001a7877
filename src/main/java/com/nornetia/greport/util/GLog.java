package com.nornetia.greport.util;

import android.util.Log;

/**
 * GReport的日志：debug打开时才输出（GReport.setLoggingEnabled）
 */
public class GLog {

    /**
     * Off by default, so nothing at all is logged until it is set true.
     */
    public static boolean debug = false;

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (debug) {
            Log.e(tag, msg, t);
        }
    }
}
