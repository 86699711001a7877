/*
 * AndroidAnnotations subclass of DetailImagesView that inflates view_detail_images into itself and
 * assigns the pager and indicator fields. Constructors register the instance on a private
 * notifier. The first onFinishInflate inflates and notifies, which runs onViewChanged. The static
 * build methods cover instances made in code by calling onFinishInflate before returning.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.viewpagerindicator.CirclePageIndicator;

public final class DetailImagesView_
    extends DetailImagesView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailImagesView_(Context context) {
        super(context);
        init_();
    }

    public DetailImagesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailImagesView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public DetailImagesView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calling onFinishInflate here makes viewPager and circlePageIndicator non-null before the
     * caller can call bind.
     */
    public static DetailImagesView build(Context context) {
        DetailImagesView_ instance = new DetailImagesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detail_images, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, whether or not this call inflated.
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier around the registration and restores the previous one, so
     * that other views being built do not pick up this listener.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailImagesView build(Context context, AttributeSet attrs) {
        DetailImagesView_ instance = new DetailImagesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailImagesView build(Context context, AttributeSet attrs, int defStyle) {
        DetailImagesView_ instance = new DetailImagesView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailImagesView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DetailImagesView_ instance = new DetailImagesView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        circlePageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circlePageIndicator));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
    }

}
