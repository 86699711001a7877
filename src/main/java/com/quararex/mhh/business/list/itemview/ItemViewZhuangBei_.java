/*
 * Fills in the fields of ItemViewZhuangBei by inflating its row layout and looking up each child
 * by id. The constructor registers this object as a view-changed listener. onFinishInflate then
 * inflates the layout once and fires the notifier, which calls onViewChanged to assign every
 * field. build performs both steps, so a view from build can be bound at once.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewZhuangBei_ extends ItemViewZhuangBei implements HasViews, OnViewChangedListener {
	private boolean alreadyInflated_ = false;
	/**
	 * Per-instance notifier, so only this view's own listener is fired after inflation.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static ItemViewZhuangBei build(Context context) {
		ItemViewZhuangBei_ instance = new ItemViewZhuangBei_(context);
		// Called directly because a view built in code is not inflated from XML, so nothing else
		// would trigger inflation and field lookup.
		instance.onFinishInflate();
		return instance;
	}

	public ItemViewZhuangBei_(Context context) {
		super(context);
		init_();
	}

	@Override
	public void onFinishInflate() {
		// Guards against inflating the layout a second time if onFinishInflate runs again, for
		// example when the framework also calls it.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_zhuangbei, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The static current notifier is swapped in only for the registration and then restored,
		// so the listener lands on this instance's notifier without affecting other views.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T)findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Every view field stays null until this runs, so bind must not be called earlier.
		ivCover = (ImageView)hasViews.internalFindViewById(R.id.ivCover);
		tvTitle = (TextView)hasViews.internalFindViewById(R.id.tvTitle);
		tvPrice = (TextView)hasViews.internalFindViewById(R.id.tvPrice);
		tvFavCount = (TextView)hasViews.internalFindViewById(R.id.tvFavCount);
		tvMsgCount = (TextView)hasViews.internalFindViewById(R.id.tvMsgCount);
		tvArea = (TextView)hasViews.internalFindViewById(R.id.tvArea);
		tvTime = (TextView)hasViews.internalFindViewById(R.id.tvTime);
		cb = (CompleteBar)hasViews.internalFindViewById(R.id.cb);
		tvState = (TextView)hasViews.internalFindViewById(R.id.tvState);
		img_hutong_icon = (ImageView)hasViews.internalFindViewById(R.id.img_hutong_icon);
		img_coupon_avail = (ImageView)hasViews.internalFindViewById(R.id.img_coupon_avail);
		layout_bottom_icon = (ViewGroup)hasViews.internalFindViewById(R.id.layout_bottom_icon);
		img_label_hutong = (ImageView)hasViews.internalFindViewById(R.id.img_label_hutong);
		img_new_user_discount = (ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount);
	}
}
