/*
 * Inflates a titled row with a value text and an arrow container. When built from XML, the title
 * and value come from the mhh_selectbtn attributes at indexes 1 and 0. The accessors look their
 * child views up by id on each call, so they work only after init has inflated the layout.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

/**
 * 选择按钮条目。
 */
public class SelectBtnViewOther extends LinearLayout {

    private String mTitle;
    private String mValue;

    public SelectBtnViewOther(Context context) {
        super(context);
        init(context, null);
    }

    public SelectBtnViewOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.select_btn_view2, this);
        // Rows built in code skip attribute parsing and start with an empty title and value.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_selectbtn, 0, 0);
        // 标题
        mTitle = a.getString(1);
        // 值
        mValue = a.getString(0);

        a.recycle();
        TextView value = (TextView) findViewById(R.id.value);
        // The XML value is only the initial text: later setText calls replace it, and mValue is
        // not updated.
        value.setText(mValue);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(mTitle);
    }

    public CharSequence getText() {
        TextView value = (TextView) findViewById(R.id.value);
        return value.getText();
    }

    public void setText(CharSequence text) {
        TextView value = (TextView) findViewById(R.id.value);
        value.setText(text);
    }

    public CharSequence getTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        return title.getText();
    }

    public void setTitle(CharSequence title) {
        TextView value = (TextView) findViewById(R.id.title);
        value.setText(title);
    }

    public void setArrowEnable(boolean enable) {
        LinearLayout arrow = (LinearLayout) findViewById(R.id.arrow_img);
        // GONE is used rather than INVISIBLE, so hiding the arrow also frees its space in the row.
        arrow.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public TextView getTextView() {
        return (TextView) findViewById(R.id.value);
    }
}
