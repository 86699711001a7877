/*
 * Builds the shouchong trade item view from layout item_shouchong2 and binds its children into the
 * fields of ItemViewTradeShouChong. Each constructor registers this object on its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires the notifier, so
 * onViewChanged looks up the views and attaches the copy, invoice and long-press handlers. The
 * build methods create an instance and run onFinishInflate before returning it.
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

public final class ItemViewTradeShouChong_
    extends ItemViewTradeShouChong
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating and binding a second time when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Private per instance, so notifying it reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradeShouChong_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeShouChong_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradeShouChong_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-created views are not finished by an inflater, so build inflates and binds the view
     * itself.
     */
    public static ItemViewTradeShouChong build(Context context) {
        ItemViewTradeShouChong_ instance = new ItemViewTradeShouChong_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflate the layout only once, even if onFinishInflate() is called again
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_shouchong2, this);
            // Runs after inflate so that the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in only for the registration call and then put
        // back, so the listener lands on this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public<T extends View> T internalFindViewById(int id) {
        // An unchecked cast: a view of the wrong type fails where the result is assigned, and an
        // unknown id returns null.
        return ((T)(findViewById(id)));
    }

    public static ItemViewTradeShouChong build(Context context, AttributeSet attrs) {
        ItemViewTradeShouChong_ instance = new ItemViewTradeShouChong_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeShouChong build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewTradeShouChong_ instance = new ItemViewTradeShouChong_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = hasViews.internalFindViewById(R.id.tvArea);
        // The fields filled here are declared in ItemViewTradeShouChong; an id missing from the
        // layout leaves its field null.
        tvProductId = hasViews.internalFindViewById(R.id.tvProductId);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        tvShortOrderId = hasViews.internalFindViewById(R.id.tvShortOrderId);
        tvTradeTime = hasViews.internalFindViewById(R.id.tvTradeTime);
        tvTradePrice = hasViews.internalFindViewById(R.id.tvTradePrice);
        trade_shouchong = hasViews.internalFindViewById(R.id.trade_shouchong);
        btnInvoice = hasViews.internalFindViewById(R.id.btnInvoice);
        // btnRefund is looked up but gets no listener here.
        btnRefund = hasViews.internalFindViewById(R.id.btnRefund);
        View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        // btnCopy is held only in a local because it is needed just to attach its listener; the
        // null check skips the listener if the layout has no such view.
        if (view_btnCopy!= null) {
            view_btnCopy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeShouChong_.this.copy();
                }

            }
            );
        }
        if (btnInvoice!= null) {
            btnInvoice.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards to goInvoice, which calls mInvoiceCallback.
                    ItemViewTradeShouChong_.this.goInvoice();
                }

            }
            );
        }
        if (tvShortOrderId!= null) {
            tvShortOrderId.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    ItemViewTradeShouChong_.this.tvShortOrderId();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }

            }
            );
        }
    }

}
