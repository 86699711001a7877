/*
 * Wraps Android logging and stdout printing behind null checks, so every method drops a null
 * message. debug, print and println also require Config.showDebugLog, while error, info, warn and
 * both exception forms ignore that flag.
 */
package com.obvaria.gbao.utils;

import android.util.Log;

import com.obvaria.gbao.config.Config;

/**
 * 用于处理调试打印消息
 * 
 */
public class LogDebugger {

    public static void debug(String tag, String message) {
        if (Config.showDebugLog && message != null) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (message != null) {
            Log.e(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (message != null) {
            Log.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (message != null) {
            Log.w(tag, message);
        }
    }

    public static void print(String message) {
        if (Config.showDebugLog && message != null) {
            System.out.print(message);
        }
    }

    public static void println(String message) {
        if (Config.showDebugLog && message != null) {
            System.out.println(message);
        }
    }

    public static void exception(String message) {
        if (message != null) {
            System.out.println(message);
        }
    }

    /**
     * The stack trace is printed only when message is non-null, so an exception with a null
     * getMessage, passed as HttpRequest does, prints nothing.
     */
    public static void exception(String message, Exception exception) {
        if (message != null) {
            System.out.println(message);
            exception.printStackTrace();
        }
    }
}
