/*
 * Concrete subclass that inflates item_view_shou_chong_channel into itself and fills the parent's
 * view fields, so instances should come from build. Construction registers this object with its
 * own change notifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged to look up each child view.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewShouChongChannel_ extends ItemViewShouChongChannel implements HasViews, OnViewChangedListener {
    /**
     * Prevents inflating the layout a second time if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewShouChongChannel_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code never gets onFinishInflate from an inflater, so build calls it here
     * to inflate and wire the children before returning.
     */
    public static ItemViewShouChongChannel build(Context context) {
        ItemViewShouChongChannel_ instance = new ItemViewShouChongChannel_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_shou_chong_channel, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below lands on it, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a view of another type throws ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Runs after inflation; until then these fields are null and bind would throw
     * NullPointerException.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        channel_selected = (LinearLayout) hasViews.internalFindViewById(R.id.channel_selected);
        channel = (LinearLayout) hasViews.internalFindViewById(R.id.channel);
        channel_name_selected = (TextView) hasViews.internalFindViewById(R.id.channel_name_selected);
        channel_name = (TextView) hasViews.internalFindViewById(R.id.channel_name);
        channel_light_selected = (ImageView) hasViews.internalFindViewById(R.id.channel_light_selected);
        channel_light = (ImageView) hasViews.internalFindViewById(R.id.channel_light);
        shouchong_discount_selected = (TextView) hasViews.internalFindViewById(R.id.shouchong_discount_selected);
        shouchong_discount = (TextView) hasViews.internalFindViewById(R.id.shouchong_discount);
    }

}
