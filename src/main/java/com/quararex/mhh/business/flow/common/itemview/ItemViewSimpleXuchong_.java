/*
 * Extends ItemViewSimpleXuchong to inflate item_xuchong_simple and assign its five view fields.
 * The constructors register the view with a private notifier through init_. onFinishInflate
 * inflates the layout once, fires that notifier so onViewChanged fills the fields, and then calls
 * the parent. The three build overloads mirror the constructors and call onFinishInflate, so a
 * view created in code is complete when it is returned.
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

public final class ItemViewSimpleXuchong_ extends ItemViewSimpleXuchong
        implements HasViews, OnViewChangedListener {

    /**
     * Flips to true on the first inflation, so repeated onFinishInflate calls skip the layout and
     * the lookups.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ItemViewSimpleXuchong build(Context context, AttributeSet attrs) {
        ItemViewSimpleXuchong_ instance = new ItemViewSimpleXuchong_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewSimpleXuchong build(Context context) {
        ItemViewSimpleXuchong_ instance = new ItemViewSimpleXuchong_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Passes defStyle through and then finishes inflation like the other build methods.
     */
    public static ItemViewSimpleXuchong build(Context context, AttributeSet attrs, int defStyle) {

        ItemViewSimpleXuchong_ instance = new ItemViewSimpleXuchong_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Every constructor ends in init_, so the listener is registered before build or the framework
     * reaches onFinishInflate.
     */
    public ItemViewSimpleXuchong_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewSimpleXuchong_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewSimpleXuchong_(Context context) {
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
            inflate(getContext(), R.layout.item_xuchong_simple, this);
            // Runs onViewChanged on this instance now that the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's hook runs only after the fields are filled.
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier and then restoring the previous one keeps the
        // registration limited to this view.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose ids are missing from the layout stay null, and a mismatched widget type
        // throws ClassCastException here.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvCount = (TextView) hasViews.internalFindViewById(R.id.tvCount);
    }

}
