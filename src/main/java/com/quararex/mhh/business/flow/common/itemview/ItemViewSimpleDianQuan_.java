/*
 * Creates the item_dianquan row view and fills the twelve view fields the DianQuan bind logic
 * relies on, including the game_info, good_info and trade_info containers. Construction hooks the
 * instance into its private notifier. onFinishInflate, reached through build or through XML
 * inflation, inflates the layout once and fires the notifier, which calls onViewChanged.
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

public final class ItemViewSimpleDianQuan_
        extends ItemViewSimpleDianQuan
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Flips to true on the first onFinishInflate so that repeated calls skip inflation and lookups
     * but still reach the parent's onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public ItemViewSimpleDianQuan_(Context context) {
        super(context);
        init_();
    }

    public ItemViewSimpleDianQuan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * In code, this view is meant to be created through these factories, because the constructor
     * alone leaves every view field null until onFinishInflate runs.
     */
    public static ItemViewSimpleDianQuan build(Context context) {
        ItemViewSimpleDianQuan_ instance = new ItemViewSimpleDianQuan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates item_dianquan with this view as its parent, so the layout's children become
            // descendants that findViewById can reach.
            inflate(getContext(), R.layout.item_dianquan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
    
    public static ItemViewSimpleDianQuan build(Context context, AttributeSet attrs) {
        ItemViewSimpleDianQuan_ instance = new ItemViewSimpleDianQuan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The three containers are taken as plain View because the parent only toggles their
     * visibility. The parent's bind dereferences these fields, so it must not run before this
     * method.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        ivBought = ((ImageView) hasViews.internalFindViewById(R.id.ivBought));
        tvSold = ((TextView) hasViews.internalFindViewById(R.id.tvSold));
        tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvGame = ((TextView) hasViews.internalFindViewById(R.id.tvGame));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        game_info = hasViews.internalFindViewById(R.id.game_info);
        good_info = hasViews.internalFindViewById(R.id.good_info);
        trade_info = hasViews.internalFindViewById(R.id.trade_info);
    }

}
