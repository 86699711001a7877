/*
 * Subclass of CreditItemViewZhuangBei that inflates R.layout.item_zhuangbei into itself and
 * assigns the parent's view fields by id. The constructor registers this view on its own notifier.
 * onFinishInflate inflates once and fires that notifier, which runs onViewChanged to look up the
 * children. build constructs the view and calls onFinishInflate, so the returned row is ready for
 * bind.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreditItemViewZhuangBei_ extends CreditItemViewZhuangBei implements HasViews, OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    /**
     * This view is its only listener, so firing it updates only this view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CreditItemViewZhuangBei_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The first call inflates and then looks up the views. Later calls only forward to super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_zhuangbei, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps the static current notifier to this instance's one so the registration lands there,
     * then restores whatever was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each lookup assumes the id exists in item_zhuangbei with the cast type. An absent id leaves
     * the field null, and a wrong type throws ClassCastException.
     */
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

        img_hutong_icon = (ImageView) hasViews.internalFindViewById(R.id.img_hutong_icon);

        img_coupon_avail = (ImageView) hasViews.internalFindViewById(R.id.img_coupon_avail);

        layout_bottom_icon = (ViewGroup) hasViews.internalFindViewById(R.id.layout_bottom_icon);

        img_label_hutong = (ImageView) hasViews.internalFindViewById(R.id.img_label_hutong);

        img_new_user_discount = (ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount);
    }

    /**
     * Only a Context constructor exists here. build runs onFinishInflate itself, since no layout
     * inflater will call it.
     */
    public static CreditItemViewZhuangBei build(Context context) {
        CreditItemViewZhuangBei_ instance = new CreditItemViewZhuangBei_(context);
        instance.onFinishInflate();
        return instance;
    }
}
