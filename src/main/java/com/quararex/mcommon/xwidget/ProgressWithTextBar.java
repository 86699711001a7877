package com.quararex.mcommon.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The completeness bar of a form: fields add their points when filled and take them back when
 * cleared; it shows the total as a percentage (0..100).
 */
public class ProgressWithTextBar extends LinearLayout {

    public static final int ADD = 0;
    public static final int SUBTRACT = 1;

    private final ProgressBar bar;
    private final TextView text;
    /**
     * The raw sum, not clamped. Adding 60 twice shows 100, and subtracting 60 afterwards shows 60
     * again.
     */
    private int progress;

    public ProgressWithTextBar(Context context) {
        this(context, null);
    }

    public ProgressWithTextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        text = new TextView(context);
        // 8dp converted to pixels.
        text.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show();
    }

    /** op ADD (0) adds the points, SUBTRACT (1) takes them away. */
    public void setProgress(int op, int points) {
        // Any op other than SUBTRACT adds.
        progress += op == SUBTRACT ? -points : points;
        show();
    }

    /** The total, within 0..100. */
    public int getProgress() {
        return Math.max(0, Math.min(100, progress));
    }

    private void show() {
        bar.setProgress(getProgress());
        text.setText("完成度" + getProgress() + "%");
    }
}
