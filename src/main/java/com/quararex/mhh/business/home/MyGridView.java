package com.quararex.mhh.business.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The detail and trade-status screens name the full-height grid under this package; it is the
 * grid of com.quararex.mhh.business.flow.buy.
 */
public class MyGridView extends com.quararex.mhh.business.flow.buy.MyGridView {

    /**
     * This is the constructor used when the grid is inflated from layout XML. All of them only
     * forward to the buy grid.
     */
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
