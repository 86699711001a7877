/*
 * Inflates the item_dianquan2 layout into an ItemViewTradeDianQuan, copies each child view found
 * by id into the parent's fields, and attaches click and long-click listeners that forward to the
 * parent's handler methods. Every constructor calls init_, which registers this view with its own
 * OnViewChangedNotifier. onFinishInflate later inflates the layout and fires that notifier, which
 * runs onViewChanged to do the lookups and wiring. The order matters: registration must happen
 * before onFinishInflate, or the notifier would have no listener and every field would stay null.
 * The static build methods construct a view and call onFinishInflate at once, so a view made in
 * code is fully populated when returned.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTradeDianQuan_
    extends ItemViewTradeDianQuan
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and the fields bound once per
     * instance, even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers only this view on it, so notifyViewChanged reaches
     * this view's onViewChanged and nothing else.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each constructor passes its arguments to the parent and then registers through init_; none
     * of them inflates the layout.
     */
    public ItemViewTradeDianQuan_(Context context) {
        super(context);
        init_();
    }

    public ItemViewTradeDianQuan_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewTradeDianQuan_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewTradeDianQuan_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Builds a view in code. Constructing it registers the listener, and the explicit
     * onFinishInflate call inflates item_dianquan2 and binds the fields, which a LayoutInflater
     * would otherwise trigger. The same pattern repeats for each constructor signature below.
     */
    public static ItemViewTradeDianQuan build(Context context) {
        ItemViewTradeDianQuan_ instance = new ItemViewTradeDianQuan_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On a repeated call this block is skipped, so children are not added twice;
        // super.onFinishInflate still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view, so
            // the findViewById lookups in onViewChanged search them.
            inflate(getContext(), R.layout.item_dianquan2, this);
            // Calls onViewChanged on this view with this as the HasViews source, which fills the
            // fields from the just-inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily makes this instance's notifier the current static one so the static register
     * call attaches this view to it. It then restores the previous notifier so any other view
     * under construction keeps its own registrations.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
       return (T) findViewById(id);
    }

    public static ItemViewTradeDianQuan build(Context context, AttributeSet attrs) {
        ItemViewTradeDianQuan_ instance = new ItemViewTradeDianQuan_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeDianQuan build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewTradeDianQuan_ instance = new ItemViewTradeDianQuan_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewTradeDianQuan build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        ItemViewTradeDianQuan_ instance = new ItemViewTradeDianQuan_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each lookup returns null when item_dianquan2 has no view with that id; the field is then
     * left null and the matching listener below is skipped. dianquan_normal and dianquan_match
     * take their type from the declared field, with no explicit cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        dianquan_normal = hasViews.internalFindViewById(R.id.dianquan_normal);
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvGame = ((TextView) hasViews.internalFindViewById(R.id.tvGame));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvLeft = ((TextView) hasViews.internalFindViewById(R.id.tvLeft));
        tvProductId = ((TextView) hasViews.internalFindViewById(R.id.tvProductId));
        tvShortOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvShortOrderId));
        tvBuyerAcc = ((TextView) hasViews.internalFindViewById(R.id.tvBuyerAcc));
        tvDqQuantity1 = ((TextView) hasViews.internalFindViewById(R.id.tvDqQuantity1));
        tvDqRealQuantity1 = ((TextView) hasViews.internalFindViewById(R.id.tvDqRealQuantity1));
        tvTradeTime = ((TextView) hasViews.internalFindViewById(R.id.tvTradeTime));
        containerBuyer = ((ViewGroup) hasViews.internalFindViewById(R.id.containerBuyer));
        tvBuyerName = ((TextView) hasViews.internalFindViewById(R.id.tvBuyerName));
        containerSeller = ((ViewGroup) hasViews.internalFindViewById(R.id.containerSeller));
        tvSellerName = ((TextView) hasViews.internalFindViewById(R.id.tvSellerName));
        credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.credit));
        buyer_credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.buyer_credit));
        btnInvoice = ((TextView) hasViews.internalFindViewById(R.id.btnInvoice));
        good_info = ((LinearLayout) hasViews.internalFindViewById(R.id.good_info));
        trade_info = ((LinearLayout) hasViews.internalFindViewById(R.id.trade_info));
        game_info = ((LinearLayout) hasViews.internalFindViewById(R.id.game_info));
        vDqTradePrice = ((LinearLayout) hasViews.internalFindViewById(R.id.vDqTradePrice));
        tvDqTradePrice = ((TextView) hasViews.internalFindViewById(R.id.tvDqTradePrice));
        dianquan_match = hasViews.internalFindViewById(R.id.dianquan_match);
        matchedLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.matchedLayout));
        totalAmountLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.totalAmountLayout));
        unMatchLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.unMatchLayout));
        matchedList = ((LinearLayout) hasViews.internalFindViewById(R.id.matchedList));
        total_amount = ((TextView) hasViews.internalFindViewById(R.id.total_amount));
        total_price = ((TextView) hasViews.internalFindViewById(R.id.total_price));
        matched_amount = ((TextView) hasViews.internalFindViewById(R.id.matched_amount));
        matched_price = ((TextView) hasViews.internalFindViewById(R.id.matched_price));
        un_match_amount = ((LinearLayout) hasViews.internalFindViewById(R.id.un_match_amount));
        btnMatchRefund = ((TextView) hasViews.internalFindViewById(R.id.btnMatchRefund));
        tvMatchShortOrderId = ((TextView) hasViews.internalFindViewById(R.id.tvMatchShortOrderId));
        tvMatchTradeTime = ((TextView) hasViews.internalFindViewById(R.id.tvMatchTradeTime));
        return_msg = ((TextView) hasViews.internalFindViewById(R.id.return_msg));
        tvBuyerAccMatch = ((TextView) hasViews.internalFindViewById(R.id.tvBuyerAccMatch));
        containerKefu = ((LinearLayout) hasViews.internalFindViewById(R.id.containerKefu));
        vItem = ((LinearLayout) hasViews.internalFindViewById(R.id.vItem));
        vProductId = ((LinearLayout) hasViews.internalFindViewById(R.id.vProductId));
        vTimeTradePrice = ((LinearLayout) hasViews.internalFindViewById(R.id.vTimeTradePrice));
        tvTimeTradePrice = ((TextView) hasViews.internalFindViewById(R.id.tvTimeTradePrice));
        buyer_account = ((LinearLayout) hasViews.internalFindViewById(R.id.buyer_account));
        tvKefuName = ((TextView) hasViews.internalFindViewById(R.id.tvKefuName));
        tvTimeQuantity1 = ((TextView) hasViews.internalFindViewById(R.id.tvTimeQuantity1));
        vTimeQuantity = ((LinearLayout) hasViews.internalFindViewById(R.id.vTimeQuantity));
        // These buttons are kept only in locals because the parent class has no fields for them;
        // they are used just to attach listeners.
        View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
        View view_btnCopyMatch = hasViews.internalFindViewById(R.id.btnCopyMatch);
        View view_btnContactBuyer = hasViews.internalFindViewById(R.id.btnContactBuyer);
        View view_btnContactSeller = hasViews.internalFindViewById(R.id.btnContactSeller);
        View view_btnContactKefu = hasViews.internalFindViewById(R.id.btnContactKefu);
        if (view_btnCopy!= null) {
            view_btnCopy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.copy();
                }

            }
            );
        }
        if (view_btnCopyMatch!= null) {
            view_btnCopyMatch.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.copyMatch();
                }

            }
            );
        }
        // vItem, credit, buyer_credit, btnInvoice, btnMatchRefund and tvShortOrderId are reached
        // through the fields just assigned, so a missing id leaves both the field and its listener
        // unset.
        if (vItem!= null) {
            vItem.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.itemClicked();
                }

            }
            );
        }
        // The two rating bars route to different parent methods, credit and buyer_credit, so the
        // parent can tell which one was tapped.
        if (credit!= null) {
            credit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.credit();
                }

            }
            );
        }
        if (buyer_credit!= null) {
            buyer_credit.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.buyer_credit();
                }

            }
            );
        }
        if (view_btnContactBuyer!= null) {
            view_btnContactBuyer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.contactBuyerClicked();
                }

            }
            );
        }
        if (view_btnContactSeller!= null) {
            view_btnContactSeller.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.contactSellerClicked();
                }

            }
            );
        }
        if (view_btnContactKefu!= null) {
            view_btnContactKefu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.contactKefuClicked();
                }

            }
            );
        }
        if (btnInvoice!= null) {
            btnInvoice.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.goInvoice();
                }

            }
            );
        }
        if (btnMatchRefund!= null) {
            btnMatchRefund.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemViewTradeDianQuan_.this.goRefund();
                }

            }
            );
        }
        if (tvShortOrderId!= null) {
            tvShortOrderId.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    ItemViewTradeDianQuan_.this.tvShortOrderId();
                    // Returning true consumes the long press, so no ordinary click on
                    // tvShortOrderId follows it.
                    return true;
                }

            }
            );
        }
    }

}
