/*
 * Subclass that supplies the layout, view lookups and contact click wiring for
 * DetailBottomBarView. Constructors register the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates view_detail_bottom_bar once and fires that notifier, and onViewChanged
 * then assigns the four text views and routes clicks on tvContact to onContactClicked. The static
 * build methods call onFinishInflate themselves, so an instance made in code is ready for bind.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailBottomBarView_ extends DetailBottomBarView implements
		HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate so any later call skips inflating and notifying but still
	 * reaches the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public DetailBottomBarView_(Context context) {
		super(context);
		init_();
	}

	public DetailBottomBarView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public DetailBottomBarView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public DetailBottomBarView_(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init_();
	}

	public static DetailBottomBarView build(Context context) {
		DetailBottomBarView_ instance = new DetailBottomBarView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_detail_bottom_bar, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Swapping this instance's notifier in around the static registration makes it receive the
	 * listener; the notifier current before is put back afterwards.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static DetailBottomBarView build(Context context, AttributeSet attrs) {
		DetailBottomBarView_ instance = new DetailBottomBarView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static DetailBottomBarView build(Context context,
			AttributeSet attrs, int defStyle) {
		DetailBottomBarView_ instance = new DetailBottomBarView_(context,
				attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static DetailBottomBarView build(Context context,
			AttributeSet attrs, int defStyle, int defStyleRes) {
		DetailBottomBarView_ instance = new DetailBottomBarView_(context,
				attrs, defStyle, defStyleRes);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup yields null when the layout lacks that id, and bind would then fail on the
		// missing view.
		tvMsg = (TextView) hasViews.findViewById(R.id.tvMsg);
		tvContact = (TextView) hasViews.findViewById(R.id.tvContact);
		tvBuy = (TextView) hasViews.findViewById(R.id.tvBuy);
		tvFav = (TextView) hasViews.findViewById(R.id.tvFav);
		// The contact listener is attached only when the layout has tvContact; bind disables the
		// button for the owner's own goods, and a disabled view does not deliver this click.
		if (tvContact != null) {
			tvContact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DetailBottomBarView_.this.onContactClicked();
				}
			});
		}
	}

}
