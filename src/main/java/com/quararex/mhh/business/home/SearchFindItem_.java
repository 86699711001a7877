/*
 * Subclass of SearchFindItem that inflates item_search_find into itself and binds the keyword text
 * view. build constructs the view, registering it on its own notifier. It then calls
 * onFinishInflate, which inflates the layout once and notifies, so onViewChanged finds
 * search_find_key by id.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFindItem_ extends SearchFindItem
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public SearchFindItem_(Context context) {
		super(context);
		init_();
	}

	public static SearchFindItem build(Context context) {
		SearchFindItem_ instance = new SearchFindItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * Set on the first onFinishInflate, so later calls skip inflating the layout again but still
	 * reach the superclass method.
	 */
	private boolean alreadyInflated_ = false;

	@Override
	public void onFinishInflate() {
		if(!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_search_find, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to this instance's notifier; the previously current notifier is put
		// back right after.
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
		search_find_key = (TextView) hasViews.internalFindViewById(R.id.search_find_key);
	}

}
