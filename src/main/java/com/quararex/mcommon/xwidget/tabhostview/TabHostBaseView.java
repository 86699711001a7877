/*
 * Shows one tab per item of a bound list inside an inner LinearLayout. bind copies the items,
 * clears the selection and rebuilds; rebuild asks the subclass's getView for each tab, marks the
 * selected one and hooks its click. A tap or setSelection goes through select, which updates every
 * tab's selected state before it calls the listener. Each constructor creates root through init
 * first, so later calls can use it.
 */
package com.quararex.mcommon.xwidget.tabhostview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row (or column) of tabs made from a list of items: subclasses make each tab's view; a tap
 * selects the tab (its selected state) and tells the listener.
 */
public abstract class TabHostBaseView<T, L extends List<T>> extends FrameLayout {

    public interface OnTabItemSelectedListener<T> {
        void onTabItemSelected(View view, T item, int position);
    }

    /** The tabs' parent. */
    protected LinearLayout root;
    /**
     * The view's own list, so changes to the caller's list show only after the next bind.
     */
    private final List<T> items = new ArrayList<T>();
    private OnTabItemSelectedListener<T> listener;
    /**
     * -1 means no tab is selected; rebuild keeps this value and bind resets it.
     */
    private int selected = -1;

    public TabHostBaseView(Context context) {
        super(context);
        init(LinearLayout.HORIZONTAL);
    }

    public TabHostBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(LinearLayout.HORIZONTAL);
    }

    /** Made in code and added to parent (when given). */
    public TabHostBaseView(Context context, int orientation, ViewGroup parent) {
        super(context);
        init(orientation);
        if (parent != null) parent.addView(this);
    }

    private void init(int orientation) {
        root = new LinearLayout(getContext());
        root.setOrientation(orientation);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view of the tab of item at pos. */
    public abstract View getView(T item, int pos);

    /**
     * Rebuilds because each tab's layout params depend on the orientation.
     */
    public void setOrientationVorH(int orientation) {
        root.setOrientation(orientation);
        rebuild();
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public int getSize() {
        return items.size();
    }

    public void bind(L list) {
        items.clear();
        if (list != null) items.addAll(list);
        selected = -1;
        rebuild();
    }

    /** Selects the tab of the item (and tells the listener). */
    public void setSelection(T item) {
        // Matches by equals and takes the first match, so of two equal items only the first is
        // selected; an unknown item changes nothing and tells no one.
        int pos = items.indexOf(item);
        if (pos >= 0) select(pos);
    }

    private void rebuild() {
        root.removeAllViews();
        boolean horizontal = root.getOrientation() == LinearLayout.HORIZONTAL;
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            View tab = getView(items.get(i), i);
            tab.setSelected(i == selected);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(pos);
                }
            });
            // Horizontal tabs get width 0 and weight 1, so they split the width evenly, e.g. four
            // tabs in 400 px get 100 px each; vertical tabs fill the width at their own height.
            LinearLayout.LayoutParams lp = horizontal
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            root.addView(tab, lp);
        }
    }

    private void select(int pos) {
        selected = pos;
        for (int i = 0; i < root.getChildCount(); i++) root.getChildAt(i).setSelected(i == pos);
        // Called even when the tapped tab was already selected.
        if (listener != null) listener.onTabItemSelected(root.getChildAt(pos), items.get(pos), pos);
    }
}
