/*
 * Subclass that inflates R.layout.item_zhuangbei into FavItemViewZhuangBei and fills its @ViewById
 * fields. The constructor calls init_, which registers this view with a private
 * OnViewChangedNotifier. onFinishInflate inflates once and then fires the notifier, which calls
 * onViewChanged to look up each child by id. build creates an instance in code and calls
 * onFinishInflate itself, because Android calls it only for views inflated from XML.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavItemViewZhuangBei_ extends FavItemViewZhuangBei
    implements HasViews, OnViewChangedListener
{


    /**
     * Becomes true on the first onFinishInflate, so a later call neither inflates the layout again
     * nor rebinds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavItemViewZhuangBei_(Context context) {
        super(context);
        init_();
    }

    public static FavItemViewZhuangBei build(Context context) {
        FavItemViewZhuangBei_ instance = new FavItemViewZhuangBei_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_zhuangbei, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the fields are bound, so the superclass's onFinishInflate sees them set.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just for the registration, then restores the previous
        // static notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // An id missing from the layout returns null. A child of the wrong type fails at the cast
        // in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * select_btn is found here too, so showSelect, hideSelect, select and unSelect work only after
     * this runs and only if item_zhuangbei has that id.
     */
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        tvPriceUp = ((TextView) hasViews.internalFindViewById(R.id.tvPriceUp));
        tvPriceFlow = ((TextView) hasViews.internalFindViewById(R.id.tvPriceFlow));
        select_btn = ((CheckBox) hasViews.internalFindViewById(R.id.select_btn));
    }

}
