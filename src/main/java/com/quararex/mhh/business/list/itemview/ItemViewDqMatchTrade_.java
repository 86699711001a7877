/*
 * Concrete form of ItemViewDqMatchTrade that inflates item_view_dq_match_trade into itself and
 * assigns the price and account views its setters write to. Constructors register the view on its
 * own notifier. The first onFinishInflate inflates and notifies, and onViewChanged then looks both
 * views up by id. The build factories call onFinishInflate themselves because code-constructed
 * views get no such framework callback, so setPrice and setAmount can be called on their result.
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

public final class ItemViewDqMatchTrade_ extends ItemViewDqMatchTrade
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation of the layout if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDqMatchTrade_(Context context) {
        super(context);
        init_();
    }

    public ItemViewDqMatchTrade_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewDqMatchTrade_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemViewDqMatchTrade build(Context context) {
        ItemViewDqMatchTrade_ instance = new ItemViewDqMatchTrade_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_dq_match_trade, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, whether or not the layout was inflated this
        // time.
        super.onFinishInflate();
    }

    private void init_() {
        // Making onViewChangedNotifier_ current just for the registration ties this view to its
        // own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewDqMatchTrade build(Context context, AttributeSet attrs) {
        ItemViewDqMatchTrade_ instance = new ItemViewDqMatchTrade_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDqMatchTrade build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewDqMatchTrade_ instance = new ItemViewDqMatchTrade_(context, attrs, defStyle);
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
        return (T) findViewById(id);
    }
}
