/*
 * Maps a gold-coin trade's server state code, together with the trade type (buyer table under key
 * 1, seller table under key 2), to the text, tip and buttons shown for it, and runs those buttons.
 * Construction builds a two-level table of TradeState objects. Each query resolves the current
 * state again through getState. The Runnable fields carry out the actions through service calls,
 * dialogs and screens, and most of them end by calling refreshTrade. That method replaces the held
 * trade only when key fields differ, then tells the listener; deletions and failed screens are
 * reported through onTradeDeleted.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.JbTradeStatusFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.PinTuanInfoResponse;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.util.HashMap;
import java.util.Map;

public class TradeManagerJinBi {
    /**
     * Shared fallback that getState returns whenever the trade type, state code or sub-state has
     * no match; it is built with only its text and is the same object for every instance.
     */
    private static final TradeState defaultState = new TradeState("未知状态");

    /**
     * State codes as carried in the trade's state_to_out field; they are the keys of each inner
     * table.
     */
    public static final int TRADE_STATE_1_NOT_PAY = 1;
    public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;
    public static final int TRADE_STATE_3_CS_WAIT_DELIVERY = 3;
    public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;
    /**
     * Neither the buyer table nor the seller table registers code 6, so a trade in this state
     * resolves to defaultState.
     */
    public static final int TRADE_STATE_6_LOCK_ITEM_FAIL = 6;
    public static final int TRADE_STATE_7_COMPLETED = 7;
    public static final int TRADE_STATE_8_CS_MANUAL_REFUND = 8;
    public static final int TRADE_STATE_9_CS_DELIVERY_SUCCEEDED = 9;
    public static final int TRADE_STATE_10_CLOSED = 10;
    public static final int TRADE_STATE_17_CS_DELIVERY_FAILED = 17;
    public static final int TRADE_STATE_19_CONFIRM_PAYMENT = 19;

    /**
     * Outer key is the trade type (1 for the buyer table, 2 for the seller table, per the comments
     * in initialStateMap); inner key is a state code. Values are either plain TradeState objects
     * or TradeStateCombo containers, which are resolved per trade.
     */
    private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<>();
    /**
     * Set only after the server confirms a deletion in doDeleteOrder, and before the listener is
     * called, so a listener can already read isDeleted() as true inside onTradeDeleted.
     */
    private boolean isDeleted = false;

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Used for every request, screen and dialog. The dialog-showing runnables cast it to
     * FragmentActivity, so any other Activity makes those actions throw ClassCastException.
     */
    private Activity activity;
    /**
     * The trade that all lookups read. refreshTrade swaps in the server copy only when it detects
     * a change, and each runnable reads whatever value is current when it runs.
     */
    private TradeJinBi tradeJB;

    /**
     * Result of the most recent successful refresh. It starts false and keeps its value until the
     * next response arrives.
     */
    private boolean isStateChanged;

    /**
     * onTradeChanged fires after a refresh finds a difference. onTradeDeleted fires after a
     * confirmed deletion, a failed direct repay, or a status screen reporting failure.
     */
    public interface TradeChangedListener {
        void onTradeChanged(TradeJinBi trade);
        void onTradeDeleted(TradeJinBi trade);
    }

    private TradeChangedListener tradeChangedListener;

    /**
     * Selects the outer table; any value other than 1 or 2 makes every lookup fall back to
     * defaultState.
     */
    private int tradeType;

    /**
     * Builds a manager with no activity and tradeType 0, holding a fresh trade with only
     * state_to_out set. The full table is still built, even though getState would resolve to
     * defaultState here.
     */
    private TradeManagerJinBi(int toOutState) {
        tradeJB = new TradeJinBi();
        tradeJB.state_to_out = toOutState;
        initialStateMap();
    }

    public static String getStateText(int toOutState) {
        TradeManagerJinBi mgr = new TradeManagerJinBi(toOutState);
        return mgr.getStateText();
    }

    /**
     * Java runs the Runnable field initializers before this constructor body, so every runnable
     * referenced while the table is built is already assigned.
     */
    public TradeManagerJinBi(Activity activity, int tradeType, TradeJinBi trade) {
        initialStateMap();
        this.activity = activity;
        this.tradeType = tradeType;
        this.tradeJB = trade;
    }

    /**
     * Fills both tables with put, so a second call replaces each entry with a new object bound to
     * the same runnables. Each TradeState gets its text, a goto runnable, an empty string, and
     * then label/runnable pairs. The chained calls add the top-bar and bottom-bar buttons
     * separately, which is why the same labels appear twice.
     */
    public void initialStateMap() {
        SparseArray<TradeState> map;
        TradeState state;
        TradeStateCombo stateCombo;

        // 买方金币交易状态
        map = new SparseArray<>();

        // 买方 - 待付款
        stateCombo = new TradeStatePTJinBi(true);
        // Buyer unpaid: sub-state 0 offers pay and cancel, sub-state 1 offers only pay.
        // TradeStatePTJinBi picks the index from the trade, so the rule for showing cancel lives
        // there.
        stateCombo.addSubState(0, new TradeState("待付款", this.gotoPayConfirm, "", "付款", this.doPay, "取消订单", this.doCancelTrade)
                .addTopBarActionList("取消订单", this.doCancelTrade, "付款", doPay));
        stateCombo.addSubState(1, new TradeState("待付款", this.gotoPayConfirm, "", "付款", this.doPay)
                .addTopBarAction("付款", this.doPay));
        map.put(TRADE_STATE_1_NOT_PAY, stateCombo);

        // 买方 - 已付款
        stateCombo = new TradeStatePTJinBi(true);
        // Buyer paid: sub-state 0 puts refresh on the top bar and cancel on the bottom bar;
        // sub-state 1 keeps only refresh.
        stateCombo.addSubState(0, new TradeState("已付款", this.gotoPaySuccess, "", "刷新", doRefresh, "取消订单", this.doCancelTrade)
                .addTopBarAction("刷新", this.doRefresh)
                .addBtmBarAction("取消订单", this.doCancelTrade));
        stateCombo.addSubState(1, new TradeState("已付款", this.gotoPaySuccess, "", "刷新", doRefresh).addTopBarAction("刷新", this.doRefresh));
        map.put(TRADE_STATE_2_PAY_SUCCEEDED, stateCombo);

        // 买方 - 客服发货中
        state = new TradeState("客服发货中", this.gotoPaySuccess, "", "刷新", doRefresh)
                .addTopBarAction("刷新", this.doRefresh);
        // Waiting for delivery has no sub-states, so every buyer trade with code 3 gets the same
        // refresh button.
        map.put(TRADE_STATE_3_CS_WAIT_DELIVERY, state);

        // 买方 - 交易关闭
        state = new TradeState("交易关闭", this.gotoTradeClosed, "", "删除订单", this.doDeleteOrder)
                .addBtmBarAction("删除订单", this.doDeleteOrder);
        // Payment timeout uses the closed text and only allows deletion.
        map.put(TRADE_STATE_5_PAY_TIMEOUT, state);

        // 买方 -客服已退款
        state = new TradeState("交易关闭", this.gotoTradeClosedHasRefund, "", "删除订单", this.doDeleteOrder, "查看退款", doViewMoney4Refund)
                .addBtmBarActionList("删除订单", this.doDeleteOrder, "查看退款", doViewMoney4Refund);
        // Manual refund and the delivery-failure entry below are configured the same way: delete,
        // plus the view-refund dialog.
        map.put(TRADE_STATE_8_CS_MANUAL_REFUND, state);

        // 买方 - 客服发货成功
        TradeStateDelayDeliveryJinBi stateDelayDelivery = new TradeStateDelayDeliveryJinBi();
        // Both sub-states hold the same not-received and confirm-receipt pair, so the buyer sees
        // these two buttons whichever index TradeStateDelayDeliveryJinBi selects.
        stateDelayDelivery.addSubState(0,
                new TradeState("发货成功", this.gotoDeliverySuccess, "", "未收到货", this.tellService, "确认收货", this.doDeliveryConfirm)
                        .addBtmBarActionList("未收到货", this.tellService, "确认收货", this.doDeliveryConfirm));
        stateDelayDelivery.addSubState(1,
                new TradeState("发货成功", this.gotoDeliverySuccess, "", "未收到货", this.tellService, "确认收货", this.doDeliveryConfirm)
                        .addBtmBarActionList("未收到货", this.tellService, "确认收货", this.doDeliveryConfirm));
        map.put(TRADE_STATE_9_CS_DELIVERY_SUCCEEDED, stateDelayDelivery);

        // 买方 - 订单取消，已付款
        stateCombo = new TradeStateCancelHasPaidJinBi();
        // Closed after cancellation: sub-state 0 allows only deletion, and sub-state 1 adds the
        // view-refund action.
        stateCombo.addSubState(0, new TradeState("交易关闭", this.gotoTradeClosed, "", "删除订单", this.doDeleteOrder)
                .addBtmBarAction("删除订单", this.doDeleteOrder));
        stateCombo.addSubState(1, new TradeState("交易关闭", this.gotoTradeClosed, "", "删除订单", this.doDeleteOrder, "查看退款", doViewMoney4Refund)
                .addBtmBarActionList("删除订单", this.doDeleteOrder, "查看退款", doViewMoney4Refund));
        map.put(TRADE_STATE_10_CLOSED, stateCombo);

        // 买方 - 平台发货失败
        state = new TradeState("交易关闭", this.gotoTradeClosedHasRefund, "", "删除订单", this.doDeleteOrder, "查看退款", doViewMoney4Refund)
                .addBtmBarActionList("删除订单", this.doDeleteOrder, "查看退款", doViewMoney4Refund);
        map.put(TRADE_STATE_17_CS_DELIVERY_FAILED, state);

        // 买方 - 交易成功
        stateCombo = new TradeStateEvaluationJinBi(true);
        // Completed, buyer side: 0 offers a first evaluation, 1 a follow-up evaluation through
        // gotoBuyerRecomment, and 2 no evaluation button. TradeStateEvaluationJinBi(true) chooses
        // among them from the trade. The array form of addBtmBarActionList is used because there
        // are three buttons.
        stateCombo.addSubState(0,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "未收到货", this.tellService, "删除订单", this.doDeleteOrder, "评价", this.gotoBuyerComment)
                        .addBtmBarActionList(new String[]{"未收到货", "删除订单", "评价"}, new Runnable[]{this.tellService, this.doDeleteOrder, this.gotoBuyerComment}));
        stateCombo.addSubState(1,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "未收到货", this.tellService, "删除订单", this.doDeleteOrder, "追评", this.gotoBuyerRecomment)
                        .addBtmBarActionList(new String[]{"未收到货", "删除订单", "追评"}, new Runnable[]{this.tellService, this.doDeleteOrder, this.gotoBuyerRecomment}));
        stateCombo.addSubState(2,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "未收到货", this.tellService, "删除订单", this.doDeleteOrder)
                        .addBtmBarActionList("未收到货", this.tellService, "删除订单", this.doDeleteOrder));
        map.put(TRADE_STATE_7_COMPLETED, stateCombo);

        // 买方 - 确认付款，交易成功
        stateCombo = new TradeStateEvaluationJinBi(true);
        // Confirmed-payment completion repeats the same three buyer sub-states as code 7.
        stateCombo.addSubState(0,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "未收到货", this.tellService, "删除订单", this.doDeleteOrder, "评价", this.gotoBuyerComment)
                        .addBtmBarActionList(new String[]{"未收到货", "删除订单", "评价"}, new Runnable[]{this.tellService, this.doDeleteOrder, this.gotoBuyerComment}));
        stateCombo.addSubState(1,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "未收到货", this.tellService, "删除订单", this.doDeleteOrder, "追评", this.gotoBuyerRecomment)
                        .addBtmBarActionList(new String[]{"未收到货", "删除订单", "追评"}, new Runnable[]{this.tellService, this.doDeleteOrder, this.gotoBuyerRecomment}));
        stateCombo.addSubState(2,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "未收到货", this.tellService, "删除订单", this.doDeleteOrder)
                        .addBtmBarActionList("未收到货", this.tellService, "删除订单", this.doDeleteOrder));
        map.put(TRADE_STATE_19_CONFIRM_PAYMENT, stateCombo);

        // Key 1 holds the buyer table.
        this.stateMap.put(1, map);

        // 卖方金币交易状态
        map = new SparseArray<>();

        // 卖方 - 待买家付款
        state = new TradeState("等待买家付款", this.gotoWaitBuyerPay, "", "取消订单", this.doCancelTrade)
                .addBtmBarAction("取消订单", this.doCancelTrade);
        // Seller unpaid: a single cancel button on the bottom bar, with gotoWaitBuyerPay as the
        // state's screen runnable.
        map.put(TRADE_STATE_1_NOT_PAY, state);

        // 卖方 - 买家已付款
        state = new TradeState("买家已付款", this.gotoPaySuccess, "", "取消订单", this.doCancelTrade, "刷新", this.doRefresh)
                .addBtmBarActionList("取消订单", this.doCancelTrade, "刷新", this.doRefresh);
        // Seller paid: cancel and refresh both go on the bottom bar, whereas the buyer table puts
        // refresh on the top bar.
        map.put(TRADE_STATE_2_PAY_SUCCEEDED, state);

        // 卖方 - 客服发货中
        state = new TradeState("客服发货中", this.gotoPaySuccess, "", "刷新", this.doRefresh);
        // Added as a separate statement instead of chained; the result is the same, because this
        // object is the one stored below.
        state.addTopBarAction("刷新", this.doRefresh);
        map.put(TRADE_STATE_3_CS_WAIT_DELIVERY, state);

        // 卖方 - 交易关闭
        state = new TradeState("交易关闭", this.gotoTradeClosed, "", "删除订单", this.doDeleteOrder)
                .addBtmBarAction("删除订单", this.doDeleteOrder);
        map.put(TRADE_STATE_5_PAY_TIMEOUT, state);

        // 卖方 - 交易成功
        stateCombo = new TradeStateEvaluationJinBi(false);
        // Seller completion through TradeStateEvaluationJinBi(false): sub-state 0 offers
        // evaluating the buyer, while sub-states 1 and 2 offer only deletion.
        stateCombo.addSubState(0,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "删除订单", this.doDeleteOrder, "评价买家", this.gotoSellerComment)
                        .addBtmBarActionList("删除订单", this.doDeleteOrder, "评价买家", this.gotoSellerComment));
        stateCombo.addSubState(1,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "删除订单", this.doDeleteOrder)
                        .addBtmBarAction("删除订单", this.doDeleteOrder));
        stateCombo.addSubState(2,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "删除订单", this.doDeleteOrder)
                        .addBtmBarAction("删除订单", this.doDeleteOrder));
        map.put(TRADE_STATE_7_COMPLETED, stateCombo);

        // 卖方 - 客服已退款
        state = new TradeState("交易关闭", this.gotoTradeClosedHasRefund, "", "删除订单", this.doDeleteOrder)
                .addBtmBarAction("删除订单", this.doDeleteOrder);
        map.put(TRADE_STATE_8_CS_MANUAL_REFUND, state);

        // 卖方 - 发货成功
        state = new TradeState("发货成功", this.gotoDeliverySuccess);
        // Seller delivery success gets no bar buttons added, only its text and the screen
        // runnable.
        map.put(TRADE_STATE_9_CS_DELIVERY_SUCCEEDED, state);

        // 卖方 - 交易关闭
        state = new TradeState("交易关闭", this.gotoTradeClosed, "", "删除订单", this.doDeleteOrder)
                .addBtmBarAction("删除订单", this.doDeleteOrder);
        map.put(TRADE_STATE_10_CLOSED, state);

        // 卖方 - 客服发货失败
        state = new TradeState("交易关闭", this.gotoTradeClosedHasRefund, "", "删除订单", this.doDeleteOrder)
                .addBtmBarAction("删除订单", this.doDeleteOrder);
        map.put(TRADE_STATE_17_CS_DELIVERY_FAILED, state);

        // 卖方 - 确认付款，交易成功
        stateCombo = new TradeStateEvaluationJinBi(false);
        stateCombo.addSubState(0,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "删除订单", this.doDeleteOrder, "评价买家", this.gotoSellerComment)
                        .addBtmBarActionList("删除订单", this.doDeleteOrder, "评价买家", this.gotoSellerComment));
        // In sub-states 1 and 2, the bottom-bar list pairs a "交易成功" button with gotoTradeSuccess,
        // ahead of the delete button.
        stateCombo.addSubState(1,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "删除订单", this.doDeleteOrder)
                        .addBtmBarActionList("交易成功", this.gotoTradeSuccess, "删除订单", this.doDeleteOrder));
        stateCombo.addSubState(2,
                new TradeState("交易成功", this.gotoTradeSuccess, "", "删除订单", this.doDeleteOrder)
                        .addBtmBarActionList("交易成功", this.gotoTradeSuccess, "删除订单", this.doDeleteOrder));
        map.put(TRADE_STATE_19_CONFIRM_PAYMENT, stateCombo);

        // Key 2 holds the seller table.
        this.stateMap.put(2, map);
    }

    public void setTradeChangedListener(TradeChangedListener tradeChangedListener) {
        this.tradeChangedListener = tradeChangedListener;
    }

    /**
     * Read from the current trade on each call, so it changes once refreshTrade swaps trades.
     */
    public int getStateCode() {
        return this.tradeJB.state_to_out;
    }

    public String getStateText() {
        return this.tradeJB.state_desc;
    }

    /**
     * Like each delegating method here, this resolves the state again through getState on every
     * call, so results follow the latest trade without rebuilding the table.
     */
    public int getActionCount() {
        return this.getState().getActionCount();
    }

    public String getTip() {
        return this.getState().getTip();
    }

    public String getActionText(int index) {
        return this.getState().getActionText(index);
    }

    public void doAction(int index) {
        this.getState().doAction(index);
    }

    /**
     * Fetches the trade detail by order id and compares it with the held trade on state code,
     * remark type, both evaluation statuses and price. Only a difference replaces tradeJB and
     * fires onTradeChanged. The given callback's onSuccess is reached only from this success path,
     * whether or not anything changed.
     */
    public void refreshTrade(final SampleCallback callback) {
        ServiceApi.getJinBiTradeDetail(activity, tradeJB.order_id, new MhhReqCallback<TradeJinBi>(activity, false) {
            @Override
            protected void onSuccess(TradeJinBi trade) {
                // Remark counts as changed when the old trade had one and the new trade lacks it
                // or has another type; when the old remark is null, a new remark alone does not
                // count. Example: old code 2 and new code 3 is a change. Same code, statuses and
                // price, with the old remark null and a new remark present, is not a change, and
                // the old trade is kept.
                isStateChanged = tradeJB.state_to_out != trade.state_to_out
                        || (tradeJB.remark != null && (trade.remark == null || tradeJB.remark.type != trade.remark.type))
                        || tradeJB.b_eval_status != trade.b_eval_status //买方评价状态变了
                        || tradeJB.s_eval_status != trade.s_eval_status //卖家评价状态变了
                        || tradeJB.price != trade.price; //价格改变了

                // With no change the old object stays, so fields outside the comparison, such as
                // total_price, keep their earlier values.
                if (isStateChanged) {
                    tradeJB = trade;
                    notifyTradeChanged(tradeJB);
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Reflects only the last successful refresh, not anything an action did locally.
     */
    public boolean isStateChanged() {
        return this.isStateChanged;
    }

    public boolean hasStateAction() {
        return this.getState().hasStateAction();
    }

    public void doStateAction() {
        this.getState().doStateAction();
    }

    /**
     * The listener is optional; without one, change and deletion events are dropped.
     */
    private void notifyTradeChanged(TradeJinBi trade) {
        if (this.tradeChangedListener != null) {
            this.tradeChangedListener.onTradeChanged(trade);
        }
    }

    private void notifyTradeDeleted(TradeJinBi trade) {
        if (this.tradeChangedListener != null) {
            this.tradeChangedListener.onTradeDeleted(trade);
        }
    }

    /**
     * Used by the runnables after an action completes; the default callback means nothing waits on
     * the result.
     */
    private void refreshTrade() {
        refreshTrade(new DefaultSampleCallback());
    }

    /**
     * tradeType picks the table, the state code picks the entry, and a TradeStateCombo then picks
     * a sub-state from the trade. A miss at any step yields defaultState, so callers never get
     * null. Example: buyer table with code 7 gives the evaluation combo's sub-state 0, 1 or 2;
     * code 6 has no entry and gives defaultState.
     */
    private TradeState getState() {
        TradeState state = null;
        SparseArray<TradeState> subMap = stateMap.get(tradeType);
        if (subMap == null) {
            state = defaultState;
        } else {
            state = subMap.get(this.getStateCode());
            if (state == null) {
                state = defaultState;
            } else if (state instanceof TradeStateCombo) {
                TradeStateCombo stateCombo = (TradeStateCombo) state;
                state = stateCombo.getSubState(tradeJB);
                if (state == null) state = defaultState;
            }
        }
        return state;
    }

    /**
     * Top-bar buttons are added only for buyer codes 1, 2 and 3 and seller code 3; every other
     * resolved state carries no top-bar entries from this table.
     */
    public int getTopBarActionCount() {
        return this.getState().getTopBarActionCount();
    }

    public String getTopBarActionText(int index) {
        return this.getState().getTopBarActionText(index);
    }

    public void doTopBarAction(int index) {
        this.getState().doTopBarAction(index);
    }

    /**
     * The same index passed to getBtmBarActionText and doBtmBarAction selects the label and
     * runnable added at that position in the chained bottom-bar call.
     */
    public int getBtmBarActionCount() {
        return this.getState().getBtmBarActionCount();
    }

    public String getBtmBarActionText(int index) {
        return this.getState().getBtmBarActionText(index);
    }

    public void doBtmBarAction(int index) {
        this.getState().doBtmBarAction(index);
    }

    /**
     * Repays the order. One particular book_id goes through getPinTuanInfo: it builds an area name
     * as game/area/group, builds a payment page address from the response type, that area name and
     * the order id, opens it in a web view, and refreshes when the page reports success. Any other
     * trade repays directly; success refreshes and failure reports the trade as deleted.
     */
    private Runnable doPay = new Runnable() {
        @Override
        public void run() {
            if ("dnfgoldgroup2018DOUBLE11".equals(tradeJB.book_id)) {
                ServiceApi.getPinTuanInfo(activity, tradeJB.order_id, new MhhReqCallback<PinTuanInfoResponse>() {
                    @Override
                    protected void onSuccess(PinTuanInfoResponse response) {
                        // Example: game "A", area "B" and group "C" give "A/B/C".
                        String areaName = tradeJB.s_game_name + "/" + tradeJB.s_area_name + "/" + tradeJB.s_group_name;

                        String url = "https://www.events-portal.example/events/pages/pinTuan/index.html#/payment?type="
                                + response.type + "&raffle_code=20181026PinTuan&areaName="
                                + areaName + "&orderId=" + tradeJB.order_id;

                        WebViewFragment.go(activity, false, url, new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                refreshTrade();
                            }
                        });
                    }
                });

            } else {
                GBaoServiceApi.directlyJinBiPayAgain(activity, tradeJB.order_id, new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        refreshTrade();
                    }
                    @Override
                    public void onFailed() {
                        notifyTradeDeleted(tradeJB);
                    }
                });
            }
        }
    };

    /**
     * Refresh button; a changed trade reaches the list through onTradeChanged.
     */
    private Runnable doRefresh = new Runnable() {
        @Override
        public void run() {
            refreshTrade();
        }
    };

    /**
     * Opens the status screen for the order; success refreshes and failure is reported as a
     * deletion. Each runnable here that calls JbTradeStatusFragment.go uses these same two
     * callbacks.
     */
    private Runnable gotoPayConfirm = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJB);
                }
            });
        }
    };

    /**
     * Same screen and callbacks as gotoPayConfirm.
     */
    private Runnable gotoTradeDetail = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(
                    activity, tradeJB.order_id, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            refreshTrade();
                        }

                        @Override
                        public void onFailed() {
                            notifyTradeDeleted(tradeJB);
                        }
                    }
            );
        }
    };

    /**
     * Cancellation goes through RefundActivity with the whole trade; only success triggers a
     * refresh.
     */
    private Runnable doCancelTrade = new Runnable() {
        @Override
        public void run() {
            RefundActivity.cancelOrderJinBi(activity, tradeJB, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });

        }
    };

    /**
     * Asks for confirmation first. Only the confirm button sends the delete request, and only a
     * successful response marks this manager deleted and notifies the listener. The cancel button
     * gets a null handler.
     */
    private Runnable doDeleteOrder = new Runnable() {
        @Override
        public void run() {
            Spanned content = Html.fromHtml("请确认是否删除这条订单");
            new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null,
                    "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceApi.deleteOrderZBJB(activity, tradeJB.order_id, new MhhReqCallback<Object>(activity) {
                        @Override
                        protected void onSuccess(Object object) {
                            isDeleted = true;
                            notifyTradeDeleted(tradeJB);
                        }
                    });
                }
            }, content, null).show();
        }
    };

    /**
     * For the same special book_id as doPay, the detail screen is not opened and a toast is shown
     * instead; other trades open the status screen with the usual callbacks.
     */
    private Runnable gotoPaySuccess = new Runnable() {
        @Override
        public void run() {
            if ("dnfgoldgroup2018DOUBLE11".equals(tradeJB.book_id)) {
                ToastUtil.showToast("拼团未成功,暂不能查看详情");

            } else {
                JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        refreshTrade();
                    }
                    @Override
                    public void onFailed() {
                        notifyTradeDeleted(tradeJB);
                    }
                });
            }
        }
    };

    /**
     * Status screen for delivered trades, with the usual refresh and deletion callbacks.
     */
    private Runnable gotoDeliverySuccess = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJB);
                }
            });
        }
    };

    /**
     * The dialog warns that receipt is final. A successful confirm call refreshes, so the new
     * state code is picked up by the table.
     */
    private Runnable doDeliveryConfirm = new Runnable() {
        @Override
        public void run() {
            Spanned content = Html.fromHtml("确认收货后商品将属于您，无法退货。<br/>您是否确认收货？");
            new PublicDialog((FragmentActivity) activity, "确认收货", "取消", null, "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceApi.confirmBuyZBJB(activity, tradeJB.order_id, new MhhReqCallback<Object>() {
                        @Override
                        protected void onSuccess(Object object) {
                            refreshTrade();
                        }
                    });
                }
            }, content, null).show();
        }
    };

    // 延长收货时间
    private Runnable doExtendDeliveryConfirm = new Runnable() {
        // The dialog states that automatic confirmation is extended once per order; a successful
        // request refreshes the trade.
        @Override
        public void run() {
            new PublicDialog((FragmentActivity) activity, "确认延长收货时间", "取消", null,
                    "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceApi.confirmDelayDelivery(activity, tradeJB.order_id, new MhhReqCallback<Object>(activity, true) {
                        @Override
                        protected void onSuccess(Object object) {
                            refreshTrade();
                        }
                    });
                }
            }, "延长收货时间后，自动确认购买时间将再延长7天，每笔订单只能延长一次收货时间。", null).show();
        }
    };

    /**
     * Status screen for completed trades, with the usual callbacks.
     */
    private Runnable gotoTradeSuccess = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJB);
                }
            });
        }
    };

    /**
     * Status screen for closed trades, with the usual callbacks.
     */
    private Runnable gotoTradeClosed = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJB);
                }
            });
        }
    };

    /**
     * Status screen for closed trades that were refunded, with the usual callbacks.
     */
    private Runnable gotoTradeClosedHasRefund = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJB);
                }
            });
        }
    };

    /**
     * Fetches a text from the server and uses it as a String.format pattern with total_price, so a
     * specifier that does not fit that value's type makes the format call throw. The dialog's
     * button and link handlers are empty, so the dialog only displays the message.
     */
    private Runnable doViewMoney4Refund = new Runnable() {
        @Override
        public void run() {
            ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(activity) {
                @Override
                protected void onSuccess(String result) {
                    String message = String.format(result, tradeJB.total_price); //此处使用总价格
                    new PublicDialog((FragmentActivity) activity, "查看退款", "返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, message, new UrlClickListener() {
                        @Override
                        public void onClick(String url) {
                        }
                    }).show();
                }
            });
        }
    };
    /**
     * First buyer evaluation. The true flag is passed by both buyer evaluation runnables and false
     * by the seller one. A successful evaluation refreshes, so the evaluation-status comparison in
     * refreshTrade can detect the change.
     */
    private Runnable gotoBuyerComment = new Runnable() {
        @Override
        public void run() {
            EvaluateActivity.doJBEvaluate(activity, tradeJB, true, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };
    /**
     * Follow-up evaluation, offered in sub-state 1 of both buyer completion states.
     */
    private Runnable gotoBuyerRecomment = new Runnable() {
        @Override
        public void run() {
            EvaluateActivity.doAddJBEvaluate(activity, tradeJB, true, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };
    /**
     * Seller evaluating the buyer, offered in sub-state 0 of both seller completion states.
     */
    private Runnable gotoSellerComment = new Runnable() {
        @Override
        public void run() {
            EvaluateActivity.doJBEvaluate(activity, tradeJB, false, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    /**
     * Status screen for the seller's unpaid state, with the usual callbacks.
     */
    private Runnable gotoWaitBuyerPay = new Runnable() {
        @Override
        public void run() {
            JbTradeStatusFragment.go(activity, tradeJB.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJB);
                }
            });
        }
    };

    /**
     * Reports goods not received. The buyer and seller game, area and group fields go into a map
     * that Gson serializes to JSON. It is sent with the order id, book id, goods type and name,
     * buyer game id and s_b_uid, and numeric values become strings through String.valueOf. Only a
     * toast reports the outcome; the trade is not refreshed.
     */
    private Runnable tellService = new Runnable() {
        @Override
        public void run() {
            Gson gson = new Gson();
            Map<String, String> groupInfoMap = new HashMap<>();
            groupInfoMap.put("s_group_name", tradeJB.s_group_name);
            groupInfoMap.put("b_area_name", tradeJB.b_area_name);
            groupInfoMap.put("s_area_name", tradeJB.s_area_name);
            groupInfoMap.put("b_group_id", String.valueOf(tradeJB.b_group_id));
            groupInfoMap.put("b_game_name", tradeJB.b_game_name);
            groupInfoMap.put("s_game_name", tradeJB.s_game_name);
            groupInfoMap.put("b_group_name", tradeJB.b_group_name);
            ServiceApi.unreceivedGoodsSendEmail(activity, tradeJB.order_id, tradeJB.book_id, String.valueOf(tradeJB.goods_type),
                    tradeJB.goods_name, gson.toJson(groupInfoMap), String.valueOf(tradeJB.b_game_id), tradeJB.s_b_uid, new MhhReqCallback<Void>() {
                        @Override
                        protected void onSuccess(Void object) {
                            ToastUtil.showToast("已提交");
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            // super runs first so the base failure handling still happens, then
                            // the retry message is shown.
                            super.onFailure(e);
                            ToastUtil.showToast("提交失败，请稍后重试");
                        }
                    });
        }
    };

}
