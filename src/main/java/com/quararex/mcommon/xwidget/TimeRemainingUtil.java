package com.quararex.mcommon.xwidget;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

/**
 * Counts down seconds in a text view ("%s" of the format stands for the time left; the format may
 * hold HTML) and calls back at zero. As a button countdown (secondsOnly) the time shows as plain
 * seconds; the callers enable and disable their buttons themselves.
 */
public class TimeRemainingUtil {

    /** Called when the countdown reaches zero. */
    public interface NPTimeoutHandler {
        void onTimeout();
    }

    /** Also told when the countdown is stopped before its end (WelcomeActivity's skip). */
    public interface TimeoutListener extends NPTimeoutHandler {
        void onCancel();
    }

    private final TextView textView;
    private final String format;
    private final boolean secondsOnly;
    /**
     * The main looper, so ticks update the view on the UI thread whatever thread builds this.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endAt;
    private NPTimeoutHandler timeoutHandler;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Rounds up: 1500 ms left shows 2, and 0 shows only once the end time is reached. Each
            // tick reads the clock, so late ticks do not drift.
            long left = Math.max(0, (endAt - System.currentTimeMillis() + 999) / 1000);
            show(left);
            if (left <= 0) {
                running = false;
                if (timeoutHandler != null) timeoutHandler.onTimeout();
                return;
            }
            // One tick per second until zero.
            handler.postDelayed(this, 1000);
        }
    };

    public TimeRemainingUtil(TextView textView) {
        this(textView, "%s", false);
    }

    public TimeRemainingUtil(TextView textView, String format) {
        this(textView, format, false);
    }

    public TimeRemainingUtil(TextView textView, String format, boolean secondsOnly) {
        this.textView = textView;
        this.format = format == null ? "%s" : format;
        this.secondsOnly = secondsOnly;
    }

    /** Counts down from seconds; the handler (may be null) is called at zero. */
    public void start(long seconds, NPTimeoutHandler handler) {
        // Drops a pending tick, so a restart leaves only one chain of ticks running.
        this.handler.removeCallbacks(tick);
        this.timeoutHandler = handler;
        this.endAt = System.currentTimeMillis() + seconds * 1000L;
        this.running = true;
        // The first value shows at once, not after a second.
        tick.run();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
        // onCancel follows every stop() when the handler is a TimeoutListener, even after the
        // countdown has already reached zero.
        if (timeoutHandler instanceof TimeoutListener) ((TimeoutListener) timeoutHandler).onCancel();
    }

    private void show(long seconds) {
        String time = secondsOnly ? String.valueOf(seconds) : format(seconds);
        // The time string replaces the format's "%s".
        String text = String.format(format, time);
        textView.setText(text.contains("<") ? Html.fromHtml(text) : text);
    }

    /** e.g. 1天2小时3分4秒, leaving out the leading zero units. */
    private static String format(long seconds) {
        // e.g. 90061 s gives 1天1小时1分1秒, and 3605 s gives 1小时0分5秒.
        long d = seconds / 86400, h = (seconds % 86400) / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (d > 0) sb.append(d).append("天");
        if (d > 0 || h > 0) sb.append(h).append("小时");
        if (d > 0 || h > 0 || m > 0) sb.append(m).append("分");
        sb.append(s).append("秒");
        return sb.toString();
    }
}
