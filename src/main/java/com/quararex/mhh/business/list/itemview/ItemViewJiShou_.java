/*
 * Builds an ItemViewJiShou whose child views come from the item_jishou layout and wires them into
 * the parent's view fields. The constructor registers this view with a notifier of its own.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look up each view by id. The fields stay null until onFinishInflate has run.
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

public final class ItemViewJiShou_ extends ItemViewJiShou implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate runs both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewJiShou_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with new gets no onFinishInflate from a layout inflater, so this calls it to
     * inflate and bind the children.
     */
    public static ItemViewJiShou build(Context context) {
        ItemViewJiShou_ instance = new ItemViewJiShou_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_jishou, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the registration lands there, then restores the
        // previous one.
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
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvFavCount = (TextView) hasViews.internalFindViewById(R.id.tvFavCount);
        tvMsgCount = (TextView) hasViews.internalFindViewById(R.id.tvMsgCount);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        cb = (CompleteBar) hasViews.internalFindViewById(R.id.cb);
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
        tvCheckType = (TextView) hasViews.internalFindViewById(R.id.tvCheckType);
    }

}
