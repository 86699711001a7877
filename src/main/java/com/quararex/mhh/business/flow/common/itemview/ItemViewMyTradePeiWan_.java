/*
 * Subclass of ItemViewMyTradePeiWan that inflates item_my_trade_peiwan into itself, assigns the
 * inherited ViewById fields by id and hooks up the three button clicks. Its constructors register
 * the view with a per-instance OnViewChangedNotifier. onFinishInflate inflates once and fires that
 * notifier, so onViewChanged runs. The static build methods combine construction and that call for
 * views created in code.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyTradePeiWan_ extends ItemViewMyTradePeiWan implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation, so repeated onFinishInflate calls neither add the layout twice nor
     * reassign the fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradePeiWan_(final Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradePeiWan_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradePeiWan_(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code never receive the framework's onFinishInflate, so build calls it;
     * otherwise the fields stay null and bind would fail.
     */
    public static ItemViewMyTradePeiWan build(final Context context) {
        ItemViewMyTradePeiWan_ view = new ItemViewMyTradePeiWan_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before notifyViewChanged, since onViewChanged looks the children
            // up by id.
            inflate(getContext(), R.layout.item_my_trade_peiwan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the children exist.
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier briefly becomes the static current one so that
        // registerOnViewChangedListener attaches to it. Whatever was current before is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: the caller's target type decides the result, a mismatch
        // throws ClassCastException at the assignment, and an absent id gives null.
        return (T) findViewById(id);
    }

    public static ItemViewMyTradePeiWan build(final Context context, final AttributeSet attrs) {
        ItemViewMyTradePeiWan_ view = new ItemViewMyTradePeiWan_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static ItemViewMyTradePeiWan build(final Context context, final AttributeSet attrs, final int defStyle) {
        ItemViewMyTradePeiWan_ view = new ItemViewMyTradePeiWan_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    /**
     * Any id missing from the layout leaves its field null, and only the buttons are checked for
     * that here.
     */
    public void onViewChanged(HasViews hasViews) {
        tvOrderId = hasViews.internalFindViewById(R.id.tvOrderId);
        orderStatus = hasViews.internalFindViewById(R.id.orderStatus);
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = hasViews.internalFindViewById(R.id.tvArea);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = hasViews.internalFindViewById(R.id.tvStatus);
        tvButton1 = hasViews.internalFindViewById(R.id.tvButton1);
        tvButton2 = hasViews.internalFindViewById(R.id.tvButton2);
        tvButton3 = hasViews.internalFindViewById(R.id.tvButton3);
        // Each listener calls the parent's handler for the same slot, which passes 0, 1 or 2 to
        // the manager.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemViewMyTradePeiWan_.this.onButton1Clicked();
                }
            });
        }

        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemViewMyTradePeiWan_.this.onButton2Clicked();
                }
            });
        }

        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemViewMyTradePeiWan_.this.onButton3Clicked();
                }
            });
        }
    }

}
