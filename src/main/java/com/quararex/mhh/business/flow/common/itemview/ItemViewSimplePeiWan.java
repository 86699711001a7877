/*
 * Card view that shows either a PeiWan listing or a TradePeiWan order on the item_peiwan_simple
 * layout, with a cover image, a title, a formatted price and an area name. The view fields are
 * filled by ItemViewSimplePeiWan_ after it inflates the layout, so bind must not run before that.
 * tvTime is bound to the layout, but neither bind writes to it.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.PeiWan;
import com.quararex.mhh.model.TradePeiWan;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_peiwan_simple)
public class ItemViewSimplePeiWan extends BindableExtView<PeiWan> {

    public ItemViewSimplePeiWan(Context context) {
        super(context);
    }

    public ItemViewSimplePeiWan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemViewSimplePeiWan(Context context, AttributeSet attrs) {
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
    TextView tvTime;

    @Override
    public void bind(PeiWan data) {
        // A listing takes its image, title and area from p_img_cover, p_name and matrix_name.
        ImageViewHelper.show(ivCover, getContext(), data.p_img_cover);
        tvTitle.setText(data.p_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.price)));
        tvArea.setText(data.matrix_name);
    }

    /**
     * Overload for order records, which read pic_url and goods_name instead of the listing fields.
     */
    protected void bind(TradePeiWan data) {
        ImageViewHelper.show(ivCover, getContext(), data.pic_url);
        tvTitle.setText(data.goods_name);
        // The price is boxed through Float.valueOf before formatting, the same as in the listing
        // overload.
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.price)));

        // Visibility is set in both branches because the view can be bound again with other data.
        // bind(PeiWan) never resets visibility, so an area hidden here stays hidden if a listing
        // is bound later.
        if (data.matrix_name != null) {
            tvArea.setVisibility(VISIBLE);
            tvArea.setText(data.matrix_name);
        } else {
            tvArea.setVisibility(GONE);
        }

    }

}
