/*
 * Subclass that supplies the layout and view lookups for DetailBodyView. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate then inflates
 * view_detail_body into the view once and fires that notifier, whose onViewChanged callback
 * assigns the @ViewById fields by id. The static build methods create an instance and call
 * onFinishInflate directly, so a view made in code has its children and fields before bind is
 * called.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailBodyView_ extends DetailBodyView implements
		HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate so later calls skip inflating and notifying but still reach
	 * the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public DetailBodyView_(Context context) {
		super(context);
		init_();
	}

	public DetailBodyView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public DetailBodyView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public DetailBodyView_(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init_();
	}

	public static DetailBodyView build(Context context) {
		DetailBodyView_ instance = new DetailBodyView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			// The layout is inflated into this view itself, so its children become children of
			// this FrameLayout and are found by the lookups that follow.
			inflate(getContext(), R.layout.view_detail_body, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// replaceNotifier swaps a shared current notifier, so registering between the two swaps
		// attaches this listener to this instance's notifier and then restores whichever was
		// current before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static DetailBodyView build(Context context, AttributeSet attrs) {
		DetailBodyView_ instance = new DetailBodyView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static DetailBodyView build(Context context, AttributeSet attrs,
			int defStyle) {
		DetailBodyView_ instance = new DetailBodyView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static DetailBodyView build(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		DetailBodyView_ instance = new DetailBodyView_(context, attrs,
				defStyle, defStyleRes);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// findViewById returns null for an id missing from the layout, which leaves that field
		// null for bind.
		tvOther = (TextView) hasViews.findViewById(R.id.tvOther);
		body_divider = hasViews.findViewById(R.id.body_divider);
		tvComplete = (TextView) hasViews.findViewById(R.id.tvComplete);
		body = (ViewGroup) hasViews.findViewById(R.id.body);
		header = (ViewGroup) hasViews.findViewById(R.id.header);
		tvArea = (TextView) hasViews.findViewById(R.id.tvArea);
		viewParent = (LinearLayout) hasViews.findViewById(R.id.viewParent);
		ivComplete = (CompleteBar) hasViews.findViewById(R.id.ivComplete);
	}
}
