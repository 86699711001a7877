/*
 * Extends ItemViewSimplePeiWan to inflate item_peiwan_simple and assign its five annotated view
 * fields. The constructors register the view on a private notifier through init_, and
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up the children. The three build overloads match the three constructors and force
 * onFinishInflate, so views made in code end up in the same state as views inflated from XML.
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

public final class ItemViewSimplePeiWan_ extends ItemViewSimplePeiWan
        implements HasViews, OnViewChangedListener {

    /**
     * Stays true after the first inflation, so a later onFinishInflate call only runs the parent's
     * code.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ItemViewSimplePeiWan build(Context context, AttributeSet attrs) {
        ItemViewSimplePeiWan_ instance = new ItemViewSimplePeiWan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewSimplePeiWan build(Context context) {
        ItemViewSimplePeiWan_ instance = new ItemViewSimplePeiWan_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * This overload passes defStyle through to the View constructor and otherwise works like the
     * other two build methods.
     */
    public static ItemViewSimplePeiWan build(Context context, AttributeSet attrs, int defStyle) {

        ItemViewSimplePeiWan_ instance = new ItemViewSimplePeiWan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * init_ runs in every constructor, before any call to onFinishInflate, so the listener is
     * registered before the notifier fires.
     */
    public ItemViewSimplePeiWan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewSimplePeiWan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewSimplePeiWan_(Context context) {
        super(context);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view, which
            // is where findViewById looks for them.
            inflate(getContext(), R.layout.item_peiwan_simple, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs after the fields are assigned, so its code already
        // sees them.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's type; an id missing from the layout leaves that field
        // null, and the first bind then fails on it.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
    }

}
