/*
 * Fills one list row for a goods item with its cover image, title, formatted price, area text,
 * relative modify time, a state label and three badges. The view fields stay null until
 * ItemViewCommonGoods_ inflates the item_zhuangbei layout and assigns them by id, so bind must
 * only run on an instance made through that subclass. bind reads the item and writes the views in
 * turn. It shows or hides the badges by comparing numbers from the item against its price.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.ZhuangBeiManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.CommonGoods;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhuangbei)
public class ItemViewCommonGoods extends FrameLayout implements Bindable<CommonGoods> {

    @ViewById
    TextView tvFavCount, tvMsgCount;
    @ViewById
    TextView tvTitle, tvPrice;
    @ViewById
    ImageView ivCover;

    @ViewById
    CompleteBar cb;
    @ViewById
    TextView tvArea, tvTime, tvState;
    //胡同专区专用
    @ViewById
    ImageView img_hutong_icon;
    @ViewById
    ImageView img_coupon_avail;
    @ViewById
    ViewGroup layout_bottom_icon;
    @ViewById
    ImageView img_label_hutong;
    @ViewById
    ImageView img_new_user_discount;

    public ItemViewCommonGoods(Context context) {
        super(context);
    }

    @Override
    public void bind(CommonGoods item) {
        // Everything below sets every view it touches on each call.
        ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
        tvTitle.setText(item.p_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(item.price)));
        tvFavCount.setText(item.favorite_cnt + "");
        // The favourite and comment counts are written to their views, but the views are then
        // hidden, so this bind never shows them.
        tvFavCount.setVisibility(View.GONE);
        tvMsgCount.setText(item.comment_cnt + "");
        tvMsgCount.setVisibility(View.GONE);
        tvArea.setText("");
        if (item.matrix_name != null) {
            // An area or group name of "0" counts as absent. Both present gives "area/group", one
            // alone shows by itself, neither leaves tvArea empty.
            if (!TextUtils.isEmpty(item.matrix_name.area_name) && !item.matrix_name.area_name.equals("0")) {
                if (!TextUtils.isEmpty(item.matrix_name.group_name) && !item.matrix_name.group_name.equals("0"))
                    tvArea.setText(item.matrix_name.area_name + "/" + item.matrix_name.group_name);
                else
                    tvArea.setText(item.matrix_name.area_name);
            } else if (!TextUtils.isEmpty(item.matrix_name.group_name) && !item.matrix_name.group_name.equals("0")) {
                tvArea.setText(item.matrix_name.group_name);
            }
        }

        cb.setPercent(item.p_complete);
        // The completion bar gets item.p_complete but is hidden in the same way.
        cb.setVisibility(View.GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(item.modify_time));
        // Only state 1 shows the state label, with its text from ZhuangBeiManager.getStateText;
        // any other state hides it.
        if (item.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(item.state));
        } else {
            tvState.setVisibility(View.GONE);
        }
        //胡同专用
        if (item.safe_type_data != null) {
            // An is_area_trans of 1 shows both the bottom icon container and its label, and any
            // other value hides both. A null safe_type_data hides only the container and leaves
            // img_label_hutong with whatever visibility it had before.
            if (item.safe_type_data.is_area_trans == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_hutong.setVisibility(View.VISIBLE);
            } else {
                layout_bottom_icon.setVisibility(View.GONE);
                img_label_hutong.setVisibility(View.GONE);
            }
        } else {
            layout_bottom_icon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.couponMinPrice)) {
            // The coupon threshold is divided by 100 before the comparison. A couponMinPrice of
            // "5000" gives 50.0, so a base_price of 60 shows the badge and 50 hides it, because
            // equal values do not count.
            if (Float.valueOf(item.base_price) > Float.valueOf(item.couponMinPrice) / 100) {
                img_coupon_avail.setVisibility(View.VISIBLE);
            } else {
                img_coupon_avail.setVisibility(View.GONE);
            }
        } else {
            img_coupon_avail.setVisibility(View.GONE);
        }
        
        // Same divide-by-100 comparison, but against price rather than base_price. An empty value
        // hides the badge.
        if(StringUtil.isNotEmpty(item.min_new_user_coupon)) {
        	if (Float.valueOf(item.price) > Float.valueOf(item.min_new_user_coupon) / 100) {
        		img_new_user_discount.setVisibility(View.VISIBLE);
        	} else {
        		img_new_user_discount.setVisibility(View.GONE);
        	}
        } else {
        	img_new_user_discount.setVisibility(View.GONE);
        }
        
    }
}
