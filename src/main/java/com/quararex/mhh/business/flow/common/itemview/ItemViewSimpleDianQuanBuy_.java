/*
 * Creates the item_dianquan_buy row view and wires its seven children into the inherited fields
 * before any bind runs. Each constructor registers the instance with its private
 * OnViewChangedNotifier. The build factories then call onFinishInflate, which inflates the layout
 * once and triggers onViewChanged to run the id lookups. Views created from XML reach
 * onFinishInflate through the framework instead of through build.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewSimpleDianQuanBuy_
        extends ItemViewSimpleDianQuanBuy
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes onFinishInflate inflate only once, even when it is called both by build and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    public ItemViewSimpleDianQuanBuy_(Context context) {
        super(context);
        init_();
    }

    public ItemViewSimpleDianQuanBuy_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemViewSimpleDianQuanBuy build(Context context) {
        ItemViewSimpleDianQuanBuy_ instance = new ItemViewSimpleDianQuanBuy_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dianquan_buy, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered while this view's notifier is temporarily the current one,
        // and the old notifier is restored afterwards so it gains no listener.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    /**
     * Casts findViewById's result to whatever type the caller expects. A layout id whose view has
     * another class therefore fails with ClassCastException at the explicit cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
    
    public static ItemViewSimpleDianQuanBuy build(Context context, AttributeSet attrs) {
        ItemViewSimpleDianQuanBuy_ instance = new ItemViewSimpleDianQuanBuy_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Looks up all seven views that the DianQuanBuy bind method writes to. That bind would throw
     * NullPointerException if it ran before this method.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvGame = ((TextView) hasViews.internalFindViewById(R.id.tvGame));
        tvSold = ((TextView) hasViews.internalFindViewById(R.id.tvSold));
    }

}
