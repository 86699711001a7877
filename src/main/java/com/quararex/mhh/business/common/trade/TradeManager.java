/*
 * Maps a trade's numeric status and the viewer's role (buyer or seller) to a TradeState, which
 * holds a status label, an optional whole-state action and up to two button actions, and runs
 * those actions for the screen that owns this manager. The constructor builds one SparseArray per
 * role, keyed by status code. Every accessor looks up the current TradeState again from the held
 * TradeAccount's status and falls back to a shared unknown-state entry. Many actions open a screen
 * or call the service API, then call refreshTrade on success. refreshTrade fetches the trade
 * again, swaps it in only when its status string changed, and notifies the registered listener, so
 * labels and actions follow the new status without rebuilding the tables.
 */
package com.quararex.mhh.business.common.trade;

import android.app.Activity;
import android.util.SparseArray;

import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.buy.BuyActivity;
import com.quararex.mhh.business.flow.buy.BuyerCheckActivity;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.business.flow.common.TradeWaitingForPayFragment;
import com.quararex.mhh.business.flow.common.manager.trades.TradeState;
import com.quararex.mhh.business.flow.refund.BuyerApplyRefundFragment;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

/**
 * <pre>
 * <b>交易状态管理</b><br>
 *
 * 为了处理交易状态与操作的一一对应性（尤其是在双端状态一致的情况下），定义本类来处理、管理。<br>
 * </pre>
 *
 */
public class TradeManager {
    /********************************************************************************
     * 1. 交易状态定义
     **/
    /**
     * 全部交易状态
     **/
    public static final int TRADE_STATE_FILTER_ALL = -1;

    /**
     * 正在进行中的交易状态
     **/
    public static final int TRADE_STATE_FILTER_IN_PROGRESS = -996;

    /**
     * 交易成功的交易状态
     **/
    public static final int TRADE_STATE_FILTER_SUCCEEDED = -998;

    /**
     * 交易失败的交易状态
     **/
    public static final int TRADE_STATE_FILTER_FAILED = -997;

    /**
     * Refund-completed code. Both role tables bind it to gotoTradeClosedHasRefund, the same view
     * used for code 8; only the buyer entry also offers a "查看退款" button.
     */
    public static final int TRADE_STATE_REFUND_SUCCEEDED = 27;

    // 交易状态：未付款
    public static final int TRADE_STATE_NOT_PAY = 1;
    // 交易状态：已付款
    public static final int TRADE_STATE_PAY_SUCCEEDED = 2;
    // 交易状态：未付款交易关闭
    public static final int TRADE_STATE_PAY_TIMEOUT = 5;
    // 交易状态：交易成功
    public static final int TRADE_STATE_COMPLETED = 7;


    // 交易状态：过程中客服介入了处理中
    public static final int TRADE_STATE_ARBITRATION_APPLY_REFUND = 8;
    // 交易状态：付款确定等待中(等待服务器的处理)
    public static final int TRADE_STATE_WAIT_FOR_PAY_NOTIFY = 9;
    // 交易状态：过程中客服介入交易被关闭，服务器上可能存在退款
    public static final int TRADE_STATE_CLOSED = 10;
    // 交易状态：所有权已移交
    public static final int TRADE_STATE_OWNERSHIP_TRANSFERRED = 18;
    // 交易状态：所有权等待移交
    public static final int TRADE_STATE_WAIT_FOR_TRANSFER_OWNERSHIP = 19;
    // 交易状态：等待买家验货
    public static final int TRADE_STATE_WAIT_FOR_BUYER_CHECK = 21;
    // 交易状态：买家验货中
    public static final int TRADE_STATE_BUYER_CHECKING = 22;
    // 交易状态：买家申请退款，等待卖家处理
    public static final int TRADE_STATE_WAIT_FOR_SELLER_PROCESS_REFUND = 23;
    // 交易状态：卖家处理退款申请，买家等待退款处理
    public static final int TRADE_STATE_SELLER_PROCESSING_REFUND = 24;
    // 交易状态：卖家拒绝退款，买家等待客服仲裁
    public static final int TRADE_STATE_SELLER_REJECT_REFUND = 25;
    // 交易状态：仲裁结果为拒绝退款
    public static final int TRADE_STATE_ARBITRATION_REJECT_REFUND = 26;


    /**
     * 买家身份
     **/
    public static final int TRADE_TYPE_BUYER = 1;
    /**
     * 卖家身份
     **/
    public static final int TRADE_TYPE_SELLER = 2;

    /********************************************************************************
     * 3. 成员
     **/
    private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();
    /**
     * Shared fallback for any unknown role or status code. It uses the one-argument constructor,
     * so it has no state action, zero actions, an empty tip and empty action arrays.
     * hasStateAction therefore returns false for it, and getActionText or doAction throw for any
     * index.
     */
    private static final TradeState defaultState = new TradeState("未知状态");

    /**
     * Read by every Runnable at run time as the context for screens and requests, and passed to
     * MhhReqCallback.
     */
    private Activity activity;
    /**
     * Source of the status code and order_id. Only refreshTrade replaces it, and only when the
     * fetched status differs from the current one.
     */
    private TradeAccount trade;
    /**
     * Selects which table getState uses: TRADE_TYPE_BUYER (1) or TRADE_TYPE_SELLER (2). Any other
     * value always resolves to defaultState.
     */
    private int tradeType;
    /**
     * Result of the most recent successful refreshTrade. It stays false until the first refresh
     * completes.
     */
    private boolean isStateChanged;
    /**
     * May remain null; notifyTradeChanged checks for that before calling it.
     */
    private TradeChangedListener tradeChangedListener;

    /********************************************************************************
     * 2. 构造与初始化
     */
    public TradeManager(Activity activity, int tradeType, TradeAccount trade) {
        // Safe to run before activity and trade are assigned. The Runnable fields are created by
        // instance initializers before the constructor body runs, and they read activity and trade
        // only when executed, not when stored in the tables.
        this.initialStateMap();
        this.activity = activity;
        this.tradeType = tradeType;
        this.trade = trade;
    }

    /**
     * 交易状态表的初始化
     **/
    public void initialStateMap() {
        // 买家的状态投影
        SparseArray<TradeState> buyerStateMap = new SparseArray<TradeState>();

        // state: 1
        buyerStateMap.put(TRADE_STATE_NOT_PAY, new TradeState("待付款", doPayConfirm, "", "付款", doPay, "取消", doCloseTrade));
        // state: 2 no operation
        buyerStateMap.put(TRADE_STATE_PAY_SUCCEEDED, new TradeState("已付款"));
        // state: 5
        buyerStateMap.put(TRADE_STATE_PAY_TIMEOUT, new TradeState("交易关闭", gotoTradeClosed));
        // state: 7
        buyerStateMap.put(TRADE_STATE_COMPLETED, new TradeState("交易成功", gotoTradeSuccess));


        // state: 8
        buyerStateMap.put(TRADE_STATE_ARBITRATION_APPLY_REFUND, new TradeState("交易关闭", gotoTradeClosedHasRefund, "", "查看退款", gotoTradeClosedHasRefund));
        // state: 9
        buyerStateMap.put(TRADE_STATE_WAIT_FOR_PAY_NOTIFY, new TradeState("付款确认中", doWaitPayNotify));
        // state: 10
        buyerStateMap.put(TRADE_STATE_CLOSED, new TradeState("交易关闭", gotoTradeClosed));

        // state: 18
        buyerStateMap.put(TRADE_STATE_OWNERSHIP_TRANSFERRED, new TradeState("交易成功", gotoTradeSuccess));
        // state: 19
        buyerStateMap.put(TRADE_STATE_WAIT_FOR_TRANSFER_OWNERSHIP, new TradeState("等待过户", doTransferOwnership, "", "申请过户", doTransferOwnership));
        // state: 21
        buyerStateMap.put(TRADE_STATE_WAIT_FOR_BUYER_CHECK, new TradeState("待验货", doBuyerCheck, "", "验货", doBuyerCheck, "取消", doCancelTrade));
        // state: 22
        buyerStateMap.put(TRADE_STATE_BUYER_CHECKING, new TradeState("验货中", doGetTempAccount, "", "确认购买", doConfirm, "申请退款", doRefund));
        // state: 23 买家申请退款，等待卖家处理
        buyerStateMap.put(TRADE_STATE_WAIT_FOR_SELLER_PROCESS_REFUND, new TradeState("退款处理中", doWaitRefund));
        // state: 24
        buyerStateMap.put(TRADE_STATE_SELLER_PROCESSING_REFUND, new TradeState("退款处理中", doWaitRefund));
        // state: 25
        buyerStateMap.put(TRADE_STATE_SELLER_REJECT_REFUND, new TradeState("客服仲裁", doBuyerWaitArbitrate));
        // state: 26
        buyerStateMap.put(TRADE_STATE_ARBITRATION_REJECT_REFUND, new TradeState("拒绝退款", doBuyerArbitrationRejectRefund, "", "确认购买", doConfirm));
        // state: 27
        buyerStateMap.put(TRADE_STATE_REFUND_SUCCEEDED, new TradeState("交易关闭", gotoTradeClosedHasRefund, "", "查看退款", gotoTradeClosedHasRefund));

        // 交易状态表项：买家
        stateMap.put(TRADE_TYPE_BUYER, buyerStateMap);

        /****************************************************************************************************/
        // 卖家的状态投影
        SparseArray<TradeState> sellerStateMap = new SparseArray<TradeState>();

        // state: 1
        sellerStateMap.put(TRADE_STATE_NOT_PAY, new TradeState("等待买家付款", doTradeDetailNoOperation, "", "取消", doCloseTrade));
        // state: 2
        sellerStateMap.put(TRADE_STATE_PAY_SUCCEEDED, new TradeState("买家已付款", doTradeDetailNoOperation));
        // state: 5
        sellerStateMap.put(TRADE_STATE_PAY_TIMEOUT, new TradeState("交易关闭", gotoTradeClosed));
        // state: 8
        sellerStateMap.put(TRADE_STATE_ARBITRATION_APPLY_REFUND, new TradeState("交易关闭", gotoTradeClosedHasRefund));
        // state: 9
        sellerStateMap.put(TRADE_STATE_WAIT_FOR_PAY_NOTIFY, new TradeState("付款确认中", doTradeDetailNoOperation));
        // state: 10
        sellerStateMap.put(TRADE_STATE_CLOSED, new TradeState("交易关闭", gotoTradeClosed));
        // state: 7
        sellerStateMap.put(TRADE_STATE_COMPLETED, new TradeState("交易成功", doTradeDetailNoOperation));
        // state: 18
        sellerStateMap.put(TRADE_STATE_OWNERSHIP_TRANSFERRED, new TradeState("交易成功", doTradeDetailNoOperation));
        // state: 19
        sellerStateMap.put(TRADE_STATE_WAIT_FOR_TRANSFER_OWNERSHIP, new TradeState("交易成功", doTradeDetailNoOperation));
        // state: 21
        sellerStateMap.put(TRADE_STATE_WAIT_FOR_BUYER_CHECK, new TradeState("等待买家验货", doTradeDetailNoOperation, "", "取消", doCancelTrade));
        // state: 22
        sellerStateMap.put(TRADE_STATE_BUYER_CHECKING, new TradeState("买家验货中", doTradeDetailNoOperation));
        // state: 23
        sellerStateMap.put(TRADE_STATE_WAIT_FOR_SELLER_PROCESS_REFUND, new TradeState("处理退款申请", doSellerCheck, "", "验证账号", doSellerCheck));
        // state: 24
        sellerStateMap.put(TRADE_STATE_SELLER_PROCESSING_REFUND, new TradeState("处理退款申请", gotoSellerRefundProcess, "", "同意退款", doConfirmRefund, "拒绝退款", doRejectRefund));
        // state: 25
        sellerStateMap.put(TRADE_STATE_SELLER_REJECT_REFUND, new TradeState("客服仲裁", doSellerWaitArbitrate));
        // state: 26
        sellerStateMap.put(TRADE_STATE_ARBITRATION_REJECT_REFUND, new TradeState("已拒绝退款", doSellerArbitrationRejectRefund));
        // state: 27
        sellerStateMap.put(TRADE_STATE_REFUND_SUCCEEDED, new TradeState("交易关闭", gotoTradeClosedHasRefund));

        // 交易状态表项：卖家
        stateMap.put(TRADE_TYPE_SELLER, sellerStateMap);
    }

    /********************************************************************************
     * 4. 成员访问者
     **/
    /**
     * 设置交易信息变化的监听器
     *
     * @param tradeChangedListener 交易信息变化的监听器
     */
    public void setTradeChangedListener(TradeChangedListener tradeChangedListener) {
        // Passing null turns change notifications off, because notifyTradeChanged skips a null
        // listener.
        this.tradeChangedListener = tradeChangedListener;
    }

    /**
     * 获得这笔交易的状态值
     *
     * @return 交易状态值
     */
    public int getStateCode() {
        // Status is stored as a string and parsed on every lookup. A non-numeric or null status
        // makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(trade.status);
    }

    /**
     * 获得这笔交易状态的文字说明
     *
     * @return 交易状态文字说明
     */
    public String getStateText() {
        // Each of these delegating getters resolves the state anew through getState, so results
        // change as soon as refreshTrade swaps in a trade with a different status.
        return getState().getStateText();
    }

    /**
     * 获得这笔交易状态需要操作的数目
     *
     * @return 这笔交易状态需要操作的数目
     */
    public int getActionCount() {
        return getState().getActionCount();
    }

    /**
     * 获得这笔交易状态操作的提示
     *
     * @return 这笔交易状态操作的提示
     */
    public String getTip() {
        return getState().getTip();
    }

    /**
     * 根据动作序号获得这笔交易状态操作的文字说明
     *
     * @param actionIndex 动作序号
     * @return 这笔交易状态操作的文字说明
     */
    public String getActionText(int actionIndex) {
        // actionIndex must be less than getActionCount(). TradeState sizes its text and action
        // arrays exactly to that count, so a larger index throws ArrayIndexOutOfBoundsException.
        return getState().getActionText(actionIndex);
    }

    /**
     * 执行交易状态动作
     *
     * @param actionIndex 动作序号
     */
    public void doAction(int actionIndex) {
        // Runs the button action at actionIndex for the current role and status. For seller status
        // 24, index 0 runs doConfirmRefund ("同意退款") and index 1 runs doRejectRefund ("拒绝退款").
        getState().doAction(actionIndex);
    }

    /**
     * 获得交易信息
     *
     * @param callback 刷新交易的需要做的事情
     */
    public void refreshTrade(final SampleCallback callback) {
        // Fetches the trade by the current order_id. The caller's callback is invoked only from
        // the onSuccess override below, so it runs only after a successful response.
        ServiceApi.getTradeDetail(this.trade.order_id, new MhhReqCallback<TradeAccount>(activity, false) {
            @Override
            protected void onSuccess(TradeAccount trade) {
                // Only the status strings are compared. If another field changed but the status
                // did not, the old TradeAccount is kept and the listener is not called.
                isStateChanged = !TradeManager.this.trade.status.equals(trade.status);
                if (isStateChanged) {
                    TradeManager.this.trade = trade;
                    // Passes the newly stored trade, so listeners see the same object that later
                    // getState lookups use.
                    notifyTradeChanged(TradeManager.this.trade);
                }
                // Runs whether or not the status changed. Callers can read isStateChanged() inside
                // it to decide what to redraw.
                callback.onSuccess();
            }
        });
    }

    /**
     * 返回交易状态是否发生变化
     *
     * @return <code>true</code> 发生变化；<code>false</code> 未发生变化
     */
    public boolean isStateChanged() {
        return isStateChanged;
    }

    /**
     * 是否存在这笔交易的状态处理流程
     *
     * @return <code>true</code> 存在；<code>false</code> 不存在
     */
    public boolean hasStateAction() {
        // Check this before doStateAction. TradeState.doStateAction calls run() on its state
        // action directly, and that action is null for defaultState and for buyer status 2.
        return getState().hasStateAction();
    }

    /**
     * 执行这笔交易的状态处理流程
     */
    public void doStateAction() {
        // Runs the whole-state action, which usually opens the detail screen that fits the current
        // status and role.
        getState().doStateAction();
    }

    /********************************************************************************
     * 5. 实现功能函数
     **/
    private void notifyTradeChanged(TradeAccount trade) {
        if (tradeChangedListener != null) {
            tradeChangedListener.onTradeChanged(trade);
        }
    }

    @SuppressWarnings("unused")
    private void refreshTrade() {
        // Used by the Runnables after their operations succeed. The empty default callback means
        // only the state swap and the listener notification take effect.
        refreshTrade(new DefaultSampleCallback());
    }

    // 获得针对这笔交易状态的操作处理
    private TradeState getState() {
        // Two-level lookup: first the role table by tradeType, then the entry by parsed status
        // code.
        SparseArray<TradeState> map = stateMap.get(tradeType);
        TradeState state;
        if (map == null) {
            // Unknown role, for example tradeType 3: no table exists, so the unknown-state entry
            // is used.
            state = defaultState;
        } else {
            state = map.get(getStateCode());
            // Status codes missing from the table, for example "3" or "6", also fall back to
            // defaultState, so this method never returns null.
            if (state == null) {
                state = defaultState;
            }
        }
        return state;
    }

    @SuppressWarnings("unused")
    private Runnable doPay = new Runnable() {
        @Override
        public void run() {
            // 付款
            GBaoServiceApi.directlyBuy(activity, trade.book_id, 1, "", new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            }, false);
        }
    };

    @SuppressWarnings("unused")
    private Runnable doPayConfirm = new Runnable() {
        @Override
        public void run() {
            // Buyer status 1 state action. It opens the waiting-for-payment screen for this order
            // and refreshes when that screen reports success.
            TradeWaitingForPayFragment.go(activity, trade.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doTradeDetailNoOperation = new Runnable() {
        @Override
        public void run() {
            // Opens the plain status screen with a do-nothing callback, so the trade is not
            // refreshed. Many seller states use this.
            TradeStatusFragment.go(activity, trade.order_id, new DefaultSampleCallback());
        }
    };

    @SuppressWarnings("unused")
    private Runnable doWaitPayNotify = new Runnable() {
        @Override
        public void run() {
            // goto buy activity
            BuyActivity.goPayConfirm(activity, trade, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    // refresh trade and notify listener
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doCloseTrade = new Runnable() {
        @Override
        public void run() {
            // "取消" for status 1 in both roles. It closes the trade on the server, then refreshes
            // so the status moves away from 1.
            ServiceApi.closeTrade(trade.order_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object t) {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doCancelTrade = new Runnable() {
        @Override
        public void run() {
            // The role passed on is taken from Session.iamSeller(trade), not from the tradeType
            // field, so it follows the trade's own data.
            RefundActivity.cancelTrade(activity, trade.order_id, Session.iamSeller(trade) ? TRADE_TYPE_SELLER : TRADE_TYPE_BUYER, new DefaultSampleCallback() {

                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doTransferOwnership = new Runnable() {
        @Override
        public void run() {
            // Buyer status 19 action, also chained from doConfirm. It requests the ownership
            // transfer and refreshes on success.
            BuyerCheckActivity.doTransferOwnership(activity, trade.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doGetTempAccount = new Runnable() {
        @Override
        public void run() {
            // Buyer status 22 state action. It fetches temporary account details for checking and
            // refreshes afterward.
            BuyerCheckActivity.doGetTempAccount(activity, trade.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doBuyerCheck = new Runnable() {
        @Override
        public void run() {
            // Buyer status 21 state action and "验货" button. It starts the buyer check flow and
            // refreshes on success.
            BuyerCheckActivity.doBuyerCheck(activity, trade.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doConfirm = new Runnable() {
        @Override
        public void run() {
            // Buyer "确认购买" for statuses 22 and 26. It confirms the purchase, then goes straight to
            // the transfer step instead of refreshing here; the refresh happens in
            // doTransferOwnership's callback.
            ServiceApi.confirmBuy(activity, trade.order_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object t) {
                    doTransferOwnership.run();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable doRefund = new Runnable() {
        @Override
        public void run() {
            // Buyer status 22 "申请退款". It opens the refund application with the whole trade and the
            // two refund options, then refreshes once the application succeeds.
            RefundActivity.applyRefund(activity, trade, BuyerApplyRefundFragment.ONLY_SUPPORT_TOTAL_REFUND,
                    BuyerApplyRefundFragment.NOT_SELF_REFUND, new DefaultSampleCallback() {
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    @SuppressWarnings("unused")
    private Runnable gotoTradeSuccess = new Runnable() {
        @Override
        public void run() {
            // Opens the success screen for statuses 7 and 18 on the buyer side. No refresh
            // follows, because these states are final.
            BuyerCheckActivity.doTradeSuccess(activity, trade.order_id);
        }
    };

    // 卖家处理退款：验证账号
    @SuppressWarnings("unused")
    private Runnable doSellerCheck = new Runnable() {
        @Override
        public void run() {
            // Seller status 23. It opens account verification and refreshes so that status 24 and
            // its agree/reject buttons can appear.
            RefundActivity.sellerStartVerifyView(activity, trade.order_id, new DefaultSampleCallback() {
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    // 买家申请退款：等待卖家处理退款
    @SuppressWarnings("unused")
    private Runnable doWaitRefund = new Runnable() {
        @Override
        public void run() {
            // View-only screens such as this one open a refund or arbitration page by order_id and
            // do not refresh the trade afterward.
            RefundActivity.buyerViewBeforeSellerHandle(activity, trade.order_id);
        }
    };

    // 买家申请退款：卖家拒绝了退款，等待客服仲裁
    @SuppressWarnings("unused")
    private Runnable doBuyerWaitArbitrate = new Runnable() {
        @Override
        public void run() {
            RefundActivity.supportStaffInvolvedBuyerView(activity, trade.order_id);
        }
    };

    // 卖家处理退款：卖家拒绝退款，等待客服仲裁
    @SuppressWarnings("unused")
    private Runnable doSellerWaitArbitrate = new Runnable() {
        @Override
        public void run() {
            RefundActivity.supportStaffInvolvedSellerView(activity, trade.order_id);
        }
    };

    // 买家申请退款：卖家拒绝退款，客服仲裁拒绝退款（可以点击买家验货中进行购买处理）
    @SuppressWarnings("unused")
    private Runnable doBuyerArbitrationRejectRefund = new Runnable() {
        @Override
        public void run() {
            RefundActivity.supportStaffRejectBuyerView(activity, trade.order_id);
        }
    };

    // 卖家处理退款：卖家拒绝了退款，客服仲裁拒绝退款
    @SuppressWarnings("unused")
    private Runnable doSellerArbitrationRejectRefund = new Runnable() {
        @Override
        public void run() {
            RefundActivity.supportStaffRejectSellerView(activity, trade.order_id);
        }
    };

    // 卖家同意退款
    @SuppressWarnings("unused")
    private Runnable doConfirmRefund = new Runnable() {
        @Override
        public void run() {
            // Tells the server the seller agrees to the refund. On success it shows the seller's
            // agreed-refund view but does not call refreshTrade.
            ServiceApi.sellerAllowRefund(trade.order_id, new MhhReqCallback<Object>(activity) {
                @Override
                protected void onSuccess(Object t) {
                    RefundActivity.sellerAgreeRefundSellerView(activity, trade.order_id);
                }
            });
        }
    };

    // 卖家拒绝退款
    @SuppressWarnings("unused")
    private Runnable doRejectRefund = new Runnable() {
        @Override
        public void run() {
            // Opens the rejection-reason form with the whole trade, then refreshes so the status
            // can move on to arbitration (25).
            RefundActivity.sellerFillRejectReasonView(activity, trade, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    // 删除订单
    @SuppressWarnings("unused")
    private Runnable doDeleteOrder = new Runnable() {
        @Override
        public void run() {
            // 无实际操作
        }
    };

    // 查看金额
    @SuppressWarnings("unused")
    private Runnable doViewMoney4Order = new Runnable() {
        @Override
        public void run() {
            // 无实际操作
        }
    };

    // 交易状态24进入退款流程
    @SuppressWarnings("unused")
    private Runnable gotoSellerRefundProcess = new Runnable() {
        @Override
        public void run() {
            // Seller status 24 state action. It opens the refund verification view and refreshes
            // on success.
            RefundActivity.sellerVerifyView(activity, trade.order_id, new DefaultSampleCallback() {
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };

    // 交易关闭，交易状态10,5
    @SuppressWarnings("unused")
    private Runnable gotoTradeClosed = new Runnable() {
        @Override
        public void run() {
            // Shared by statuses 5 and 10 in both role tables. It opens the closed-trade view with
            // no refresh.
            RefundActivity.tradeClose(activity, trade.order_id);
        }
    };

    // 交易关闭，交易状态8,27
    @SuppressWarnings("unused")
    private Runnable gotoTradeClosedHasRefund = new Runnable() {
        @Override
        public void run() {
            // Used for statuses 8 and 27 in both tables. Like doCancelTrade, it takes the role
            // from Session.iamSeller(trade).
            RefundActivity.refundTradeClose(activity, trade.order_id, Session.iamSeller(trade) ? TRADE_TYPE_SELLER : TRADE_TYPE_BUYER);
        }
    };

    // 查看退款信息（买家）
    @SuppressWarnings("unused")
    private Runnable gotoBuyerRefundSuccess = new Runnable() {
        @Override
        public void run() {
            RefundActivity.sellerAgreeRefundBuyerView(activity, trade.order_id);
        }
    };

    // 查看退款信息（卖家）
    @SuppressWarnings("unused")
    private Runnable gotoSellerRefundSuccess = new Runnable() {
        @Override
        public void run() {
            RefundActivity.sellerAgreeRefundSellerView(activity, trade.order_id);
        }
    };

    /**
     * <pre>
     * <b>交易状态监听</b><br>
     *
     * 定义交易状态变化处理的接口。根据需要，可以自行扩展。<br>
     * </pre>
     *
     */
    public interface TradeChangedListener {
        /**
         * 监听交易状态变化
         *
         * @param trade 交易信息
         */
        void onTradeChanged(TradeAccount trade);
    }
}
