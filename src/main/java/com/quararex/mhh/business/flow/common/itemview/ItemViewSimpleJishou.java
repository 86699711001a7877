/*
 * Binds JishouAccounts listings and TradeAccount trade records to the item_jishou_simple row. It
 * loads a cover URL and shows the name, the total price formatted by PriceFormator and a
 * slash-separated game, area and group line. For trade records, Session.iamBuyer decides whether
 * the buyer's b_ fields or the seller's s_ fields feed that line.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jishou_simple)
public class ItemViewSimpleJishou extends BindableExtView<JishouAccounts>{
	@ViewById
	ImageView ivCover;
	@ViewById
	TextView tvTitle, tvArea, tvPrice, tvTime;
	
	public ItemViewSimpleJishou(Context context) {
		super(context);
	}

	public ItemViewSimpleJishou(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(JishouAccounts item) {
        ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
		tvTitle.setText(item.p_name);
		tvPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));

		// Area and group are each added with a leading slash only when they are non-empty and not
		// "0", so game G, area 0 and group S give G/S.
		StringBuffer sb = new StringBuffer(item.game_name);
		if (!TextUtils.isEmpty(item.area_name) && !"0".equals(item.area_name)) {
			sb.append("/");
			sb.append(item.area_name);
		}
		if (!TextUtils.isEmpty(item.group_name) && !"0".equals(item.group_name)) {
			sb.append("/");
			sb.append(item.group_name);
		}
		tvArea.setText(sb);	
	}

    protected void bind(TradeAccount item) {
        // The side is read once and reused for every location field below, so a record shows one
        // party's game, area and group together.
        boolean buyerSide = Session.iamBuyer(item);

        ImageViewHelper.show(ivCover, getContext(), item.pic_url);
        tvTitle.setText(item.product_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));

        StringBuffer sb = new StringBuffer(buyerSide ? item.b_game_name : item.s_game_name);

        String areaName = buyerSide ? item.b_area_name : item.s_area_name;
        String groupName = buyerSide ? item.b_group_name : item.s_group_name;

        if (!TextUtils.isEmpty(areaName) && !"0".equals(areaName)) {
            sb.append("/");
            sb.append(buyerSide ? item.b_area_name : item.s_area_name);
        }
        if (!TextUtils.isEmpty(groupName) && !"0".equals(groupName)) {
            sb.append("/");
            sb.append(buyerSide ? item.b_group_name : item.s_group_name);
        }

        tvArea.setText(sb);
    }
}
