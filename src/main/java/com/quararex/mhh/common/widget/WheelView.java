/*
 * A ScrollView holding a vertical LinearLayout of rows, each 40dp high. rebuild puts offset blank
 * rows before and after the items. onMeasure fixes the wheel at 2*offset+1 rows, so scrolling to
 * selectedIndex*itemHeight shows that item in the middle row. After a touch ends, settleCheck
 * reads the scroll position every 50 ms until it stops changing, and settle then snaps to the
 * nearest item and calls the listener. Selection set in code does not call it.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: offset empty rows above and below keep the chosen item in the
 * middle. When a scroll by the user comes to rest, the wheel settles on the nearest item and
 * reports it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#FF6600");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private final LinearLayout views;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    /**
     * This is the number of blank rows on each side. The default of 1 shows three rows.
     */
    private int offset = 1;
    private int selectedIndex;
    private OnWheelViewListener listener;
    /**
     * Set to -1 whenever no settle check is polling.
     */
    private int lastScrollY = -1;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The scroll position is compared with its value 50 ms earlier, and a fling that is
            // still moving schedules another check.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            lastScrollY = -1;
            settle();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        // A copy is kept, so later changes to the caller's list don't alter the wheel.
        items = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        // This keeps the selection inside the new list, and an empty list resets it to 0.
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        rebuild();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        rebuild();
    }

    /**
     * Shows the item at position; a position outside the list is ignored.
     */
    public void setSeletion(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refreshColors();
        // The scroll is posted because ScrollView limits scrollTo to its content, whose new rows
        // are not laid out yet.
        post(new Runnable() {
            @Override
            public void run() {
                // Example: with offset 1 and index 2, the scroll is two rows, showing rows 2 to 4,
                // and row 3 in the middle holds item 2.
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(row(""));
        }
        for (String item : items) {
            views.addView(row(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(row(""));
        }
        refreshColors();
        requestLayout();
        // Reapplying the selection scrolls to match the new rows. With an empty list, setSeletion
        // returns at once.
        setSeletion(selectedIndex);
    }

    private TextView row(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    private void refreshColors() {
        // Row i holds item i - offset, so the selected item's row is selectedIndex + offset.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // Example: a scrollY of 100px with 80px rows gives 1.25, which rounds to index 1. Clamping
        // keeps an overscroll within the items.
        int index = Math.round(getScrollY() / (float) itemHeight);
        index = Math.max(0, Math.min(items.size() - 1, index));
        selectedIndex = index;
        refreshColors();
        // The smooth scroll starts no new settle check, because only a touch schedules one.
        smoothScrollTo(0, index * itemHeight);
        if (listener != null) {
            listener.onSelected(index, items.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. Offset 1 makes the wheel exactly three rows tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The pending check is removed so that only one polling chain runs at a time.
            removeCallbacks(settleCheck);
            lastScrollY = getScrollY();
            postDelayed(settleCheck, 50);
        }
        return handled;
    }
}
