/*
 * Binds a DqMatchGoods to the item_dq_match_view_sell layout, showing its formatted price, its
 * order label, and a quantity whose source and label colour depend on the stock.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DqMatchListResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dq_match_view_sell)
public class ItemViewDqMatchSell extends FrameLayout implements Bindable<DqMatchListResponse.DqMatchGoods> {

    @ViewById
    TextView space;
    @ViewById
    TextView price;
    @ViewById
    TextView account;

    public ItemViewDqMatchSell(Context context) {
        super(context);
    }

    public ItemViewDqMatchSell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDqMatchSell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(DqMatchListResponse.DqMatchGoods dqMatchGoods) {
        price.setText(PriceFormator.formater(dqMatchGoods.price));
        space.setText(dqMatchGoods.orderStr);
        // Show the stock when there is any, otherwise the amount
        if (dqMatchGoods.stock != 0) {
            // Any non-zero stock, including a negative one, takes this branch. Stock 5 shows "5"
            // with an orange label, while stock 0 with amount 8 goes to the else branch and shows
            // "8" with a green label.
            space.setTextColor(getContext().getResources().getColor(R.color.orange_color));
            account.setText("" + dqMatchGoods.stock);
        } else {
            // Both branches set the colour, so binding the same view again never keeps the colour
            // from its previous item.
            space.setTextColor(getContext().getResources().getColor(R.color.green_color));
            account.setText("" + dqMatchGoods.amount);
        }

    }
}
