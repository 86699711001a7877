/*
 * Shows one DqMatchGoods row from a match sell list as a price and a stock count in the
 * item_dq_match_selllist layout.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.DqMatchListResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dq_match_selllist)
public class ItemViewDqMatchListSell extends FrameLayout implements Bindable<DqMatchListResponse.DqMatchGoods> {

    @ViewById
    TextView price;
    @ViewById
    TextView account;

    public ItemViewDqMatchListSell(Context context) {
        super(context);
    }

    public ItemViewDqMatchListSell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDqMatchListSell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(DqMatchListResponse.DqMatchGoods x) {

        // Appends unit suffixes, so a price of 12.5 and a stock of 3 show as "12.5元" and "3件".
        // Both views must already be looked up, which ItemViewDqMatchListSell_ does after
        // inflating.
        price.setText(x.price + "元");
        account.setText(String.valueOf(x.stock) + "件");

    }
}
