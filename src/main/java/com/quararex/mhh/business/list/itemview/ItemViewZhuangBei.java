/*
 * Renders one ZhuangBei record into a list row, using views that are assigned before bind runs.
 * bind formats the price and modify time and joins area and group names into one label. It shows
 * the state text only for state 1. It also toggles the bottom icon, coupon and new-user icons
 * using the record's nested safe_type_data and its coupon thresholds. The favourite count, comment
 * count and CompleteBar are filled in but always hidden.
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
public class ItemViewZhuangBei extends FrameLayout implements Bindable<ZhuangBei> {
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
	ImageView img_hutong_icon;
	@ViewById
	ImageView img_coupon_avail;
	@ViewById
	ViewGroup layout_bottom_icon;
	@ViewById
	ImageView img_label_hutong;

	@ViewById
	ImageView img_new_user_discount;

	public ItemViewZhuangBei(Context context) {
		super(context);
	}

	@Override
	public void bind(ZhuangBei data) {
		// Price strings go through Float.valueOf, so total_price (and price below when
		// min_new_user_coupon is set) must be parseable numbers or bind throws
		// NumberFormatException.
		ImageViewHelper.show(ivCover, getContext(), data.thumbnail);
		tvTitle.setText(data.p_name);
		tvPrice.setText(PriceFormator.format(Float.valueOf(data.total_price)));
		tvFavCount.setText("" + data.favorite_cnt);
		tvFavCount.setVisibility(View.GONE);
		tvMsgCount.setText("" + data.comment_cnt);
		tvMsgCount.setVisibility(View.GONE);
		// A value of "0" counts as missing, like an empty string; for example area "A" with group
		// "B" gives "A/B", while area "0" with group "B" gives just "B".
		if (!TextUtils.isEmpty(data.area_name) && !data.area_name.equals("0")) {
			if (!TextUtils.isEmpty(data.group_name)
					&& !data.group_name.equals("0")) {
				tvArea.setText(data.area_name + "/" + data.group_name);
			} else {
				tvArea.setText(data.area_name);
			}
		} else {
			// When neither part is present tvArea is cleared.
			if (!TextUtils.isEmpty(data.group_name)
					&& !data.group_name.equals("0")) {
				tvArea.setText(data.group_name);
			} else {
				tvArea.setText("");
			}
		}

		cb.setPercent(data.p_complete);
		cb.setVisibility(View.GONE);
		tvTime.setText(TimeHelper.toMessageTimeString(data.modify_time));
		// Only state 1 shows a label; every other state hides tvState rather than leaving the
		// previous row's text visible when the view is recycled.
		if (data.state == 1) {
			tvState.setVisibility(View.VISIBLE);
			tvState.setText(ZhuangBeiManager.getStateText(data.state));
		} else {
			tvState.setVisibility(View.GONE);
		}

		// Each branch sets visibility explicitly because the same view is rebound for different
		// records.
		if (data.safe_type_data != null) {
			if (data.safe_type_data.is_area_trans == 1) {
				layout_bottom_icon.setVisibility(View.VISIBLE);
				img_label_hutong.setVisibility(View.VISIBLE);
			} else {
				layout_bottom_icon.setVisibility(View.GONE);
				img_label_hutong.setVisibility(View.GONE);
			}
		} else {
			layout_bottom_icon.setVisibility(View.GONE);
		}

		// couponMinPrice is read in hundredths: "5000" becomes 50.0, so a total_price of "60"
		// shows the coupon icon and "50" does not, since the comparison is strict.
		if (!TextUtils.isEmpty(data.couponMinPrice)) {
			if (Float.valueOf(data.total_price) > Float
					.valueOf(data.couponMinPrice) / 100) {
				img_coupon_avail.setVisibility(View.VISIBLE);
			} else {
				img_coupon_avail.setVisibility(View.GONE);
			}
		} else {
			img_coupon_avail.setVisibility(View.GONE);
		}
		
		// Same hundredths rule as the coupon check, but compared against price rather than
		// total_price; an empty value hides the icon.
		if(StringUtil.isNotEmpty(data.min_new_user_coupon)){
			if (Float.valueOf(data.price) > Float
					.valueOf(data.min_new_user_coupon) / 100) {
				img_new_user_discount.setVisibility(View.VISIBLE);
			} else {
				img_new_user_discount.setVisibility(View.GONE);
			}
		} else {
			img_new_user_discount.setVisibility(View.GONE);
		}
	}
}
