/*
 * Fills one recommended-goods row from a RecommendGoodInfo: a cover image, a bracketed
 * type-and-title line, the sub-title, the formatted unit price with its unit, and a relative
 * modify time. The price caption depends on goods_type. The layout's own caption is captured on
 * the first bind so it can be restored for later items.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.RecommendListResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 推荐商品item的样式
 */
@EViewGroup(R.layout.item_recommend)
public class RecommendItemView extends FrameLayout implements Bindable<RecommendListResponse.RecommendGoodInfo> {

	@ViewById ImageView ivCover;
	@ViewById TextView tvTitle;
	@ViewById TextView tvPrice;
	@ViewById TextView tvPriceSuggest;
	@ViewById TextView tvPriceName;
	@ViewById TextView tvArea;
	@ViewById TextView tvTime;

	/**
	 * Holds the caption text from the layout. It is read once, on the first bind, before any
	 * type-5 item can overwrite it.
	 */
	private CharSequence defaultPriceSuggest;

	public RecommendItemView(Context context) {
		super(context);
	}

	@Override
	public void bind(RecommendListResponse.RecommendGoodInfo item) {
		//商品图片
		if (StringUtil.isNotEmpty(item.thumbnail))
			ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
		// For example, goods_type_name "Phone" and goods_list_title "Pro" give "[Phone]Pro".
		tvTitle.setText("[" + item.goods_type_name + "]" + item.goods_list_title);

		// Type 5 relabels the price as a minimum unit price; other types restore the layout's
		// original label.
		if (defaultPriceSuggest == null)
			defaultPriceSuggest = tvPriceSuggest.getText();
		if (item.goods_type == 5) {
			tvPriceSuggest.setText("最低单价：");
		} else {
			tvPriceSuggest.setText(defaultPriceSuggest);
		}
		tvArea.setText(item.goods_list_sub_title);
		tvPrice.setText(PriceFormator.formater(Float.valueOf(item.unit_price)));
		// When unit or modify_time is empty, that text view is left as it was, so a reused row
		// keeps its earlier value.
		if (StringUtil.isNotEmpty(item.unit))
			tvPriceName.setText("元/" + item.unit);

		if (StringUtil.isNotEmpty(item.modify_time))
			tvTime.setText(TimeHelper.toMessageTimeString(item.modify_time));
	}
}
