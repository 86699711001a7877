/*
 * List row view that shows one Accounts record: cover image, title, price and area. @EViewGroup
 * ties it to the item_good layout, and the @ViewById fields are assigned by the subclass
 * ItemViewGoods_ after it inflates. Instances should therefore be created through ItemViewGoods_,
 * and bind called only after inflation.
 */
package com.quararex.mhh.business.common.goods;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class ItemViewGoods extends FrameLayout implements Bindable<Accounts> {
    /**
     * Keeps the last record passed to bind.
     */
    Accounts goods;
    @ViewById
    TextView tvTitle;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;

    public ItemViewGoods(Context context) {
        super(context);
    }

    public ItemViewGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewGoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ItemViewGoods(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(Accounts goods) {
        this.goods = goods;
        ImageViewHelper.show(ivCover, getContext(), goods.thumbnail);
        tvTitle.setText(goods.p_name);
        // Concatenation with "" turns price into text whatever its type.
        tvPrice.setText(goods.price + "");
        tvArea.setText(goods.area_name);
        // The time view is hidden for every bound record.
        tvTime.setVisibility(View.GONE);
    }
}
