/*
 * Subclass of ShareButton that inflates the share_button layout into itself and binds the
 * annotated child fields. Each constructor registers this instance as a listener on its own
 * notifier. build() then triggers onFinishInflate, which inflates once and fires the notifier.
 * onViewChanged looks up each child by id and calls ShareButton's init to apply the rate and
 * colour.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareButton_ extends ShareButton implements HasViews,
		OnViewChangedListener {
	/**
	 * Guards against inflating twice when onFinishInflate runs both from build() and again from
	 * the framework.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static ShareButton build(Context context) {
		ShareButton_ shareButton_ = new ShareButton_(context);
		shareButton_.onFinishInflate();
		return shareButton_;
	}

	public ShareButton_(Context context) {
		super(context);
		init_();
	}

	public static ShareButton build(Context context, AttributeSet attrs) {
		ShareButton_ shareButton_ = new ShareButton_(context, attrs);
		shareButton_.onFinishInflate();
		return shareButton_;
	}

	public ShareButton_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.share_button, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The static notifier is swapped for this instance's own only for the registration and
		// then restored, so the listener is attached to onViewChangedNotifier_ alone.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		left = (LinearLayout) hasViews.findViewById(R.id.llLeft_sdk);
		impendingGame = (LinearLayout) hasViews.findViewById(R.id.llImpendingGame_sdk);
		gameDesc = (TextView) hasViews.findViewById(R.id.tvText_sdk);
		gameList = (LinearLayout) hasViews.findViewById(R.id.llGameList_sdk);
		gamePercent = (TextView) hasViews.findViewById(R.id.tvPercent_sdk);
		right = (LinearLayout) hasViews.findViewById(R.id.llRight_sdk);
		gameReturnRate = (TextView) hasViews.findViewById(R.id.tvReturnsRate_sdk);
		gameTips = (TextView) hasViews.findViewById(R.id.tvTips_sdk);
		// init runs after every field is assigned, since it writes to gameReturnRate and the three
		// coloured labels.
		init();
	}

}
