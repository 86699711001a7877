/*
 * Builds a list-item view that inflates the item_select_account2 layout into itself and binds its
 * accountName text view. Instances created in code go through build(), which triggers inflation at
 * once. Instances inflated from XML inflate when the framework calls onFinishInflate.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewSDAccount_
    extends ItemViewSDAccount
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, because onFinishInflate may run once from build() and again
     * from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewSDAccount_(Context context) {
        super(context);
        init_();
    }

    public ItemViewSDAccount_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view constructed in code gets no framework onFinishInflate call, so build() makes that
     * call itself to inflate and bind.
     */
    public static ItemViewSDAccount build(Context context) {
        ItemViewSDAccount_ instance = new ItemViewSDAccount_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewSDAccount build(Context context, AttributeSet attrs) {
        ItemViewSDAccount_ instance = new ItemViewSDAccount_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_select_account2, this);
            // The layout is inflated first so that onViewChanged can find accountName among this
            // view's children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens with this view's notifier temporarily installed, then the previous
        // one is put back so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        accountName = ((TextView) hasViews.internalFindViewById(R.id.accountName));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
