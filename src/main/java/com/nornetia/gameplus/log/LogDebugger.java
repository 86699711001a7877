/*
 * Routes debug output to Android Log or standard output, gated by Assembly.showDebugLog; every
 * method writes nothing when that flag is off or the message is null.
 */
package com.nornetia.gameplus.log;

import android.util.Log;

import com.nornetia.gameplus.config.Assembly;

public class LogDebugger {
    public static void debug(String tag, String msg) {
        if (Assembly.showDebugLog) {
            if (msg != null) {
                Log.d(tag, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (Assembly.showDebugLog) {
            if (msg != null) {
                Log.e(tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (Assembly.showDebugLog) {
            if (msg != null) {
                Log.i(tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (Assembly.showDebugLog) {
            if (msg != null) {
                Log.w(tag, msg);
            }
        }

    }

    /**
     * Unlike println, adds no line break, so consecutive calls run together on one line.
     */
    public static void print(String msg) {
        if (Assembly.showDebugLog && msg != null) {
            System.out.print(msg);
        }
    }

    public static void println(String msg) {
        if (Assembly.showDebugLog) {
            if (msg != null) {
                System.out.println(msg);
            }
        }
    }

    /**
     * Writes to standard output rather than Android Log, even though it reports an exception
     * message.
     */
    public static void exception(String msg) {
        if (Assembly.showDebugLog) {
            if (msg != null) {
                System.out.println(msg);
            }
        }
    }

    public static void exception(String msg, Exception e) {
        if (Assembly.showDebugLog) {
            // The stack trace is printed only when msg is non-null, so a null message suppresses
            // the trace as well.
            if (msg != null) {
                System.out.println(msg);
                e.printStackTrace();
            }
        }
    }
}
