/*
 * A LinearLayout that inflates the gbao_input_pay_code layout. It shows the left and right
 * dividers when the matching styled attributes are true, and exposes the p_code TextView through
 * getTextCode.
 */
package com.obvaria.gbao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvaria.gbao.R;

/**
 * 用于模拟密码控件的声明
 *
 */
public class MPasswordTextView extends LinearLayout {

    TextView p_code;

    @SuppressLint("Recycle")
    public MPasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceHelper.layout2id(getContext(), "gbao_input_pay_code"), this, true);
        // Attributes are read at indexes 0 and 1 of R.styleable.gbao, and an absent attribute
        // counts as false, leaving that divider as the layout defines it.
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.gbao, 0, 0);
        boolean leftDivide = typeArray.getBoolean(0, false);
        boolean rightDivide = typeArray.getBoolean(1, false);
        // In the layout editor these lookups are skipped, so p_code stays null there and
        // getTextCode returns null.
        if (!isInEditMode()) {
            if (leftDivide) {
                findViewById(ResourceHelper.id2id(getContext(), "leftDivide")).setVisibility(VISIBLE);
            }
            if (rightDivide) {
                findViewById(ResourceHelper.id2id(getContext(), "rightDivide")).setVisibility(VISIBLE);
            }
            p_code = (TextView) findViewById(ResourceHelper.id2id(getContext(), "p_code"));
        }
    }

    public TextView getTextCode() {
        return p_code;
    }
}
