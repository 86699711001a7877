/*
 * Subclass that inflates R.layout.item_good into ItemViewAccount and fills its view fields. The
 * constructor calls init_, which registers this view with a private OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * find each child by id. build calls onFinishInflate itself, because a view made in code is not
 * inflated from XML and Android would not call it.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.CheckTypeView;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewAccount_ extends ItemViewAccount implements
		HasViews, OnViewChangedListener {

	/**
	 * Guards against a second inflation. A later onFinishInflate only forwards to the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ItemViewAccount_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Returns a view whose fields are already bound, ready for ItemViewAccount.bind.
	 */
	public static ItemViewAccount build(Context context) {
		ItemViewAccount_ instance = new ItemViewAccount_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The layout is added before the notification so the id lookups in onViewChanged find the
		// children.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_good, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Registers this view with its own notifier by swapping it in for a moment and then restoring
	 * the previous static notifier.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({ "unchecked" })
	public <T extends View> T internalFindViewById(int id) {
		// A missing id gives null. A mismatched type fails with ClassCastException at the cast in
		// onViewChanged.
		return (T) findViewById(id);
	}

	/**
	 * Each id must exist in item_good. Otherwise the field stays null and bind fails when it
	 * touches that view.
	 */
	public void onViewChanged(HasViews hasViews) {
		ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
		tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
		tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
		tvFavCount = (TextView) hasViews.internalFindViewById(R.id.tvFavCount);
		tvMsgCount = (TextView) hasViews.internalFindViewById(R.id.tvMsgCount);
		tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
		cb = (CompleteBar) hasViews.internalFindViewById(R.id.cb);
		self_check_item = (CheckTypeView) hasViews
				.internalFindViewById(R.id.self_check_item);
		timelimit = (ImageView) hasViews.internalFindViewById(R.id.timelimit);
		vItemGood = (LinearLayout) hasViews.internalFindViewById(R.id.vItemGood);
		tvCheckType = (TextView) hasViews.internalFindViewById(R.id.tvCheckType);
		img_coupon_avail = (ImageView) hasViews.internalFindViewById(R.id.img_coupon_avail);
		img_label_tu = (ImageView) hasViews.internalFindViewById(R.id.img_label_tu);
		img_label_zhao = (ImageView) hasViews.internalFindViewById(R.id.img_label_zhao);
		img_label_jiang = (ImageView) hasViews.internalFindViewById(R.id.img_label_jiang);

		// Declared as a plain ViewGroup, so any container type in the layout fits this cast.
		layout_bottom_icon = (ViewGroup) hasViews.internalFindViewById(R.id.layout_bottom_icon);

		img_new_user_discount = (ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount);
		img_label_tou = (ImageView) hasViews.internalFindViewById(R.id.img_label_tou);
		img_label_bao = (ImageView) hasViews.internalFindViewById(R.id.img_label_bao);


	}

}
