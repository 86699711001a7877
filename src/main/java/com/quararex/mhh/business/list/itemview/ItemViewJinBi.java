/*
 * Shows one JinBi listing as a list row. bind fills the cover, title, time, area, price and state
 * text, and toggles a set of badge images and labels from the JinBi fields. Child views are
 * injected by id from item_jinbi during inflation, so bind must only be called after that. String
 * prices are parsed with Float.valueOf, so a non-numeric price string throws
 * NumberFormatException.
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
public class ItemViewJinBi extends FrameLayout implements Bindable<JinBi> {

    /**
     * All three constructors just pass through to FrameLayout; the children are injected only
     * later, when the layout is inflated.
     */
    public ItemViewJinBi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewJinBi(Context context) {
        super(context);
    }

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    ImageView ivBought;
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvPriceSuggest;
    @ViewById
    TextView tv_amount;
    @ViewById
    ImageView img_hutong_icon;
    @ViewById
    ImageView img_label_lightning;
    @ViewById
    ImageView img_label_propor;
    @ViewById
    ImageView img_coupon_avail;
    @ViewById
    ImageView img_label_hutong;
    @ViewById
    ImageView img_label_baoyou;
    @ViewById
    ImageView img_new_user_discount;
    @ViewById
    TextView tvShopFlag;
    @ViewById
    ViewGroup layout_bottom_icon;

    @Override
    public void bind(JinBi jb) {
        // Only trade_mode 51 loads the remote thumbnail; other modes show a bundled logo, picked
        // by whether state is 1.
        if (jb.trade_mode == 51) {
            ImageViewHelper.show(ivCover, getContext(), jb.thumbnail);
        } else {
            ivCover.setImageResource(jb.state == 1 ? R.drawable.logo_jb_public : R.drawable.logo_jb);
        }
        // The time line shows the relative modify time unless the mode is not 51 and game_id is
        // 791000283, in which case it shows the average delivery time from deliver_time.
        if (jb.trade_mode == 51 || jb.game_id != 791000283) {
            String time = TimeHelper.toMessageTimeString(jb.modify_time);
            tvTime.setText(time);
        } else {
            if (StringUtil.isNotEmpty(jb.deliver_time)) {
                // Integer.valueOf throws NumberFormatException on a non-integer string. Values up
                // to 20 are shown as they are, e.g. "15" gives 平均发货15分钟; anything above, e.g. 35,
                // gives the fixed 20-plus text.
                int order_release_time = Integer.valueOf(jb.deliver_time).intValue();
                if (order_release_time <= 20) {
                    tvTime.setText("平均发货" + String.valueOf(order_release_time) + "分钟");
                } else {
                    tvTime.setText("平均发货20分钟以上");
                }
            }
        }
        tvTitle.setText(jb.p_name);
        // The unit price is float division of the parsed total by num, e.g. total_price "100" and
        // num 50 give 2.0; it is only shown in the else branch below.
        float jbPrice = Float.valueOf(jb.total_price) / jb.num;

        // The pattern always prints four decimals, so 2.0 becomes 2.0000 and the suffix reads
        // (2.0000元/ followed by the unit name.
        DecimalFormat format = new DecimalFormat("0.0000");
        // transaction_mode 10 shows the original unit price with a per-unit suffix and the stock
        // line. Any other mode shows the total price and the derived unit price, and hides the
        // stock line.
        if (jb.transaction_mode == 10) {
            tvPrice.setText(PriceFormator.format4(Float.valueOf(jb.price_origin)));
            tvPriceSuggest.setText("/" + jb.base_unit_name);
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount.setText("库存" + jb.invt_num + jb.base_unit_name);
        } else {
            tvPrice.setText(PriceFormator.format(Float.valueOf(jb.total_price)));
            tvPriceSuggest.setText("(" + format.format(jbPrice) + "元/"
                    + jb.base_unit_name + ")");
            tv_amount.setVisibility(View.GONE);
        }


        // "0" counts as no value for area and group names; if both are empty or "0" the area text
        // is cleared.
        if (!TextUtils.isEmpty(jb.area_name) && !jb.area_name.equals("0")) {
            if (!TextUtils.isEmpty(jb.group_name) && !jb.group_name.equals("0")) {
                tvArea.setText(jb.area_name + "/" + jb.group_name + "");
            } else {
                tvArea.setText(jb.area_name + "");
            }
        } else {
            if (!TextUtils.isEmpty(jb.group_name) && !jb.group_name.equals("0")) {
                tvArea.setText(jb.group_name + "");
            } else {
                tvArea.setText("");
            }
        }


        // The state label is shown only for state 1, with its text taken from ZhuangBeiManager.
        if (jb.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(jb.state));
        } else {
            tvState.setVisibility(View.GONE);
        }
        /**
         *交易保标签
         */
        if (jb.safe_type_data != null) {
            // Each flag equal to 1 shows its badge and makes the bottom icon row visible; any
            // other value hides just that badge. With no safe_type_data the whole row is hidden.
            if (jb.safe_type_data.is_quick ==1){
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_lightning.setVisibility(View.VISIBLE);
            }else{
                img_label_lightning.setVisibility(View.GONE);
            }

            if (jb.safe_type_data.is_best_proportion == 1){
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_propor.setVisibility(View.VISIBLE);
            }else{
                img_label_propor.setVisibility(View.GONE);
            }
            if (jb.safe_type_data.is_area_trans == 1){
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_hutong.setVisibility(View.VISIBLE);
            }else{
                img_label_hutong.setVisibility(View.GONE);
            }
            if (jb.safe_type_data.is_free_post == 1){
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_baoyou.setVisibility(View.VISIBLE);
            }else{
                img_label_baoyou.setVisibility(View.GONE);
            }
        }else{
            layout_bottom_icon.setVisibility(View.GONE);
        }
        /**
         * 优惠券最小价格 (单位：分)
         */
        if(!TextUtils.isEmpty(jb.couponMinPrice)) {
            // couponMinPrice is in fen, so dividing by 100 gives yuan, e.g. "500" becomes 5.0. The
            // badge shows only when the total is strictly greater; an empty value hides the
            // badge.
            if(Float.valueOf(jb.total_price) > Float.valueOf(jb.couponMinPrice) / 100){
                img_coupon_avail.setVisibility(View.VISIBLE);
            }else{
                img_coupon_avail.setVisibility(View.GONE);
            }
        } else {
            img_coupon_avail.setVisibility(View.GONE);
        }
        /**
         * 新用户专享优惠券门槛 (单位：分)
         */
        if (StringUtil.isNotEmpty(jb.min_new_user_coupon)) {
            // Uses the same strict comparison as the coupon badge above, e.g. a threshold of
            // "1000" needs a total above 10.0.
            if(Float.valueOf(jb.total_price) > Float.valueOf(jb.min_new_user_coupon) / 100){
                img_new_user_discount.setVisibility(View.VISIBLE);
            }else{
                img_new_user_discount.setVisibility(View.GONE);
            }
        } else {
            img_new_user_discount.setVisibility(View.GONE);
        }
        /**
         * 是否是官方或服务商上架商品
         */
        if (jb.shop_user == 1) {
            tvShopFlag.setVisibility(View.VISIBLE);
        } else {
            tvShopFlag.setVisibility(View.GONE);
        }



    }

}
