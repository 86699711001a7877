/*
 * Shows one favourited goods entry as a list row. bind copies a Goods record's cover, title,
 * price, favourite count, area, completion percent, modification time and state text into child
 * views. The view fields are filled by FavItemView_ when its layout is inflated, so bind only
 * works on rows made through FavItemView_.build or after that inflation.
 */
package com.quararex.mhh.business.personal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.goods.GoodsManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Goods;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class FavItemView extends FrameLayout implements Bindable<Goods> {
    @ViewById ImageView ivCover;
    @ViewById TextView tvTitle;
    @ViewById TextView tvPrice;
    @ViewById TextView tvFavCount;
    @ViewById TextView tvMsgCount;
    @ViewById TextView tvArea;
    @ViewById TextView offShelves;
    @ViewById CompleteBar cb;
    @ViewById TextView tvTime;

    public FavItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(Goods item) {

        ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
        tvTitle.setText(item.p_name);
        tvPrice.setText(item.price);
        // Concatenating with an empty string turns the count into text; a bare int passed to
        // setText would be taken as a string resource id.
        tvFavCount.setText("" + item.favorite_cnt);
        tvFavCount.setVisibility(View.VISIBLE);
        tvMsgCount.setVisibility(View.GONE);
        tvArea.setText(item.area_name);
        cb.setPercent(item.p_complete);

        tvTime.setText(TimeHelper.toMessageTimeString(item.modify_time));

        offShelves.setVisibility(View.VISIBLE);
        offShelves.setText(GoodsManager.getStateText(item.state));
    }

}
