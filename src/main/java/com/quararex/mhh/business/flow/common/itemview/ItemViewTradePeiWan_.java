/*
 * Builds the peiwan trade item view from layout item_peiwan_detail and wires its child views into
 * the fields and click handlers of ItemViewTradePeiWan. Each constructor registers this object as
 * a listener on its own OnViewChangedNotifier. The first onFinishInflate call inflates the layout
 * into this view and fires that notifier, which runs onViewChanged to look up each child by id and
 * attach listeners. The static build methods create an instance and call onFinishInflate
 * themselves, so views made in code are filled in before they are returned.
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

public final class ItemViewTradePeiWan_
    extends ItemViewTradePeiWan
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so the layout is inflated and bound only once per
     * instance.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Only this view is registered on this notifier, so notifyViewChanged reaches the
     * onViewChanged below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewTradePeiWan_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradePeiWan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradePeiWan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from a layout inflater, so build calls it to
     * inflate and bind before returning the view.
     */
    public static ItemViewTradePeiWan build(Context context) {
        ItemViewTradePeiWan_ instance = new ItemViewTradePeiWan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflate the layout only once, even if onFinishInflate() is called again
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the inflated children directly under this view.
            inflate(getContext(), R.layout.item_peiwan_detail, this);
            // Must come after inflate, because onViewChanged looks the children up by id and would
            // get null for each before they exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the library's static current notifier and returns the old one.
        // Registering while ours is current puts this listener on our notifier, and restoring the
        // old one afterwards leaves any other view's registration untouched.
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
        // The cast is unchecked, so an id whose view has a different type fails with
        // ClassCastException where the result is assigned to a typed field; an id not in the
        // layout yields null.
        return ((T)(findViewById(id)));
    }

    public static ItemViewTradePeiWan build(Context context, AttributeSet attrs) {
        ItemViewTradePeiWan_ instance = new ItemViewTradePeiWan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradePeiWan build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewTradePeiWan_ instance = new ItemViewTradePeiWan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields assigned here belong to ItemViewTradePeiWan; any id absent from the layout
        // leaves its field null.
        ivCover = hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = hasViews.internalFindViewById(R.id.tvPrice);
        tvProductId = hasViews.internalFindViewById(R.id.tvProductId);
        tvTime = hasViews.internalFindViewById(R.id.tvTime);
        tvShortOrderId = hasViews.internalFindViewById(R.id.tvShortOrderId);
        tvTradeTime = hasViews.internalFindViewById(R.id.tvTradeTime);
        tvTradePrice = hasViews.internalFindViewById(R.id.tvTradePrice);
        containerBuyer = hasViews.internalFindViewById(R.id.containerBuyer);
        tvBuyerName = hasViews.internalFindViewById(R.id.tvBuyerName);
        containerSeller = hasViews.internalFindViewById(R.id.containerSeller);
        tvSellerName = hasViews.internalFindViewById(R.id.tvSellerName);
        buyer_credit = hasViews.internalFindViewById(R.id.buyer_credit);
        trade_peiwan = hasViews.internalFindViewById(R.id.trade_peiwan);
        tvArea = hasViews.internalFindViewById(R.id.tvArea);
        tvGameArea = hasViews.internalFindViewById(R.id.tvGameArea);
        tvStartTime = hasViews.internalFindViewById(R.id.tvStartTime);
        tvRoleName = hasViews.internalFindViewById(R.id.tvRoleName);
        seller_credit = hasViews.internalFindViewById(R.id.seller_credit);
        // The four buttons are kept only in locals, because they are needed just to attach
        // listeners.
        View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        View view_btnCopyRole = hasViews.internalFindViewById(R.id.btnCopyRole);
        View view_btnContactBuyer = hasViews.internalFindViewById(R.id.btnContactBuyer);
        View view_btnContactSeller = hasViews.internalFindViewById(R.id.btnContactSeller);
        // The null check on each button lets the layout leave any of them out; that button then
        // simply gets no handler.
        if (view_btnCopy!= null) {
            view_btnCopy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each handler only forwards to the matching superclass method, here copy.
                    ItemViewTradePeiWan_.this.copy();
                }

            }
            );
        }
        if (view_btnCopyRole!= null) {
            view_btnCopyRole.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradePeiWan_.this.copyRole();
                }

            }
            );
        }
        if (view_btnContactBuyer!= null) {
            view_btnContactBuyer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradePeiWan_.this.contactBuyerClicked();
                }

            }
            );
        }
        if (view_btnContactSeller!= null) {
            view_btnContactSeller.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradePeiWan_.this.contactSellerClicked();
                }

            }
            );
        }
    }

}
