package com.quararex.mcommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * Bound to the main looper, for posts from other threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs on the main thread; dropped when the context is an activity that is finishing. */
    public static void runOnUiThread(Context context, final Runnable runnable) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) activity.runOnUiThread(runnable);
            return;
        }
        // When already on the main thread, the runnable runs at once instead of later.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }
}
