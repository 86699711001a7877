/*
 * Compact list item for one Accounts entry, showing cover, title, formatted price and area name.
 * Every other view in the item_good layout stays hidden.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.CheckTypeView;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class ItemViewSimpleAccount extends BindableExtView<Accounts> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvFavCount;
    @ViewById
    TextView tvMsgCount;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    CompleteBar cb;
    @ViewById
    CheckTypeView self_check_item;
    @ViewById
    ImageView timelimit;

    public ItemViewSimpleAccount(Context context) {
        super(context);
    }

    public ItemViewSimpleAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(Accounts comm) {
        ImageViewHelper.show(ivCover, getContext(), comm.thumbnail);
        tvTitle.setText(comm.p_name);
        // Float.valueOf throws when price is null or not numeric; appending "" turns the formatted
        // result into a String.
        tvPrice.setText(PriceFormator.format(Float.valueOf(comm.price))+"");
        tvArea.setText(comm.area_name);
        // These views are hidden on every bind, so they stay hidden whatever state the view had
        // before.
        tvFavCount.setVisibility(GONE);
        tvMsgCount.setVisibility(GONE);
        tvTime.setVisibility(GONE);
        cb.setVisibility(GONE);
        self_check_item.setVisibility(GONE);
        timelimit.setVisibility(GONE);
    }
}
