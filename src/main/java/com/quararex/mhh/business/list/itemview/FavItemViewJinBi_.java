/*
 * Turns a FavItemViewJinBi into a view that inflates R.layout.item_jinbi into itself and fills its
 * view fields. Each constructor calls init_, which registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up each child by id. The build methods construct an instance
 * and call onFinishInflate themselves, because Android calls it only for views inflated from XML.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavItemViewJinBi_ extends
		FavItemViewJinBi implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate. A repeated call skips inflating and rebinding, so the
	 * layout's children are never added twice, and it only forwards to the superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public FavItemViewJinBi_(Context context) {
		super(context);
		init_();
	}

	public FavItemViewJinBi_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public FavItemViewJinBi_(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	/**
	 * Factory for rows created in code. The layout is inflated and the fields are bound before the
	 * instance is returned.
	 */
	public static FavItemViewJinBi build(Context context) {
		FavItemViewJinBi_ instance = new FavItemViewJinBi_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Inflation must come before the notification, because onViewChanged finds children by id
		// and they have to be attached to this view already.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_jinbi, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// Runs after binding, so the superclass's onFinishInflate already sees the fields filled.
		super.onFinishInflate();
	}

	private void init_() {
		// Makes onViewChangedNotifier_ the static current notifier only for the registration call.
		// It then restores the previous notifier so that other views being built keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({ "unchecked" })
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static FavItemViewJinBi build(Context context, AttributeSet attrs) {
		FavItemViewJinBi_ instance = new FavItemViewJinBi_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static FavItemViewJinBi build(Context context, AttributeSet attrs,
			int defStyleAttr) {
		FavItemViewJinBi_ instance = new FavItemViewJinBi_(context, attrs,
				defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * Called from notifyViewChanged inside onFinishInflate. An id missing from item_jinbi leaves
	 * its field null.
	 */
	public void onViewChanged(HasViews hasViews) {
		ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
		tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
		tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
		ivBought = (ImageView) hasViews.internalFindViewById(R.id.ivBought);
		tvSold = (TextView) hasViews.internalFindViewById(R.id.tvSold);
		tvLeft = (TextView) hasViews.internalFindViewById(R.id.tvLeft);
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
		tvGame = (TextView) hasViews.internalFindViewById(R.id.tvGame);
		tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
		tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
		tvPriceSuggest = (TextView) hasViews
				.internalFindViewById(R.id.tvPriceSuggest);
		layout_content = (ViewGroup) hasViews
				.internalFindViewById(R.id.layout_content);
		tv_amount = (TextView) hasViews.internalFindViewById(R.id.tv_amount);
		tvPriceUp = (TextView) hasViews.internalFindViewById(R.id.tvPriceUp);
		tvPriceFlow = (TextView) hasViews
				.internalFindViewById(R.id.tvPriceFlow);
		select_btn = (CheckBox) hasViews.internalFindViewById(R.id.select_btn);
	}

}
