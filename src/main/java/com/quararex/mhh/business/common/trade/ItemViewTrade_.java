/*
 * Inflates R.layout.item_trade into an ItemViewTrade and connects its fields and click targets.
 * Each constructor calls init_, which registers this instance with a private notifier.
 * onFinishInflate inflates the layout once and fires that notifier. onViewChanged then finds each
 * view by id and binds clicks on the row and on both contact buttons to the handlers in
 * ItemViewTrade. The build methods create an instance and call onFinishInflate directly, which is
 * how rows created in code get their layout.
 */
package com.quararex.mhh.business.common.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTrade_ extends ItemViewTrade
        implements HasViews, OnViewChangedListener {
    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding a duplicate
     * set of children.
     */
    private boolean alreadyInflated_ = false;
    /**
     * A separate notifier per instance, so firing it only reaches this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTrade_ (Context context) {
        super(context);
        init_();
    }

    public ItemViewTrade_ (Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTrade_ (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewTrade_ (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * The bare constructor leaves fields null; build also triggers inflation and lookups, so the
     * returned view is ready for bind.
     */
    public static ItemViewTrade build(Context context) {
        ItemViewTrade_ instance = new ItemViewTrade_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root places the layout's children under this FrameLayout,
            // where the lookups in onViewChanged find them.
            inflate(getContext(), R.layout.item_trade, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the static current one so registration
        // reaches it, then restores the previous notifier for any other view being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewTrade build(Context context, AttributeSet attrs) {
        ItemViewTrade_ instance = new ItemViewTrade_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTrade build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewTrade_ instance = new ItemViewTrade_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTrade build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewTrade_ instance = new ItemViewTrade_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups fill the fields that bind writes to; an id absent from the layout leaves
        // its field null.
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        ivCover = ((ImageView) hasViews.findViewById(R.id.ivCover));
        tvOrderId = ((TextView) hasViews.findViewById(R.id.tvOrderId));
        containerBuyer = ((ViewGroup) hasViews.findViewById(R.id.containerBuyer));
        containerSeller = ((ViewGroup) hasViews.findViewById(R.id.containerSeller));
        tvBuyerName = ((TextView) hasViews.findViewById(R.id.tvBuyerName));
        tvSellerName = ((TextView) hasViews.findViewById(R.id.tvSellerName));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        {
            // vItem and the two contact buttons are looked up only to attach listeners and are not
            // kept in fields; each block has its own view variable.
            View view = hasViews.findViewById(R.id.vItem);
            // The null check lets a layout that lacks one of these ids still bind, just without
            // that click.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewTrade_.this.itemClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btnContactSeller);
            if (view != null) {
                // The listener calls through ItemViewTrade_.this, so the handler runs on this row
                // and reads the trade it last bound.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewTrade_.this.contactSellerClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btnContactBuyer);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ItemViewTrade_.this.contactBuyerClicked();
                    }
                });
            }
        }
    }
}
