/*
 * Single host screen for the refund and cancel-order steps. Each static entry builds the first
 * step's fragment with its builder. start stores the callback in the static mCallback and passes
 * only the fragment's class name and arguments as extras. initView recreates the fragment with
 * Fragment.instantiate and shows it through gotoFragment, which later steps also call to move on.
 * onDestroy runs mCallback and clears it when the screen really finishes.
 */
package com.quararex.mhh.business.flow.refund;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.Window;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.refund.zhuangbei.BuyerApplyRefundFragmentCommonGoods_;
import com.quararex.mhh.business.flow.refund.zhuangbei.BuyerApplyRefundFragmentZhuangBei_;
import com.quararex.mhh.business.flow.refund.zhuangbei.SellerFillRejectReasonFragmentCommonGoods_;
import com.quararex.mhh.business.flow.refund.zhuangbei.SellerFillRejectReasonFragmentZhuangBei_;
import com.quararex.mhh.model.BaseTradeGoodInfo;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.model.TradeZhuangBei;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Hosts the refund and cancel-order steps: each static entry builds the step's fragment, which
 * moves on with gotoFragment. mCallback runs once when the screen closes, unless a step cleared
 * it (the user backed out).
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_refund)
public class RefundActivity extends BaseActivity {

    /**
     * Static, so only one callback waits at a time: a second start before the first screen
     * finishes replaces it.
     */
    public static SampleCallback mCallback;

    /**
     * Class name and arguments of the first step; the fragment itself does not travel in the
     * intent, so a new instance is made from these.
     */
    @Extra
    String fragmentName;
    @Extra
    Bundle fragmentArgs;

    @ViewById
    ViewGroup fragment_container;

    @AfterViews
    void initView() {
        // After recreation the fragment manager has already restored the step, so a new one is
        // added only when the container is empty; otherwise the first step would be shown twice.
        if (fragment_container.getChildCount() == 0 && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            gotoFragment(Fragment.instantiate(this, fragmentName, fragmentArgs));
        }
    }

    /**
     * The first step is added, later ones replace it on the back stack.
     */
    public void gotoFragment(Fragment fragment) {
        // Later steps replace the current one and go on the back stack, so Back returns to the
        // previous step; the first is added without a back-stack entry, so Back from it leaves the
        // screen.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            // commitAllowingStateLoss lets a step change after the state was saved, at the cost
            // that this change may be missing if that state is restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing keeps a rotation or other recreation from firing it. The field is cleared
        // before the call, so the callback runs once, and a callback that starts another
        // RefundActivity keeps the new callback it sets.
        if (isFinishing() && mCallback != null) {
            SampleCallback callback = mCallback;
            mCallback = null;
            // Runs after super.onDestroy, once the screen is gone.
            callback.onSuccess();
        }
    }

    /**
     * The fragment is only a carrier for its class and arguments; the activity builds a fresh
     * instance from them. A null callback means nothing runs on close.
     */
    static void start(Activity activity, Fragment fragment, SampleCallback callback) {
        mCallback = callback;
        RefundActivity_.intent(activity)
                .fragmentName(fragment.getClass().getName())
                .fragmentArgs(fragment.getArguments())
                .start();
    }

    static int userType(BaseTradeGoodInfo trade) {
        // Seller when Session.iamSeller says so for this trade, else buyer.
        return Session.iamSeller(trade) ? BaseTradeGoodInfo.TRADE_TYPE_SELLER : BaseTradeGoodInfo.TRADE_TYPE_BUYER;
    }

    // ---- cancelling an order (one step per goods type)

    public static void cancelTrade(Activity activity, String orderId, int userType, SampleCallback callback) {
        // Starts with choosing a reason; the caller supplies the user type.
        start(activity, RefundSelectReasonFragment_.builder().orderId(orderId).userType(userType).build(), callback);
    }

    public static void cancelOrderAccount(Activity activity, TradeAccount trade, SampleCallback callback) {
        // Each cancel entry passes the order id, the trade's state_to_out as state and the user's
        // role from userType.
        start(activity, CancelTradeFragmentAccount_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderJiShou(Activity activity, TradeAccount trade, SampleCallback callback) {
        start(activity, CancelTradeFragmentJiShou_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderCommonGoods(Activity activity, TradeCommonGoods trade, SampleCallback callback) {
        start(activity, CancelTradeFragmentCommonGoods_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderDianQuan(Activity activity, TradeDianQuan trade, SampleCallback callback) {
        start(activity, CancelTradeFragmentDianQuan_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderJinBi(Activity activity, TradeJinBi trade, SampleCallback callback) {
        start(activity, CancelTradeFragmentJinBi_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    /** Equipment orders are cancelled like gold ones (cancelTradeZBJB). */
    public static void cancelOrderZhuangBei(Activity activity, TradeZhuangBei trade, SampleCallback callback) {
        // Same fragment as cancelOrderJinBi, filled from the equipment trade's fields.
        start(activity, CancelTradeFragmentJinBi_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderPeiWan(Activity activity, TradePeiWan trade, SampleCallback callback) {
        // The only cancel entry that reads out_state; its fragment sends the reason with
        // closePeiWanTrade.
        start(activity, CancelTradeFragmentPeiWan_.builder().orderId(trade.order_id).state(trade.out_state)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderShouChong(Activity activity, TradeDep trade, SampleCallback callback) {
        // CancelTradeFragmentShouChong and CancelTradeFragmentXuChong (below) reuse the gold
        // screen and override only the close call.
        start(activity, CancelTradeFragmentShouChong_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    public static void cancelOrderXuChong(Activity activity, TradeCondep trade, SampleCallback callback) {
        start(activity, CancelTradeFragmentXuChong_.builder().orderId(trade.order_id).state(trade.state_to_out)
                .userType(userType(trade)).build(), callback);
    }

    // ---- the buyer asks for a refund

    /**
     * partialRefund: BuyerApplyRefundFragment.SUPPORT_PARTIAL_REFUND or ONLY_SUPPORT_TOTAL_REFUND;
     * selfCheckMode: BuyerApplyRefundFragment.SELF_REFUND or NOT_SELF_REFUND.
     */
    public static void applyRefund(Activity activity, TradeAccount trade, int partialRefund, int selfCheckMode, SampleCallback callback) {
        // Passes the whole trade, unlike the equipment and common-goods entries below, which pass
        // ids.
        start(activity, BuyerApplyRefundFragment_.builder().mTradeAccount(trade)
                .Extra_Partial_Refund(partialRefund).isSelfCheckMode(selfCheckMode).build(), callback);
    }

    /** From the buyer-check screens: a full refund, not in self-check mode. */
    public static void applyRefund(Activity activity, TradeAccount trade, SampleCallback callback) {
        applyRefund(activity, trade, BuyerApplyRefundFragment.ONLY_SUPPORT_TOTAL_REFUND,
                BuyerApplyRefundFragment.NOT_SELF_REFUND, callback);
    }

    public static void buyerApplyRefundView(Activity activity, TradeZhuangBei trade, SampleCallback callback) {
        // The game id comes from the seller side (s_game_id), together with the trade's book id.
        start(activity, BuyerApplyRefundFragmentZhuangBei_.builder().orderId(trade.order_id).gameId(trade.s_game_id)
                .bookId(trade.book_id).build(), callback);
    }

    public static void buyerApplyRefundView(Activity activity, TradeCommonGoods trade, SampleCallback callback) {
        // Common goods use the same fields as equipment: s_game_id and book_id.
        start(activity, BuyerApplyRefundFragmentCommonGoods_.builder().orderId(trade.order_id).gameId(trade.s_game_id)
                .bookId(trade.book_id).build(), callback);
    }

    public static void buyerViewBeforeSellerHandle(Activity activity, String orderId) {
        // No callback, so closing this view runs nothing.
        start(activity, RefundBuyerWaitFragment_.builder().orderId(orderId).build(), null);
    }

    public static void refundTrackInfoView(Activity activity, String orderId, int goodsType, SampleCallback callback) {
        // goodsType is passed through as given.
        start(activity, RefundTrackInfoFragment_.builder().orderId(orderId).goodsType(goodsType).build(), callback);
    }

    // ---- the seller answers

    public static void sellerStartVerifyView(Activity activity, String orderId, SampleCallback callback) {
        start(activity, RefundSellerStep1Fragment_.builder().orderId(orderId).build(), callback);
    }

    public static void sellerVerifyView(Activity activity, String orderId, SampleCallback callback) {
        // Opens the step-3 screen for the same order id.
        start(activity, RefundSellerStep3Fragment_.builder().orderId(orderId).build(), callback);
    }

    public static void sellerFillRejectReasonView(Activity activity, TradeAccount trade, SampleCallback callback) {
        // Neither partial refund nor cloud.
        sellerFillRejectReasonView(activity, trade, callback, false, false);
    }

    /**
     * partialRefund: the buyer asked for part of the price back; cloud: a consignment (寄售) order,
     * answered through the cloud service.
     */
    public static void sellerFillRejectReasonView(Activity activity, TradeAccount trade, SampleCallback callback,
                                                  boolean partialRefund, boolean cloud) {
        // Both flags go to the same reject-reason fragment together with the whole trade.
        start(activity, RefundSellerFillRejectReasonFragment_.builder().mTradeAccount(trade)
                .partialRefund(partialRefund).cloud(cloud).build(), callback);
    }

    public static void sellerRefuseRefundView(Activity activity, TradeZhuangBei trade, SampleCallback callback) {
        // Equipment and common-goods orders get their own reject screens, which are passed the
        // trade itself.
        start(activity, SellerFillRejectReasonFragmentZhuangBei_.builder().trade(trade).build(), callback);
    }

    public static void sellerRefuseRefundView(Activity activity, TradeCommonGoods trade, SampleCallback callback) {
        start(activity, SellerFillRejectReasonFragmentCommonGoods_.builder().trade(trade).build(), callback);
    }

    public static void sellerAgreeRefundBuyerView(Activity activity, String orderId) {
        // The agreement, support-staff and closed-order screens take only the order id and no
        // callback, so nothing runs when they close.
        start(activity, RefundSellerAgreeBuyerViewFragment_.builder().orderId(orderId).build(), null);
    }

    public static void sellerAgreeRefundSellerView(Activity activity, String orderId) {
        start(activity, RefundSellerAgreeSellerViewFragment_.builder().orderId(orderId).build(), null);
    }

    // ---- support staff

    public static void supportStaffInvolvedBuyerView(Activity activity, String orderId) {
        start(activity, RefundSupportStaffInvolvedBuyerViewFragment_.builder().orderId(orderId).build(), null);
    }

    public static void supportStaffInvolvedSellerView(Activity activity, String orderId) {
        start(activity, RefundSupportStaffInvolvedSellerViewFragment_.builder().orderId(orderId).build(), null);
    }

    public static void supportStaffRejectBuyerView(Activity activity, String orderId) {
        start(activity, RefundSupportStaffRejectBuyerViewFragment_.builder().orderId(orderId).build(), null);
    }

    public static void supportStaffRejectSellerView(Activity activity, String orderId) {
        start(activity, RefundSupportStaffRejectSellerViewFragment_.builder().orderId(orderId).build(), null);
    }

    // ---- closed orders

    public static void tradeClose(Activity activity, String orderId) {
        start(activity, TradeCloseFragment_.builder().orderId(orderId).build(), null);
    }

    public static void refundTradeClose(Activity activity, String orderId, int userType) {
        // userType comes from the caller here rather than from userType(trade), as only the order
        // id is at hand.
        start(activity, RefundTradeCloseFragment_.builder().orderId(orderId).userType(userType).build(), null);
    }
}
