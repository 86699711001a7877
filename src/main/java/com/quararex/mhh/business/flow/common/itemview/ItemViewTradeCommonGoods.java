/*
 * Shows one trade of common goods as a list item and hands its detail timeline to a fragment. bind
 * swaps a TradeTimeLineFragmentCommonGoods into the window's rootView container. realBind fills
 * this view's own fields from a TradeCommonGoods and stores the two callbacks that later clicks
 * use. The trade and callbacks stored by realBind are shared by the click handlers, so realBind
 * must run before any of them fires. Whether the session user is the buyer decides which
 * counterparty name and rating are shown and whether the refund button appears.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentCommonGoods;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentCommonGoods_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerCommonGoods;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_common_goods)
public class ItemViewTradeCommonGoods extends FrameLayout {

    @ViewById
    TextView tvProductId;

    @ViewById
    TextView tvShortOrderId;

    @ViewById
    TextView tvTradeTime;

    @ViewById
    TextView tvTradePrice;

    @ViewById
    TextView tvTradeRole;

    @ViewById
    ViewGroup containerBuyer;

    @ViewById
    TextView tvBuyerName;

    @ViewById
    ViewGroup containerSeller;

    @ViewById
    TextView tvSellerName;

    /**
     * Rating of the seller, shown when the user is the buyer; a click on it calls onSuccess on the
     * credit callback.
     */
    @ViewById
    MyRatingBar credit;

    /**
     * Rating of the buyer, shown when the user is the seller; a click on it calls onFailed on the
     * credit callback.
     */
    @ViewById
    MyRatingBar buyer_credit;
    @ViewById
    TextView btnRefund;


    /**
     * Nested item view that realBind passes the whole trade to.
     */
    @ViewById
    ItemViewSimpleCommonGoods trade_zhuangbei;

    @ViewById
    TextView btnInvoice;

    @ViewById
    TextView tvAcceptArea;


    /**
     * Hidden entirely when b_group_name is empty.
     */
    @ViewById
    ViewGroup layout_accept_area;


    public ItemViewTradeCommonGoods(Context context) {
        super(context);
    }

    public ItemViewTradeCommonGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewTradeCommonGoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ItemViewTradeCommonGoods(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Trade last given to realBind; the click handlers read ids and member ids from it, so it is
     * null until realBind runs.
     */
    TradeCommonGoods tradeCommongGoods;

    /**
     * Convenience overload that passes no refresh listener.
     */
    public void bind(TradeCommonGoods tradeZhuangBei , FragmentActivity activity) {

        bind(tradeZhuangBei ,  activity, null);
    }

    public void bind(TradeCommonGoods tradeZhuangBei , FragmentActivity activity, TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
        // Returns before any view or fragment work when Safeguard.ignorable reports the activity
        // as unusable.
        if(Safeguard.ignorable(activity)){
            return;
        }

        // getRootView climbs to the top of the view hierarchy, so rootView is looked up there
        // rather than inside this item; its old children are cleared before the fragment goes in.
        ViewGroup root_layout = (ViewGroup) getRootView().findViewById(R.id.rootView);
        root_layout.removeAllViews();

        FragmentManager m = activity.getSupportFragmentManager();
        FragmentTransaction t = m.beginTransaction();

        // The fragment receives the trade through its builder and the optional listener
        // afterwards; replace drops any fragment already held in rootView.
        TradeTimeLineFragmentCommonGoods fragment = TradeTimeLineFragmentCommonGoods_.builder().tradeCommonGoods(tradeZhuangBei).build();
        fragment.setListener(listener);
        t.replace(R.id.rootView, fragment);

        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost that the change may be lost if the activity is restored.
        t.commitAllowingStateLoss();

    }


    public void realBind(TradeCommonGoods tradeCommongGoods ,SampleCallback creditCallback, SampleCallback invoiceCallback) {
        this.tradeCommongGoods = tradeCommongGoods;

        this.mCreditCallback = creditCallback;
        this.mInvoiceCallback = invoiceCallback;

        // A buyer sees the seller's nickname and seller rating, and a seller sees the buyer's
        // nickname and buyer rating; when the matching credit info is null the rating is left as
        // it was.
        boolean buyIng = Session.iamBuyer(tradeCommongGoods );

        if (buyIng) {
            tvSellerName.setText(tradeCommongGoods.nicknames.seller.nickname);
            if (tradeCommongGoods.s_credit_info != null) {
                credit.setValue(tradeCommongGoods.s_credit_info.s_credit_value, false);
            }

        } else {
            tvBuyerName.setText(tradeCommongGoods.nicknames.buyer.nickname);
            if (tradeCommongGoods.b_credit_info != null) {
                buyer_credit.setValue(tradeCommongGoods.b_credit_info.b_credit_value, true);
            }

        }

        trade_zhuangbei.bind(tradeCommongGoods);
        String bookId = tradeCommongGoods.book_id;
        // Keeps at most the last ten characters of book_id: a 14-character id gives index 4 and
        // shows characters 4 to 13, while an id shorter than ten gives a negative index that is
        // replaced by the length, so substring yields an empty string.
        int index = bookId.length() - 10;
        index = index >= 0 ? index : bookId.length();
        tvProductId.setText(bookId.substring(index));
        tvShortOrderId.setText(tradeCommongGoods.getOrderIdShort());
        tvTradeTime.setText(tradeCommongGoods.create_time);
        // total_price is parsed with Float.valueOf before formatting, so it must hold a numeric
        // string.
        tvTradePrice.setText(PriceFormator.format(Float.valueOf(tradeCommongGoods.total_price)));

        // check if need to hide areas
        if (StringUtil.isEmpty(tradeCommongGoods.b_group_name)) {
            layout_accept_area.setVisibility(GONE);
        } else {
            layout_accept_area.setVisibility(VISIBLE);
            tvAcceptArea.setText(tradeCommongGoods.b_group_name);
        }

        refreshInvoiceBtn(tradeCommongGoods.invoice_flag);
        refreshRefundBtn(tradeCommongGoods, buyIng);
    }

    /**
     * Mode 0 makes the button invisible while it still takes space; modes 1, 2 and 3 show it with
     * their own label, and any other value shows it with whatever text it already had.
     */
    public void refreshInvoiceBtn(int mode) {
        if (mode == 0) {
            btnInvoice.setVisibility(INVISIBLE);
            return;
        }
        btnInvoice.setVisibility(VISIBLE);
        switch (mode) {
            case 1:
                btnInvoice.setText("开发票");
                break;
            case 2:
                btnInvoice.setText("已申请发票");
                break;
            case 3:
                btnInvoice.setText("发票信息");
                break;
        }
    }

    public void refreshRefundBtn(TradeCommonGoods tradeZhuangbei, boolean buyIng) {
        // 1 = buyer, 2 = seller
        int role = buyIng ? 1 : 2;
        // A new manager is built on each refresh with the current trade and role; the context is
        // cast to Activity, so this view must be hosted directly by an Activity.
        final TradeManagerCommonGoods tradeManagerZhuangBei = new TradeManagerCommonGoods((Activity) getContext(), role, tradeZhuangbei);
        btnRefund.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the refund request the hosting activity is finished.
                tradeManagerZhuangBei.doApplyRefund();
                ((Activity) getContext()).finish();
            }
        });
        // Refund is offered only to the buyer and only when state_to_out is 3; in every other case
        // the button is removed from the layout.
        if (tradeZhuangbei.state_to_out == 3 && buyIng) {
            btnRefund.setVisibility(VISIBLE);
        } else {
            btnRefund.setVisibility(GONE);
        }
    }

    @Click(R.id.btnCopy)
    void copy() {
        // Copies the short order id as currently displayed rather than reading it from the trade,
        // then confirms with a toast.
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(tvShortOrderId.getText().toString());
        ToastUtil.showToast("复制成功");
    }

    @Click(R.id.vItem)
    void itemClicked() {
        // Opens the detail screen for the stored trade; goods_type is parsed to an Integer here,
        // so it must hold a number.
        DetailActivity.go((Activity)getContext() , tradeCommongGoods.order_id  , tradeCommongGoods.s_game_id , Integer.valueOf( tradeCommongGoods.goods_type) , tradeCommongGoods.book_id);
    }

    /**
     * Both rating views share mCreditCallback, and the callback tells them apart by which method
     * runs: onSuccess for the seller rating, onFailed for the buyer rating.
     */
    @Click(R.id.credit)
    void credit() {
        if (mCreditCallback != null) {
            mCreditCallback.onSuccess();
        }
    }
    /**
     * A null callback makes the click do nothing.
     */
    @Click(R.id.buyer_credit)
    void buyer_credit() {
        if (mCreditCallback != null) {
            mCreditCallback.onFailed();
        }
    }

    /**
     * The buyer and seller contact buttons differ only in which member id, b_mid or s_mid, is
     * passed along with the trade.
     */
    @Click(R.id.btnContactBuyer)
    void contactBuyerClicked() {
        ServiceChatApi.contactUser((Activity)getContext() , tradeCommongGoods.b_mid ,tradeCommongGoods );
    }

    @Click(R.id.btnContactSeller)
    void contactSellerClicked() {
        ServiceChatApi.contactUser((Activity) getContext() , tradeCommongGoods.s_mid , tradeCommongGoods );
    }

    /**
     * With no id given, the long click goes to the view whose id matches the method name,
     * tvShortOrderId, and the copy popup is anchored to it.
     */
    @LongClick
    void tvShortOrderId(){
        CopyPopupWindow.showPopupWindowInstance((Activity) getContext() ,tvShortOrderId);
    }

    /**
     * Both callbacks are set only by realBind; the credit handlers check for null before using
     * theirs.
     */
    SampleCallback mCreditCallback;
    SampleCallback mInvoiceCallback;

    /**
     * Relies on realBind having set mInvoiceCallback before the button can be clicked.
     */
    @Click(R.id.btnInvoice)
    void goInvoice() {
        mInvoiceCallback.onSuccess();
    }

}
