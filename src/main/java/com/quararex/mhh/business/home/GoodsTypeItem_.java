/*
 * Adds view binding to GoodsTypeItem. build calls onFinishInflate, which inflates
 * item_goods_type_view into this view once and fires the notifier the constructor registered with,
 * so onViewChanged binds img_goods_type and txt_goods_type. No click listeners are set.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsTypeItem_
    extends GoodsTypeItem
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * onFinishInflate is called by hand so the children exist and the two fields are bound before
     * the instance is returned.
     */
    public static GoodsTypeItem build(Context context) {
        GoodsTypeItem_ instance = new GoodsTypeItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public GoodsTypeItem_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_goods_type_view, this);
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
        // Unlike the fragments there is no null check: lookup searches this view's own children
        // and returns null before inflation.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        img_goods_type = ((ImageView) hasViews.internalFindViewById(R.id.img_goods_type));
        txt_goods_type = ((TextView) hasViews.internalFindViewById(R.id.txt_goods_type));
    }

}
