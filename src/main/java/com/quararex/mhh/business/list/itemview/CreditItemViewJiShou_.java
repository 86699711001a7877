/*
 * Creates CreditItemViewJiShou rows with their views bound. Construction registers the view as a
 * listener on its own notifier, build calls onFinishInflate to inflate item_jishou once and fire
 * that notifier, and onViewChanged assigns the ten inherited view fields. bind is usable only
 * after that order has completed.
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

public final class CreditItemViewJiShou_
        extends CreditItemViewJiShou
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures item_jishou is attached once, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CreditItemViewJiShou_(Context context) {
        super(context);
        init_();
    }

    /**
     * The plain constructor does not inflate, so rows should come from build.
     */
    public static CreditItemViewJiShou build(Context context) {
        CreditItemViewJiShou_ instance = new CreditItemViewJiShou_(context);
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
        // Registration is redirected into this instance's notifier and the previously current
        // notifier is restored right away, so the caller's notifier does not receive this
        // listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The generic return is an unchecked cast; a mismatched expected type throws
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * Ids not found in item_jishou leave the matching field null, which makes any later bind
     * touching it throw NullPointerException.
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
        tvCheckType = ((TextView) hasViews.internalFindViewById(R.id.tvCheckType));
    }

}
