/*
 * Card view on item_shouchong_simple for three record types: a TradeDep order, a first-charge fill
 * form and a renewal fill form. Each bind overload fills the image, area, title and price, and
 * only the renewal form also writes the quantity to tvCount. The fields come from
 * ItemViewSimpleShouChong_, which must have inflated the layout first.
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
import com.quararex.mhh.model.ShouChongAccountsFillInfo;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.XuChongAccountFillInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_shouchong_simple)
public class ItemViewSimpleShouChong extends BindableExtView<TradeDep> {

    public ItemViewSimpleShouChong(Context context) {
        super(context);
    }

    public ItemViewSimpleShouChong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemViewSimpleShouChong(Context context, AttributeSet attrs) {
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

    /**
     * Quantity label; only bind(XuChongAccountFillInfo) writes it, so for the other record types
     * it keeps its layout text or earlier content.
     */
    @ViewById
    TextView tvCount;

    @Override
    protected void bind(TradeDep data) {
        // The trade is handed to Session.iamBuyer before anything is shown, and the result is not
        // used here.
        Session.iamBuyer(data);
        ImageViewHelper.show(ivCover, getContext(), data.pic_url);
        tvTitle.setText(data.goods_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.price)));
        tvArea.setText(data.matrix_name);
    }

    /**
     * Shows total_price as it is, with no division by a quantity.
     */
    public void bind(ShouChongAccountsFillInfo data) {
        ImageViewHelper.show(ivCover, getContext(), data.pic_url);
        tvArea.setText(data.matrix_name);
        tvTitle.setText(data.goods_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.total_price)));
    }

    /**
     * For a renewal form, tvCount shows the count and tvPrice shows total divided by count.
     */
    public void bind(XuChongAccountFillInfo data) {
        ImageViewHelper.show(ivCover, getContext(), data.pic_url);
        tvArea.setText(data.matrix_name);
        tvTitle.setText(data.goods_name);
        // Example: total_price 30 and num 3 give "×3件" and a price of 10.0. The division is in
        // floating point, so a num of 0 gives Infinity, or NaN when the total is also 0, and no
        // exception is thrown.
        tvCount.setText("×" + data.num + "件");
        // shows the unit price
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.total_price)/data.num));
    }
}
