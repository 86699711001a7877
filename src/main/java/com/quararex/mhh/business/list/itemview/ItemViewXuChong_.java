/*
 * Turns ItemViewXuChong into a ready row: item_xuchong is inflated into it and each view field is
 * looked up by id. Construction registers the view with a notifier of its own. onFinishInflate
 * inflates on the first call only, then fires that notifier, which runs onViewChanged. build
 * triggers onFinishInflate at once, so callers can bind straight away.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewXuChong_ extends ItemViewXuChong implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so a repeat onFinishInflate skips both the inflate and the notify.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewXuChong_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views created in code get no onFinishInflate from an inflater, hence the explicit call.
     */
    public static ItemViewXuChong build(Context context) {
        ItemViewXuChong_ instance = new ItemViewXuChong_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_xuchong, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the current notifier in and back out ties the registration to this instance
        // only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any field whose id is missing from item_xuchong ends up null.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvFavCount = (TextView) hasViews.internalFindViewById(R.id.tvFavCount);
        tvMsgCount = (TextView) hasViews.internalFindViewById(R.id.tvMsgCount);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        cb = (CompleteBar) hasViews.internalFindViewById(R.id.cb);
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
    }

}
