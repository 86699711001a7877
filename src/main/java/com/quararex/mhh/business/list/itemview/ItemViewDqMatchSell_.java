/*
 * Concrete form of ItemViewDqMatchSell that inflates item_dq_match_view_sell into itself and fills
 * space, price and account. Constructors attach the view to a private notifier. The first
 * onFinishInflate inflates and notifies, which makes onViewChanged look the three views up by id.
 * The build factories run onFinishInflate directly, as the framework calls it only after XML
 * inflation, so the returned view is ready for bind.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDqMatchSell_ extends ItemViewDqMatchSell
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being added twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDqMatchSell_(Context context) {
        super(context);
        init_();
    }

    public ItemViewDqMatchSell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewDqMatchSell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemViewDqMatchSell build(Context context) {
        ItemViewDqMatchSell_ instance = new ItemViewDqMatchSell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dq_match_view_sell, this);
            // Must follow inflate, because the lookups in onViewChanged find nothing until the
            // children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes through the static current notifier, so this view's own notifier is
        // made current just for that call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewDqMatchSell build(Context context, AttributeSet attrs) {
        ItemViewDqMatchSell_ instance = new ItemViewDqMatchSell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDqMatchSell build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewDqMatchSell_ instance = new ItemViewDqMatchSell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        space = (TextView) hasViews.internalFindViewById(R.id.space);
        price = (TextView) hasViews.internalFindViewById(R.id.price);
        account = (TextView) hasViews.internalFindViewById(R.id.account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong type shows up only at the caller's cast.
        return (T) findViewById(id);
    }
}
