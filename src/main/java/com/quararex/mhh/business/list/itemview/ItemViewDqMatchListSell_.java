/*
 * Concrete form of ItemViewDqMatchListSell that inflates item_dq_match_selllist into itself and
 * assigns the price and account fields. Constructors register the view on its own notifier,
 * onFinishInflate inflates once and notifies, and onViewChanged then looks the two views up by id.
 * The build factories call onFinishInflate themselves, since a view constructed in code gets no
 * such callback from the framework, so bind can be called on what they return.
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

public final class ItemViewDqMatchListSell_ extends ItemViewDqMatchListSell
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a later call does not add a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDqMatchListSell_(Context context) {
        super(context);
        init_();
    }

    public ItemViewDqMatchListSell_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewDqMatchListSell_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemViewDqMatchListSell build(Context context) {
        ItemViewDqMatchListSell_ instance = new ItemViewDqMatchListSell_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dq_match_selllist, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration call, which ties the listener to
        // onViewChangedNotifier_, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewDqMatchListSell build(Context context, AttributeSet attrs) {
        ItemViewDqMatchListSell_ instance = new ItemViewDqMatchListSell_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDqMatchListSell build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewDqMatchListSell_ instance = new ItemViewDqMatchListSell_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        price = (TextView) hasViews.internalFindViewById(R.id.price);
        account = (TextView) hasViews.internalFindViewById(R.id.account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; the real type check happens at the caller's cast, as in
        // onViewChanged.
        return (T) findViewById(id);
    }
}
