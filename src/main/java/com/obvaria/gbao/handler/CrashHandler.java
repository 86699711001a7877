package com.obvaria.gbao.handler;

import android.content.Context;

import com.obvaria.gbao.config.Config;
import com.obvaria.gbao.utils.LogDebugger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception of the game together with the SDK's version facts, then hands it on
 * to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain the SDK's handler to itself.
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // The version and env are read when the crash happens, not when the handler is made.
        LogDebugger.error(TAG, "crash in " + context.getPackageName() + " " + Config.app_version
                + " (env " + Config.env + ") on thread " + thread.getName() + ":\n" + trace);
        // The earlier handler does its own work with the exception; with none, only the log is
        // written.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
