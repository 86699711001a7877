/*
 * Drives the status screen for one order of the 首充号 kind: the order's type and status code pick a
 * TradeState, and that state's label and button list decide what the caller shows and runs. The
 * constructor builds a two-level table from type, then status code, to TradeState; composite
 * entries then choose a sub-state from the order itself. Every public getter and do-method looks
 * the state up again through getState, so it always reflects the current tradeSc. The button
 * Runnables start network calls or screens and, when they finish, either re-fetch the order
 * through refreshTrade or report deletion through the listener.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.util.JsonHelper;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.ServiceQQFragment;
import com.quararex.mhh.business.common.SmsVerifyCallback;
import com.quararex.mhh.business.detail.fragment.DetailFragmentXuChong;
import com.quararex.mhh.business.flow.common.GetAccountPwdDialog;
import com.quararex.mhh.business.flow.common.ShouChongTradeStatusFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.DepAccountPwd;
import com.quararex.mhh.model.ShouChongAccountsInfo;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.Iterator;
import java.util.Map;

/**
 * One instance wraps one order; the UI reads labels and action counts from it and routes taps back
 * in by index.
 */
public class TradeManagerShouChong {

    /** 默认状态 */
    public static final int TRADE_STATE_0_DEFAULT    = 0;
    /** 未付款 */
    public static final int TRADE_STATE_1_NOT_PAY    = 1;
    /** 付款成功 */
    public static final int TRADE_STATE_2_PAY_SUCCEEDED  = 2;
    /**
     * Mapped to a delivery combo built the same way as state 2's: both sub-states show 待发货 with
     * only a 刷新 button.
     */
    public static final int TRADE_STATE_3_TO_CHECK  = 3;
    /** 付款超时 */
    public static final int TRADE_STATE_5_PAY_TIMEOUT  = 5;
    /** 退款后关闭交易 */
    public static final int TRADE_STADE_6_LOCK_FALD  = 6;
    /** 交易完结 */
    public static final int TRADE_STATE_7_COMPLETED   =  7;
    /** 交易关闭 */
    public static final int TRADE_STATE_10_CLOSED = 10;
    /**
     * Registered with exactly the same label and buttons as 27 (删除订单 plus 查看退款), so the two codes
     * look identical to the user.
     */
    public static final int TRADE_STATE_17_TO_REFUND = 17;
    /** 交易成功 */
    public static final int TRADE_STATE_19_TRADE_SUCCESSED = 19;
    /**
     * Shares its TradeState construction with 17; changing one without the other makes the two
     * codes diverge.
     */
    public static final int TRADE_STATE_27_TO_REFUND = 27;


    /**
     * Returned by getState whenever no entry matches, so callers never get null; it is static and
     * therefore shared by every instance.
     */
    private static final TradeState defaultState = new TradeState("未知状态");
    /**
     * Outer key is tradeType, inner key is the status code (state_to_out); only tradeType 1 is
     * filled in by initialStateMap.
     */
    private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();

    private Activity activity;

    /**
     * Replaced wholesale by refreshTrade when the server reports a new status code or price; the
     * Runnables read it when they run, not when they are built.
     */
    private TradeDep tradeSc;
    /**
     * Selects the outer table; any value other than 1 makes every lookup fall back to
     * defaultState.
     */
    private int tradeType;

    private TradeChangedListener tradeChangedListener;
    private boolean isStateChanged;

    /**
     * Becomes true only after the delete request in doDeleteOrder succeeds.
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    private boolean isDeleted = false;

    /**
     * Used only by the static getStateText: activity stays null and tradeType stays 0, so this
     * instance can only report text.
     */
    private TradeManagerShouChong(int state_to_out) {
        TradeDep tradeDep = new TradeDep();
        tradeDep.state_to_out = state_to_out;
        this.tradeSc = tradeDep;
        initialStateMap();
    }

    /**
     * Builds the table from the Runnable fields below; it works when called from a constructor
     * because Java runs all field initializers before the constructor body, so those fields are
     * already set. Calling it from a field initializer placed above them would store nulls.
     */
    public void initialStateMap() {
        SparseArray<TradeState> STATE_TYPE_XINGHAO = new SparseArray<TradeState>();
        {
            // Each TradeState takes a label, a Runnable held apart from the buttons, an empty
            // string, and then label/action pairs; the same pairs are repeated for the bottom bar,
            // and each label must sit at the same index as its Runnable.
            STATE_TYPE_XINGHAO.put(TRADE_STATE_1_NOT_PAY, new TradeState("待付款", doPayConfirm, "", "取消订单", doCancelTrade, "付款", doPay)
                    .addBtmBarActionList(
                    "取消订单", doCancelTrade, "付款", doPay));
            // A composite state: getState asks it for a sub-state using the order, and here
            // sub-states 0 and 1 are identical.
            TradeStateDeliverShouChong stateForDeliver = new TradeStateDeliverShouChong();
            {
                stateForDeliver.addSubState(0, new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh)
                        .addBtmBarAction("刷新", doRefresh));
                stateForDeliver.addSubState(1, new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh)
                        .addBtmBarAction("刷新", doRefresh));
            }
            // Status 2 and status 3 each get their own combo object, but the contents match.
            STATE_TYPE_XINGHAO.put(TRADE_STATE_2_PAY_SUCCEEDED, stateForDeliver);
            TradeStateDeliverShouChong stateDelivered = new TradeStateDeliverShouChong();
            {
                stateDelivered.addSubState(0, new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh)
                        .addBtmBarAction("刷新", doRefresh)
                );
                stateDelivered.addSubState(1, new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh)
                        .addBtmBarAction("刷新", doRefresh)
                );
            }
            STATE_TYPE_XINGHAO.put(TRADE_STATE_3_TO_CHECK, stateDelivered);
            // A payment timeout only lets the user open the closed-order details or delete the
            // order.
            STATE_TYPE_XINGHAO.put(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

            // Four sub-states: 0 has 评价, 1 drops it, 2 (待评价) adds 查看聊天记录 plus 评价, 3 keeps chat but
            // drops 评价; getSubState on the combo picks the index from the order.
            TradeStateEvaluationShouChong stateEvaluation = new TradeStateEvaluationShouChong();
            // Example: sub-state 0 gives four bottom buttons, so getBtmBarActionCount returns 4
            // and doBtmBarAction(3) runs gotoBuyerComment.
            stateEvaluation.addSubState(0, new TradeState("交易完成", gotoTradeSuccess, "", new String[]{"删除订单", "首充号续充", "提取账号密码", "评价"}, new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd, gotoBuyerComment}).addBtmBarActionList(
                            new String[]{"删除订单", "首充号续充", "提取账号密码", "评价"},
                            new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd, gotoBuyerComment})
            );
            stateEvaluation.addSubState(1, new TradeState("交易完成", gotoTradeSuccess, "", new String[]{"删除订单", "首充号续充", "提取账号密码"}, new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd}).addBtmBarActionList(
                            new String[]{"删除订单", "首充号续充", "提取账号密码"},
                            new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd})
            );
            // Five labels and five Runnables; 查看聊天记录 at index 1 maps to catChatRecord, which does
            // nothing when talk_account is null.
            stateEvaluation.addSubState(2, new TradeState("待评价", gotoTradeSuccess, "", new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码", "评价"}, new Runnable[]{doDeleteOrder, catChatRecord,
                    goXuChongPage, getAccountPwd, gotoBuyerComment}).addBtmBarActionList(
                            new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码", "评价"},
                            new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage, getAccountPwd,
                                    gotoBuyerComment})
            );
            stateEvaluation.addSubState(3, new TradeState("交易完成", gotoTradeSuccess, "", new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码"},
                    new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage, getAccountPwd}).addBtmBarActionList(
                            new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码"},
                            new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage,
                                    getAccountPwd})
            );
            // Status 7 and status 19 use separately built combos with the same four sub-states.
            STATE_TYPE_XINGHAO.put(TRADE_STATE_7_COMPLETED, stateEvaluation);
            // Refund-closed states open the same detail screen through gotoTradeClosedHasRefund; 6
            // has only delete, while 17 and 27 also offer 查看退款.
            STATE_TYPE_XINGHAO.put(TRADE_STADE_6_LOCK_FALD, new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
            STATE_TYPE_XINGHAO.put(TRADE_STATE_17_TO_REFUND,new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund).addBtmBarActionList("删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund));
            STATE_TYPE_XINGHAO.put(TRADE_STATE_27_TO_REFUND,new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund).addBtmBarActionList("删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund));
            STATE_TYPE_XINGHAO.put(TRADE_STATE_10_CLOSED, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
            // Rebuilt here rather than sharing stateEvaluation, so 19's buttons can change without
            // touching 7's.
            TradeStateEvaluationShouChong stateEvaluation2 = new TradeStateEvaluationShouChong();
            {
                stateEvaluation2.addSubState(0, new TradeState("交易完成", gotoTradeSuccess, "", new String[]{"删除订单", "首充号续充", "提取账号密码", "评价"}, new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd, gotoBuyerComment}).addBtmBarActionList(
                        new String[]{"删除订单", "首充号续充", "提取账号密码", "评价"},
                        new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd, gotoBuyerComment})
                );
                stateEvaluation2.addSubState(1, new TradeState("交易完成", gotoTradeSuccess, "", new String[]{"删除订单", "首充号续充", "提取账号密码"}, new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd}).addBtmBarActionList(
                        new String[]{"删除订单", "首充号续充", "提取账号密码"},
                        new Runnable[]{doDeleteOrder, goXuChongPage, getAccountPwd})
                );
                stateEvaluation2.addSubState(2, new TradeState("待评价", gotoTradeSuccess, "", new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码", "评价"}, new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage, getAccountPwd, gotoBuyerComment}).addBtmBarActionList(
                        new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码", "评价"},
                        new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage, getAccountPwd,
                                gotoBuyerComment}));
                stateEvaluation2.addSubState(3, new TradeState("交易完成", gotoTradeSuccess, "", new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码"},
                        new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage, getAccountPwd}).addBtmBarActionList(
                        new String[]{"删除订单", "查看聊天记录", "首充号续充", "提取账号密码"},
                        new Runnable[]{doDeleteOrder, catChatRecord, goXuChongPage,
                                getAccountPwd})
                );
            }
            STATE_TYPE_XINGHAO.put(TRADE_STATE_19_TRADE_SUCCESSED, stateEvaluation2);
        }
        // Registers the table under tradeType 1; orders of any other type show 未知状态 and have no
        // buttons.
        stateMap.put(1, STATE_TYPE_XINGHAO);

    }


    /**
     * Only one listener is kept; setting a new one replaces the old, and null turns notifications
     * off.
     */
    public void setTradeChangedListener(TradeChangedListener tradeChangedListener) {
        this.tradeChangedListener = tradeChangedListener;
    }

    /**
     * onTradeChanged fires only from refreshTrade when the status code or price differs;
     * onTradeDeleted fires after a confirmed delete and whenever the status fragment reports
     * failure.
     */
    public interface TradeChangedListener {
        void onTradeChanged(TradeDep tradeDep);
        void onTradeDeleted(TradeDep tradeDep);
    }

    /**
     * initialStateMap runs before the fields are assigned; this works because the Runnables read
     * activity and tradeSc only when they run.
     */
    public TradeManagerShouChong(Activity activity, int tradeType, TradeDep tradeSc) {
        initialStateMap();
        this.activity = activity;
        this.tradeType = tradeType;
        this.tradeSc = tradeSc;
    }


    private void refreshTrade() {
        refreshTrade(new DefaultSampleCallback());
    }

    /**
     * Re-fetches the order by order_id; updateStatusCallback.onSuccess runs after every successful
     * fetch, whether or not anything changed.
     */
    public void refreshTrade(final SampleCallback updateStatusCallback) {

        ServiceApi.getShouChongTradeDetail(activity, tradeSc.order_id, new MhhReqCallback<TradeDep>(activity, false) {

            // Example: stored code 1, fetched code 2 → the fetched order replaces tradeSc and the
            // listener is told; same code and same price → the stored order is kept, so other
            // fields of the fetched copy are not applied.
            @Override
            protected void onSuccess(TradeDep tradeSc) {
                // 状态码或价格有变化时才更新并通知
                isStateChanged = TradeManagerShouChong.this.tradeSc.state_to_out != tradeSc.state_to_out
                        || TradeManagerShouChong.this.tradeSc.price != tradeSc.price;

                if (isStateChanged) {
                    // Replacing tradeSc here moves every later getState call onto the new status
                    // code.
                    TradeManagerShouChong.this.tradeSc = tradeSc;
                    notifyTradeChanged(TradeManagerShouChong.this.tradeSc);
                }
                updateStatusCallback.onSuccess();
            }
        });
    }

    /**
     * 获取交易的状态文字
     *
     * @return
     */
    public String getStateText() {
        return tradeSc.state_desc;
    }

    /**
     * The text comes from state_desc of a newly built TradeDep that holds only the code; stateMap
     * is built but not consulted for this.
     */
    public static String getStateText(int sTradeState) {
        return new TradeManagerShouChong(sTradeState).getStateText();
    }

    /**
     * 获取交易对应的状态码
     *
     * @return
     */
    public int getStateCode() {
        return tradeSc.state_to_out;
    }

    /**
     * 获取交易对应的状态，必不为null
     *
     * @return
     */
    private TradeState getState() {
        // Type, then code, then sub-state: a miss at any of the three steps yields defaultState.
        SparseArray<TradeState> typeStates = stateMap.get(tradeType);
        if (typeStates == null) {
            return defaultState;
        }
        TradeState tradeState = typeStates.get(getStateCode());
        if (tradeState == null) {
            return defaultState;
        }

        // 组合状态取对应的子状态
        if (tradeState instanceof TradeStateCombo) {
            // The combo returns a sub-state for the current tradeSc; it may return null, which the
            // check below turns into defaultState.
            TradeStateCombo combo = (TradeStateCombo) tradeState;
            tradeState = combo.getSubState(tradeSc);
        }

        if (tradeState == null) {
            return defaultState;
        }

        return tradeState;
    }



    /**
     * 是否有状态操作
     *
     * @return
     */
    public boolean hasStateAction() {
        // Each delegating method below repeats the lookup, so the result follows the latest
        // tradeSc.
        return getState().hasStateAction();
    }

    public int getActionCount() {
        return getState().getActionCount();
    }

    public String getTip() {
        return getState().getTip();
    }

    /**
     * 获取操作文字
     */
    public String getActionText(int index) {
        // Indexes refer to the state looked up at call time; read the count and the text from the
        // same state, and do not cache them across a refresh.
        return getState().getActionText(index);
    }

    public String getBtmBarActionText(int index) {
        return getState().getBtmBarActionText(index);
    }

    /**
     * 执行一个状态的操作
     */
    public void doStateAction() {
        getState().doStateAction();
    }

    /**
     * 执行一个状态的操作
     */
    public void doAction(int index) {
        getState().doAction(index);
    }

    public void doBtmBarAction(int index) {
        getState().doBtmBarAction(index);
    }

    /**
     * Gives the caller the Runnable itself, for example to attach it to a view, without running
     * it.
     */
    public Runnable getBtmBarAction(int index) {
        return getState().getBtmBarAction(index);
    }

    public int getBtmBarActionCount() {
        return getState().getBtmBarActionCount();
    }

    public void doTopBarAction(int index) {
        getState().doTopBarAction(index);
    }

    public int getTopBarActionCount() {
        return getState().getTopBarActionCount();
    }

    public String getTopBarActionText(int index) {
        return getState().getTopBarActionText(index);
    }


    /**
     * Asks the payment service to pay this order again; a successful payment triggers a refresh,
     * which normally moves the order from 1 to a later status.
     */
    private Runnable doPay = new Runnable() {

        @Override
        public void run() {

            GBaoServiceApi.directlyShouChongPayAgain(TradeManagerShouChong.this.activity, tradeSc.order_id, new DefaultSampleCallback() {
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
     * Used as status 1's detail action; the same fragment-then-refresh pattern is repeated in the
     * detail Runnables below.
     */
    private Runnable doPayConfirm = new Runnable() {
        @Override
        public void run() {
            // On success the order is re-fetched; on failure the caller is told the order was
            // deleted so it can drop it from its list.
            ShouChongTradeStatusFragment.go(activity, tradeSc.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeSc);
                }
            });
        }
    };


    /**
     * 提取账号密码
     */
    private Runnable getAccountPwd = new Runnable() {
        @Override
        public void run() {
            // SMS verification must succeed first; its code and apply token are then passed to the
            // account-password request.
            SendSmsFragment.go(activity, new SmsVerifyCallback() {
                @Override
                public void onSuccess(String messApply, String verifyCode) {
                    ServiceApi.getAccountPwd(activity, tradeSc.order_id, verifyCode, messApply,
                            new MhhReqCallback<DepAccountPwd>() {

                                @Override
                                protected void onSuccess(DepAccountPwd r) {
                                    try {

                                        // account_info arrives DES-encrypted; it is decrypted with
                                        // TemplateConfig.RANDOM_KEY and parsed as a JSON object
                                        // into a map.
                                        Iterator it = JsonHelper
                                                .toMap(DES.decryptDES(r.account_info, TemplateConfig.RANDOM_KEY))
                                                .entrySet().iterator();
                                        // Any of the three keys missing from the map leaves that
                                        // field as an empty string in the dialog; other keys are
                                        // ignored.
                                        String account = "", password = "", roleName = "";
                                        while (it.hasNext()) {
                                            Map.Entry en = (Map.Entry) it.next();

                                            if (en != null) {
                                                String key = (String) en.getKey();
                                                // A value that is not a String throws
                                                // ClassCastException here; the catch below prints it
                                                // and no dialog appears.
                                                String val = (String) en.getValue();
                                                if (key.equals("dep_role_name")) {
                                                    roleName = val;
                                                } else if (key.equals("dep_password")) {
                                                    password = val;
                                                } else if (key.equals("dep_account")) {
                                                    account = val;
                                                }
                                            }

                                        }

                                        // The dialog's click listener opens modify_password_url in
                                        // a viewer through ACTION_VIEW, and does nothing when the
                                        // URL is null.
                                        new GetAccountPwdDialog(activity, "提取账号密码", "账号", account, "密码", password,
                                                roleName, tradeSc.modify_password_url, "返回", false,
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        if (tradeSc.modify_password_url != null) {
                                                            Intent intent = new Intent();
                                                            intent.setAction(Intent.ACTION_VIEW);
                                                            Uri content_url = Uri.parse(tradeSc.modify_password_url);
                                                            intent.setData(content_url);
                                                            activity.startActivity(intent);

                                                        }
                                                    }
                                                }).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(ServiceException se) {
                                    super.onFailure(se);
                                    // The superclass handles the failure first; the server's
                                    // return message is then shown as a toast.
                                    App.showToast(se.getReturnMessage());
                                }
                            });
                }

                @Override
                public void onFailed(int code, String reason) {
                    // Failed SMS verification only shows a toast; no account request is sent.
                    ToastUtil.showToast("短信验证失败");
                }
            });
        }
    };

    /**
     * 查看聊天记录
     */
    private Runnable catChatRecord = new Runnable() {
        @Override
        public void run() {
            // talk_type 2 opens the QQ chat screen; talk_type 1 opens the in-app chat; any other
            // type, or a null talk_account, does nothing.
            if (tradeSc.talk_account != null) {
                if (tradeSc.talk_type == 2) {
                    ServiceQQFragment.go(activity, tradeSc.talk_account.qqchat);
                } else if (tradeSc.talk_type == 1) {
                    // The chat account is the fixed prefix followed by gchat, passed to
                    // contactUser together with the whole order.
                    String gCharAccount = "991001023-0-store" + tradeSc.talk_account.gchat;

                    ServiceChatApi.contactUser(activity, gCharAccount, tradeSc);
                }
            }
        }
    };

    /**
     * 首充号续充
     */
    private Runnable goXuChongPage = new Runnable() {
        @Override
        public void run() {
            // Copies only account, order id and goods name into the recharge model; game_id goes
            // to the recharge page separately.
            ShouChongAccountsInfo sCAccountInfo = new ShouChongAccountsInfo();
            sCAccountInfo.dep_account = tradeSc.dep_account;
            sCAccountInfo.order_id = tradeSc.order_id;
            sCAccountInfo.goods_name = tradeSc.goods_name;
            DetailFragmentXuChong.go(activity, sCAccountInfo, tradeSc.game_id);
        }
    };


    /**
     * 交易详情
     */
    private Runnable doTradeDetailNoOperation = new Runnable() {
        @Override
        public void run() {
            ShouChongTradeStatusFragment.go(activity, tradeSc.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeSc);
                }
            });
        }
    };

    /**
     * Cancels through RefundActivity and re-fetches on success so the new status replaces 待付款.
     */
    private Runnable doCancelTrade = new Runnable() {
        @Override
        public void run() {
            RefundActivity.cancelOrderShouChong(activity, tradeSc, new DefaultSampleCallback() {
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
            ShouChongTradeStatusFragment.go(activity, tradeSc.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeSc);
                }
            });
        }
    };

    /**
     * Shows a confirmation first; only the 确认 button sends the delete request, and 取消 has no
     * listener.
     */
    private Runnable doDeleteOrder = new Runnable() {

        @Override
        public void run() {

            Spanned promtTitle = Html.fromHtml("请确认是否删除这条订单");

            // The cast requires the activity passed in to be a FragmentActivity, or
            // ClassCastException is thrown here.
            PublicDialog dialog = new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null, "确认",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceApi.deleteOrderShouChong(activity, tradeSc.order_id,
                                    new MhhReqCallback<Object>(activity) {

										@Override
										protected void onSuccess(Object result) {
											// The flag is set before the listener runs, so a
											// listener that calls isDeleted already sees true.
											isDeleted = true;
											notifyTradeDeleted(tradeSc);
										}
									});
                        }

                    }, promtTitle, null);
            dialog.show();
        }
    };


    /**
     * Gets a format string from the server and fills in p_real_amount; the format must hold one
     * specifier that fits that field's type, or String.format throws inside onSuccess.
     */
    private Runnable doViewMoney4Refund = new Runnable() {

        @Override
        public void run() {
            ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(activity) {

                @Override
                protected void onSuccess(String format) {
                    String promtTitle = String.format(format, tradeSc.p_real_amount);
                    // Both listeners are empty, so neither the 返回 button nor a link click does
                    // more than the dialog itself does.
                    PublicDialog dialog = new PublicDialog((FragmentActivity) activity, "查看退款", "返回",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, promtTitle, new UrlClickListener() {
                        @Override
                        public void onClick(String position) {

                        }
                    });
                    dialog.show();
                }

            });

        }
    };

    /**
     * Used by states 5 and 10.
     */
    private Runnable gotoTradeClosed = new Runnable() {
        @Override
        public void run() {
            ShouChongTradeStatusFragment.go(activity, tradeSc.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeSc);
                }
            });
        }
    };

    /**
     * 已退款关闭的交易详情，失败时告知上一级订单已删除
     */
    private Runnable gotoTradeClosedHasRefund = new Runnable() {
        @Override
        public void run() {
            ShouChongTradeStatusFragment.go(activity, tradeSc.order_id, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }

                @Override
                public void onFailed() {
                    notifyTradeDeleted(tradeSc);
                }
            });
        }
    };


    /**
     * 去买家评价
     */
    private Runnable gotoBuyerComment = new Runnable() {
        @Override
        public void run() {

            // Opens the buyer evaluation for this order; a successful evaluation triggers a
            // refresh, which may switch the combo to a sub-state without 评价.
            EvaluateActivity.doSCEvaluate(activity, tradeSc, true, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    refreshTrade();
                }
            });
        }
    };


    /**
     * Skips silently when no listener is set.
     */
    private void notifyTradeDeleted(TradeDep tradeSc) {
        if (tradeChangedListener != null) {
            tradeChangedListener.onTradeDeleted(tradeSc);
        }
    }


    /**
     * Receives the freshly fetched order, which refreshTrade has already stored as tradeSc.
     */
    private void notifyTradeChanged(TradeDep tradeSc2) {
        if (tradeChangedListener != null) {
            tradeChangedListener.onTradeChanged(tradeSc2);
        }
    }

}
