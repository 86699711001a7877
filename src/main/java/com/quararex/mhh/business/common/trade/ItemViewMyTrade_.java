/*
 * Inflates R.layout.item_my_trade into an ItemViewMyTrade and connects its view fields and button
 * clicks. Each constructor calls init_, which registers this object as the only listener of its
 * own notifier. onFinishInflate inflates the layout once and fires that notifier, which calls
 * onViewChanged to find every view by id and attach the two button listeners. The static build
 * methods construct an instance and call onFinishInflate right away, so rows created in Java get a
 * filled layout without XML inflation.
 */
package com.quararex.mhh.business.common.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyTrade_ extends ItemViewMyTrade
        implements HasViews, OnViewChangedListener {
    /**
     * Stops the layout from being inflated twice if onFinishInflate runs more than once, for
     * example from build and again from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Each instance has its own notifier, and it holds only this view as listener, so
     * notifyViewChanged reaches this object alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTrade_ (Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTrade_ (Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTrade_ (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewMyTrade_ (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Use build rather than the bare constructor when creating rows in code: the constructor alone
     * leaves the layout uninflated and the view fields null until onFinishInflate runs.
     */
    public static ItemViewMyTrade build(Context context) {
        ItemViewMyTrade_ instance = new ItemViewMyTrade_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root adds the layout's children directly under this
            // FrameLayout, which then acts as the HasViews for the lookups.
            inflate(getContext(), R.layout.item_my_trade, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on both paths, so the parent's finish handling still happens on a repeat call that
        // skips inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current static one, registration goes
        // to it, and then the previous notifier is restored so other views being set up are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewMyTrade build(Context context, AttributeSet attrs) {
        ItemViewMyTrade_ instance = new ItemViewMyTrade_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTrade build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewMyTrade_ instance = new ItemViewMyTrade_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyTrade build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyTrade_ instance = new ItemViewMyTrade_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the inflated layout; an id that is absent from it
        // leaves the field null.
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        ivCover = ((ImageView) hasViews.findViewById(R.id.ivCover));
        tvButton2 = ((TextView) hasViews.findViewById(R.id.tvButton2));
        bottomBar = hasViews.findViewById(R.id.bottomBar);
        tvButton1 = ((TextView) hasViews.findViewById(R.id.tvButton1));
        tvStatus = ((TextView) hasViews.findViewById(R.id.tvStatus));
        tvOrderId = ((TextView) hasViews.findViewById(R.id.tvOrderId));
        tvBottomBarTip = ((TextView) hasViews.findViewById(R.id.tvBottomBarTip));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        // The null checks let a layout without a button still bind; each listener forwards to the
        // click method declared in ItemViewMyTrade.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyTrade_.this.tvButton1();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyTrade_.this.tvButton2();
                }
            });
        }
    }
}
