/*
 * Fills the item_jinbi row from a JinBi record. The cover, time line and price line each switch on
 * a mode field: trade_mode and game_id choose the cover and the time text, and transaction_mode
 * chooses between unit price with stock and total price with a per-unit price. After the area and
 * state text, marketing flags, coupon thresholds and shop_user toggle the badge icons. Unlike the
 * other rows, the class also has AttributeSet constructors for creation from XML, but its fields
 * are filled only after item_jinbi is inflated.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.quararex.mhh.model.JinBi;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jinbi)
public class CreditItemViewJinBi extends FrameLayout implements Bindable<JinBi> {

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvPriceSuggest;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime, tv_amount;
    @ViewById
    ImageView ivBought;
    @ViewById
    TextView tvState;
    @ViewById
    ImageView img_coupon_avail; // 优惠券

    @ViewById
    TextView tvShopFlag;

    @ViewById
    ViewGroup layout_bottom_icon; // 底部营销特色内容
    @ViewById
    ImageView img_label_hutong; // 互通
    @ViewById
    ImageView img_label_baoyou; // 包邮
    @ViewById
    ImageView img_label_propor; //最优比例
    @ViewById
    ImageView img_label_lightning; //闪电
    @ViewById
    ImageView img_hutong_icon; // 互通流转icon角标 暂时没用了
    @ViewById
    ImageView img_new_user_discount; //新用户折上折

    public CreditItemViewJinBi(Context context) {
        super(context);
    }

    public CreditItemViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditItemViewJinBi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(JinBi j) {
        // trade_mode 51 loads the record's thumbnail; every other mode shows a bundled logo, with
        // state 1 picking the alternative logo.
        if (j.trade_mode == 51) {
            ImageViewHelper.show(ivCover, getContext(), j.thumbnail);
        } else {
            ivCover.setImageResource(j.state == 1 ? R.drawable.logo_jb_public : R.drawable.logo_jb);
        }
        //设置平均发货时间
        if (j.trade_mode != 51 && j.game_id == 791000283) {
            // When deliver_time is empty, tvTime is not written at all and keeps whatever text it
            // already had.
            if (StringUtil.isNotEmpty(j.deliver_time)) {
                int deliverTime = Integer.valueOf(j.deliver_time);
                // Up to 20 the minutes are shown as given, so "15" yields the 15-minute text; "25"
                // yields the fixed over-20 text.
                if (deliverTime <= 20) {
                    tvTime.setText("平均发货" + String.valueOf(deliverTime) + "分钟");
                } else {
                    tvTime.setText("平均发货20分钟以上");
                }
            }
        } else {
            tvTime.setText(TimeHelper.toMessageTimeString(j.modify_time));
        }
        tvTitle.setText(j.p_name);
        // Computed for every item but used only by the total-price branch: total_price "100" with
        // num 3 gives 33.333332, formatted as "33.3333". Because the division is floating point, a
        // num of 0 gives an infinite or NaN value and does not throw.
        float content = Float.valueOf(j.total_price) / j.num;
        DecimalFormat normal = new DecimalFormat("0.0000");
        // transaction_mode 10 shows price_origin per base unit plus a visible stock line; any
        // other mode shows total_price with the per-unit figure in brackets and hides the stock
        // line.
        if (j.transaction_mode == 10) { //按单价和库存展示
            tvPrice.setText(PriceFormator.format4(Float.valueOf(j.price_origin)));
            tvPriceSuggest.setText("/" + j.base_unit_name);
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount.setText("库存" + j.invt_num + j.base_unit_name);
        } else {
            tvPrice.setText(PriceFormator.format(Float.valueOf(j.total_price)));
            tvPriceSuggest.setText("(" + normal.format(content) + "元/" + j.base_unit_name + ")");
            tv_amount.setVisibility(View.GONE);
        }

        // "0" counts as empty. With an area, the text is "game-area[/group]"; with only a group,
        // it is "game-group"; with neither, the text is cleared.
        if (!TextUtils.isEmpty(j.area_name) && !j.area_name.equals("0")) {
            if (!TextUtils.isEmpty(j.group_name) && !j.group_name.equals("0"))
                tvArea.setText(j.game_name + "-" + j.area_name + "/" + j.group_name);
            else
                tvArea.setText(j.game_name + "-" + j.area_name);

        } else if (!TextUtils.isEmpty(j.group_name) && !j.group_name.equals("0"))
            tvArea.setText(j.game_name + "-" + j.group_name);
        else
            tvArea.setText("");

        // Only state 1 shows the status label with its text from ZhuangBeiManager; other states
        // hide it.
        if (j.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(j.state));
        } else {
            tvState.setVisibility(View.GONE);
        }
        // 如果营销数据不为空
        if (j.safe_type_data != null) {
            // Each of the four flags toggles its own icon, and any one of them equal to 1 makes
            // the bottom container visible.
            if (j.safe_type_data.is_quick == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_lightning.setVisibility(View.VISIBLE);
            } else {
                img_label_lightning.setVisibility(View.GONE);
            }
            if (j.safe_type_data.is_best_proportion == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_propor.setVisibility(View.VISIBLE);
            } else {
                img_label_propor.setVisibility(View.GONE);
            }
            if (j.safe_type_data.is_area_trans == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_hutong.setVisibility(View.VISIBLE);
            } else {
                img_label_hutong.setVisibility(View.GONE);
            }
            if (j.safe_type_data.is_free_post == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_baoyou.setVisibility(View.VISIBLE);
            } else {
                img_label_baoyou.setVisibility(View.GONE);
            }
        } else {
            layout_bottom_icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(j.couponMinPrice)) {
            // The comparison uses total_price and is strict: couponMinPrice "5000" gives 50.0, so
            // a total of exactly 50 hides the coupon icon and 50.01 shows it.
            if (Float.valueOf(j.total_price) > Float.valueOf(j.couponMinPrice) / 100) {
                img_coupon_avail.setVisibility(View.VISIBLE);
            } else {
                img_coupon_avail.setVisibility(View.GONE);
            }
        } else {
            img_coupon_avail.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(j.min_new_user_coupon)) {
            // Same strict rule against min_new_user_coupon divided by 100; a non-numeric threshold
            // makes Float.valueOf throw NumberFormatException and ends bind before tvShopFlag is
            // set.
            if (Float.valueOf(j.total_price) > Float.valueOf(j.min_new_user_coupon) / 100) {
                img_new_user_discount.setVisibility(View.VISIBLE);
            } else {
                img_new_user_discount.setVisibility(View.GONE);
            }
        } else {
            img_new_user_discount.setVisibility(View.GONE);
        }
        // tvShopFlag appears only when shop_user is exactly 1.
        if (j.shop_user == 1) {
            tvShopFlag.setVisibility(View.VISIBLE);
        } else {
            tvShopFlag.setVisibility(View.GONE);
        }

    }
}
