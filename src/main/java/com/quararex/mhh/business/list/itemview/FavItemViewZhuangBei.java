/*
 * Renders one favorited ZhuangBei as a row built from R.layout.item_zhuangbei, and lets a list
 * show, hide, check or uncheck a selection box through Selectable. The @ViewById fields are filled
 * when the FavItemViewZhuangBei_ subclass inflates the layout, so bind and the Selectable methods
 * need that to have happened first. Each bind resets the state label, background and price badges,
 * so a reused row carries none of these over from the previous item.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
public class FavItemViewZhuangBei extends FrameLayout implements Bindable<ZhuangBei>, Selectable {

	@ViewById
	ImageView ivCover;

	@ViewById
	TextView tvTitle, tvPrice, tvFavCount, tvMsgCount, tvArea, tvTime, tvState;

	@ViewById
	CompleteBar cb;
	@ViewById
	CheckBox select_btn;
	@ViewById
	TextView tvPriceUp, tvPriceFlow;

	public FavItemViewZhuangBei(Context context) {
		super(context);
	}

	@Override
	public void showSelect() {
		select_btn.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
	 */
	@Override
	public void hideSelect() {
		select_btn.setVisibility(View.GONE);
	}

	@Override
	public void select() {
		select_btn.setChecked(true);
	}

	@Override
	public void unSelect() {
		select_btn.setChecked(false);
	}

	/**
	 * Float.valueOf throws on a null or non-numeric total_price, price or ini_price. The displayed
	 * price comes from total_price, while the rise and fall badges compare ini_price with price.
	 */
	public void bind(ZhuangBei t) {
		ImageViewHelper.show(ivCover, getContext(), t.thumbnail);
		tvTitle.setText(t.p_name);
		tvPrice.setText(PriceFormator.format(Float.valueOf(t.total_price)));
		// The favorite count, comment count and CompleteBar are filled but set to GONE, so none of
		// them shows in this row.
		tvFavCount.setText(t.favorite_cnt + "");
		tvFavCount.setVisibility(View.GONE);
		tvMsgCount.setText(t.comment_cnt + "");
		tvMsgCount.setVisibility(View.GONE);
		// "0" counts as an empty area or group. For example, area "A" with group "0" shows just
		// "A". If both are empty, tvArea is cleared.
		if (!TextUtils.isEmpty(t.area_name) && !t.area_name.equals("0")) {
			if (!TextUtils.isEmpty(t.group_name) && !t.group_name.equals("0")) {
				tvArea.setText(t.area_name + "/" + t.group_name);
			} else {
				tvArea.setText(t.area_name);
			}
		} else if (!TextUtils.isEmpty(t.group_name) && !t.group_name.equals("0")) {
			tvArea.setText(t.group_name);
		} else {
			tvArea.setText("");
		}
		cb.setPercent(t.p_complete);
		cb.setVisibility(View.GONE);
		tvTime.setText(TimeHelper.toMessageTimeString(t.update_time));
		// States 3 and 4 show their label on the off-shelf/sold background, and state 1 shows its
		// label on white. Any other state hides the label. Every branch sets the background, so a
		// recycled row never keeps the sold background.
		if (t.state == 3 || t.state == 4) {
			tvState.setVisibility(VISIBLE);
			tvState.setText(ZhuangBeiManager.getStateText(t.state));
			setBackgroundResource(R.color.off_shelf_sold_bg);
		} else if (t.state == 1) {
			tvState.setVisibility(VISIBLE);
			tvState.setText(ZhuangBeiManager.getStateText(t.state));
			setBackgroundResource(android.R.color.white);
		} else {
			tvState.setVisibility(GONE);
			setBackgroundResource(android.R.color.white);
		}
		// Both badges reset before the comparison so a recycled row drops the previous item's
		// badge. For example, ini_price "100" and price "120" show tvPriceUp with the formatted
		// difference of 20.
		tvPriceUp.setVisibility(View.GONE);
		tvPriceFlow.setVisibility(View.GONE);
		if (!StringUtil.isEmpty(t.ini_price)) {
			float ini_price = Float.valueOf(t.ini_price);
			float price = Float.valueOf(t.price);
			// Both badges are hidden above, so an equal or missing ini_price shows neither.
			if (ini_price < price ) {	//价格上涨
				tvPriceUp.setVisibility(View.VISIBLE);
				tvPriceUp.setText("已涨" + PriceFormator.format(price - ini_price));
			} else if(price < ini_price){	//价格下降
				tvPriceFlow.setVisibility(View.VISIBLE);
				tvPriceFlow.setText("已降"+PriceFormator.format( ini_price- price));
			}else{
				return;
			}
		}


	}
}
