/*
 * Builds a list-item view that inflates item_view_shou_chong_money into itself and binds tv_money.
 * build() constructs the view and calls onFinishInflate, which inflates once and fires the
 * per-instance notifier so onViewChanged sets the field.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewShouChongMoney_
    extends ItemViewShouChongMoney
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflate if onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewShouChongMoney_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewShouChongMoney build(Context context) {
        ItemViewShouChongMoney_ instance = new ItemViewShouChongMoney_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_shou_chong_money, this);
            // The notifier fires only on the first, inflating call, so tv_money is bound once per
            // instance.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets this instance's notifier; the previous global notifier is restored
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
