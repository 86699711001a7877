package com.quararex.mcommon.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task after a quiet delay; a newer task given within the delay replaces the waiting one.
 */
public class DebounceExector {

    private final long delayMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public DebounceExector(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void execute(Runnable task) {
        // Cancels only the waiting task; one that has already run is unaffected. Tasks always run
        // on the main thread.
        if (pending != null) handler.removeCallbacks(pending);
        pending = task;
        handler.postDelayed(task, delayMillis);
    }
}
