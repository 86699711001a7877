/*
 * Does the layout work for ItemViewTradeJinbi. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier. onFinishInflate() inflates item_jinbi2 into the view
 * once and then notifies that notifier. The notifier calls onViewChanged(), which looks up each
 * view by id into the inherited fields and attaches listeners that forward to the parent's handler
 * methods. The static build() factories construct an instance and call onFinishInflate()
 * themselves; when the view comes from XML, the framework makes that call.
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

public final class ItemViewTradeJinbi_ extends ItemViewTradeJinbi
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents the layout from being inflated twice when onFinishInflate() runs more than once.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance; only this view registers on it, so notifyViewChanged()
     * reaches this instance's onViewChanged().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradeJinbi_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeJinbi_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradeJinbi_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewTradeJinbi_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Creating the view in code skips XML inflation, so the factory calls onFinishInflate() to
     * inflate and wire the views before returning.
     */
    public static ItemViewTradeJinbi build(Context context) {
        ItemViewTradeJinbi_ instance = new ItemViewTradeJinbi_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflating with this view as the root attaches the layout's views as its children, and the
     * notifier then triggers onViewChanged(). super.onFinishInflate() runs on every call,
     * including repeated ones.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_jinbi2, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * replaceNotifier makes this instance's notifier the current one and returns the previous one,
     * so the registration lands on this instance's notifier. Restoring the previous notifier
     * afterwards leaves other views' setup unchanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked: the caller's expected type decides T, and a mismatch shows up only as
     * a ClassCastException where the result is used.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Same as build(Context), with the attributes passed to the constructor.
     */
    public static ItemViewTradeJinbi build(Context context, AttributeSet attrs) {
        ItemViewTradeJinbi_ instance = new ItemViewTradeJinbi_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeJinbi build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewTradeJinbi_ instance = new ItemViewTradeJinbi_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeJinbi build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewTradeJinbi_ instance = new ItemViewTradeJinbi_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The fields are assigned first because the listener blocks below test the same fields:
     * credit, buyer_credit, btnContactSeller, btnInvoice and tvShortOrderId. Views missing from
     * the layout stay null and get no listener.
     */
    public void onViewChanged(HasViews hasViews) {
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
        trade_jinbi = ((ItemViewSimpleJinBi) hasViews.internalFindViewById(R.id.trade_jinbi));
        btnInvoice = ((TextView) hasViews.internalFindViewById(R.id.btnInvoice));
        tvTradeRoleLevel = ((TextView) hasViews.internalFindViewById(R.id.tvTradeRoleLevel));
        layout_role_level = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_role_level));
        layout_real_pay = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_real_pay));
        tv_real_pay = ((TextView) hasViews.internalFindViewById(R.id.tv_real_pay));
        tvAcceptArea = ((TextView) hasViews.internalFindViewById(R.id.tvAcceptArea));
        layout_accept_area = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_accept_area));
        btnContactSeller = ((TextView) hasViews.internalFindViewById(R.id.btnContactSeller));
        // btnCopy, vItem and btnContactBuyer have no fields; they are looked up only to attach
        // their click listeners.
        View btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        View vItem = hasViews.internalFindViewById(R.id.vItem);
        View btnContactBuyer = hasViews.internalFindViewById(R.id.btnContactBuyer);
        if (btnCopy!= null) {
            btnCopy.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    copy();
                }

            }
            );
        }
        if (vItem!= null) {
            vItem.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    itemClicked();
                }

            }
            );
        }
        // The two credit bars forward to separate methods, which call the same callback with
        // onSuccess or onFailed.
        if (credit!= null) {
            credit.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    credit();
                }

            }
            );
        }
        if (buyer_credit!= null) {
            buyer_credit.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    buyer_credit();
                }

            }
            );
        }
        if (btnContactBuyer!= null) {
            btnContactBuyer.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    contactBuyerClicked();
                }

            }
            );
        }
        if (btnContactSeller!= null) {
            btnContactSeller.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    contactSellerClicked();
                }

            }
            );
        }
        if (btnInvoice!= null) {
            btnInvoice.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    goInvoice();
                }

            }
            );
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        if (tvShortOrderId!= null) {
            tvShortOrderId.setOnLongClickListener(new OnLongClickListener() {


                public boolean onLongClick(View view) {
                    tvShortOrderId();
                    return true;
                }

            }
            );
        }
    }

}
