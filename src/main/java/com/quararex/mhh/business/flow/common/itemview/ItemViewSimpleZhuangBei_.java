/*
 * Extends ItemViewSimpleZhuangBei to inflate item_zhuangbei_simple and assign its five view
 * fields. Both constructors register the view with its own notifier through init_. onFinishInflate
 * inflates once and fires the notifier so that onViewChanged finds the children, and then defers
 * to the parent. There are two build overloads, one for each constructor; neither takes defStyle,
 * because the parent offers no such constructor.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewSimpleZhuangBei_ extends ItemViewSimpleZhuangBei
        implements HasViews, OnViewChangedListener {

	/**
	 * Prevents a second inflation when onFinishInflate is reached both from build and from XML
	 * inflation.
	 */
	private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Creates the view and calls onFinishInflate, which the framework would not do for a view made
     * in code.
     */
    public static ItemViewSimpleZhuangBei build(Context context, AttributeSet attrs) {
        ItemViewSimpleZhuangBei_ instance = new ItemViewSimpleZhuangBei_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewSimpleZhuangBei build(Context context) {
        ItemViewSimpleZhuangBei_ instance = new ItemViewSimpleZhuangBei_(context);
        instance.onFinishInflate();
        return instance;
    }


    public ItemViewSimpleZhuangBei_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewSimpleZhuangBei_(Context context) {
        super(context);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
        	alreadyInflated_ = true;
            // The children are attached to this view itself, so findViewById on this view reaches
            // them.
            inflate(getContext(), R.layout.item_zhuangbei_simple, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
    	// Registering while this notifier is the static current one, then restoring the previous
    	// one, binds the listener to this instance only.
    	OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    	OnViewChangedNotifier.registerOnViewChangedListener(this);
    	OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave their fields null; bind(TradeZhuangBei) needs tvTime as well as the
        // other four fields.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
    }

}
