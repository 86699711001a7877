/*
 * Keeps at most one view per state, built lazily on first show and stacked full-size over the
 * layout's own content. show hides the other states, brings the chosen view to the front and makes
 * the layout visible; hide makes that state gone and hides the whole layout only when it has no
 * content children and no state is left showing. A layout resource set for a state is inflated in
 * place of the built-in view, and 0 means the built-in one.
 */
package com.quararex.mcommon.xwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen's content with its loading, empty ("no data") or error state. Each state has a
 * plain default view; setDefaultView replaces it with a layout. Used as an overlay (no children of
 * its own) it is gone while no state shows.
 */
public class LoadingLayout extends FrameLayout {

    public enum ViewType {
        Loading, NoData, Error
    }

    public static final String DEFAULT_NO_DATA_TEXT = "暂无数据";
    public static final String DEFAULT_ERROR_TEXT = "网络不给力，请稍后再试";

    /**
     * Indexed by ViewType ordinal; a null slot means the view for that state hasn't been built yet
     * or was dropped by setDefaultView.
     */
    private final View[] stateViews = new View[ViewType.values().length];
    private final int[] stateLayouts = new int[ViewType.values().length];
    /**
     * Number of children that are not state views; -1 until counted, either after XML inflation or
     * on first use.
     */
    private int ownChildren = -1;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ownChildren = getChildCount();
    }

    /** Shows the given layout for the state from now on. */
    public void setDefaultView(ViewType type, int layoutResId) {
        View old = stateViews[type.ordinal()];
        boolean showing = old != null && old.getVisibility() == VISIBLE;
        // The old view is removed and its slot cleared so the next show builds from the new
        // layout; a state that was on screen is rebuilt at once.
        if (old != null) removeView(old);
        stateViews[type.ordinal()] = null;
        stateLayouts[type.ordinal()] = layoutResId;
        if (showing) show(type);
    }

    public void showLoadingView() {
        show(ViewType.Loading);
    }

    public void hideLoadingView() {
        hide(ViewType.Loading);
    }

    public void showNoDataView() {
        show(ViewType.NoData);
    }

    public void hideNoDataView() {
        hide(ViewType.NoData);
    }

    /** Shows the error state with the message (the default text when empty). */
    public void showErrorView(String message) {
        View v = show(ViewType.Error);
        // Only a TextView whose tag is the ViewType.Error value gets the message; the built-in
        // view tags its text that way, and a custom layout without such a tag keeps its own text.
        TextView text = v.findViewWithTag(ViewType.Error);
        if (text != null) text.setText(message == null || message.length() == 0 ? DEFAULT_ERROR_TEXT : message);
    }

    private View show(ViewType type) {
        for (ViewType t : ViewType.values()) {
            if (t != type) setStateVisible(t, false);
        }
        View v = stateView(type);
        v.setVisibility(VISIBLE);
        // Brought to the front so the state covers the content and any state view added after it.
        v.bringToFront();
        setVisibility(VISIBLE);
        return v;
    }

    private void hide(ViewType type) {
        setStateVisible(type, false);
        // With content children the layout stays visible after the state is hidden, so the content
        // shows again.
        if (ownChildren() == 0) {
            for (View v : stateViews) {
                if (v != null && v.getVisibility() == VISIBLE) return;
            }
            setVisibility(GONE);
        }
    }

    private int ownChildren() {
        // Counted lazily for layouts made in code; stateView calls this before its first addView
        // so state views are never counted, and children added after the count are not counted
        // either.
        if (ownChildren < 0) ownChildren = getChildCount();
        return ownChildren;
    }

    private void setStateVisible(ViewType type, boolean visible) {
        View v = stateViews[type.ordinal()];
        if (v != null) v.setVisibility(visible ? VISIBLE : GONE);
    }

    private View stateView(ViewType type) {
        View v = stateViews[type.ordinal()];
        if (v != null) return v;
        ownChildren();
        int layout = stateLayouts[type.ordinal()];
        if (layout != 0) {
            // The parent is passed only so the layout's root params resolve; attachToRoot is false
            // because addView below adds it with match-parent params.
            v = LayoutInflater.from(getContext()).inflate(layout, this, false);
        } else {
            v = defaultView(type);
        }
        // A state view takes the touches, so the content beneath can't be used meanwhile.
        v.setClickable(true);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateViews[type.ordinal()] = v;
        return v;
    }

    private View defaultView(ViewType type) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // The opaque background hides the content beneath the state.
        box.setBackgroundColor(0xFFF5F5F5);
        if (type == ViewType.Loading) {
            box.addView(new ProgressBar(getContext()));
        } else {
            TextView text = new TextView(getContext());
            text.setTag(type);
            text.setTextColor(0xFF666666);
            text.setText(type == ViewType.NoData ? DEFAULT_NO_DATA_TEXT : DEFAULT_ERROR_TEXT);
            box.addView(text);
        }
        return box;
    }
}
