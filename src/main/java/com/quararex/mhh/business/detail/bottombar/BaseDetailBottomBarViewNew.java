/*
 * Newer variant of the detail bottom bar. The ParentView constructor inflates a different layout
 * and caches a state label, a buy button, a price area and a multi-button row for subclasses to
 * fill in their bind. Only the buy button is wired here, and its taps go to the abstract
 * onBuyClick.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.widget.GoodDetailMultiButton;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.BaseGoodInfo;

public abstract class BaseDetailBottomBarViewNew<T extends BaseGoodInfo> extends BindableExtView<T> {
	TimelimitText time_limit;
	TextView tv_state;
	TextView btn_buy;
	TextView btn_about_price;
	ViewGroup layout_has_judge;
	TextView tv_judge_price;
	View root;
	View notifyPublicBar;
	/**
	 * Row of extra action buttons that subclasses fill with ButtonData lists or hide when there
	 * are none.
	 */
	GoodDetailMultiButton layout_detail_button;

	public BaseDetailBottomBarViewNew(Context context) {
		super(context);
	}

	/**
	 * As in the older bar, only this constructor inflates; the single-argument form leaves every
	 * view field null.
	 */
	public BaseDetailBottomBarViewNew(Context context, ViewGroup ParentView) {
		super(context);
		init(ParentView);
	}

	private void init(ViewGroup ParentView) {
		// Attached to the parent, so root is the parent and the lookups search all of it.
		root = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_bottom_bar_dailian, ParentView, true);
		layout_detail_button = (GoodDetailMultiButton) root.findViewById(R.id.layout_detail_button);
		time_limit = (TimelimitText) root.findViewById(R.id.time_limit);;
		notifyPublicBar = root.findViewById(R.id.notifyPublicBar);
		tv_state = (TextView) root.findViewById(R.id.tv_state);
		btn_buy = (TextView)root.findViewById(R.id.btn_buy);
		btn_about_price = (TextView)root.findViewById(R.id.btn_about_price);
		layout_has_judge = (ViewGroup)root.findViewById(R.id.layout_has_judge);
		tv_judge_price = (TextView)root.findViewById(R.id.tv_judge_price);
		// The buy listener is set once here; subclasses change only the button's text, visibility
		// and enabled state.
		btn_buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBuyClick(v);
			}
		});
		
	}

	public abstract void onBuyClick(View v);

	
	
}
