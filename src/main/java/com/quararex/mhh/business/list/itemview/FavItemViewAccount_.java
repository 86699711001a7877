/*
 * Subclass of FavItemViewAccount that inflates R.layout.item_good into itself and assigns the
 * parent's fields, including select_btn, by id. The constructor registers this view on its own
 * notifier. onFinishInflate inflates once and fires it, which calls onViewChanged. build
 * constructs the view and calls onFinishInflate, so the Selectable methods and bind can use the
 * fields straight away.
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

public final class FavItemViewAccount_ extends FavItemViewAccount implements HasViews, OnViewChangedListener {

    /**
     * True after the first inflate, so a second onFinishInflate adds no duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavItemViewAccount_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_good, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so
        // registerOnViewChangedListener attaches to it, then restores the earlier notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Every field the parent reads must exist in item_good. A missing id leaves its field null.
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
        tvPriceUp = (TextView) hasViews.internalFindViewById(R.id.tvPriceUp);
        tvPriceFlow = (TextView) hasViews.internalFindViewById(R.id.tvPriceFlow);
        // select_btn is read by showSelect, hideSelect, select and unSelect, so those calls need
        // this lookup to have run first.
        select_btn = (CheckBox) hasViews.internalFindViewById(R.id.select_btn);
    }

    public static FavItemViewAccount build(Context context) {
        FavItemViewAccount_ instance = new FavItemViewAccount_(context);
        instance.onFinishInflate();
        return instance;
    }
}
