/*
 * Builds a goods list row that inflates the item_zhuangbei_simple layout into itself and then
 * fills its inherited view fields by id lookup. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier. Then build, or the framework after XML inflation,
 * calls onFinishInflate, which inflates the layout once and fires the notifier, and the notifier
 * in turn calls onViewChanged. The view fields stay null until that chain has run, so a row made
 * with a bare constructor cannot be bound yet.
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

public final class ItemViewSimpleCommonGoods_
        extends ItemViewSimpleCommonGoods
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so that a second call, from build and then the framework,
     * does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;
    public ItemViewSimpleCommonGoods_(Context context) {
        super(context);
        init_();
    }
    public ItemViewSimpleCommonGoods_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }
    public static ItemViewSimpleCommonGoods build(Context context) {
        ItemViewSimpleCommonGoods_ instance = new ItemViewSimpleCommonGoods_(context);
        instance.onFinishInflate();
        return instance;
    }
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_zhuangbei_simple, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
    private void init_() {
        // Makes this instance's notifier the current one so that registerOnViewChangedListener
        // attaches the listener to it, then puts the previous notifier back so that other views
        // being built keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
    public static ItemViewSimpleCommonGoods build(Context context, AttributeSet attrs) {
        ItemViewSimpleCommonGoods_ instance = new ItemViewSimpleCommonGoods_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
    }
}
