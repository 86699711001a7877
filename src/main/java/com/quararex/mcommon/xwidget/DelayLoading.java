package com.quararex.mcommon.xwidget;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows a progress dialog only when the work takes longer than a moment, so quick loads don't
 * flash it.
 */
public class DelayLoading {

    /**
     * Loads shorter than this never show the dialog.
     */
    public static final long DELAY_MILLIS = 500;

    private final Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The dialog's window may be gone by the time the delay ends.
                dialog.show();
            } catch (RuntimeException ignored) {
                // the window is gone
            }
        }
    };

    public DelayLoading(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        // Repeated calls keep one pending show and restart the delay.
        handler.removeCallbacks(showRunnable);
        if (!dialog.isShowing()) handler.postDelayed(showRunnable, DELAY_MILLIS);
    }

    public void hide() {
        // Hiding before the delay ends cancels the pending show, so nothing flashes.
        handler.removeCallbacks(showRunnable);
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
