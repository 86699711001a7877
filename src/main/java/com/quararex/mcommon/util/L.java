/*
 * Each method forwards to the Log call of the same letter only when the shared static level is at
 * or below that call's priority.
 */
package com.quararex.mcommon.util;

import android.util.Log;

/**
 * Logging through android.util.Log, filtered by a level (Log.VERBOSE .. Log.ERROR).
 */
public class L {

    /**
     * Starts at VERBOSE, so everything logs. setLevel(Log.WARN) keeps only w and e, and a level
     * above ERROR, such as Log.ASSERT, silences every call.
     */
    private static int level = Log.VERBOSE;

    public static void setLevel(int l) {
        level = l;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so Log never receives null as
        // the message.
        if (level <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (level <= Log.WARN) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg), tr);
    }
}
