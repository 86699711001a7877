/*
 * Builds the xuchong trade item view from layout item_xuchong2 and fills the fields declared in
 * ItemViewTradeXuChong. The constructors register this object on a per-instance
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires the notifier,
 * whose callback onViewChanged looks up every child and attaches the copy, invoice and long-press
 * handlers. The build methods construct an instance and call onFinishInflate so it is ready when
 * returned.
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

public final class ItemViewTradeXuChong_
    extends ItemViewTradeXuChong
    implements HasViews, OnViewChangedListener
{

    /**
     * Becomes true on the first onFinishInflate and keeps later calls from inflating the layout
     * again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Each instance owns its notifier, so a notification only binds this view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradeXuChong_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeXuChong_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradeXuChong_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views built in code receive no onFinishInflate from an inflater, so build triggers it
     * directly.
     */
    public static ItemViewTradeXuChong build(Context context) {
        ItemViewTradeXuChong_ instance = new ItemViewTradeXuChong_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflate the layout only once, even if onFinishInflate() is called again
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_xuchong2, this);
            // Fired only after inflate, since the lookups in onViewChanged need the children to
            // exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one just long enough to register the
        // listener, then restores the previous one for other views.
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
        // Unchecked cast: a mismatched view type surfaces as ClassCastException at the assigning
        // field, and an absent id gives null.
        return ((T)(findViewById(id)));
    }

    public static ItemViewTradeXuChong build(Context context, AttributeSet attrs) {
        ItemViewTradeXuChong_ instance = new ItemViewTradeXuChong_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeXuChong build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewTradeXuChong_ instance = new ItemViewTradeXuChong_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = hasViews.internalFindViewById(R.id.tvArea);
        tvProductId = hasViews.internalFindViewById(R.id.tvProductId);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        tvShortOrderId = hasViews.internalFindViewById(R.id.tvShortOrderId);
        tvTradeTime = hasViews.internalFindViewById(R.id.tvTradeTime);
        tvTradePrice = hasViews.internalFindViewById(R.id.tvTradePrice);
        // tvDepAccount is the one text field this layout adds over the shouchong view.
        tvDepAccount = hasViews.internalFindViewById(R.id.tvDepAccount);
        trade_xuchong = hasViews.internalFindViewById(R.id.trade_xuchong);
        btnInvoice = hasViews.internalFindViewById(R.id.btnInvoice);
        // btnRefund is found but no listener is attached to it here.
        btnRefund = hasViews.internalFindViewById(R.id.btnRefund);
        View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        // A missing btnCopy in the layout is tolerated; it just gets no click listener.
        if (view_btnCopy!= null) {
            view_btnCopy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeXuChong_.this.copy();
                }

            }
            );
        }
        if (btnInvoice!= null) {
            btnInvoice.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click is passed to goInvoice, which calls mInvoiceCallback.
                    ItemViewTradeXuChong_.this.goInvoice();
                }

            }
            );
        }
        if (tvShortOrderId!= null) {
            tvShortOrderId.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    ItemViewTradeXuChong_.this.tvShortOrderId();
                    // Returning true marks the long press as handled, so no ordinary click is
                    // delivered afterwards.
                    return true;
                }

            }
            );
        }
    }

}
