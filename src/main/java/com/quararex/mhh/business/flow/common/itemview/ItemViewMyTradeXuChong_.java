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

/**
 * Subclass of ItemViewMyTradeXuChong that inflates its layout itself and binds the view fields
 * and button clicks to it. Use build(...) to get a ready view.
 */
public final class ItemViewMyTradeXuChong_ extends ItemViewMyTradeXuChong implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyTradeXuChong_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyTradeXuChong_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyTradeXuChong_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view built in code never gets that callback from an
     * XML inflater.
     */
    public static ItemViewMyTradeXuChong build(Context context) {
        ItemViewMyTradeXuChong_ instance_ = new ItemViewMyTradeXuChong_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once. onFinishInflate runs from build() and may run
        // again from the framework when the view comes from XML, and inflating twice would add a
        // second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_trade_peiwan, this);
            // Field lookup runs only after the layout children exist, so onViewChanged finds the
            // inflated views rather than null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback still runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The constructor swaps in this instance's notifier, registers on it, then puts the
        // previous one back. That way the listener is tied to this view only and the shared static
        // notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ItemViewMyTradeXuChong build(Context context, AttributeSet attrs) {
        ItemViewMyTradeXuChong_ instance_ = new ItemViewMyTradeXuChong_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemViewMyTradeXuChong build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewMyTradeXuChong_ instance_ = new ItemViewMyTradeXuChong_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    public ItemViewMyTradeXuChong_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    public static ItemViewMyTradeXuChong build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ItemViewMyTradeXuChong_ instance_ = new ItemViewMyTradeXuChong_(context, attrs, defStyle, defStyleRes);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup may return null if the layout lacks that id, so the click wiring below
        // checks each button before use.
        tvOrderId = (TextView) hasViews.internalFindViewById(R.id.tvOrderId);
        orderStatus = (TextView) hasViews.internalFindViewById(R.id.orderStatus);
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = (TextView) hasViews.internalFindViewById(R.id.tvStatus);
        tvButton1 = (TextView) hasViews.internalFindViewById(R.id.tvButton1);
        tvButton2 = (TextView) hasViews.internalFindViewById(R.id.tvButton2);
        tvButton3 = (TextView) hasViews.internalFindViewById(R.id.tvButton3);
        // Buttons 1 to 3 call onButton1Clicked, onButton2Clicked and onButton3Clicked. A missing
        // button is skipped without error.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyTradeXuChong_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyTradeXuChong_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemViewMyTradeXuChong_.this.onButton3Clicked();
                }
            });
        }
    }
}
