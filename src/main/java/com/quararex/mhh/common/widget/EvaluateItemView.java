/*
 * Inflates a title plus rating bar layout into this LinearLayout and, when built from XML, sets
 * the title from the attribute at index 2 of mhh_common. The rating bar holds the real state. The
 * tag accessors, getRating and getRatingBar each look it up by id on every call instead of caching
 * it, so they work only after init has inflated the layout.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quararex.mhh.R;

/**
 * 评价条目。
 */
public class EvaluateItemView extends LinearLayout {

    private String mTitle;

    public EvaluateItemView(Context context) {
        super(context);
        init(context, null);
    }

    public EvaluateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.remark_item, this);
        // Instances built in code skip attribute parsing, so the title stays blank until setTitle
        // is called.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_common, 0, 0);
        // 标题
        mTitle = a.getString(2);
        a.recycle();

        TextView title = (TextView) findViewById(R.id.title);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.remark_rating);
        title.setText(mTitle);
    }

    /** 返回评分条标签的字符串表示. */
    @Override
    public CharSequence getTag() {
        // Returns null if no tag was set on the rating bar, otherwise the string form of its tag.
        RatingBar ratingBar = (RatingBar) findViewById(R.id.remark_rating);
        Object tag = ratingBar.getTag();
        return tag == null ? null : tag.toString();
    }

    /**
     * This CharSequence overload of setTag stores the tag on the rating bar rather than on this
     * view, and getTag here reads it back from there.
     */
    public void setTag(CharSequence tag) {
        RatingBar ratingBar = (RatingBar) findViewById(R.id.remark_rating);
        ratingBar.setTag(tag);
    }

    public RatingBar getRatingBar() {
        return (RatingBar) findViewById(R.id.remark_rating);
    }

    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
    }

    /**
     * Reads the value straight from the rating bar, so it reflects the user's changes without any
     * listener.
     */
    public float getRating() {
        RatingBar ratingBar = (RatingBar) findViewById(R.id.remark_rating);
        return ratingBar.getRating();
    }

}
