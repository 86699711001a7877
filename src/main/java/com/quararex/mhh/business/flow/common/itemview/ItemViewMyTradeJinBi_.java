/*
 * Subclass of ItemViewMyTradeJinBi that inflates item_my_trade_jinbi into itself, looks up each
 * child by id into the inherited fields, and attaches the three button click listeners. Every
 * constructor registers the view with its own OnViewChangedNotifier. onFinishInflate then inflates
 * the layout once and fires that notifier, which calls onViewChanged. The static build methods do
 * construction and onFinishInflate in one step, for code that creates the view directly rather
 * than from layout XML.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyTradeJinBi_ extends ItemViewMyTradeJinBi implements HasViews, OnViewChangedListener {
    /**
     * Set on the first call, so repeated onFinishInflate calls neither add the layout twice nor
     * reassign the fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradeJinBi_(final Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradeJinBi_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradeJinBi_(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Goes through the parent's four-argument constructor, which is marked for Lollipop and later.
     */
    public ItemViewMyTradeJinBi_(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created in code never gets the framework's onFinishInflate call, so build makes it;
     * without it every ViewById field stays null and bind would fail.
     */
    public static ItemViewMyTradeJinBi build(final Context context) {
        ItemViewMyTradeJinBi_ view = new ItemViewMyTradeJinBi_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children are added into this FrameLayout before notifyViewChanged runs, so the
            // id lookups can find them.
            inflate(getContext(), R.layout.item_my_trade_jinbi, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is static. It is swapped for this view's own, the view is
        // registered on it, and the previous one is restored, so the registration lands only on
        // this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast: a wrong target type fails with ClassCastException at the
        // assignment, and an id not found in the view tree yields null.
        return (T) findViewById(id);
    }

    public static ItemViewMyTradeJinBi build(final Context context, final AttributeSet attrs) {
        ItemViewMyTradeJinBi_ view = new ItemViewMyTradeJinBi_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static ItemViewMyTradeJinBi build(final Context context, final AttributeSet attrs, final int defStyle) {
        ItemViewMyTradeJinBi_ view = new ItemViewMyTradeJinBi_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    public static ItemViewMyTradeJinBi build(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        ItemViewMyTradeJinBi_ view = new ItemViewMyTradeJinBi_(context, attrs, defStyleAttr, defStyleRes);
        view.onFinishInflate();
        return view;
    }

    /**
     * Runs through notifyViewChanged after inflation, and a field stays null when the layout lacks
     * that id.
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
        tv_amount = hasViews.internalFindViewById(R.id.tv_amount);
        layout_content = hasViews.internalFindViewById(R.id.layout_content);

        // Listeners attach only to buttons the layout actually has, and each forwards to the
        // parent's handler for the same slot.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemViewMyTradeJinBi_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemViewMyTradeJinBi_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    ItemViewMyTradeJinBi_.this.onButton3Clicked();
                }
            });
        }
    }
}
