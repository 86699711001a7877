/*
 * Binds a DqMatchGoods to the item_dq_match_sell_edit_view layout like ItemViewDqMatchSell, and
 * also tints the row background from the item's bgflag.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DqMatchListResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dq_match_sell_edit_view)
public class ItemViewDqMatchSellOrEdit extends FrameLayout implements Bindable<DqMatchListResponse.DqMatchGoods> {

    @ViewById
    TextView space;
    @ViewById
    TextView price;
    @ViewById
    TextView account;
    /**
     * Container whose background marks the row; it is looked up by the id R.id.layout.
     */
    @ViewById
    View layout;

    public ItemViewDqMatchSellOrEdit(Context context) {
        super(context);
    }

    public ItemViewDqMatchSellOrEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDqMatchSellOrEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(DqMatchListResponse.DqMatchGoods dqMatchGoods) {
        price.setText(PriceFormator.formater(dqMatchGoods.price));
        space.setText(dqMatchGoods.orderStr);
        // Only bgflag 0 gets the my_new_bg colour, and any other value, such as 1 or -1, gives
        // white. Setting both cases keeps a view that is bound again from keeping the old
        // background.
        if (dqMatchGoods.bgflag == 0) {
            layout.setBackgroundResource(R.color.my_new_bg);
        } else {
            layout.setBackgroundResource(R.color.white);
        }
        // Show the stock when there is any, otherwise the amount
        if (dqMatchGoods.stock != 0) {
            // Stock 5 gives "5" with an orange label, while stock 0 with amount 8 gives "8" with a
            // green label.
            space.setTextColor(getContext().getResources().getColor(R.color.orange_color));
            account.setText("" + dqMatchGoods.stock);
        } else {
            space.setTextColor(getContext().getResources().getColor(R.color.green_color));
            account.setText("" + dqMatchGoods.amount);
        }

    }
}
