/*
 * Gives ItemViewDianQuan a concrete view that inflates R.layout.item_dianquan into itself and then
 * fills the superclass's view fields from that layout. Each constructor registers the instance as
 * a listener on its own notifier. onFinishInflate inflates the layout once and fires that
 * notifier, which calls onViewChanged to look up every child by id. The static build factories
 * create an instance in code and call onFinishInflate directly, because the framework runs that
 * callback only for views inflated from XML.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDianQuan_ extends ItemViewDianQuan
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, for example when build has already run
     * onFinishInflate and it is called again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier; init_ registers this view on it, so notifyViewChanged
     * reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDianQuan_(Context context) {
        super(context);
        init_();
    }

    public ItemViewDianQuan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewDianQuan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemViewDianQuan build(Context context) {
        ItemViewDianQuan_ instance = new ItemViewDianQuan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dianquan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough for the static register
        // call to attach the listener to it. It then puts the previous notifier back, so any other
        // registration in progress is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewDianQuan build(Context context, AttributeSet attrs) {
        ItemViewDianQuan_ instance = new ItemViewDianQuan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDianQuan build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewDianQuan_ instance = new ItemViewDianQuan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view's children after inflation. An id absent from the layout
        // leaves the field null, and a view of another type fails the cast with
        // ClassCastException.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        ivBought = (ImageView) hasViews.internalFindViewById(R.id.ivBought);
        tvSold = (TextView) hasViews.internalFindViewById(R.id.tvSold);
        tvLeft = (TextView) hasViews.internalFindViewById(R.id.tvLeft);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvGame = (TextView) hasViews.internalFindViewById(R.id.tvGame);
        game_info = hasViews.internalFindViewById(R.id.game_info);
        good_info = hasViews.internalFindViewById(R.id.good_info);
        trade_info = hasViews.internalFindViewById(R.id.trade_info);
        tvPriceSuggest = (TextView) hasViews.internalFindViewById(R.id.tvPriceSuggest);
        img_new_user_discount = (ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
