/*
 * Declares a view with no fields, bindings or handlers, inflated from item_view_trade_match
 * through AndroidAnnotations, so it shows that layout just as inflated.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quararex.mhh.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_view_trade_match)
public class ItemViewTradeDianQuanMatch extends FrameLayout {

    public ItemViewTradeDianQuanMatch(Context context) {
        super(context);
    }

    public ItemViewTradeDianQuanMatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
