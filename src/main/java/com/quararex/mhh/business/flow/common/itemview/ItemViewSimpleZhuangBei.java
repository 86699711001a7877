/*
 * Card view on item_zhuangbei_simple for a ZhuangBei listing or a TradeZhuangBei order. Both
 * overloads build the area text as the game name followed by "/area" and "/group", leaving out a
 * part that is empty or equal to "0". Only the order overload chooses the game name by buyer side
 * and writes tvTime. The fields come from ItemViewSimpleZhuangBei_ after inflation.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.model.ZhuangBei;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhuangbei_simple)
public class ItemViewSimpleZhuangBei extends BindableExtView<ZhuangBei> {


    public ItemViewSimpleZhuangBei(Context context) {
        super(context);
    }

    public ItemViewSimpleZhuangBei(Context context, AttributeSet attrs) {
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
    public void bind(ZhuangBei data) {
        ImageViewHelper.show(ivCover, getContext(), data.thumbnail);
        tvTitle.setText(data.p_name);
        // Both overloads show total_price, not a unit price.
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.total_price)));

        // The StringBuffer(String) constructor throws NullPointerException when game_name is null,
        // so a listing needs a game name.
        StringBuffer buff = new StringBuffer(data.game_name);
        // Example: game "G", area "A" and group "0" give "G/A"; game "G" with an empty area and
        // group "B" gives "G/B".
        if (!TextUtils.isEmpty(data.area_name) && !"0".equals(data.area_name)) {
            buff.append("/").append(data.area_name);
        }
        if (!TextUtils.isEmpty(data.group_name) && !"0".equals(data.group_name)) {
            buff.append("/").append(data.group_name);
        }
        // tvTime is not written for a listing, so it keeps whatever it showed before.
        tvArea.setText(buff);
    }

    protected void bind(TradeZhuangBei data) {
        boolean iamBuyer = Session.iamBuyer(data);

        ImageViewHelper.show(ivCover, getContext(), data.pic_url);
        tvTitle.setText(data.goods_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(data.total_price)));

        // Only the game name depends on the buyer flag; the area and group are always read from
        // the seller-side s_ fields.
        StringBuffer buff = new StringBuffer(iamBuyer ? data.b_game_name : data.s_game_name);
        if (!TextUtils.isEmpty(data.s_area_name) && !"0".equals(data.s_area_name)) {
            buff.append("/").append(data.s_area_name);
        }
        if (!TextUtils.isEmpty(data.s_group_name) && !"0".equals(data.s_group_name)) {
            buff.append("/").append(data.s_group_name);
        }
        tvArea.setText(buff);
        // The order's update_time is turned into display text by TimeHelper.
        tvTime.setText(TimeHelper.toMessageTimeString(data.update_time));
    }

}
