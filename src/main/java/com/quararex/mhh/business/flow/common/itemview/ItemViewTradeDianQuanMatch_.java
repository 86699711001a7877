/*
 * Provides a view group that adds the item_view_trade_match layout's views as children on its
 * first onFinishInflate call. Both constructors end in the same setup. The static build methods
 * create an instance and call onFinishInflate at once, so instances made in code are filled like
 * those inflated from XML. View lookups search this view's own subtree.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTradeDianQuanMatch_
    extends ItemViewTradeDianQuanMatch
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradeDianQuanMatch_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeDianQuanMatch_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view constructed in code gets no framework callback after inflation, so onFinishInflate is
     * called here to add the children.
     */
    public static ItemViewTradeDianQuanMatch build(Context context, AttributeSet attrs) {
        ItemViewTradeDianQuanMatch_ instance = new ItemViewTradeDianQuanMatch_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeDianQuanMatch build(Context context) {
        ItemViewTradeDianQuanMatch_ instance = new ItemViewTradeDianQuanMatch_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Guarded by alreadyInflated_ so a second call cannot inflate the layout again and
        // duplicate children; super.onFinishInflate still runs each time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_trade_match, this);
            // Fires only after the children exist, so anything reacting to it can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No null check is needed because the search root is this view itself.
        return ((T) findViewById(id));
    }

}
