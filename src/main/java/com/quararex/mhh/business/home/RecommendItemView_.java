/*
 * Subclass of RecommendItemView that inflates item_recommend into itself and binds the annotated
 * view fields. build creates the view, and the constructor registers it as a listener on its own
 * notifier. build then calls onFinishInflate, which inflates the layout and notifies, so
 * onViewChanged looks up each child by id.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendItemView_ extends RecommendItemView
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public RecommendItemView_(Context context) {
		super(context);
		init_();
	}

	public static RecommendItemView build(Context context) {
		RecommendItemView_ instance = new RecommendItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * Guards onFinishInflate so the layout is inflated only once, even if the method is called
	 * more than once.
	 */
	private boolean alreadyInflated_ = false;

	@Override
	public void onFinishInflate() {
		if(!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_recommend, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The shared current notifier is swapped for this instance's notifier only during
		// registration, so the listener lands on onViewChangedNotifier_; the previous notifier is
		// restored right after.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
		tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
		tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
		tvPriceSuggest = (TextView) hasViews.internalFindViewById(R.id.tvPriceSuggest);
		tvPriceName = (TextView) hasViews.internalFindViewById(R.id.tvPriceName);
		tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
	}

}
