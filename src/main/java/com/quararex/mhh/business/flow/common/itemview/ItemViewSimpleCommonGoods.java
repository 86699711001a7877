/*
 * Compact list item that shows either a CommonGoods listing or a TradeCommonGoods trade as cover,
 * name, formatted price and a game/area/group path. The two bind overloads read different fields.
 * Only the trade overload fills tvTime, and it picks the game name by whether the session user is
 * the buyer.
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
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.TradeCommonGoods;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhuangbei_simple)
public class ItemViewSimpleCommonGoods extends BindableExtView<CommonGoods> {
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

    public ItemViewSimpleCommonGoods(Context context) {
        super(context);
    }

    public ItemViewSimpleCommonGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(CommonGoods comm) {
        ImageViewHelper.show(ivCover, getContext(), comm.thumbnail);
        tvTitle.setText(comm.goods_name);
        // Float.valueOf throws when base_price is null or not numeric.
        tvPrice.setText(PriceFormator.format(Float.valueOf(comm.base_price)));

        // Area and group are appended after a slash unless empty or "0"; game "G", area "A", group
        // "B" gives "G/A/B". matrix_name must be non-null or these reads throw
        // NullPointerException.
        StringBuffer areaAndGroup = new StringBuffer(comm.game_name);
        if (!TextUtils.isEmpty(comm.matrix_name.area_name) && !"0".equals(comm.matrix_name.area_name)) {
            areaAndGroup.append("/").append(comm.matrix_name.area_name);
        }
        if (!TextUtils.isEmpty(comm.matrix_name.group_name) && !"0".equals(comm.matrix_name.group_name)) {
            areaAndGroup.append("/").append(comm.matrix_name.group_name);
        }
        tvArea.setText(areaAndGroup.toString());
    }

    protected void bind(TradeCommonGoods comm) {
        // Session.iamBuyer chooses between b_game_name and s_game_name below; area and group are
        // taken from the s_ fields in both cases.
        boolean isBuyer = Session.iamBuyer(comm);
        ImageViewHelper.show(ivCover, getContext(), comm.pic_url);
        tvTitle.setText(comm.goods_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(comm.total_price)));

        StringBuffer areaAndGroup = new StringBuffer(isBuyer ? comm.b_game_name : comm.s_game_name);
        if (!TextUtils.isEmpty(comm.s_area_name) && !"0".equals(comm.s_area_name)) {
            areaAndGroup.append("/").append(comm.s_area_name);
        }
        if (!TextUtils.isEmpty(comm.s_group_name) && !"0".equals(comm.s_group_name)) {
            areaAndGroup.append("/").append(comm.s_group_name);
        }
        tvArea.setText(areaAndGroup.toString());
        // Only this overload sets tvTime, so a view bound with CommonGoods keeps whatever text
        // tvTime already held.
        tvTime.setText(TimeHelper.toMessageTimeString(comm.update_time));
    }
}
