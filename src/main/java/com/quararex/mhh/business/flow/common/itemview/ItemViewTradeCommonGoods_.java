/*
 * Subclass that inflates item_common_goods into the item and wires the parent's view fields and
 * click handlers. Each constructor registers the instance with its own OnViewChangedNotifier.
 * Inflation happens once in onFinishInflate, which then notifies onViewChanged to look up every
 * view by id and attach listeners. The static build methods construct an instance and call
 * onFinishInflate themselves, because a view created in code, unlike one inflated from XML, does
 * not get that call from the framework. Until this sequence runs the parent's fields are null, so
 * bind and realBind need an instance that has been through it.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTradeCommonGoods_ extends ItemViewTradeCommonGoods
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the views reported only once, even if onFinishInflate is
     * called more than once.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier on which only this view is registered.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradeCommonGoods_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeCommonGoods_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradeCommonGoods_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewTradeCommonGoods_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view built in code gets no framework onFinishInflate call, so build makes that call to
     * inflate and bind the views before returning the instance.
     */
    public static ItemViewTradeCommonGoods build(Context context){
        ItemViewTradeCommonGoods_ instance = new ItemViewTradeCommonGoods_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate(){
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as root attaches the layout's views as children of this
            // FrameLayout.
            inflate(getContext(), R.layout.item_common_goods, this);
            // Fires onViewChanged only after the children exist, so the id lookups can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, including repeats where inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to the notifier that is statically current, so this
        // instance's notifier is made current just for the registration and the previous one is
        // put back afterwards, leaving any enclosing view's registrations undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets the notifier look up child views through the HasViews interface; the caller's expected
     * type decides what the result is cast to.
     */
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Same construct-then-inflate sequence as the other build overloads, with the extra attribute
     * arguments passed through.
     */
    public static ItemViewTradeCommonGoods build(Context context, AttributeSet attrs) {
        ItemViewTradeCommonGoods_ instance = new ItemViewTradeCommonGoods_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeCommonGoods build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewTradeCommonGoods_ instance = new ItemViewTradeCommonGoods_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeCommonGoods build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewTradeCommonGoods_ instance = new ItemViewTradeCommonGoods_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {

        // Each field is filled from the matching id; a view missing from the layout leaves its
        // field null.
        tvProductId = ((TextView) hasViews.internalFindViewById(R.id.tvProductId));
        tvShortOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvShortOrderId));
        tvTradeTime = ((TextView) hasViews.internalFindViewById(R.id.tvTradeTime));
        tvTradePrice = ((TextView) hasViews.internalFindViewById(R.id.tvTradePrice));
        tvTradeRole = ((TextView) hasViews.internalFindViewById(R.id.tvTradeRole));
        containerBuyer = ((ViewGroup) hasViews.internalFindViewById(R.id.containerBuyer));
        tvBuyerName = ((TextView) hasViews.internalFindViewById(R.id.tvBuyerName));
        containerSeller = ((ViewGroup) hasViews.internalFindViewById(R.id.containerSeller));
        tvSellerName = ((TextView) hasViews.internalFindViewById(R.id.tvSellerName));
        credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.credit));
        buyer_credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.buyer_credit));
        btnRefund = ((TextView) hasViews.internalFindViewById(R.id.btnRefund));
        trade_zhuangbei = ((ItemViewSimpleCommonGoods) hasViews.internalFindViewById(R.id.trade_zhuangbei));
        btnInvoice = ((TextView) hasViews.internalFindViewById(R.id.btnInvoice));
        tvAcceptArea = ((TextView) hasViews.internalFindViewById(R.id.tvAcceptArea));
        layout_accept_area = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_accept_area));

        // Views used only for clicks are kept as locals rather than stored in fields.
        View copyView = hasViews.internalFindViewById(R.id.btnCopy);
        View itemView = hasViews.internalFindViewById(R.id.vItem);
        View contactBuyerView = hasViews.internalFindViewById(R.id.btnContactBuyer);
        View contactSellerView = hasViews.internalFindViewById(R.id.btnContactSeller);
        // Each listener is attached only when its view exists, so a layout without a given button
        // simply skips that handler.
        if (copyView != null)
            copyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    copy();
                }
            });
        if (itemView != null)
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    itemClicked();
                }
            });
        if (credit != null)
            credit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    credit();
                }
            });
        if (buyer_credit != null)
            buyer_credit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    buyer_credit();
                }
            });
        if (contactBuyerView != null)
            contactBuyerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    contactBuyerClicked();
                }
            });
        if (contactSellerView != null)
            contactSellerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    contactSellerClicked();
                }
            });

        // btnRefund gets no listener here; refreshRefundBtn sets its click behaviour each time a
        // trade is bound.
        if (btnInvoice != null)
            btnInvoice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    goInvoice();
                }
            });

        if (tvShortOrderId != null)
            tvShortOrderId.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true marks the long press as consumed, so no ordinary click
                    // follows it.
                    tvShortOrderId();
                    return true;
                }
            });


    }


}
