/*
 * Shows one point-coupon match entry as a row of three texts; AndroidAnnotations generates a
 * subclass that inflates the layout and injects the three views, so bind works only on instances
 * built through that subclass.
 */
package com.quararex.mhh.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row of the point-coupon match list: the price, the goods' point amount and the stock.
 */
@EViewGroup(R.layout.item_dq_match_view_list)
public class ItemViewDqMatchList extends FrameLayout implements Bindable<DqMatchListResponse.DqMatchGoods> {

    @ViewById
    TextView price;
    @ViewById
    TextView descStr;
    @ViewById
    TextView account;

    /**
     * The three constructors mirror FrameLayout's, so the row can be created from code or from
     * XML.
     */
    public ItemViewDqMatchList(Context context) {
        super(context);
    }

    public ItemViewDqMatchList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDqMatchList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DqMatchListResponse.DqMatchGoods goods) {
        price.setText(PriceFormator.formater(goods.price));
        // The amount gets a fixed unit suffix, so 500 shows as 500点券.
        descStr.setText(goods.amount + "点券");
        account.setText(goods.stock + "件");
    }
}
