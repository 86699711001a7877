/*
 * Shows one trade row from a TradeAccount. realBind fills the labels, chooses whether the buyer or
 * seller block is shown, and stores the record plus two callbacks that the click handlers later
 * read. bind takes a different path: it replaces the content of the window's rootView container
 * with a TradeTimeLineFragmentJiShou built for the record. The @ViewById fields stay null until
 * the ItemViewTradeJiShou_ subclass has inflated item_jishou2, and handlers that read TradeAccount
 * need realBind to have run first.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentJiShou;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentJiShou_;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jishou2)
public class ItemViewTradeJiShou extends FrameLayout {

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvProductId;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvShortOrderId;
    @ViewById
    TextView tvTradeTime;
    @ViewById
    TextView tvTradePrice;
    @ViewById
    ViewGroup containerBuyer;
    @ViewById
    TextView tvBuyerName;
    @ViewById
    ViewGroup containerSeller;
    @ViewById
    TextView tvSellerName;
    @ViewById
    MyRatingBar credit;
    @ViewById
    MyRatingBar buyer_credit;
    @ViewById
    ItemViewSimpleJishou trade_jishou;

    @ViewById
    TextView btnInvoice;
    @ViewById
    TextView btnRefund;

    /**
     * The field shares its name with its type. In the method bodies a bare TradeAccount, as in
     * TradeAccount.game_id, resolves to this field, because Java prefers a variable over a type
     * for an ambiguous simple name.
     */
    TradeAccount TradeAccount;
    SampleCallback mCreditCallback, mInvoiceCallback;

    public ItemViewTradeJiShou(Context context) {
        super(context);
    }

    public ItemViewTradeJiShou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewTradeJiShou(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewTradeJiShou(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(TradeAccount book, FragmentActivity activity) {
        bind(book, activity, null);
    }

    /**
     * Returns without changes when Safeguard.ignorable(activity) is true. getRootView walks up to
     * the top of the window's hierarchy, so rootView may lie outside this item; its children are
     * removed before the fragment is put there.
     */
    public void bind(TradeAccount book, FragmentActivity activity, TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
        if (Safeguard.ignorable(activity)) {
            return;
        }
        ((ViewGroup) getRootView().findViewById(R.id.rootView)).removeAllViews();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TradeTimeLineFragmentJiShou fragment = TradeTimeLineFragmentJiShou_.builder().tradeJiShou(book).build();
        fragment.setListener(listener);
        transaction.replace(R.id.rootView, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    public void realBind(TradeAccount book, SampleCallback creditCallback, SampleCallback invoiceCallback) {
        TradeAccount = book;
        mCreditCallback = creditCallback;
        mInvoiceCallback = invoiceCallback;
        // When the session user is the buyer, the seller's name and credit are shown; otherwise
        // the buyer's are. The two setValue calls differ only in their boolean argument.
        if (Session.iamBuyer(book)) {
            containerBuyer.setVisibility(GONE);
            containerSeller.setVisibility(VISIBLE);
            tvSellerName.setText(book.nicknames.seller.nickname);
            credit.setValue(book.s_credit_info.s_credit_value, false);
        } else {
            containerBuyer.setVisibility(VISIBLE);
            containerSeller.setVisibility(GONE);
            tvBuyerName.setText(book.nicknames.buyer.nickname);
            buyer_credit.setValue(book.b_credit_info.b_credit_value, true);
        }

        trade_jishou.bind(book);

        // last 10 characters of the book id
        int position = book.book_id.length() - 10;
        // For a 12-character id the start is 2 and the last 10 characters show; for a 6-character
        // id the start becomes 6 and substring yields an empty string.
        position = position >= 0 ? position : book.book_id.length();
        tvProductId.setText(book.book_id.substring(position));
        tvShortOrderId.setText(book.getOrderIdShort());
        tvTradeTime.setText(book.create_time);
        tvTradePrice.setText(PriceFormator.format(Float.valueOf(book.total_price)));

        refreshInvoiceBtn(TradeAccount.invoice_flag);
    }


    /**
     * Flag 0 hides the button with INVISIBLE, keeping its space in the layout. 1, 2 and 3 show it
     * with one of three fixed labels, and any other value shows it with whatever text it already
     * had.
     */
    public void refreshInvoiceBtn(int invoiceFlag) {
        if (invoiceFlag == 0) {
            btnInvoice.setVisibility(INVISIBLE);
        } else {
            btnInvoice.setVisibility(VISIBLE);
            switch (invoiceFlag) {
                case 1:
                    btnInvoice.setText("开发票");
                    break;
                case 2:
                    btnInvoice.setText("已申请发票");
                    break;
                case 3:
                    btnInvoice.setText("发票信息");
                    break;
                default:
            }

        }
    }

    @Click(R.id.btnCopy)
    void copy() {
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(tvShortOrderId.getText().toString());
        ToastUtil.showToast("复制成功");
    }

    /**
     * The context is cast to Activity, so this view must be created with an Activity context; the
     * contact and long-click handlers need the same.
     */
    @Click(R.id.vItem)
    void itemClicked() {
        DetailActivity.go(((Activity) getContext()),
                TradeAccount.game_id,
                Constants.getInnerGoodType(TradeAccount.goods_type),
                TradeAccount.book_id);
    }

    /**
     * Both rating bars report through mCreditCallback: the seller bar calls onSuccess and
     * buyer_credit below calls onFailed, so one callback learns which bar was tapped. A null
     * callback makes either tap a no-op.
     */
    @Click(R.id.credit)
    void credit() {
        if (mCreditCallback != null) {
            mCreditCallback.onSuccess();
        }
    }

    @Click(R.id.buyer_credit)
    void buyer_credit() {
        if (mCreditCallback != null) {
            mCreditCallback.onFailed();
        }
    }

    @Click(R.id.btnContactBuyer)
    void contactBuyerClicked() {
        ServiceChatApi.contactUser(((Activity) getContext()), TradeAccount.b_mid, TradeAccount, 2);
    }

    @Click(R.id.btnContactSeller)
    void contactSellerClicked() {
        ServiceChatApi.contactUser(((Activity) getContext()), TradeAccount.s_mid, TradeAccount, 2);
    }

    @LongClick
    void tvShortOrderId() {
        CopyPopupWindow.showPopupWindowInstance(((Activity) getContext()), tvShortOrderId);
    }

    @Click(R.id.btnInvoice)
    void goInvoice() {
        mInvoiceCallback.onSuccess();
    }

}
