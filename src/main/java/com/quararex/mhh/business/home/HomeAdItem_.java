/*
 * Adds view binding to HomeAdItem. build creates the view and calls onFinishInflate, which
 * inflates item_home_ad into it once and fires the notifier the constructor registered with.
 * onViewChanged then binds home_ad_img.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeAdItem_
    extends HomeAdItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Without this manual onFinishInflate call, a view created in code would have no children and
     * home_ad_img would stay unset.
     */
    public static HomeAdItem build(Context context) {
        HomeAdItem_ instance = new HomeAdItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public HomeAdItem_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes repeated onFinishInflate calls skip inflation and notification.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_home_ad, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        home_ad_img = ((ImageView) hasViews.internalFindViewById(R.id.home_ad_img));
    }

}
