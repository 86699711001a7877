/*
 * Shows search history strings as tappable tags laid out in wrapping rows inside an inflated root
 * layout. updateTagList rebuilds every tag view and packs them left to right into horizontal rows,
 * starting a new row whenever the next tag would overflow the measured width. Touching a tag marks
 * it selected, clears the others and reports its text to the listener; getSelectedTag reads that
 * state back.
 */
package com.quararex.mhh.business.list.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryTagsViewGroup extends LinearLayout implements View.OnTouchListener {

    /**
     * Holds the rows; every refresh removes and rebuilds all of them.
     */
    private LinearLayout rootView;

    private LinearLayout curLayout;

    /**
     * The tag TextViews in display order, walked by onTouch and getSelectedTag; created on the
     * first refresh.
     */
    private List<View> tagViewList;

    private OnTagSelectedListener listener;

    public HistoryTagsViewGroup(Context context) {
        super(context);
        init();
    }

    public HistoryTagsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_history_tag_group, null);
        addView(rootView);
    }

    public void updateTagList(List<String> titleList) {
        if (titleList != null) {
            refreshViewGroup(titleList);
        }
    }

    public String getSelectedTag() {
        for (View tagView : tagViewList) {
            if (tagView.isSelected()) {
                return ((TextView) tagView).getText().toString();
            }
        }
        return null;
    }

    private void refreshViewGroup(List<String> titleList) {
        rootView.removeAllViews();
        if (tagViewList == null) {
            tagViewList = new ArrayList<View>();
        } else {
            tagViewList.clear();
        }
        // 组装tab
        List<LinearLayout> tagViewList = new ArrayList<LinearLayout>();
        for (int i = 0; i < titleList.size(); i++) {
            LinearLayout tagLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.search_history_tag_item, null);
            TextView tvTag = (TextView) tagLayout.findViewById(R.id.tvTag);
            // The index tag is what onTouch checks to recognize a tag view.
            tvTag.setTag(i);
            tvTag.setText(titleList.get(i).toString());
            tvTag.setOnTouchListener(this);
            this.tagViewList.add(tvTag);//给HistoryTagsViewGroup所有子view
            tagViewList.add(tagLayout);
        }

        /**
         * 计算tag组装情况
         */
        getRootView().measure(0, 0);
        int parentMeasuredWidth = getRootView().getMeasuredWidth();
        int curMeasuredWidth = 0;

        curLayout = generateDefaultLayout();
        for (LinearLayout tagLayout : tagViewList) {
            tagLayout.measure(0, 0);
            curMeasuredWidth = curMeasuredWidth + tagLayout.getMeasuredWidth();//每个子item累加
            // Example: width 300 with tags 120, 100, 110: 120 and 220 fit the first row, 330
            // overflows, so that row is added and 110 starts the next one with the running width
            // reset to 110.
            if (curMeasuredWidth <= parentMeasuredWidth) {
                curLayout.addView(tagLayout);
            } else {
                rootView.addView(curLayout);//换行
                curLayout = generateDefaultLayout();
                curLayout.addView(tagLayout);
                curMeasuredWidth = tagLayout.getMeasuredWidth();
            }
        }
        // Adds the last, partly filled row, which the loop never adds itself.
        rootView.addView(curLayout);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(String tag);
    }

    private LinearLayout generateDefaultLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only tag TextViews carry a tag, so touches on other views are ignored.
        if (v.getTag() != null) {
            for (View view : tagViewList) {
                // Runs on every touch event, not just the tap, so the listener may be called
                // several times per touch with the same text.
                if (v.equals(view)) {//v手指操作view,view界面view
                    view.setSelected(true);
                    if (listener != null) {
                        listener.onTagSelected(((TextView) view).getText().toString());//回调选中的标签
                    }
                } else {
                    view.setSelected(false);
                }
            }
        }
        return false;//控件自行处理
    }

    public void clear() {
        // Empties both the tracked views and the rows, after which getSelectedTag returns null.
        tagViewList.clear();
        rootView.removeAllViews();
    }
}
