/*
 * Card view on item_xuchong_simple for a TradeCondep renewal order, showing its cover, title,
 * price, area and a quantity label. The view fields are assigned by ItemViewSimpleXuchong_ when
 * its layout is inflated, and bind relies on that having happened.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeCondep;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_xuchong_simple)
public class ItemViewSimpleXuchong extends BindableExtView<TradeCondep> {

    public ItemViewSimpleXuchong(Context context) {
        super(context);
    }

    public ItemViewSimpleXuchong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemViewSimpleXuchong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    ImageView ivCover;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvArea;

    @ViewById
    TextView tvCount;

    @Override
    protected void bind(TradeCondep data) {
        // The order goes to Session.iamBuyer first, and the result is ignored.
        Session.iamBuyer(data);

        ImageViewHelper.show(ivCover, getContext(), data.pic_url);
        tvTitle.setText(data.goods_name);
        // price is shown as it is, with no division by num, unlike the renewal form bound in
        // ItemViewSimpleShouChong.
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.price)));
        tvArea.setText(data.matrix_name);
        // Example: num 2 shows "×2件".
        tvCount.setText("×" + data.num + "件");
    }
}
