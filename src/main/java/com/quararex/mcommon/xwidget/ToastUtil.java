/*
 * Shows short toasts from any thread. Every public method ends in show, which uses the application
 * context and posts to the main looper when called from another thread. The context-free showToast
 * depends on a cached context, filled either by a framework lookup or by the first show call that
 * receives a context.
 */
package com.quararex.mcommon.xwidget;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread; the context-free form uses the application.
 */
public class ToastUtil {

    private static Context appContext;

    private static Context appContext() {
        // The lookup runs only while nothing is cached. Any exception leaves appContext null, and
        // then showToast(msg) shows nothing because show returns on a null context.
        if (appContext == null) {
            try {
                // The running Application, as the framework holds it.
                appContext = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }

    public static void showToast(String msg) {
        show(appContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void show(Context context, final String msg) {
        if (context == null || msg == null || msg.length() == 0) return;
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Seeds the cache, so after one call with a context the context-free showToast works even
        // where the framework lookup failed.
        if (appContext == null) appContext = ctx;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
