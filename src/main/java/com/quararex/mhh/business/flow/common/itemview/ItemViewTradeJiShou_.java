/*
 * Inflates the item_jishou2 layout into an ItemViewTradeJiShou, fills the parent's @ViewById
 * fields from the children found by id, and attaches listeners that forward taps to the parent's
 * handlers. Constructors register this view on a private OnViewChangedNotifier through init_.
 * onFinishInflate then inflates once and fires the notifier, which runs onViewChanged. The static
 * build methods construct a view and immediately call onFinishInflate, so a view made in code is
 * populated before it is returned; a view inflated from XML gets the same call from the framework.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTradeJiShou_
    extends ItemViewTradeJiShou
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating and binding twice when onFinishInflate is called more than once on
     * the same instance.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Only this view is registered on this notifier, via init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradeJiShou_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeJiShou_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradeJiShou_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewTradeJiShou_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A code-created view is not finished by an inflater, so build calls onFinishInflate itself;
     * the constructor has already registered the listener that call relies on.
     */
    public static ItemViewTradeJiShou build(Context context) {
        ItemViewTradeJiShou_ instance = new ItemViewTradeJiShou_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Later calls skip the inflate and notify steps but still reach super.onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children of item_jishou2 are attached under this FrameLayout, which is what the
            // later findViewById lookups search.
            inflate(getContext(), R.layout.item_jishou2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier that was current, which is restored right after so
        // views constructed around this one keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
       return (T) findViewById(id);
    }

    public static ItemViewTradeJiShou build(Context context, AttributeSet attrs) {
        ItemViewTradeJiShou_ instance = new ItemViewTradeJiShou_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeJiShou build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewTradeJiShou_ instance = new ItemViewTradeJiShou_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeJiShou build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewTradeJiShou_ instance = new ItemViewTradeJiShou_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * A missing id yields null, which leaves the field null and skips that listener; the parent's
     * handlers that use the fields expect the layout to provide them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvProductId = ((TextView) hasViews.internalFindViewById(R.id.tvProductId));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvShortOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvShortOrderId));
        tvTradeTime = ((TextView) hasViews.internalFindViewById(R.id.tvTradeTime));
        tvTradePrice = ((TextView) hasViews.internalFindViewById(R.id.tvTradePrice));
        containerBuyer = ((ViewGroup) hasViews.internalFindViewById(R.id.containerBuyer));
        tvBuyerName = ((TextView) hasViews.internalFindViewById(R.id.tvBuyerName));
        containerSeller = ((ViewGroup) hasViews.internalFindViewById(R.id.containerSeller));
        tvSellerName = ((TextView) hasViews.internalFindViewById(R.id.tvSellerName));
        credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.credit));
        buyer_credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.buyer_credit));
        // trade_jishou is cast to ItemViewSimpleJishou, so the layout must use that class for this
        // id; realBind later calls its bind.
        trade_jishou = ((ItemViewSimpleJishou) hasViews.internalFindViewById(R.id.trade_jishou));
        btnInvoice = ((TextView) hasViews.internalFindViewById(R.id.btnInvoice));
        btnRefund = ((TextView) hasViews.internalFindViewById(R.id.btnRefund));
        // btnCopy, vItem and both contact buttons have no parent field, so they are looked up into
        // locals used only for wiring.
        View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        View view_vItem = hasViews.internalFindViewById(R.id.vItem);
        View view_btnContactBuyer = hasViews.internalFindViewById(R.id.btnContactBuyer);
        View view_btnContactSeller = hasViews.internalFindViewById(R.id.btnContactSeller);
        if (view_btnCopy!= null) {
            view_btnCopy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.copy();
                }

            }
            );
        }
        if (view_vItem!= null) {
            view_vItem.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.itemClicked();
                }

            }
            );
        }
        // credit and buyer_credit forward to separate parent methods, which report onSuccess and
        // onFailed respectively to the credit callback.
        if (credit!= null) {
            credit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.credit();
                }

            }
            );
        }
        if (buyer_credit!= null) {
            buyer_credit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.buyer_credit();
                }

            }
            );
        }
        if (view_btnContactBuyer!= null) {
            view_btnContactBuyer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.contactBuyerClicked();
                }

            }
            );
        }
        if (view_btnContactSeller!= null) {
            view_btnContactSeller.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.contactSellerClicked();
                }

            }
            );
        }
        if (btnInvoice!= null) {
            btnInvoice.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeJiShou_.this.goInvoice();
                }

            }
            );
        }
        if (tvShortOrderId!= null) {
            tvShortOrderId.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    ItemViewTradeJiShou_.this.tvShortOrderId();
                    // Returning true consumes the long press, so only the parent's popup handler
                    // runs and no click follows.
                    return true;
                }

            }
            );
        }
    }

}
