/*
 * Adds one helper to the platform RatingBar: showCredit sets the rating from an integer credit
 * widened to float, so a credit of 3 becomes a rating of 3.0.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 等级控件
 *
 */
public class MhhRatingBar extends RatingBar {
    public MhhRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MhhRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MhhRatingBar(Context context) {
        super(context);
    }

    public void showCredit(int credit) {
        setRating(credit);
    }

}
