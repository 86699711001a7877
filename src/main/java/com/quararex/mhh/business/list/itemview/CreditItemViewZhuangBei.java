/*
 * List row that shows one ZhuangBei in layout item_zhuangbei. The child view fields are filled by
 * id lookup before bind can use them. bind copies the image, title, price, area text, update time
 * and state into those views. It then sets badge visibility from the item: the cross-area label
 * row, the coupon icon and the new-user discount icon. Because a row can be rebound to another
 * item, bind sets each badge's visibility on every path instead of relying on earlier state.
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
import com.quararex.mhh.model.ZhuangBei;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhuangbei)
public class CreditItemViewZhuangBei extends FrameLayout implements Bindable<ZhuangBei> {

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
    TextView tvState;
    @ViewById
    ImageView img_hutong_icon;//互通

    @ViewById
    ImageView img_coupon_avail;//红包可用
    @ViewById
    ViewGroup layout_bottom_icon;
    @ViewById
    ImageView img_label_hutong;

    @ViewById
    ImageView img_new_user_discount;

    public CreditItemViewZhuangBei(Context context) {
        super(context);
    }

    @Override
    public void bind(ZhuangBei zhuangBei) {
        // A price string that isn't numeric makes Float.valueOf throw, so total_price must be a
        // numeric string here.
        ImageViewHelper.show(ivCover, getContext(), zhuangBei.thumbnail);
        tvTitle.setText(zhuangBei.p_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(zhuangBei.total_price)));
        tvFavCount.setText(zhuangBei.favorite_cnt + "");
        // The count text is still written, but the view is hidden, so it has no visible effect.
        tvFavCount.setVisibility(View.GONE);
        tvMsgCount.setText(zhuangBei.comment_cnt + "");
        tvMsgCount.setVisibility(View.GONE);

        // "0" counts as no value. Example: area "A", group "0" gives "game-A"; area "A", group "B"
        // gives "game-A/B". With neither set the text is cleared.
        if (!TextUtils.isEmpty(zhuangBei.area_name) && !zhuangBei.area_name.equals("0")) {
            // An empty string or "0" counts as no value. Area "A" with group "0" gives "game-A",
            // and area "A" with group "B" gives "game-A/B".
            if (TextUtils.isEmpty(zhuangBei.group_name) || zhuangBei.group_name.equals("0")) {
                tvArea.setText(zhuangBei.game_name + "-" + zhuangBei.area_name);
            } else {
                tvArea.setText(zhuangBei.game_name + "-" + zhuangBei.area_name + "/" + zhuangBei.group_name);
            }
        } else if (!TextUtils.isEmpty(zhuangBei.group_name) && !zhuangBei.group_name.equals("0")) {
            // With only a group set, the text skips the area: area "0" with group "B" gives
            // "game-B".
            tvArea.setText(zhuangBei.game_name + "-" + zhuangBei.group_name);
        } else {
            tvArea.setText("");
        }

        // The percent is set, but the bar is hidden directly afterwards.
        cb.setPercent(zhuangBei.p_complete);
        cb.setVisibility(View.GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(zhuangBei.modify_time));
        // Only state 1 shows a state label. Every other state hides tvState, so a reused row drops
        // an old label.
        if (zhuangBei.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(zhuangBei.state));
        } else {
            tvState.setVisibility(View.GONE);
        }

//        bottom
        if (zhuangBei.safe_type_data != null) {

            // is_area_trans equal to 1 shows the container and the cross-area label. Any other
            // value hides both.
            if (zhuangBei.safe_type_data.is_area_trans == 1) {
//                互通
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_hutong.setVisibility(View.VISIBLE);

            } else {
//                其它
                layout_bottom_icon.setVisibility(View.GONE);
                img_label_hutong.setVisibility(View.GONE);
            }
        } else {
//            其它
            layout_bottom_icon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(zhuangBei.couponMinPrice)) {

            // couponMinPrice is divided by 100 before the comparison, and the test is strictly
            // greater. total_price "50" with couponMinPrice "3000" gives 50 > 30, so the icon
            // shows. couponMinPrice "5000" gives 50 > 50, which is false, so it is hidden.
            if (Float.valueOf(zhuangBei.total_price) > Float.valueOf(zhuangBei.couponMinPrice) / 100) {

                img_coupon_avail.setVisibility(View.VISIBLE);

            } else {
                img_coupon_avail.setVisibility(View.GONE);
            }

        } else {
            img_coupon_avail.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(zhuangBei.min_new_user_coupon)) {
            // This test uses price, not total_price, against min_new_user_coupon / 100. price "20"
            // with "1500" gives 20 > 15, so the icon shows.
            if (Float.valueOf(zhuangBei.price) > Float.valueOf(zhuangBei.min_new_user_coupon) / 100) {
                img_new_user_discount.setVisibility(View.VISIBLE);
            } else {
                img_new_user_discount.setVisibility(View.GONE);
            }
        } else {
            img_new_user_discount.setVisibility(View.GONE);
        }
    }

}
