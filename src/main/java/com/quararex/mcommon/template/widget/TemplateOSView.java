/*
 * Shows a row with a fixed-width title and a weighted container holding one bordered button per
 * OSItem. The pick is shown through each button's selected state, which its StateListDrawable
 * draws as highlighted or plain. setOSList rebuilds the buttons and marks the one matching the
 * current value. setValue, also run by each button's click, moves the mark and calls the listener
 * only when the value actually changes.
 */
package com.quararex.mcommon.template.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice of a game's system (e.g. Android / iOS) on the sell forms: one button per system;
 * picking one, by tap or setValue, tells the listener.
 */
public class TemplateOSView extends LinearLayout {

    public static class OSItem {
        public int game_app_os;
        public String game_app_os_name;

        public OSItem(int game_app_os, String game_app_os_name) {
            this.game_app_os = game_app_os;
            this.game_app_os_name = game_app_os_name;
        }
    }

    public interface OsChangedListener {
        void OsChanged(int os);
    }

    private final TextView title;
    private final LinearLayout buttons;
    private final List<OSItem> items = new ArrayList<OSItem>();
    private OsChangedListener listener;
    /**
     * Integer.MIN_VALUE means nothing picked yet, so no button starts selected unless an item uses
     * that number, and the first setValue with any other number counts as a change.
     */
    private int value = Integer.MIN_VALUE;

    public TemplateOSView(Context context) {
        this(context, null);
    }

    public TemplateOSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setText("游戏系统");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(title, new LayoutParams(dp(96), LayoutParams.WRAP_CONTENT));
        buttons = new LinearLayout(context);
        // Width 0 with weight 1 gives the buttons all the width left after the 96dp title.
        addView(buttons, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOsChangedListener(OsChangedListener listener) {
        this.listener = listener;
    }

    public void setOSList(List<OSItem> list) {
        items.clear();
        // The list is copied, so later edits to the caller's list don't reach items; null leaves
        // no buttons.
        if (list != null) items.addAll(list);
        buttons.removeAllViews();
        for (final OSItem item : items) {
            TextView b = new TextView(getContext());
            b.setText(item.game_app_os_name);
            b.setGravity(Gravity.CENTER);
            b.setPadding(dp(12), dp(6), dp(12), dp(6));
            b.setBackgroundDrawable(background());
            b.setTextColor(0xFF333333);
            // A list set after a value keeps that value's button marked.
            b.setSelected(item.game_app_os == value);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button already picked passes the same number, which re-marks but
                    // does not notify.
                    setValue(item.game_app_os);
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(8);
            buttons.addView(b, lp);
        }
    }

    /** Picks the system; the listener hears of a change. */
    public void setValue(int os) {
        // Worked out before value is replaced. A number with no matching item is still stored and
        // reported, with no button marked.
        boolean changed = os != value;
        value = os;
        // Bounded by both counts; buttons and items match index by index because setOSList adds
        // them in the same order.
        for (int i = 0; i < buttons.getChildCount() && i < items.size(); i++) {
            buttons.getChildAt(i).setSelected(items.get(i).game_app_os == os);
        }
        if (changed && listener != null) listener.OsChanged(os);
    }

    private StateListDrawable background() {
        GradientDrawable on = new GradientDrawable();
        on.setColor(0xFFFFE0CC);
        on.setStroke(dp(1), 0xFFFF6008);
        on.setCornerRadius(dp(4));
        GradientDrawable off = new GradientDrawable();
        off.setColor(0xFFFFFFFF);
        off.setStroke(dp(1), 0xFFCCCCCC);
        off.setCornerRadius(dp(4));
        StateListDrawable d = new StateListDrawable();
        // The first matching state wins, so the selected entry must come before the empty
        // catch-all state.
        d.addState(new int[]{android.R.attr.state_selected}, on);
        d.addState(new int[0], off);
        return d;
    }

    private int dp(float v) {
        // Adding 0.5 rounds to the nearest pixel; dp(1) at density 1.5 gives 1.5 + 0.5 = 2.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
