/*
 * Drives the display and actions of one common-goods trade: it holds the current TradeCommonGoods
 * and resolves which TradeState applies to it, then exposes that state's labels and Runnables to
 * the UI. initialStateMap builds two tables, stored under tradeType keys 1 and 2, that map each
 * state code to a TradeState; some entries are combo states that choose a sub-state from the trade
 * itself. Every public query or action goes through getState, which looks up tradeType and then
 * tradeZB.state_to_out, and falls back to a shared default state on any miss. Actions either call
 * a server API or open CommonGoodsTradeStatusFragment, and on success they usually call
 * refreshTrade. refreshTrade replaces tradeZB only when key fields differ and then tells the
 * single TradeChangedListener; deletions go to that listener too.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;

import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.CommonGoodsTradeStatusFragment;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

/**
 * 通用区交易管理器
 */

public class TradeManagerCommonGoods {
    //1 未付款 
    public static final int TRADE_STATE_1_NOT_PAY = 1;

    //2 已付款 
    public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;

    //3 客服发货中
    public static final int TRADE_STATE_3_CS_WAIT_DELIVERY = 3;

    //5 付款超时
    public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;
	
	//6 客服发货成功
    public static final int TRADE_STATE_6_CS_DELIVERY_SUCCEEDED = 6;

    //7 交易成功
    public static final int TRADE_STATE_7_COMPLETED = 7;

    //8 客服人工退款
    public static final int TRADE_STATE_8_CS_MANUAL_REFUND = 8;
    
    //9 分账
    public static final int TRADE_STATE_9_FEN_ZHANG = 9;

    //10 交易关闭
    public static final int TRADE_STATE_10_CLOSED = 10;
	//12 锁定物品失败
    public static final int TRADE_STATE_12_LOCK_ITEM_FAIL = 12;

    //13 退款完成 /客服仲裁同意退款并关闭交易
    public static final int TRADE_STATE_13_REFUND_SUCCEEDED = 13;

    //14 等待卖家处理退款 /退款中
    public static final int TRADE_STATE_14_WAIT_FOR_SELLER_PROCESS_REFUND = 14;

    // 客服仲裁拒绝退款
    public static final int TRADE_STATE_15_ARBITRATION_REJECT_REFUND = 15;

    //17 客服发货失败
    public static final int TRADE_STATE_17_CS_DELIVERY_FAILED = 17;

    /**
     * Used only as a key in both tables; the seller table stores the same kind of three-sub-state
     * combo here as it does for the completed state.
     */
    public static final int TRADE_STATE_19_CONFIRM_PAYMENT = 19;

    //25 卖家拒绝退款/客服仲裁中
    public static final int TRADE_STATE_25_SELLER_REJECT_REFUND = 25;

    /**
     * A single static instance shared by every manager; getState returns it whenever the role, the
     * state code or a combo's sub-state has no entry, so callers never receive null from getState.
     */
    private static final TradeState defaultState = new TradeState("\u672a\u77e5\u72b6\u6001");

	/**
	 * Implemented by the screen that owns this manager. onTradeChanged fires only after
	 * refreshTrade sees a difference in a compared field. onTradeDeleted fires after a successful
	 * server delete, and also when the status fragment reports failure.
	 */
	public interface TradeChangedListener{
    	public void onTradeChanged(TradeCommonGoods newTrade);
    	public void onTradeDeleted(TradeCommonGoods trade);
    }

	/**
	 * Outer key is tradeType, inner key is the trade state code. Only keys 1 and 2 are ever
	 * filled, so any other tradeType resolves every query to defaultState.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();
	/**
	 * Written only inside refreshTrade's success callback, so it describes the most recent
	 * successful refresh. It stays false until one completes.
	 */
	private boolean isStateChanged;

	/**
	 * Set only after the server confirms a delete from doDeleteOrder. The fragment-failure paths
	 * notify deletion without touching this flag.
	 */
	private boolean isDeleted = false;

	public boolean isDeleted(){
		return isDeleted;
	}

	/**
	 * 角色 typeEnum
	 */
	private int tradeType;

	/**
	 * Passed to every request and dialog. Dialog-showing actions cast it to FragmentActivity, so a
	 * plain Activity makes those actions throw ClassCastException. It is null in the private
	 * constructor.
	 */
	private Activity activity;
    /**
     * 交易bean （MVC）
     */
	private TradeCommonGoods tradeZB;

	/**
	 * Builds a throwaway manager whose trade carries only the given state code; activity and
	 * tradeType keep their defaults. The full state map is still built, though the static
	 * getStateText path never reads it.
	 */
	private TradeManagerCommonGoods(int state_to_out){
		tradeZB = new TradeCommonGoods();
		tradeZB.state_to_out = state_to_out;
		initialStateMap();
	}

	/**
	 * Java runs the instance field initializers, including every Runnable below, before this body.
	 * That is why initialStateMap can capture non-null Runnables here. tradeZB is assigned
	 * afterwards, which works because each Runnable reads tradeZB only when it runs.
	 */
	public TradeManagerCommonGoods(Activity activity, int tradeType, TradeCommonGoods trade){
		initialStateMap();
		
		this.activity = activity;
		this.tradeType = tradeType;
		this.tradeZB = trade;

	}

	/**
	 * Returns the state_desc field of the new trade, which holds nothing but the code. It does not
	 * look the code up in the state tables.
	 */
	public static String getStateText(int stateCode){

		return new TradeManagerCommonGoods(stateCode).getStateText();
	}
	
	/**
	 * Public and callable again; each call builds fresh inner arrays and overwrites keys 1 and 2
	 * in the final stateMap. Any code missing from a table, such as 12 (lock item failed),
	 * resolves to defaultState.
	 */
	public void initialStateMap() {
		
		SparseArray<TradeState> stateMap2BuyerPosition = new SparseArray<TradeState>();
		SparseArray<TradeState> stateMap2SellerPosition = new SparseArray<TradeState>();		

    	// 未付款
    	stateMap2BuyerPosition.put(
    			TRADE_STATE_1_NOT_PAY,
    			new TradeState("\u5f85\u4ed8\u6b3e", gotoPayConfirm,
                        "", "\u4ed8\u6b3e", doPay,
                        "\u53d6\u6d88\u8ba2\u5355", doCancelTrade
                ).addTopBarActionList("\u53d6\u6d88\u8ba2\u5355", doCancelTrade, "\u4ed8\u6b3e", doPay));

    	// 已付款
    	stateMap2BuyerPosition.put(TRADE_STATE_2_PAY_SUCCEEDED, 
    			new TradeState("\u5df2\u4ed8\u6b3e", gotoPaySuccess,
                        "", "\u5237\u65b0", doRefresh,
                        "\u53d6\u6d88\u8ba2\u5355", doCancelTrade
                ).addTopBarAction("\u5237\u65b0", doRefresh)
                .addBtmBarAction("\u53d6\u6d88\u8ba2\u5355", doCancelTrade));

    	// 等待客服发货
    	stateMap2BuyerPosition.put(TRADE_STATE_3_CS_WAIT_DELIVERY, 
    			new TradeState("\u5ba2\u670d\u53d1\u8d27\u4e2d", gotoPaySuccess,
                        "", "\u5237\u65b0", doRefresh)
                .addTopBarAction("\u5237\u65b0", doRefresh));

    	//付款超时
    	stateMap2BuyerPosition.put(TRADE_STATE_5_PAY_TIMEOUT, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosed,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	// A combo entry: at lookup time getState asks it for the sub-state matching the trade, and
    	// sub-states 0, 1 and 2 are registered below. Any other sub-state key gives null, which
    	// getState turns into defaultState.
    	TradeStateEvaluationCommonGoods evaluationState4Buyer = new TradeStateEvaluationCommonGoods(true);
    	// 交易成功
    	evaluationState4Buyer.addSubState(0, 
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	evaluationState4Buyer.addSubState(1, 
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	evaluationState4Buyer.addSubState(2, 
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	// Code 7 uses the combo, so its label and actions depend on the trade's data as well as
    	// the code. Code 9 below maps straight to a single state.
    	stateMap2BuyerPosition.put(TRADE_STATE_7_COMPLETED, evaluationState4Buyer);

    	//分账
    	stateMap2BuyerPosition.put(TRADE_STATE_9_FEN_ZHANG, 
    			new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        	.addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//人工退款
    	stateMap2BuyerPosition.put(TRADE_STATE_8_CS_MANUAL_REFUND, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosedHasRefund,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder,
                        "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund
                )
        		.addBtmBarActionList("\u5220\u9664\u8ba2\u5355", doDeleteOrder, "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund));

    	// Combo with sub-states 0 and 1, both identical, each offering one bottom-bar action that
    	// runs doDeliveryConfirm.
    	TradeStateDelayDeliveryCommonGoods delayDeliveryConfirm = new TradeStateDelayDeliveryCommonGoods();
    	delayDeliveryConfirm.addSubState(0, 
                new TradeState("\u53d1\u8d27\u6210\u529f", gotoDeliverySuccess,
                        "", "\u786e\u8ba4\u6536\u8d27", doDeliveryConfirm)
                .addBtmBarAction("\u786e\u8ba4\u6536\u8d27", doDeliveryConfirm));

    	delayDeliveryConfirm.addSubState(1,
                new TradeState("\u53d1\u8d27\u6210\u529f", gotoDeliverySuccess,
                        "", "\u786e\u8ba4\u6536\u8d27", doDeliveryConfirm)
                        .addBtmBarAction("\u786e\u8ba4\u6536\u8d27", doDeliveryConfirm));

    	// Only this key-1 table offers delivery confirmation for code 6; the key-2 table maps code
    	// 6 to a state with no actions.
    	stateMap2BuyerPosition.put(TRADE_STATE_6_CS_DELIVERY_SUCCEEDED, delayDeliveryConfirm);

    	// Two sub-states for code 10. Sub-state 1 adds doViewMoney4Refund to the bottom bar next
    	// to delete, and sub-state 0 offers delete only.
    	TradeStateCancelHasPaidCommonGoods cancelHasPaid = new TradeStateCancelHasPaidCommonGoods();
    	cancelHasPaid.addSubState(0, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosed,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	cancelHasPaid.addSubState(1, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosed,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder,
                        "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund
                ).addBtmBarActionList("\u5220\u9664\u8ba2\u5355", doDeleteOrder, "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund));
    	// Closed trades in this table may therefore show a refund view depending on the sub-state
    	// the combo picks. The key-2 table's code 10 always offers delete only.
    	stateMap2BuyerPosition.put(TRADE_STATE_10_CLOSED, cancelHasPaid);


    	//发货失败
    	stateMap2BuyerPosition.put(TRADE_STATE_17_CS_DELIVERY_FAILED, 
    				new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosedHasRefund,
                            "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder,
                            "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund
                        )
                        .addBtmBarActionList("\u5220\u9664\u8ba2\u5355", doDeleteOrder, "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund));

    	// Same shape as the code 7 combo: three identical sub-states whose only bottom-bar action
    	// deletes the order.
    	TradeStateEvaluationCommonGoods deliveryConfirm = new TradeStateEvaluationCommonGoods(true);
    	deliveryConfirm.addSubState(0,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	deliveryConfirm.addSubState(1,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	deliveryConfirm.addSubState(2,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	// Registers the combo for code 19 in the key-1 table.
    	stateMap2BuyerPosition.put(TRADE_STATE_19_CONFIRM_PAYMENT, deliveryConfirm);

    	// Built with only a label and a Runnable, so this state adds no top-bar or bottom-bar
    	// actions.
    	stateMap2BuyerPosition.put(TRADE_STATE_14_WAIT_FOR_SELLER_PROCESS_REFUND,
                new TradeState("\u9000\u6b3e\u4e2d", gotoWaitRefund));

    	// Code 25 in both tables maps to gotoWaitCSArbitrate with no bar actions.
    	stateMap2BuyerPosition.put(TRADE_STATE_25_SELLER_REJECT_REFUND, new TradeState("\u5ba2\u670d\u4ef2\u88c1\u4e2d", gotoWaitCSArbitrate));

    	TradeStateEvaluationCommonGoods evaluationState = new TradeStateEvaluationCommonGoods(true);

    	evaluationState.addSubState(0, 
                new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	evaluationState.addSubState(1, 
                new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	evaluationState.addSubState(2, 
                new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	// A plain TradeState with no bar actions is stored for code 15 in this table. Lookups for
    	// code 15 under key 1 therefore never reach sub-states 0 to 2.
    	stateMap2BuyerPosition.put(TRADE_STATE_15_ARBITRATION_REJECT_REFUND,
    			new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade));


    	// Pairs delete with the refund view on the bottom bar, the same as codes 8 and 17 in this
    	// table.
    	stateMap2BuyerPosition.put(TRADE_STATE_13_REFUND_SUCCEEDED, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed",gotoCSAbitrateAgreeRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder,
                        "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund
                )
                .addBtmBarActionList("\u5220\u9664\u8ba2\u5355", doDeleteOrder, "\u67e5\u770b\u9000\u6b3e", doViewMoney4Refund));

    	// Key 1 is the value that doApplyRefund also checks before running doBuyerApplyRefund.
    	stateMap.put(1, stateMap2BuyerPosition);  
    	
    	
    	
    	// 卖家
    	// 未付款
    	stateMap2SellerPosition.put(TRADE_STATE_1_NOT_PAY, 
    			new TradeState("\u7b49\u5f85\u4e70\u5bb6\u4ed8\u6b3e", gotoWaitBuyerPay,
                        "", "\u53d6\u6d88\u8ba2\u5355", doCancelTrade)
                .addBtmBarAction("\u53d6\u6d88\u8ba2\u5355", doCancelTrade));

    	// 已付款
    	stateMap2SellerPosition.put(TRADE_STATE_2_PAY_SUCCEEDED, 
    			new TradeState("\u4e70\u5bb6\u5df2\u4ed8\u6b3e", gotoPaySuccess,
                        "", "\u5237\u65b0", doRefresh,
                        "\u53d6\u6d88\u8ba2\u5355", doCancelTrade
                )
                .addBtmBarActionList("\u5237\u65b0", doRefresh, "\u53d6\u6d88\u8ba2\u5355", doCancelTrade));

    	//客服发货中
    	stateMap2SellerPosition.put(TRADE_STATE_3_CS_WAIT_DELIVERY, 
    			new TradeState("\u5ba2\u670d\u53d1\u8d27\u4e2d",gotoPaySuccess)
                .addTopBarAction("\u5237\u65b0", doRefresh));

    	//付款超时
    	stateMap2SellerPosition.put(TRADE_STATE_5_PAY_TIMEOUT, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosed,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        	.addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));


    	// Built with false where the key-1 table's combos use true; it is passed to
    	// TradeStateEvaluationCommonGoods's constructor before any sub-states are added.
    	TradeStateEvaluationCommonGoods evaluationState4 = new TradeStateEvaluationCommonGoods(false);

    	//交易成功
    	evaluationState4.addSubState(0, 
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//交易成功
    	evaluationState4.addSubState(1, 
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//交易成功
    	evaluationState4.addSubState(2, 
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	// Code 7 under key 2 resolves through this combo, and each of its three sub-states offers
    	// only delete.
    	stateMap2SellerPosition.put(TRADE_STATE_7_COMPLETED, evaluationState4);

    	// Code 9 is a single state here, with the same label, Runnable and delete action as the
    	// combo's sub-states.
    	stateMap2SellerPosition.put(TRADE_STATE_9_FEN_ZHANG,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));


    	//交易关闭，删除订单
    	stateMap2SellerPosition.put(TRADE_STATE_8_CS_MANUAL_REFUND, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed",gotoTradeClosedHasRefund,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//发货成功
    	stateMap2SellerPosition.put(TRADE_STATE_6_CS_DELIVERY_SUCCEEDED,
    			new TradeState("\u53d1\u8d27\u6210\u529f", gotoDeliverySuccess));

    	//交易关闭，删除订单
    	stateMap2SellerPosition.put(TRADE_STATE_10_CLOSED, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosed,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	
    	//客服发货失败，交易关闭
    	stateMap2SellerPosition.put(TRADE_STATE_17_CS_DELIVERY_FAILED, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoTradeClosedHasRefund,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	// Combo for code 19 under key 2, with three identical delete-only sub-states.
    	TradeStateEvaluationCommonGoods evaluationState5 = new TradeStateEvaluationCommonGoods(false);
    	evaluationState5.addSubState(0,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	evaluationState5.addSubState(1,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	evaluationState5.addSubState(2,
                new TradeState("\u4ea4\u6613\u6210\u529f", gotoTradeSuccess,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//交易成功
    	stateMap2SellerPosition.put(TRADE_STATE_19_CONFIRM_PAYMENT, evaluationState5);
    	

    	//退款中
    	stateMap2SellerPosition.put(TRADE_STATE_14_WAIT_FOR_SELLER_PROCESS_REFUND, new TradeState("\u9000\u6b3e\u4e2d", gotoSellerRefundProcess));

    	//客服仲裁中
    	stateMap2SellerPosition.put(TRADE_STATE_25_SELLER_REJECT_REFUND, new TradeState("\u5ba2\u670d\u4ef2\u88c1\u4e2d", gotoWaitCSArbitrate));

    	// Unlike the key-1 table, code 15 here goes through a combo, so sub-states 0 to 2 are
    	// reachable under key 2.
    	TradeStateEvaluationCommonGoods evaluationState2 = new TradeStateEvaluationCommonGoods(false);

    	//交易完成
    	evaluationState2.addSubState(0, 
                new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//交易完成
    	evaluationState2.addSubState(1, 
                new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	//交易完成
    	evaluationState2.addSubState(2, 
                new TradeState("\u4ea4\u6613\u5b8c\u6210", gotoCSArbitrationRejectRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
        .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));

    	// Each sub-state shares gotoCSArbitrationRejectRefundAndCloseTrade and a delete-only
    	// bottom bar.
    	stateMap2SellerPosition.put(TRADE_STATE_15_ARBITRATION_REJECT_REFUND, evaluationState2);

    	//交易关闭，删除订单
    	stateMap2SellerPosition.put(TRADE_STATE_13_REFUND_SUCCEEDED, 
    			new TradeState("\u4ea4\u6613\u5173\u95ed", gotoCSAbitrateAgreeRefundAndCloseTrade,
                        "", "\u5220\u9664\u8ba2\u5355", doDeleteOrder)
                .addBtmBarAction("\u5220\u9664\u8ba2\u5355", doDeleteOrder));
    	// Compared with key 1, this table gives delete-only bars where key 1 also offers the
    	// refund view (codes 8, 10, 13, 17). It gives code 6 no actions, and gives code 1 a cancel
    	// action without a pay action.
    	stateMap.put(2, stateMap2SellerPosition);     
        
	}
	
    /**
     * Holds one listener; a new call replaces the previous one, and null silences notifications
     * because both notify methods check for null.
     */
    public void setTradeChangedListener(TradeChangedListener listener){
    	this.tradeChangedListener = listener;        
    }
    
    /*
     * base
     */
	public int getStateCode(){
		// Every state lookup keys on this value, so it changes only when refreshTrade swaps in a
		// new trade object.
		return tradeZB.state_to_out;
	}
	public String getStateText(){
		// Returns the server-provided description rather than the label stored in the state
		// tables.
		return tradeZB.state_desc;
	}
	
	public int getActionCount(){
		
		// Each delegating method calls getState afresh, so after refreshTrade replaces tradeZB the
		// next call reflects the new state with no cached result.
		TradeState state = getState();
				
		return state.getActionCount();
	}
	
	public String getTip(){
		TradeState state = getState();

		return state.getTip();		
	}
	
	public String getActionText(int index){

		TradeState state = getState();

		return state.getActionText(index);
	}

	public void doAction(int index){

		TradeState state = getState();
		
		state.doAction(index);
	}

    /**
     * Reloads the trade by order_id and compares five fields: state code, remark type, buyer and
     * seller eval status, and price. Example: state_to_out 1 becoming 2 sets isStateChanged,
     * replaces tradeZB and notifies. If only an uncompared field changed, the new object is
     * dropped and tradeZB keeps the old values. cb must be non-null.
     */
    public void refreshTrade(final SampleCallback cb){
    	ServiceApi.getCommonGoodsTradeDetail(activity, tradeZB.order_id, new MhhReqCallback<TradeCommonGoods>(activity, false) {
			
			@Override
			protected void onSuccess(TradeCommonGoods newTrade) {

				// Remark type counts as changed only when both remarks are non-null and their
				// types differ. A remark going from null to present, or the reverse, is not a
				// change.
				boolean isRemarkTypeChanged = tradeZB.remark != null && newTrade.remark != null && (tradeZB.remark.type != newTrade.remark.type);
				
				isStateChanged = (tradeZB.state_to_out != newTrade.state_to_out)
						|| isRemarkTypeChanged
						|| (tradeZB.b_eval_status != newTrade.b_eval_status)
						|| (tradeZB.s_eval_status != newTrade.s_eval_status)
						|| (tradeZB.price != newTrade.price);
				// tradeZB is replaced only on a detected change, so identity-sensitive callers
				// keep the same object across no-op refreshes.
				if(isStateChanged){
					tradeZB = newTrade;
					notifyTradeChanged(tradeZB);
				}
				
				// Called on every successful fetch whether or not anything changed. This class
				// overrides no failure hook, so cb hears nothing from here when the request fails.
				cb.onSuccess();
			}
		});
    }

    /**
     * Reports the result of the last completed refreshTrade; an in-flight request does not reset
     * it.
     */
    public boolean isStateChanged(){
    	return isStateChanged;
    }

	
	
	/**
	 * Delegates to whichever state getState resolves, so for an unknown role or code the answer
	 * comes from defaultState.
	 */
	public boolean hasStateAction(){
		TradeState state = getState();

		return state.hasStateAction();		
	}
	
	public void doStateAction(){
		TradeState state = getState();
		
		state.doStateAction();
	}
	
	private TradeChangedListener tradeChangedListener;
	/**
	 * Called only from refreshTrade's success path after tradeZB has already been replaced, so the
	 * listener receives the new object.
	 */
	private void notifyTradeChanged(TradeCommonGoods newTrade){
		
		if(tradeChangedListener!=null){
			tradeChangedListener.onTradeChanged(newTrade);
		}
		
	}
	/**
	 * Receives the current tradeZB; the fragment-failure paths call it without setting isDeleted.
	 */
	private void notifyTradeDeleted(TradeCommonGoods trade){
		
		if(tradeChangedListener!=null){
			tradeChangedListener.onTradeDeleted(trade);
		}
		
	}

	/**
	 * Convenience overload used by every action Runnable, supplying a DefaultSampleCallback so the
	 * public method's cb is never null here.
	 */
	private void refreshTrade(){
		refreshTrade(new DefaultSampleCallback());
	}

	/**
	 * Requests a repeat payment for the current order_id, then refreshes so the payment state is
	 * reloaded on success.
	 */
	private Runnable doPay = new Runnable() {
		
		@Override
		public void run() {
			
			GBaoServiceApi.directlyCommonGoodsPayAgain(activity, tradeZB.order_id, new DefaultSampleCallback() {
				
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
	 * One of many navigation Runnables with the same pattern: open CommonGoodsTradeStatusFragment
	 * for the order, refresh on success, and report deletion on failure.
	 */
	private Runnable gotoPayConfirm = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();		
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});
		}
	};
	
	/**
	 * Opened from doSellerConfirmRefund after the seller allows a refund; no table entry refers to
	 * it directly.
	 */
	private Runnable gotoTradeDetail = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {
				
				@Override
				public void onSuccess() {
					refreshTrade();				
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});
		}
	};

	/**
	 * Hands the whole trade object, not just its order_id, to RefundActivity and refreshes when
	 * the cancel flow reports success.
	 */
	private Runnable doCancelTrade = new Runnable() {
		
		@Override
		public void run() {

			RefundActivity.cancelOrderCommonGoods(activity, tradeZB, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();				
				}
			});
		}
	};
	

	/**
	 * Shows a confirmation dialog first; the server delete runs only from the confirm button's
	 * listener, and the cancel button has no listener.
	 */
	private Runnable doDeleteOrder = new Runnable() {
		
		@Override
		public void run() {
			final Spanned confirmText = Html.fromHtml("\u8bf7\u786e\u8ba4\u662f\u5426\u5220\u9664\u8fd9\u6761\u8ba2\u5355");
		    // The cast requires activity to be a FragmentActivity at run time, otherwise this
		    // throws ClassCastException before any dialog appears.
		    new PublicDialog((FragmentActivity) activity,
		    		"\u786e\u8ba4\u5220\u9664\u8ba2\u5355", 
		    		"\u53d6\u6d88", null, 
		    		"\u786e\u8ba4", new OnClickListener() {
		    	
				@Override
				public void onClick(View v) {
					// order_id is read when the button is clicked, not when the dialog is built,
					// so a refresh in between uses the newer trade.
					ServiceApi.deleteOrderCommonGoods(activity, tradeZB.order_id, new MhhReqCallback<Object>(activity){

						@Override
						protected void onSuccess(Object result) {
							// Set before notifying so a listener that queries isDeleted() during
							// onTradeDeleted already sees true.
							isDeleted = true;
							notifyTradeDeleted(tradeZB);
							
						}
						
					});
					
				}
			}, 
			confirmText,null).show();	
		}
	};

	/**
	 * Reused for codes 2 and 3 in both tables; its behaviour matches the other goto Runnables.
	 */
	private Runnable gotoPaySuccess = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {
				
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}
			});
		}
	};
	
	private Runnable gotoDeliverySuccess = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();				
				}
				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}
			});
		}
	};

	
    /**
     * Asks for confirmation before calling confirmBuyCommonGoods; this is the only bottom-bar
     * action of code 6 in the key-1 table.
     */
    private Runnable doDeliveryConfirm = new Runnable(){

		@Override
		public void run() {
			// Html.fromHtml turns the br tag in the message into a line break in the dialog body.
			final Spanned confirmText = Html.fromHtml("\u786e\u8ba4\u6536\u8d27\u540e\u5546\u54c1\u5c06\u5c5e\u4e8e\u60a8\uff0c\u65e0\u6cd5\u9000\u8d27\u3002<br/>\u60a8\u662f\u5426\u786e\u8ba4\u6536\u8d27\uff1f");
		    
		    new PublicDialog((FragmentActivity) activity, "\u786e\u8ba4\u6536\u8d27",
                    
                    "\u53d6\u6d88", null, "\u786e\u8ba4",
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ServiceApi.confirmBuyCommonGoods(activity,tradeZB.order_id, new MhhReqCallback<Object>() {

                                @Override
                                protected void onSuccess(Object o) {
                                    refreshTrade();
                                }
                            });
                        }
                    }, confirmText,
                    null
            ).show();
		}

    };

    /**
     * Same dialog-then-request pattern as doDeliveryConfirm, calling confirmDelayDelivery with a
     * plain String body instead of a Spanned.
     */
    private Runnable doExtendDeliveryConfirm = new Runnable(){

		@Override
		public void run() {
		    new PublicDialog((FragmentActivity) activity, "\u786e\u8ba4\u5ef6\u957f\u6536\u8d27\u65f6\u95f4",
                    
                    "\u53d6\u6d88", null, "\u786e\u8ba4",
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ServiceApi.confirmDelayDelivery(activity, tradeZB.order_id, new MhhReqCallback<Object>(activity, true) {

                                @Override
                                protected void onSuccess(Object o) {
                                    refreshTrade();
                                }
                            });
                        }
                    }, "\u5ef6\u957f\u6536\u8d27\u65f6\u95f4\u540e\uff0c\u81ea\u52a8\u786e\u8ba4\u8d2d\u4e70\u65f6\u95f4\u5c06\u518d\u5ef6\u957f7\u5929\uff0c\u6bcf\u7b14\u8ba2\u5355\u53ea\u80fd\u5ef6\u957f\u4e00\u6b21\u6536\u8d27\u65f6\u95f4\u3002",
                    null
            ).show();
		}

    };
	
	private Runnable gotoTradeSuccess = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();				
				}
				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}
			});
		}
	};
	
	private Runnable gotoWaitRefund = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();				
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});
		}
	};



	/**
	 * Both buttons get listeners, but the cancel listener does nothing; only confirm sends the
	 * cancel-refund request with a fixed reason string.
	 */
	private Runnable doCancelRefundApply = new Runnable() {
		
		@Override
		public void run() {
		    new PublicDialog((FragmentActivity) activity,
		    		"\u64a4\u9500\u7533\u8bf7", 
		    		"\u53d6\u6d88", new OnClickListener() {
		    	
				@Override
				public void onClick(View v) {
					//do nothing
				}
			}, 
			
		    		"\u786e\u8ba4", new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Unlike the other ServiceApi calls in this class, this one receives no
					// activity argument; only the callback gets it.
					ServiceApi.cancelBuyerApplyRefundZhuangBei(tradeZB.order_id, "\u64a4\u9500\u9000\u6b3e\u7533\u8bf7", new MhhReqCallback<Object>(activity, true) {
	
						@Override
						protected void onSuccess(Object result) {
							refreshTrade();			
						}
	
						
					});
					
				}
			}, 
			"\u786e\u5b9a\u8981\u64a4\u9500\u9000\u6b3e\u7533\u8bf7\uff1f",null).show();	
		}
	};
	
	/**
	 * Runs for code 14 under key 2; the key-1 table uses gotoWaitRefund for the same code.
	 */
	private Runnable gotoSellerRefundProcess = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();				
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});
		}
	};
	
	
    /**
     * On success this opens the status fragment via gotoTradeDetail instead of refreshing
     * directly; the refresh happens once that fragment reports success.
     */
    private Runnable doSellerConfirmRefund = new Runnable() {
		
		@Override
		public void run() {
			ServiceApi.sellerAllowRefundZhuangBei(activity, tradeZB.order_id, new MhhReqCallback<Object>(){

				@Override
				protected void onSuccess(Object result) {
					gotoTradeDetail.run();
				}
				
			});
			
		}
	};
	
	/**
	 * Shared by codes 5 and 10 in both tables and by the code 10 combo's sub-states.
	 */
	private Runnable gotoTradeClosed = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity,tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}
				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}
			});
		}
	};

	/**
	 * Shared by codes 8 and 17 in both tables.
	 */
	private Runnable gotoTradeClosedHasRefund = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity,tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}
			});
		}
	};

    /*
     * 申请退单
     */
	private Runnable doBuyerApplyRefund = new Runnable() {
		
		// Runs only through doApplyRefund, which limits it to tradeType 1 with code 3.
		@Override
		public void run() {
			RefundActivity.buyerApplyRefundView(activity,tradeZB, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}
			});
				
		}
	};
	

    private Runnable doSellerRejectRefund = new Runnable() {
		
		@Override
		public void run() {
			// Passes the whole trade to RefundActivity and refreshes when the refusal flow reports
			// success.
			RefundActivity.sellerRefuseRefundView(activity, tradeZB, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}
			});
			
		}
	};

	/**
	 * Runs for code 25 in both tables.
	 */
	private Runnable gotoWaitCSArbitrate = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});
		}
	};
	
	/**
	 * Runs for code 13 in both tables.
	 */
	private Runnable gotoCSAbitrateAgreeRefundAndCloseTrade = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});
		}
	};

	/**
	 * Used by the code 15 entries in both tables, including every sub-state of both code 15
	 * combos.
	 */
	private Runnable gotoCSArbitrationRejectRefundAndCloseTrade = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();					
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}

			});			
		}
	};
	
	/**
	 * Fetches a template from the server before showing anything, so the dialog appears only after
	 * that request succeeds.
	 */
	private Runnable doViewMoney4Refund = new Runnable() {
		
		@Override
		public void run() {
            ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(activity) {

                @Override
                protected void onSuccess(String refundConfig) {

                    // The server string is a format pattern filled with total_price. With %s the
                    // price's string form is inserted. A pattern with no specifier is shown
                    // unchanged because Java ignores extra arguments. A specifier whose type does
                    // not fit the argument throws IllegalFormatException.
                    String contents = String.format(refundConfig, tradeZB.total_price);

                    // The back button's listener and the URL listener both have empty bodies, so
                    // links in the text do nothing when tapped.
                    new PublicDialog((FragmentActivity) activity,
                            "\u67e5\u770b\u9000\u6b3e",
                            "\u8fd4\u56de", new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, contents,
                            new UrlClickListener() {

                                @Override
                                public void onClick(String url) {
                                }
                            }

                    ).show();
                }
            });
		}
	};
	
	private Runnable gotoBuyerComment = new Runnable() {
		
		@Override
		public void run() {

		}
	};
	
	private Runnable gotoBuyerRecomment = new Runnable() {
		
		@Override
		public void run() {
			
		}
	};
	
	private Runnable gotoSellerComment = new Runnable(){

		@Override
		public void run() {
		}
	};
	
	/**
	 * Runs for code 1 under key 2 only; the key-1 table uses gotoPayConfirm for that code.
	 */
	private Runnable gotoWaitBuyerPay = new Runnable() {
		
		@Override
		public void run() {
			CommonGoodsTradeStatusFragment.go(activity, tradeZB.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeZB);
				}
			});
		}
	};
	
	/**
	 * Lookup runs in three steps, each falling back to defaultState. Example: tradeType 2 with
	 * code 7 finds the evaluationState4 combo and returns the sub-state it picks. tradeType 3
	 * stops at the first check.
	 */
	private TradeState getState(){

		// tradeType is never validated, so any value other than 1 or 2 yields null here.
		SparseArray<TradeState> stateArray = stateMap.get(tradeType);
		
		if(stateArray==null){
			return defaultState;
		}
		
		TradeState state = stateArray.get(getStateCode());
		
		if(state==null){
			return defaultState;
		}
		
		// Combos resolve on every call from the current tradeZB, so the same code can give
		// different actions after a refresh.
		if(state instanceof TradeStateCombo){
			state = ((TradeStateCombo)state).getSubState(tradeZB);
		}

		// A combo with no sub-state for the trade returns null, handled here the same as a missing
		// code.
		if(state==null){
			return defaultState;
		}
		
		return state;
	}
	
    /*
     * TopBar
     */
	public int getTopBarActionCount(){
		// The top bar is a separate action list from the state's main actions and bottom bar;
		// key-1 codes 1, 2 and 3 and key-2 code 3 add to it.
		TradeState state = getState();

		return state.getTopBarActionCount();		
	}
	
	public String getTopBarActionText(int index){
		TradeState state = getState();

		return state.getTopBarActionText(index);		
	}
	
	public void doTopBarAction(int index){
		TradeState state = getState();

		state.doTopBarAction(index);		
	}
	

	/**
	 * 获取 底部栏 可操作个数 
	 */
	public int getBtmBarActionCount(){
		// Code 1 under key 1 adds to the top bar but not to the bottom bar.
		TradeState state = getState();
		return state.getBtmBarActionCount();
	}

	/**
	 * 获取底部栏 操作的文字
	 * @param index
	 */
	public String getBtmBarActionText(int index){
		TradeState state = getState();
		return state.getBtmBarActionText(index);		
	}
	

	/**
	 * 发出对应的action
	 * @param index
	 */
	public void doBtmBarAction(int index){
		// The index refers to the list of the state resolved now; if the trade changed since the
		// count was read, it may point into a different list.
		TradeState state = getState();
		state.doBtmBarAction(index);		
	}

	/**
	 * 申请退单的时候
	 */
	public void doApplyRefund() {
		// Both conditions must hold: code 3 (customer service delivering) and tradeType 1. Any
		// other case returns silently without feedback.
		if (TRADE_STATE_3_CS_WAIT_DELIVERY == tradeZB.state_to_out && 1 == tradeType) {
			doBuyerApplyRefund.run();
		}
	}

	/**
	 * 退款跟踪信息
	 */
	public void gotoRefundTrackInfo() {
		// Passes order_id and the fixed value 1, then refreshes the trade when the track view
		// reports success.
		RefundActivity.refundTrackInfoView(activity, tradeZB.order_id, 1, new DefaultSampleCallback() {

			@Override
			public void onSuccess() {
				refreshTrade();
			}
		});
	}

	
}
