/*
 * Builds a list-item view from the item_view_shou_chong_account layout and binds two image views
 * and two text views. The constructor registers the view with its own notifier. build() then calls
 * onFinishInflate, which inflates once and fires the notifier so onViewChanged fills the fields.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewShouChongAccount_
    extends ItemViewShouChongAccount
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that repeated calls do not inflate the layout into this
     * view again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewShouChongAccount_(Context context) {
        super(context);
        init_();
    }

    /**
     * Only the code constructor exists, so build() is the path that both creates the view and runs
     * inflation plus binding.
     */
    public static ItemViewShouChongAccount build(Context context) {
        ItemViewShouChongAccount_ instance = new ItemViewShouChongAccount_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_shou_chong_account, this);
            // The notifier is fired after inflate so the ids looked up in onViewChanged are
            // present.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped only for the registration call, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pic_shouchong = ((ImageView) hasViews.internalFindViewById(R.id.pic_shouchong));
        tv_shouchong_name = ((TextView) hasViews.internalFindViewById(R.id.tv_shouchong_name));
        tv_shouchong_channel = ((TextView) hasViews.internalFindViewById(R.id.tv_shouchong_channel));
        shouchong_selected = ((ImageView) hasViews.internalFindViewById(R.id.shouchong_selected));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The search covers this view and its children, which after inflate include the whole item
        // layout.
        return ((T) findViewById(id));
    }

}
