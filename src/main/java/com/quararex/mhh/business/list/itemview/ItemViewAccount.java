/*
 * Shows one Accounts listing as a row built from R.layout.item_good. bind fills the cover, title,
 * price, area and time, then turns the badges on or off: time limit, self check, the
 * safe_type_data labels and two coupon badges. The fields are filled when ItemViewAccount_
 * inflates the layout, so bind must run after that. The coupon thresholds are strings parsed with
 * Float.valueOf, which throws on non-numeric text.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.CheckTypeView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class ItemViewAccount extends FrameLayout implements Bindable<Accounts> {

	@ViewById
	ImageView ivCover , timelimit;

	@ViewById
	CheckTypeView self_check_item;

	@ViewById
	TextView tvTitle, tvPrice, tvFavCount, tvMsgCount, tvArea, tvTime ,tvCheckType;

	@ViewById
	CompleteBar cb;
	@ViewById
	LinearLayout vItemGood ;

	@ViewById
	ImageView img_coupon_avail ;

	@ViewById
	ImageView img_label_tu, img_label_zhao, img_label_jiang ;

	/**
	 * 底部图标视图
	 */
	@ViewById
	ViewGroup layout_bottom_icon;

	@ViewById
	ImageView img_new_user_discount, img_label_tou, img_label_bao ;

	/**
	 * Overwritten with the item's game_id on every bind.
	 */
	private int gameId;

	public ItemViewAccount(Context context) {
		super(context);
	}

	public void bind(Accounts t) {
		this.gameId = t.game_id;
		// Setting the placeholder first makes a reused row start from icon_default rather than
		// from the previous item's cover.
		ivCover.setImageResource(R.drawable.icon_default);
		ImageViewHelper.show(ivCover, getContext(), t.thumbnail);
		tvTitle.setText(t.p_name);
		tvPrice.setText(PriceFormator.format(Float.valueOf(t.price)));

		// The top-level area_name and group_name are used unless both are null; only then does
		// matrix_name supply them, and with no matrix_name tvArea is cleared. An empty or "0"
		// group is dropped, so area "X" with group "0" shows "X".
		if (t.area_name == null && t.group_name == null) {
			if (t.matrix_name != null) {
				if (!TextUtils.isEmpty(t.matrix_name.group_name) && !t.matrix_name.group_name.equals("0")) {
					tvArea.setText(t.matrix_name.area_name + "/" + t.matrix_name.group_name);
				} else {
					tvArea.setText(t.matrix_name.area_name);
				}
			} else {
				tvArea.setText("");
			}
		} else {
			if (!TextUtils.isEmpty(t.group_name) && !t.group_name.equals("0")) {
				tvArea.setText(t.area_name + "/" + t.group_name);
			} else {
				tvArea.setText(t.area_name);
			}
		}

		// A null ext1 hides the time-limit icon, just as an empty opentime does.
		if (t.ext1 != null && !StringUtil.isEmpty(t.ext1.opentime)) {
			timelimit.setVisibility(View.VISIBLE);
		} else {
			timelimit.setVisibility(View.GONE);
		}

		tvTime.setText(TimeHelper.toMessageTimeString(t.modify_time));

		// Only check_type 1 shows self_check_item. A null ext1 or any other value hides it.
		if (t.ext1 != null && t.ext1.check_type == 1) {
			self_check_item.setVisibility(View.VISIBLE);
		} else {
			self_check_item.setVisibility(View.GONE);
		}

		// Any flag equal to 1 makes layout_bottom_icon visible. The container is set GONE only
		// when safe_type_data is null, and autoscreenshot_flag also drives tvCheckType along with
		// its label.
		if (t.safe_type_data != null) {
			if (t.safe_type_data.autoscreenshot_flag == 1) {
				layout_bottom_icon.setVisibility(View.VISIBLE);
				tvCheckType.setVisibility(View.VISIBLE);
				img_label_tu.setVisibility(View.VISIBLE);
			}else {
				tvCheckType.setVisibility(View.GONE);
				img_label_tu.setVisibility(View.GONE);
			}
			if (t.safe_type_data.is_indemnity == 1) {
				layout_bottom_icon.setVisibility(View.VISIBLE);
				img_label_zhao.setVisibility(View.VISIBLE);
			}else {
				img_label_zhao.setVisibility(View.GONE);
			}
			if (t.safe_type_data.is_evaluate_product == 1) {
				layout_bottom_icon.setVisibility(View.VISIBLE);
				img_label_jiang.setVisibility(View.VISIBLE);
			}else {
				img_label_jiang.setVisibility(View.GONE);
			}
			if (t.safe_type_data.is_support_insurance == 1) {
				layout_bottom_icon.setVisibility(View.VISIBLE);
				img_label_tou.setVisibility(View.VISIBLE);
			}else {
				img_label_tou.setVisibility(View.GONE);
			}
			if (t.safe_type_data.is_accept_insurance == 1) {
				layout_bottom_icon.setVisibility(View.VISIBLE);
				img_label_bao.setVisibility(View.VISIBLE);
			}else {
				img_label_bao.setVisibility(View.GONE);
			}
		} else {
			layout_bottom_icon.setVisibility(View.GONE);
		}


		// couponMinPrice is divided by 100, so 5000 means 50.0. The coupon badge hides when the
		// price is below that value or when the value is empty.
		if (!TextUtils.isEmpty(t.couponMinPrice)) {
			if (Float.valueOf(t.price) < Float.valueOf(t.couponMinPrice) / 100F) {
				img_coupon_avail.setVisibility(View.GONE);
			} else {
				img_coupon_avail.setVisibility(View.VISIBLE);
			}
		} else {
			img_coupon_avail.setVisibility(View.GONE);
		}

		if(StringUtil.isNotEmpty(t.min_new_user_coupon)) {
			// This uses a strict greater-than, so a price equal to min_new_user_coupon/100 hides
			// the badge. An empty value hides the badge.
			if (Float.valueOf(t.price) > Float.valueOf(t.min_new_user_coupon) / 100F) {
				img_new_user_discount.setVisibility(View.VISIBLE);
			} else {
				img_new_user_discount.setVisibility(View.GONE);
			}
		} else {
			img_new_user_discount.setVisibility(View.GONE);
		}

	}
}
