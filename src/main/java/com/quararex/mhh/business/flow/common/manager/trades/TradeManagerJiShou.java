/*
 * Drives the on-screen status and action buttons for one consignment trade, as seen by either the
 * buyer or the seller. A two-level table maps the viewer role and the trade's state code to a
 * TradeState, which holds a label, a tap action, and top-bar and bottom-bar button actions. Some
 * entries are combos that pick a sub-state from the current trade record. Every action is a
 * Runnable that opens a screen, dialog or request and, on success, calls refreshTrade.
 * refreshTrade fetches the trade again, swaps in the new record when a tracked field differs, and
 * tells the registered listener.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.VideoCheckCallback;
import com.quararex.mhh.business.flow.buy.SelectCheckTypeFragment;
import com.quararex.mhh.business.flow.common.AllowRefundDialog_;
import com.quararex.mhh.business.flow.common.JsTradeStatusFragment;
import com.quararex.mhh.business.flow.common.RealnameVerifyFragment;
import com.quararex.mhh.business.flow.common.VedioCheckGoodsFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.business.flow.sell.EditGoodsPriceFragment;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.PaymentStatus;
import com.quararex.mhh.model.PreVideoCheck;
import com.quararex.mhh.model.StartVideoRep;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

public class TradeManagerJiShou {

    /**
     * State codes compared against tradeJs.state_to_out. Codes 0, 5 and 6 are also reused as
     * sub-state keys inside the check combo that initialStateMap registers under code 2.
     */
    public static final int TRADE_STATE_0_DEFAULT = 0;
    public static final int TRADE_STATE_1_NOT_PAY = 1;
    public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;
    public static final int TRADE_STATE_3_TO_CHECK = 3;
    public static final int TRADE_STATE_4_VIDEO_CHECK = 4;
    public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;
    public static final int TRADE_STADE_6_LOCK_FALD = 6;
    public static final int TRADE_STATE_7_COMPLETED = 7;
    public static final int TRADE_STATE_8_ORDER_OVER = 8;
    public static final int TRADE_STATE_9_CHECK_OVER = 9;
    public static final int TRADE_STATE_10_CLOSED = 10;
    public static final int TRADE_STATE_11_CONTINUE_VIDEO = 11;//继续视频验货
    public static final int TRADE_STATE_12_START_VIDEO = 12;//开始视频验货
    public static final int TRADE_STATE_19_TRADE_SUCCESSED = 19;//交易已完成
    public static final int TRADE_STATE_20_CS_GIVING = 20;
    public static final int TRADE_STATE_24_SELLER_CHECK = 24;
    public static final int TRADE_STATE_25_SELLER_REJECT_REFUND = 25;
    public static final int TRADE_STATE_26_ARBITRATION_REJECT_REFUND = 26;
    public static final int TRADE_STATE_27_REFUND_SUCCEEDED = 27;


    /**
     * One callback shared by every video-check entry point. Only failures give feedback here,
     * shown as a toast of the message they carry.
     */
    final VideoCheckCallback videoCheckCallback = new VideoCheckCallback() {

        @Override
        public void success() {

        }

        @Override
        public void failed(String message) {
            ToastUtil.showToast(message);
        }
    };
    /**
     * The outer key is the viewer role (1 for the buyer table, 2 for the seller table). The inner
     * key is the trade's state_to_out code.
     */
    private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();
    /**
     * Must be 1 or 2 for getState to find a table. Any other value, including the 0 left by the
     * private constructor, resolves to defaultState.
     */
    private int tradeType; //买卖家标识
    /**
     * The current trade snapshot. refreshTrade replaces it when a tracked field changes. The
     * Runnables read this field when they run, not when they are built, so they always act on the
     * latest snapshot.
     */
    private TradeAccount tradeJs;
    private TradeManagerAccount.TradeChangedListener tradeChangedListener;
    private Activity activity;
    /**
     * Holds the result of the most recent comparison in refreshTrade and is recomputed on every
     * successful fetch.
     */
    private boolean isStateChanged; // 数据改变
    /**
     * Set to true only after the server confirms a delete in doDeleteOrder. Failures in the status
     * screen report a deletion to the listener but leave this false.
     */
    private boolean isDeleted = false; //订单是否已被删除。


    /**
     * Builds a throwaway manager that has only a state code. activity stays null and tradeType
     * stays 0, so it is only fit for reading text, as the static getStateText does.
     */
    private TradeManagerJiShou(int state_to_out) {
        this.tradeJs = new TradeAccount();
        tradeJs.state_to_out = state_to_out;
        initialStateMap();
    }

    /**
     * initialStateMap may run before activity and tradeJs are assigned. The Runnable fields are
     * already set by their initializers at this point, and they dereference activity and tradeJs
     * only when run.
     */
    public TradeManagerJiShou(Activity activity, int tradeType, TradeAccount tradeJs) {
        initialStateMap();
        this.activity = activity;
        this.tradeType = tradeType;
        this.tradeJs = tradeJs;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Each TradeState is built from a label, the Runnable run for the state itself, an empty
     * string, then label/Runnable pairs. The bottom-bar or top-bar buttons are added again through
     * the chained add calls. SparseArray.put replaces existing keys, so calling this again
     * rebuilds both tables from scratch.
     */
    public void initialStateMap() {
        {
            SparseArray<TradeState> buyer = new SparseArray<TradeState>();
            {
                // Unpaid buyer: tapping opens the status screen, and the bottom bar offers pay and
                // cancel.
                buyer.put(TRADE_STATE_1_NOT_PAY, new TradeState("待付款", doPayConfirm, "", "付款", doPay, "取消订单", doCancelTrade).addBtmBarActionList("付款", doPay, "取消订单", doCancelTrade));
            }
            {
                // Paid buyer state 2 splits three ways, keyed 0, 5 and 6, through the combo's
                // getSubState. Every branch offers refund, which runs the same cancel action.
                TradeStateCheckJiShou check = new TradeStateCheckJiShou();
                check.addSubState(TRADE_STATE_0_DEFAULT, new TradeState("待发货", doTradeDetailNoOperation)
                        .addBtmBarAction("退款", doCancelTrade));
                check.addSubState(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("客服处理中", doTradeDetailNoOperation)
                        .addBtmBarAction("退款", doCancelTrade));
                check.addSubState(TRADE_STADE_6_LOCK_FALD, new TradeState("人工验货中", doTradeDetailNoOperation)
                        .addBtmBarAction("退款", doCancelTrade));
                buyer.put(TRADE_STATE_2_PAY_SUCCEEDED, check);
            }
            {
                // "To check" for the buyer only allows a manual refresh while waiting on the
                // seller.
                buyer.put(TRADE_STATE_3_TO_CHECK, new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh).addBtmBarAction("刷新", doRefresh));
            }
            {
                buyer.put(TRADE_STATE_4_VIDEO_CHECK, new TradeState("等待开始验货", doTradeDetailNoOperation));
            }
            {
                buyer.put(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder)
                        .addBtmBarAction("删除订单", doDeleteOrder));
            }
            {
                // The flag true marks the buyer side. Sub-state 0 offers a first review, 1 a
                // follow-up review, and 2 only delete.
                TradeStateEvaluationJiShou eval = new TradeStateEvaluationJiShou(true);
                eval.addSubState(0, new TradeState("待评价", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoBuyerComment)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoBuyerComment));
                eval.addSubState(1, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "追加评价", gotoBuyerRecomment)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "追加评价", gotoBuyerRecomment));
                eval.addSubState(2, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
                buyer.put(TRADE_STATE_7_COMPLETED, eval);
            }
            {
                buyer.put(TRADE_STATE_8_ORDER_OVER, new TradeState("验货完成", doTradeDetailNoOperation));
            }
            {
                // Here confirm-purchase goes on the top bar rather than the bottom bar, so it
                // appears in getTopBarActionText and not getBtmBarActionText.
                buyer.put(TRADE_STATE_9_CHECK_OVER, new TradeState("待收货", doTradeDetailNoOperation, "", "确认购买", doConfirm)
                        .addTopBarAction("确认购买", doConfirm));
            }
            {
                buyer.put(TRADE_STATE_10_CLOSED, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
            }
            {
                // States 11 and 12 differ only in the button label. Both start the video check
                // directly.
                buyer.put(TRADE_STATE_11_CONTINUE_VIDEO, new TradeState("验货中", doTradeDetailNoOperation).addBtmBarAction("继续视频验货", startVideoCheck));
            }
            {
                buyer.put(TRADE_STATE_12_START_VIDEO, new TradeState("验货中", doTradeDetailNoOperation).addBtmBarAction("进入视频验货", startVideoCheck));
            }
            {
                // Built the same way as state 7, but as a separate instance, so changing one does
                // not affect the other.
                TradeStateEvaluationJiShou eval = new TradeStateEvaluationJiShou(true);
                eval.addSubState(0, new TradeState("待评价", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoBuyerComment)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoBuyerComment));
                eval.addSubState(1, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "追加评价", gotoBuyerRecomment)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "追加评价", gotoBuyerRecomment));
                eval.addSubState(2, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
                buyer.put(TRADE_STATE_19_TRADE_SUCCESSED, eval);
            }
            {
                buyer.put(TRADE_STATE_20_CS_GIVING, new TradeState("待收货", doTradeDetailNoOperation));
            }
            {
                // The buyer waits on the seller here. The tap action opens the same status screen
                // as the closed states, and no buttons are offered.
                buyer.put(TRADE_STATE_24_SELLER_CHECK, new TradeState("卖家验货中，等待退款", gotoTradeClosed));
            }
            {
                buyer.put(TRADE_STATE_25_SELLER_REJECT_REFUND, new TradeState("客服仲裁中", doTradeDetailNoOperation));
            }
            {
                // After arbitration rejects the refund, the buyer can still confirm purchase from
                // the top bar.
                buyer.put(TRADE_STATE_26_ARBITRATION_REJECT_REFUND, new TradeState("交易完成", doTradeDetailNoOperation, "", "确认购买", doConfirm)
                        .addTopBarAction("确认购买", doConfirm));
            }
            {
                // Refunded trades add a button that shows refund details next to delete.
                buyer.put(TRADE_STATE_27_REFUND_SUCCEEDED, new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund));
            }
            // Key 1 is the buyer table, looked up by getState with tradeType.
            stateMap.put(1, buyer);
        }
        // seller
        {
            // The seller table covers the same codes except 11 and 12, which resolve to
            // defaultState for a seller.
            SparseArray<TradeState> seller = new SparseArray<TradeState>();
            {
                // An unpaid seller can cancel or change the price. Changing the price is gated
                // behind an SMS step in doEditGoodsPrice.
                seller.put(TRADE_STATE_1_NOT_PAY, new TradeState("待付款", doPayConfirm, "", "取消订单", doCancelTrade, "修改价格", doEditGoodsPrice)
                        .addBtmBarActionList("取消订单", doCancelTrade, "修改价格", doEditGoodsPrice));
            }
            {
                seller.put(TRADE_STATE_2_PAY_SUCCEEDED,
                        new TradeState("待发货", doTradeDetailNoOperation, "", "取消订单", doCancelTrade, "刷新", doRefresh)
                                .addBtmBarActionList("取消订单", doCancelTrade, "刷新", doRefresh));
            }
            {
                seller.put(TRADE_STATE_3_TO_CHECK,
                        new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh)
                                .addBtmBarAction("刷新", doRefresh));
            }
            {
                seller.put(TRADE_STATE_4_VIDEO_CHECK,
                        new TradeState("已选择视频验货", doTradeDetailNoOperation, "", "刷新", doRefresh)
                                .addBtmBarAction("刷新", doRefresh));
            }
            {
                seller.put(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder)
                        .addBtmBarAction("删除订单", doDeleteOrder));
            }
            {
                // The flag false marks the seller side. Only sub-state 0 offers a review, and 1
                // and 2 are identical delete-only states.
                TradeStateEvaluationJiShou eval = new TradeStateEvaluationJiShou(false);
                eval.addSubState(0, new TradeState("待评价", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoSellerComment)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoSellerComment));
                eval.addSubState(1, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
                eval.addSubState(2, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
                seller.put(TRADE_STATE_7_COMPLETED, eval);
            }
            {
                seller.put(TRADE_STATE_8_ORDER_OVER, new TradeState("买家验货完成", doTradeDetailNoOperation, "", "刷新", doRefresh)
                        .addBtmBarAction("刷新", doRefresh));
            }
            {
                seller.put(TRADE_STATE_9_CHECK_OVER, new TradeState("待收货", doTradeDetailNoOperation));
            }
            {
                seller.put(TRADE_STATE_10_CLOSED, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder)
                        .addBtmBarAction("删除订单", doDeleteOrder));
            }
            {
                TradeStateEvaluationJiShou eval = new TradeStateEvaluationJiShou(false);
                eval.addSubState(0, new TradeState("待评价", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoSellerComment)
                        .addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoSellerComment));
                eval.addSubState(1, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
                eval.addSubState(2, new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
                seller.put(TRADE_STATE_19_TRADE_SUCCESSED, eval);
            }
            {
                seller.put(TRADE_STATE_20_CS_GIVING, new TradeState("待收货", doTradeDetailNoOperation));
            }
            {
                // The seller decides the buyer's refund request here. Agree and reject each start
                // their own multi-step flow.
                seller.put(TRADE_STATE_24_SELLER_CHECK, new TradeState("卖家验货中", gotoTradeClosed, "", "同意退款", doConfirmRefund, "拒绝退款", doRejectRefund)
                        .addBtmBarActionList("同意退款", doConfirmRefund, "拒绝退款", doRejectRefund));
            }
            {
                seller.put(TRADE_STATE_25_SELLER_REJECT_REFUND, new TradeState("客服仲裁中", doTradeDetailNoOperation));
            }
            {
                seller.put(TRADE_STATE_26_ARBITRATION_REJECT_REFUND, new TradeState("已拒绝退款", doTradeDetailNoOperation));
            }
            {
                seller.put(TRADE_STATE_27_REFUND_SUCCEEDED, new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder)
                        .addBtmBarAction("删除订单", doDeleteOrder));
            }

            // Key 2 is the seller table.
            stateMap.put(2, seller);
        }
    }

    public void setTradeChangedListener(TradeManagerAccount.TradeChangedListener tradeChangedListener) {
        this.tradeChangedListener = tradeChangedListener;
    }

    /**
     * Returns the server-supplied description on the trade record, not the label from the state
     * table.
     */
    public String getStateText() {
        return this.tradeJs.state_desc;
    }

    /**
     * Builds a full manager just to read state_desc from a fresh TradeAccount that holds only the
     * code. The state table is not consulted.
     */
    public static String getStateText(int state_to_out) {
        return new TradeManagerJiShou(state_to_out).getStateText();
    }

    public int getStateCode() {
        return this.tradeJs.state_to_out;
    }

    /**
     * Resolves in three steps: role table, then state code, then combo sub-state. Any miss falls
     * back to the label-only defaultState. Example: a seller (tradeType 2) with code 11 finds the
     * seller table, but it has no entry for 11, so defaultState comes back. A buyer with code 7
     * gets the evaluation combo, which then picks sub-state 0, 1 or 2 from tradeJs.
     */
    private TradeState getState() {
        SparseArray<TradeState> state_map = stateMap.get(tradeType);
        if (state_map == null) {
            return defaultState;
        }
        TradeState state = state_map.get(getStateCode());
        if (state == null) {
            return defaultState;
        }

        if (state instanceof TradeStateCombo) {
            state = ((TradeStateCombo) state).getSubState(this.tradeJs);
        }
        return state == null ? defaultState : state;
    }

    /**
     * Every getter and action below resolves the state afresh. If a refresh replaced tradeJs
     * between a count call and a later do call, the two can refer to different states.
     */
    public boolean hasStateAction() {
        return getState().hasStateAction();
    }

    public void doStateAction() {
        getState().doStateAction();
    }

    public int getBtmBarActionCount() {
        return getState().getBtmBarActionCount();
    }

    public void doTopBarAction(int position) {
        getState().doTopBarAction(position);
    }

    public int getTopBarActionCount() {
        return getState().getTopBarActionCount();
    }

    public String getTopBarActionText(int position) {
        return getState().getTopBarActionText(position);
    }

    public String getBtmBarActionText(int position) {
        return getState().getBtmBarActionText(position);
    }

    public void doBtmBarAction(int position) {
        getState().doBtmBarAction(position);
    }

    /**
     * Does nothing when no listener is registered. The same holds for notifyTradeChanged.
     */
    private void notifyTradeDeleted(TradeAccount trade) {
        if (this.tradeChangedListener != null) {
            this.tradeChangedListener.onTradeDeleted(trade);
        }
    }

    public int getActionCount() {
        return getState().getActionCount();
    }

    public String getTip() {
        return getState().getTip();
    }

    public String getActionText(int position) {
        return getState().getActionText(position);
    }

    public void doAction(int position) {
        getState().doAction(position);
    }

    /**
     * Static and shared by all instances. It has only a label and is built without any Runnables.
     */
    private final static TradeState defaultState = new TradeState("未知状态");
    /**
     * Retries payment for the order and refreshes once the payment call reports success.
     */
    private Runnable doPay = new Runnable() {

        @Override
        public void run() {
            GBaoServiceApi.directlyJiShouBuyPayAgain(activity, tradeJs.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    private Runnable doRefresh = new Runnable() {

        @Override
        public void run() {
            refreshTrade();
        }
    };

    /**
     * Runs the SMS step first through CheckMessage. The price editor opens only after that step
     * succeeds, and the trade refreshes after a successful edit.
     */
    private Runnable doEditGoodsPrice = new Runnable() {

        @Override
        public void run() {

            CheckMessage(new MessageCallback() {
                @Override
                public void Success() {
                    EditGoodsPriceFragment.go(activity, tradeJs, 2, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            refreshTrade();
                        }
                    });

                }
            });
        }

    };

    /**
     * The status screen reports success or failure. Success refreshes the trade. Failure is passed
     * to the listener as a deletion, without setting isDeleted. The other status-screen actions
     * below follow the same pattern.
     */
    private Runnable doPayConfirm = new Runnable() {

        @Override
        public void run() {
            JsTradeStatusFragment.go(activity, tradeJs.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJs);
                }
            });
        }
    };
    private Runnable doTradeDetailNoOperation = new Runnable() {

        @Override
        public void run() {
            JsTradeStatusFragment.go(activity, tradeJs.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJs);
                }
            });
        }
    };
    /**
     * Shared by both the cancel-order and the refund buttons. Both go through the consignment
     * cancel flow and refresh on success.
     */
    private Runnable doCancelTrade = new Runnable() {

        @Override
        public void run() {
            RefundActivity.cancelOrderJiShou(activity, tradeJs, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    private Runnable gotoTradeSuccess = new Runnable() {

        @Override
        public void run() {
            JsTradeStatusFragment.go(activity, tradeJs.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJs);
                }
            });
        }
    };

    /**
     * Asks for confirmation first, and the delete request goes out only from the confirm button.
     * activity must be a FragmentActivity or the cast throws ClassCastException.
     */
    private Runnable doDeleteOrder = new Runnable() {
        @Override
        public void run() {
            final Spanned content = Html.fromHtml("请确认是否删除这条订单");
            final PublicDialog d;
            d = new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null, "确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    ServiceApi.deleteOrderJiShou(activity, tradeJs.order_id, new MhhReqCallback<Object>(activity) {

                        @Override
                        protected void onSuccess(Object data) {
                            // Set before notifying, so a listener calling isDeleted() during
                            // onTradeDeleted already sees true.
                            isDeleted = true;
                            notifyTradeDeleted(tradeJs);


                        }
                    });
                }
            }, content, null);

            d.show();
        }
    };
    /**
     * The server returns a format pattern, which is filled with total_price as its only argument.
     * A pattern whose specifier does not fit that value's type makes String.format throw.
     */
    private Runnable doViewMoney4Refund = new Runnable() {
        @Override
        public void run() {
            ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(activity) {

                @Override
                protected void onSuccess(String message) {
                    String msg = String.format(message, tradeJs.total_price);
                    PublicDialog dialog = new PublicDialog((FragmentActivity) activity, "查看退款", "返回", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, msg, new UrlClickListener() {

                        @Override
                        public void onClick(String url) {
                        }
                    });

                    dialog.show();
                }
            });
        }
    };
    /**
     * Fetches the payment status for the order and shows its msg, parsed as HTML, in a dialog with
     * a single back button.
     */
    private Runnable doViewMoney4Order = new Runnable() {
        @Override
        public void run() {
            ServiceApi.queryPaymentStatusJiShou(activity, tradeJs.order_id,
                    new MhhReqCallback<PaymentStatus>(activity) {

                        @Override
                        protected void onSuccess(PaymentStatus status) {
                            Spanned msg = Html.fromHtml(status.msg);
                            PublicDialog dialog = new PublicDialog((FragmentActivity) activity, "查看货款", "返回", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }, msg, null);

                            dialog.show();
                        }
                    });
        }
    };
    private Runnable gotoTradeClosed = new Runnable() {

        @Override
        public void run() {
            JsTradeStatusFragment.go(activity, tradeJs.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJs);
                }
            });
        }
    };

    private Runnable gotoTradeClosedHasRefund = new Runnable() {

        @Override
        public void run() {
            JsTradeStatusFragment.go(activity, tradeJs.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeJs);
                }
            });
        }
    };

    private Runnable gotoBuyerComment = new Runnable() {

        @Override
        public void run() {
            EvaluateActivity.doJSEvaluate(activity, tradeJs, true, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };
    private Runnable gotoBuyerRecomment = new Runnable() {

        @Override
        public void run() {
            EvaluateActivity.doAddJSEvaluate(activity, tradeJs, true, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };
    private Runnable gotoSellerComment = new Runnable() {

        @Override
        public void run() {
            EvaluateActivity.doJSEvaluate(activity, tradeJs, false, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };
    /**
     * Runs a pre-check before video inspection. need_queue_flag 0 only refreshes the trade, and 1
     * opens the inspection screen with mode 0. A null response or any other flag does nothing.
     */
    private Runnable vedioCheck = new Runnable() {
        @Override
        public void run() {
            ServiceApi.startValidatePreCheck(activity, tradeJs.order_id, new MhhReqCallback<PreVideoCheck>() {
                @Override
                protected void onSuccess(PreVideoCheck data) {
                    if (data != null) {
                        if (data.need_queue_flag == 0) {
                            refreshTrade();
                        } else if (1 == data.need_queue_flag) {
                            VedioCheckGoodsFragment.go(activity, tradeJs.order_id, 0, videoCheckCallback);
                        }
                    }

                }
            });

        }
    };
    /**
     * Goes straight to the inspection screen without a pre-check. This is the action behind states
     * 11 and 12.
     */
    private Runnable startVideoCheck = new Runnable() {
        @Override
        public void run() {
            VedioCheckGoodsFragment.startCheckGoods(activity, tradeJs.order_id, videoCheckCallback);
        }
    };

    /**
     * Tries to start inspection. On success it shows a toast and starts at once. On failure it
     * runs the default failure handling first, then opens the inspection screen with mode 1.
     */
    private Runnable goQueuePage = new Runnable() {

        @Override
        public void run() {
            ServiceApi.startValidate(activity, tradeJs.order_id, new MhhReqCallback<StartVideoRep>(activity) {
                @Override
                protected void onSuccess(StartVideoRep data) {
                    ToastUtil.showToast("您已完成排队，直接开始验货");
                    VedioCheckGoodsFragment.startCheckGoods(activity, tradeJs.order_id, videoCheckCallback);
                }

                @Override
                public void onFailure(ServiceException error) {
                    super.onFailure(error);
                    VedioCheckGoodsFragment.go(activity, tradeJs.order_id, 1, videoCheckCallback);
                }
            });
        }
    };

    /**
     * Loads the available check types, then opens the selection screen with them. Selection
     * success refreshes the trade, and failure is reported to the listener as a deletion.
     */
    private Runnable doSelectCheckType = new Runnable() {
        @Override
        public void run() {
            ServiceApi.getCheckTypes(activity, tradeJs.order_id, new MhhReqCallback<CheckTypeInfo>() {
                @Override
                protected void onSuccess(CheckTypeInfo info) {
                    SelectCheckTypeFragment.go(activity, info, tradeJs, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            refreshTrade();
                        }

                        @Override
                        public void onFailed() {
                            notifyTradeDeleted(tradeJs);
                        }
                    });
                }
            });

        }
    };
    /**
     * Works in three steps: the seller confirms in a dialog showing tradeJs.price, the server
     * records the approval, then the status screen opens, and only its success refreshes the
     * trade. A failure at any step stops the chain.
     */
    private Runnable doConfirmRefund = new Runnable() {

        @Override
        public void run() {
            new AllowRefundDialog_().show(((FragmentActivity) activity).getSupportFragmentManager(), tradeJs.price,
                    new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    ServiceApi.sellerAllowRefundForCloud(tradeJs.order_id, new MhhReqCallback<Object>(activity) {
                        @Override
                        protected void onSuccess(Object data) {
                            JsTradeStatusFragment.go(activity, tradeJs.order_id, new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    refreshTrade();
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    /**
     * Opens the form for the rejection reason and refreshes after it succeeds. The two trailing
     * flags are passed through unchanged.
     */
    private Runnable doRejectRefund = new Runnable() {
        @Override
        public void run() {
            RefundActivity.sellerFillRejectReasonView(activity, tradeJs, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

            }, false, true);
        }
    };

    /**
     * Does the same as doCancelTrade: the consignment cancel flow followed by a refresh on
     * success.
     */
    private Runnable doRefund = new Runnable() {

        @Override
        public void run() {
            RefundActivity.cancelOrderJiShou(activity, tradeJs, new DefaultSampleCallback() {

                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    /**
     * Reports result code 6 for the order and refreshes when the call succeeds.
     */
    private Runnable doCheckSuccess = new Runnable() {

        @Override
        public void run() {
            ServiceApi.setResult(activity, tradeJs.order_id, 6, new MhhReqCallback<Void>() {
                @Override
                protected void onSuccess(Void data) {
                    refreshTrade();
                }
            });
        }
    };

    /**
     * Shows a confirmation dialog first. Only its confirm button opens real-name verification,
     * which receives the order id and goods_type, and a verified purchase then refreshes the
     * trade.
     */
    private Runnable doConfirm = new Runnable() {
        @Override
        public void run() {
            final Spanned cancelReason = Html.fromHtml("确认购买后商品将属于您，无法退货。<br/>您是否确认购买？");
            final PublicDialog d;
            d = new PublicDialog((FragmentActivity) activity, "确认购买", "取消", null, "确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RealnameVerifyFragment.go(activity, tradeJs.order_id, tradeJs.goods_type, new DefaultSampleCallback() {
                        @Override
                        public void onSuccess() {
                            refreshTrade();
                        }
                    });
                }
            }, cancelReason, null);

            d.show();
        }
    };

    /**
     * Refreshes with a default callback, for actions that need no follow-up of their own.
     */
    private void refreshTrade() {
        refreshTrade(new DefaultSampleCallback());
    }

    /**
     * Only a successful fetch reaches the code below, so the callback runs only then. It runs
     * whether or not anything changed.
     */
    public void refreshTrade(final SampleCallback callback) {
        ServiceApi.getJiShouTradeDetail(activity, tradeJs.order_id, new MhhReqCallback<TradeAccount>(activity, false) {
            @Override
            protected void onSuccess(TradeAccount data) {
                // Counts as changed when the state code differs, or when the old remark exists and
                // the new one is missing or has a different type. A remark that appears where
                // there was none does not count on its own. Example: old code 9 and new code 19
                // gives true. Equal codes, with both remarks null, give false before the checks
                // below.
                isStateChanged = tradeJs.state_to_out != data.state_to_out || (tradeJs.remark != null && (data.remark == null || tradeJs.remark.type != data.remark.type));
                // A change in either party's review status or in price also counts. This matters
                // because the evaluation combos choose their sub-state from the trade record.
                isStateChanged |= tradeJs.b_eval_status != data.b_eval_status;
                isStateChanged |= tradeJs.s_eval_status != data.s_eval_status;
                isStateChanged |= tradeJs.price != data.price;
                if (isStateChanged) {
                    // The record is replaced only on a detected change. Otherwise the old snapshot
                    // is kept, including any untracked fields that differ.
                    tradeJs = data;
                    notifyTradeChanged(tradeJs);
                }
                callback.onSuccess();
            }
        });
    }

    private void notifyTradeChanged(TradeAccount trade) {
        if (this.tradeChangedListener != null) {
            this.tradeChangedListener.onTradeChanged(trade);
        }
    }


    /**
     * Opens the SMS screen and forwards only its success to the caller. A failure or cancel ends
     * the flow silently.
     */
    private void CheckMessage(final MessageCallback callback) {
        SendSmsFragment.go(activity, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                callback.Success();
            }
        });

    }

    /**
     * A single-method callback used to chain a follow-up step after CheckMessage succeeds.
     */
    interface MessageCallback {

        void Success();

    }


    public interface TradeChangedListener {
        void onTradeChanged(TradeAccount trade);

        void onTradeDeleted(TradeAccount trade);
    }

}
