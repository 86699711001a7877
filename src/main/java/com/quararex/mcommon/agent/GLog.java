package com.quararex.mcommon.agent;

import android.util.Log;

/**
 * The agent's log: verbose, debug and warning lines only while debug is on; errors always.
 */
public class GLog {

    public static boolean debug;

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
