/*
 * Bar view that shows either the active filter summary or, when only history exists, a fixed
 * label, and hides itself when there is nothing to show. bind picks the state from the condition
 * and stored history, also resetting the stored search-is-all flag in most cases. The close icon
 * asks the registered listener whether to hide the bar or fall back to the label. The view fields
 * are filled in by HistoryBar_, so they are null until its inflation has run.
 */
package com.quararex.mhh.business.list.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.L;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_history_bar)
public class HistoryBar extends FrameLayout {

    @ViewById
    TextView tvHistory;

    @ViewById
    TextView tvHistoryItem;

    @ViewById
    ImageView ivClose;

    public HistoryBar(Context context) {
        super(context);
    }

    public HistoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A normal filter shows the summary plus "+keyword" for a non-empty keyword: summary "A" with
     * keyword "x" shows "A+x", with "" or null just "A". An area filter shows the summary without
     * any keyword.
     */
    public void bind(BaseFilterCondition filterCondition, String keyword) {
        if (filterCondition.isFilterUsing()) {
            L.v("van---", "---isFilterUsing----" + filterCondition.gameId);
            FilterHistoryManager.getInstance().setSearchIsAll(filterCondition, false);
            setVisibility(View.VISIBLE);
            if (keyword != null) {
                tvHistoryItem.setText(filterCondition.toHistoryItemString() + (keyword.isEmpty() ? "" : "+" + keyword));
            } else {
                tvHistoryItem.setText(filterCondition.toHistoryItemString());
            }
        } else if (filterCondition.isAreaFilterUsing()) {
            L.v("van---", "---isAreaFilterUsing----" + filterCondition.gameId);
            setVisibility(View.VISIBLE);
            tvHistoryItem.setText(filterCondition.toHistoryItemString());
            FilterHistoryManager.getInstance().setSearchIsAll(filterCondition, false);
        } else {
            // With no filter in use, an empty history hides the bar; otherwise the label stays
            // visible, and in that case the search-is-all flag is left as stored.
            if (FilterHistoryManager.getInstance().getList(filterCondition).isEmpty()) {
                setVisibility(View.GONE);
                FilterHistoryManager.getInstance().setSearchIsAll(filterCondition, false);
                L.v("van---", "--isEmpty-else----" + filterCondition.gameId);
            } else {
                setVisibility(View.VISIBLE);
                tvHistoryItem.setText("所有商品");
                L.v("van---", "--所有商品----" + filterCondition.gameId);
            }
        }
    }

    @Click
    void ivClose() {
        // Without a listener the tap does nothing; a true result hides the whole bar, false keeps
        // it and resets the text to the label.
        if (closeClickedListener != null) {
            if (closeClickedListener.onClose()) {
                setVisibility(View.GONE);
            } else {
                tvHistoryItem.setText("所有商品");
            }
        }
    }

    public interface OnCloseClickedListener {
        boolean onClose();
    }

    /**
     * Exposes the history text view so the caller can attach its own click handling.
     */
    public View getHistoryBtn() {
        return tvHistory;
    }

    private OnCloseClickedListener closeClickedListener;

    public void setCloseClickedListener(OnCloseClickedListener closeClickedListener) {
        this.closeClickedListener = closeClickedListener;
    }

    /**
     * Leaves only the summary text, centered; the bar itself stays visible.
     */
    public void setViewGone(){
        tvHistory.setVisibility(GONE);
        ivClose.setVisibility(GONE);
        tvHistoryItem.setGravity(Gravity.CENTER);
    }
}
