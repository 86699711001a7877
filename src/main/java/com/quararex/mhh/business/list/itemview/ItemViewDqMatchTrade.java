/*
 * Shows a price and an amount in the item_view_dq_match_trade layout through two setters rather
 * than a Bindable bind.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_dq_match_trade)
public class ItemViewDqMatchTrade extends FrameLayout {

    @ViewById
    TextView price;
    @ViewById
    TextView account;


    public ItemViewDqMatchTrade(Context context) {
        super(context);
    }

    public ItemViewDqMatchTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDqMatchTrade(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Returns this so calls can chain, as in setPrice(p).setAmount(a); the fields must already be
     * looked up by ItemViewDqMatchTrade_.
     */
    public ItemViewDqMatchTrade setPrice(String price) {
        this.price.setText(price);
        return this;
    }

    /**
     * The amount goes into the view field named account.
     */
    public ItemViewDqMatchTrade setAmount(String amount) {
        account.setText(amount);
        return this;
    }
}
