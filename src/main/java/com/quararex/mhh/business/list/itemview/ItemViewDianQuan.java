/*
 * Fills one list row for a DianQuan item with stock, cover, title, price, an optional
 * suggested-quantity line, a bought marker, the update time and a new-user badge. bind always
 * hides the game, trade and sold views and always shows good_info. The three constructors let the
 * view be built in code or from XML. bind reads the @ViewById fields, so they must be assigned
 * before it runs.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuan;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dianquan)
public class ItemViewDianQuan extends FrameLayout implements Bindable<DianQuan> {

    @ViewById
    View game_info, good_info, trade_info;
    @ViewById
    TextView tvTitle, tvPrice;
    @ViewById
    TextView tvLeft, tvTime, tvGame, tvSold, tvPriceSuggest;
    @ViewById
    ImageView ivCover, ivBought;
    @ViewById
    ImageView img_new_user_discount;

    public ItemViewDianQuan(Context context) {
        super(context);
    }

    public ItemViewDianQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewDianQuan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(DianQuan item) {
        game_info.setVisibility(GONE);
        good_info.setVisibility(VISIBLE);
        tvSold.setVisibility(GONE);
        // The stock shown is avail_qty divided by base_quantity, followed by the unit text.
        tvLeft.setText("库存: " + (item.avail_qty / item.base_quantity) + "件");
        trade_info.setVisibility(GONE);
        String thumbnail = DianQuanCalUtil.getThumbnailUrl(item.b_game_id);
        // A null thumbnail URL falls back to a bundled logo: logo_dq when getType returns "点券",
        // and logo_yb for any other type.
        if (thumbnail != null) {
            ImageViewHelper.show(ivCover, getContext(), thumbnail);
        } else {
            int res = DianQuanCalUtil.getType(item.b_game_id).equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb;
            ivCover.setImageResource(res);
        }
        tvTitle.setText(item.goods_name);
        tvPrice.setText(PriceFormator.formater(Float.valueOf(item.base_price)));
        // Only b_game_id 4 shows the suggestion, computed as 100 divided by base_price and shown
        // to one decimal place. For example, a base_price of 0.8 gives "125.0".
        if (item.b_game_id == 4) {
            tvPriceSuggest.setVisibility(VISIBLE);
            DecimalFormat format = new DecimalFormat("0.0");
            tvPriceSuggest.setText("（100元=" + format.format(1f / Float.valueOf(item.base_price) * 100) + "件）");
        } else {
            tvPriceSuggest.setVisibility(GONE);
        }
        // A buyFlag of 1 shows the bought marker; any other value hides it.
        ivBought.setVisibility(item.buyFlag == 1 ? VISIBLE : View.GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(item.update_time));
        
        // price over min_new_user_coupon/100 shows the badge. An empty value hides the badge.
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
