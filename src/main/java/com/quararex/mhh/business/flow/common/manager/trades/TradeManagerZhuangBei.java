/*
 * Wraps one TradeZhuangBei order and works out, from the viewer side in tradeType and the order's
 * state_to_out code, which TradeState applies. Callers can then read its label and tip and run its
 * state, inline, top-bar and bottom-bar actions by index. initialStateMap builds two lookup tables
 * of Runnables, key 1 for the buyer and key 2 for the seller, and getState resolves the current
 * entry on every call; combo entries pick a sub-state from the order itself. Most Runnables open a
 * screen, dialog or service request and call refreshTrade on success. refreshTrade fetches the
 * latest order, swaps it in only if tracked fields differ, and tells the TradeChangedListener.
 * Status-screen failures and successful deletions are reported through onTradeDeleted instead.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.ZbTradeStatusFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

public class TradeManagerZhuangBei {
	/**
	 * Fallback that getState returns when the side, the state code or a combo's sub-state has no
	 * entry; it is built from a label alone and, being static, is shared by all instances.
	 */
	private static final TradeState defaultState = new TradeState("未知状态");
	/**
	 * State codes as read from tradeZB.state_to_out; they key the inner tables of stateMap. A code
	 * not listed here, such as 4, has no entry and resolves to defaultState.
	 */
	public static final int TRADE_STATE_1_NOT_PAY = 1;
	public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;
	public static final int TRADE_STATE_3_CS_WAIT_DELIVERY = 3;
	public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;
	public static final int TRADE_STATE_6_LOCK_ITEM_FAIL = 6;
	public static final int TRADE_STATE_7_COMPLETED = 7;
	public static final int TRADE_STATE_8_CS_MANUAL_REFUND = 8;
	public static final int TRADE_STATE_9_CS_DELIVERY_SUCCEEDED = 9;
	public static final int TRADE_STATE_10_CLOSED = 10;
	public static final int TRADE_STATE_17_CS_DELIVERY_FAILED = 17;
	public static final int TRADE_STATE_19_CONFIRM_PAYMENT = 19;
	public static final int TRADE_STATE_23_WAIT_FOR_SELLER_PROCESS_REFUND = 23;
	public static final int TRADE_STATE_25_SELLER_REJECT_REFUND = 25;
	public static final int TRADE_STATE_26_ARBITRATION_REJECT_REFUND = 26;
	public static final int TRADE_STATE_27_REFUND_SUCCEEDED = 27;

	private Activity activity;
	/**
	 * The order being shown. Every Runnable reads this field when it runs, so after refreshTrade
	 * swaps in a fetched copy, actions use that copy.
	 */
	private TradeZhuangBei tradeZB;
	/**
	 * Outer key into stateMap: 1 selects the buyer table and 2 the seller table. Any other value
	 * makes every lookup fall back to defaultState.
	 */
	private int tradeType;
	private TradeChangedListener tradeChangedListener;
	/**
	 * Result of the most recent successful refresh comparison; it is false until a refresh
	 * succeeds and is overwritten by each one.
	 */
	private boolean isStateChanged;
	/**
	 * Two-level table from tradeType to a table of state code to TradeState, filled by
	 * initialStateMap.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();
	/**
	 * Set only after a delete request succeeds; nothing resets it.
	 */
	private boolean isDeleted = false;
	/**
	 * Buyer pay action for unpaid orders: asks the service to pay the order again and refreshes
	 * once that succeeds.
	 */
	private Runnable doPay = new Runnable() {
		@Override
		public void run() {
			GBaoServiceApi.directlyZhuangBeiPayAgain(activity,
					tradeZB.order_id, new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};
	/**
	 * Throwaway instance used only by the static getStateText. It has no activity, no listener and
	 * tradeType 0, so getState falls back to defaultState and its Runnables must not be run.
	 */
	private TradeManagerZhuangBei(int state_to_out) {
		tradeZB = new TradeZhuangBei();
		tradeZB.state_to_out = state_to_out;
		initialStateMap();
	}
	public TradeManagerZhuangBei(Activity activity, int tradeType,
			TradeZhuangBei tradeZB) {
		// This runs after all field initializers, so every Runnable the tables reference already
		// exists. The Runnables read activity and tradeZB only when run, so they pick up the
		// values assigned below.
		initialStateMap();
		this.activity = activity;
		this.tradeType = tradeType;
		this.tradeZB = tradeZB;
	}
	public boolean isDeleted() {
		return isDeleted;
	}

	private Runnable doRefresh = new Runnable() {
		@Override
		public void run() {
			refreshTrade();
		}
	};

	/**
	 * Builds a manager whose order has only state_to_out set and returns that order's state_desc;
	 * the code is not used to look up any table.
	 */
	public static String getStateText(int stateCode) {
		return new TradeManagerZhuangBei(stateCode).getStateText();
	}

	/**
	 * Buyer state action for unpaid orders: opens the status screen, logs each step, refreshes on
	 * success and reports the trade deleted if the screen fails.
	 */
	private Runnable gotoPayConfirm = new Runnable() {
		@Override
		public void run() {
			Log.d("van-", "--gotoPayConfirm--");
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							Log.d("van-", "--gotoPayConfirm-onSuccess-");
							refreshTrade();
						}

						@Override
						public void onFailed() {
							Log.d("van-", "--gotoPayConfirm-onFailed-");
							notifyTradeDeleted(tradeZB);
						}
					});
		}
	};

	/**
	 * Opens the status screen for this order, refreshing on success and notifying deletion on
	 * failure while isDeleted stays false. The goto Runnables below follow the same pattern; this
	 * one runs after a seller agrees to a refund.
	 */
	private Runnable gotoTradeDetail = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Fills stateMap with one table per side. Each TradeState takes a label, a state action, an
	 * empty third argument and up to two text/action pairs, then gets separate top-bar and
	 * bottom-bar lists, so inline, top and bottom actions can differ. SparseArray.put replaces
	 * existing keys, so calling this again rebuilds both tables.
	 */
	public void initialStateMap() {
		// 购买方各状态
		SparseArray<TradeState> states = new SparseArray<TradeState>();
		// Unpaid, buyer: the inline order is pay then cancel, while the top bar lists cancel
		// before pay.
		states.put(TRADE_STATE_1_NOT_PAY,
				new TradeState("待付款", gotoPayConfirm, "", "付款", doPay,
						"取消订单", doCancelTrade).addTopBarActionList("取消订单",
						doCancelTrade, "付款", doPay));
		// Paid, buyer: refresh goes to the top bar and cancel to the bottom bar.
		states.put(TRADE_STATE_2_PAY_SUCCEEDED,
				new TradeState("已付款", gotoPaySuccess, "", "刷新", doRefresh,
						"取消订单", doCancelTrade).addTopBarAction("刷新", doRefresh)
						.addBtmBarAction("取消订单", doCancelTrade));
		states.put(TRADE_STATE_3_CS_WAIT_DELIVERY,
				new TradeState("客服发货中", gotoPaySuccess, "", "刷新", doRefresh)
						.addTopBarAction("刷新", doRefresh));
		// Payment timed out, buyer: unlike the seller entry for the same code, no bottom-bar
		// action is added.
		states.put(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("交易关闭",
				gotoTradeClosed, "", "删除订单", doDeleteOrder));
		{
			// Completed, buyer: the combo chooses a sub-state from the order. Sub-state 0 offers a
			// first review, 1 a follow-up review and 2 deletion only. Every buyer evaluation combo
			// is built with true and every seller one with false.
			TradeStateEvaluationZhuangBei comboState = new TradeStateEvaluationZhuangBei(
					true);
			comboState.addSubState(0, new TradeState("交易成功", gotoTradeSuccess,
					"", "删除订单", doDeleteOrder, "评价", gotoBuyerComment)
					.addBtmBarActionList("删除订单", doDeleteOrder, "评价",
							gotoBuyerComment));
			comboState
					.addSubState(1, new TradeState("交易成功", gotoTradeSuccess, "",

							"删除订单", doDeleteOrder, "追评", gotoBuyerRecomment)
							.addBtmBarActionList("删除订单", doDeleteOrder, "追评",
									gotoBuyerRecomment));
			comboState.addSubState(2, new TradeState("交易成功", gotoTradeSuccess, "",

					"删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			states.put(TRADE_STATE_7_COMPLETED, comboState);
		}

		states.put(TRADE_STATE_8_CS_MANUAL_REFUND,
				new TradeState("交易关闭", gotoTradeClosedHasRefund, "", "删除订单",
						doDeleteOrder, "查看退款", doViewMoney4Refund)
						.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款",
								doViewMoney4Refund));
		{
			// Delivered, buyer: both sub-states carry the same confirm-receipt action, so
			// whichever one the combo picks, the buyer sees the same label and buttons.
			TradeStateDelayDeliveryZhuangBei comboState = new TradeStateDelayDeliveryZhuangBei();
			TradeState tradeState = new TradeState("发货成功", gotoDeliverySuccess,
					"", "确认收货", doDeliveryConfirm);
			comboState.addSubState(0,
					tradeState.addBtmBarAction("确认收货", doDeliveryConfirm));

			tradeState = new TradeState("发货成功", gotoDeliverySuccess, "", "确认收货",
					doDeliveryConfirm);
			comboState.addSubState(1,
					tradeState.addBtmBarAction("确认收货", doDeliveryConfirm));
			states.put(TRADE_STATE_9_CS_DELIVERY_SUCCEEDED, comboState);
		}
		{
			// Closed, buyer: sub-state 0 offers deletion only, while sub-state 1 also offers
			// viewing the refund.
			TradeStateCancelHasPaidZhuangBei comboState = new TradeStateCancelHasPaidZhuangBei();
			{
				TradeState tradeState = new TradeState("交易关闭", gotoTradeClosed, "",
						"删除订单", doDeleteOrder);
				comboState.addSubState(0,
						tradeState.addBtmBarAction("删除订单", doDeleteOrder));
			}
			{
				TradeState tradeState = new TradeState("交易关闭", gotoTradeClosed, "",
						"删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund);
				comboState
						.addSubState(
								1,
								tradeState.addBtmBarActionList("删除订单",
										doDeleteOrder, "查看退款",
										doViewMoney4Refund));
			}
			states.put(TRADE_STATE_10_CLOSED, comboState);
		}
		// Delivery failed, buyer: shown as closed, with deletion and a refund view.
		states.put(TRADE_STATE_17_CS_DELIVERY_FAILED, new TradeState("交易关闭",
				gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder, "查看退款",
				doViewMoney4Refund).addBtmBarActionList("删除订单", doDeleteOrder,
				"查看退款", doViewMoney4Refund));
		{
			// Confirmed payment, buyer: built the same way as the completed entry, but from
			// separate TradeState objects.
			TradeStateEvaluationZhuangBei comboState = new TradeStateEvaluationZhuangBei(
					true);
			comboState.addSubState(0, new TradeState("交易成功", gotoTradeSuccess,
					"", "删除订单", doDeleteOrder, "评价", gotoBuyerComment)
					.addBtmBarActionList("删除订单", doDeleteOrder, "评价",
							gotoBuyerComment));

			comboState.addSubState(1, new TradeState("交易成功", gotoTradeSuccess, "",
					"删除订单", doDeleteOrder, "追评", gotoBuyerRecomment)
					.addBtmBarActionList("删除订单", doDeleteOrder, "追评",
							gotoBuyerRecomment));

			comboState.addSubState(2, new TradeState("交易成功", gotoTradeSuccess, "",
					"删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			states.put(TRADE_STATE_19_CONFIRM_PAYMENT, comboState);
		}
		// Refund pending, buyer: the only action, placed in the top bar, withdraws the refund
		// request.
		states.put(TRADE_STATE_23_WAIT_FOR_SELLER_PROCESS_REFUND,
				new TradeState("退款中", gotoWaitRefund, "", "取消申请",
						doCancelRefundApply).addTopBarAction("取消申请",
						doCancelRefundApply));
		// Under arbitration: label and state action only, the same on both sides.
		states.put(TRADE_STATE_25_SELLER_REJECT_REFUND, new TradeState(
				"客服仲裁中", gotoWaitCSArbitrate));
		{
			{
				// Arbitration rejected the refund, buyer: the same three review sub-states as
				// completion, with a different label and state action.
				TradeStateEvaluationZhuangBei comboState = new TradeStateEvaluationZhuangBei(
						true);
				{
					TradeState tradeState = new TradeState("交易完成",
							gotoCSArbitrationRejectRefundAndCloseTrade, "",
							"删除订单", doDeleteOrder, "评价", gotoBuyerComment);
					comboState
							.addSubState(
									0,
									tradeState.addBtmBarActionList("删除订单",
											doDeleteOrder, "评价",
											gotoBuyerComment));
				}
				{
					TradeState tradeState = new TradeState("交易完成",
							gotoCSArbitrationRejectRefundAndCloseTrade, "",
							"删除订单", doDeleteOrder, "追评", gotoBuyerRecomment);
					comboState.addSubState(1, tradeState.addBtmBarActionList(
							"删除订单", doDeleteOrder, "追评", gotoBuyerRecomment));
				}
				{
					TradeState tradeState = new TradeState("交易完成",
							gotoCSArbitrationRejectRefundAndCloseTrade, "",
							"删除订单", doDeleteOrder);
					comboState.addSubState(2,
							tradeState.addBtmBarAction("删除订单", doDeleteOrder));
				}
				states.put(TRADE_STATE_26_ARBITRATION_REJECT_REFUND,
						comboState);
			}
		}
		states.put(TRADE_STATE_27_REFUND_SUCCEEDED, new TradeState("交易关闭",
				gotoCSAbitrateAgreeRefundAndCloseTrade, "", "删除订单",
				doDeleteOrder, "查看退款", doViewMoney4Refund).addBtmBarActionList(
				"删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund));
		// The buyer table goes under key 1, which tradeType must equal for it to apply.
		stateMap.put(1, states);

		// 出售方各状态
		states = new SparseArray<TradeState>();
		// Seller table: sellers get no pay, follow-up-review or confirm-receipt actions, and their
		// reviews go through gotoSellerComment.
		states.put(TRADE_STATE_1_NOT_PAY,
				new TradeState("等待买家付款", gotoWaitBuyerPay, "", "取消订单",
						doCancelTrade).addBtmBarAction("取消订单", doCancelTrade));
		states.put(TRADE_STATE_2_PAY_SUCCEEDED, new TradeState("买家已付款",
				gotoPaySuccess, "", "刷新", doRefresh, "取消订单", doCancelTrade)
				.addBtmBarActionList("刷新", doRefresh, "取消订单", doCancelTrade));
		states.put(TRADE_STATE_3_CS_WAIT_DELIVERY, new TradeState("客服发货中",
				gotoPaySuccess).addTopBarAction("刷新", doRefresh));
		states.put(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("交易关闭",
				gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction(
				"删除订单", doDeleteOrder));
		{
			// Completed, seller: only sub-state 0 offers reviewing the buyer; 1 and 2 are
			// identical deletion-only states.
			TradeStateEvaluationZhuangBei comboState = new TradeStateEvaluationZhuangBei(
					false);
			comboState.addSubState(0, new TradeState("交易成功", gotoTradeSuccess,
					"", "删除订单", doDeleteOrder, "评价买家", gotoSellerComment)
					.addBtmBarActionList("删除订单", doDeleteOrder, "评价买家",
							gotoSellerComment));
			comboState.addSubState(1, new TradeState("交易成功", gotoTradeSuccess, "",
					"删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			comboState.addSubState(2, new TradeState("交易成功", gotoTradeSuccess, "",
					"删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			states.put(TRADE_STATE_7_COMPLETED, comboState);
		}
		states.put(TRADE_STATE_8_CS_MANUAL_REFUND, new TradeState("交易关闭",
				gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		// Delivered, seller: no actions at all, unlike the buyer's confirm-receipt combo.
		states.put(TRADE_STATE_9_CS_DELIVERY_SUCCEEDED, new TradeState("发货成功",
				gotoDeliverySuccess));
		states.put(TRADE_STATE_10_CLOSED, new TradeState("交易关闭", gotoTradeClosed,
				"", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		states.put(TRADE_STATE_17_CS_DELIVERY_FAILED, new TradeState("交易关闭",
				gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		{
			TradeStateEvaluationZhuangBei comboState = new TradeStateEvaluationZhuangBei(
					false);
			comboState.addSubState(0, new TradeState("交易成功", gotoTradeSuccess,
					"", "删除订单", doDeleteOrder, "评价买家", gotoSellerComment)
					.addBtmBarActionList("删除订单", doDeleteOrder, "评价买家",
							gotoSellerComment));
			comboState.addSubState(1, new TradeState("交易成功", gotoTradeSuccess, "",
					"删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			comboState.addSubState(2, new TradeState("交易成功", gotoTradeSuccess, "",
					"删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			states.put(TRADE_STATE_19_CONFIRM_PAYMENT, comboState);
		}
		// Refund pending, seller: the inline order is agree then reject, while the top-bar order
		// is reject then agree.
		states.put(TRADE_STATE_23_WAIT_FOR_SELLER_PROCESS_REFUND,
				new TradeState("退款中", gotoSellerRefundProcess, "", "同意退款",
						doSellerConfirmRefund, "拒绝退款", doSellerRejectRefund)
						.addTopBarActionList("拒绝退款", doSellerRejectRefund,
								"同意退款", doSellerConfirmRefund));
		states.put(TRADE_STATE_25_SELLER_REJECT_REFUND, new TradeState(
				"客服仲裁中", gotoWaitCSArbitrate));
		{
			TradeStateEvaluationZhuangBei comboState = new TradeStateEvaluationZhuangBei(
					false);
			comboState.addSubState(0, new TradeState("交易完成",
					gotoCSArbitrationRejectRefundAndCloseTrade, "", "删除订单",
					doDeleteOrder, "评价买家", gotoSellerComment)
					.addBtmBarActionList("删除订单", doDeleteOrder, "评价买家",
							gotoSellerComment));
			comboState.addSubState(1, new TradeState("交易完成",
					gotoCSArbitrationRejectRefundAndCloseTrade, "", "删除订单",
					doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			comboState.addSubState(2, new TradeState("交易完成",
					gotoCSArbitrationRejectRefundAndCloseTrade, "", "删除订单",
					doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
			states.put(TRADE_STATE_26_ARBITRATION_REJECT_REFUND, comboState);
		}
		states.put(TRADE_STATE_27_REFUND_SUCCEEDED, new TradeState("交易关闭",
				gotoCSAbitrateAgreeRefundAndCloseTrade, "", "删除订单",
				doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

		// The seller table goes under key 2.
		stateMap.put(2, states);
	}
	public void setTradeChangedListener(
			TradeChangedListener tradeChangedListener) {
		this.tradeChangedListener = tradeChangedListener;
	}

	/**
	 * The inner-table key that getState uses.
	 */
	public int getStateCode() {
		return tradeZB.state_to_out;
	}

	/**
	 * Returns the server-supplied description, not the label of the resolved TradeState.
	 */
	public String getStateText() {
		return tradeZB.state_desc;
	}

	/**
	 * This and the accessors below resolve the state again on each call. A refresh between reading
	 * a count and running an action by index can change which state that index refers to.
	 */
	public int getActionCount() {
		return getState().getActionCount();
	}

	public String getTip() {
		return getState().getTip();
	}

	public String getActionText(int index) {
		return getState().getActionText(index);
	}

	public void doAction(int index) {
		getState().doAction(index);
	}

	/**
	 * Fetches the order by order_id and, on success, swaps it in and notifies the listener only
	 * when a tracked field differs. callback must be non-null, because it is called on every
	 * successful fetch, changed or not, and only from this onSuccess override.
	 */
	public void refreshTrade(final SampleCallback callback) {
		ServiceApi.getZhuangBeiTradeDetail(activity, tradeZB.order_id,
				new MhhReqCallback<TradeZhuangBei>(activity, false) {
					@Override
					protected void onSuccess(TradeZhuangBei latest) {
						// Tracked fields are the state code, remark type, both review statuses and
						// price. The remark test counts only when the held order has a remark.
						// Example: held type 1 and new type 2 give true; held remark null and new
						// type 2 give false if nothing else differs; held remark set and new one
						// null give true.
						isStateChanged = tradeZB.state_to_out != latest.state_to_out
								|| (tradeZB.remark != null && (latest.remark == null || tradeZB.remark.type != latest.remark.type))
								|| tradeZB.b_eval_status != latest.b_eval_status
								|| tradeZB.s_eval_status != latest.s_eval_status
								|| tradeZB.price != latest.price;
						// When nothing tracked differs, the held order is kept and untracked
						// fields of the fetched copy are discarded.
						if (isStateChanged) {
							tradeZB = latest;
							notifyTradeChanged(tradeZB);
						}
						callback.onSuccess();
					}
				});
	}

	/**
	 * Reports the last completed comparison, not whether a refresh is under way.
	 */
	public boolean isStateChanged() {
		return isStateChanged;
	}

	public boolean hasStateAction() {
		return getState().hasStateAction();
	}

	public void doStateAction() {
		getState().doStateAction();
	}

	/**
	 * The listener is optional; without it, changes are still applied to tradeZB.
	 */
	private void notifyTradeChanged(TradeZhuangBei latest) {
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeChanged(latest);
		}
	}

	/**
	 * Called when a status screen fails and after a delete succeeds.
	 */
	private void notifyTradeDeleted(TradeZhuangBei latest) {
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeDeleted(latest);
		}
	}

	/**
	 * Refresh whose completion is ignored; every Runnable callback here uses this form.
	 */
	private void refreshTrade() {
		refreshTrade(new DefaultSampleCallback());
	}

	/**
	 * Resolves the side table, then the state code, then the combo sub-state, returning
	 * defaultState at any missing step. Example: tradeType 1 with state_to_out 7 gives the
	 * evaluation combo, whose getSubState picks entry 0, 1 or 2 from the order; state_to_out 4
	 * finds no entry and gives defaultState.
	 */
	private TradeState getState() {
		SparseArray<TradeState> typeStates = stateMap.get(tradeType);
		if (typeStates == null) {
			return defaultState;
		}
		TradeState state = typeStates.get(getStateCode());
		if (state == null) {
			return defaultState;
		}
		// combo states pick a sub-state based on the current trade
		if (state instanceof TradeStateCombo) {
			state = ((TradeStateCombo) state).getSubState(tradeZB);
		}
		// A combo that returns null for its sub-state also yields defaultState, so this never
		// returns null.
		return state == null ? defaultState : state;
	}

	/**
	 * Top-bar actions are those added through addTopBarAction or addTopBarActionList, indexed in
	 * the order they were added.
	 */
	public int getTopBarActionCount() {
		return getState().getTopBarActionCount();
	}

	public String getTopBarActionText(int index) {
		return getState().getTopBarActionText(index);
	}

	public void doTopBarAction(int index) {
		getState().doTopBarAction(index);
	}

	/**
	 * Bottom-bar actions, added through addBtmBarAction or addBtmBarActionList, are indexed the
	 * same way.
	 */
	public int getBtmBarActionCount() {
		return getState().getBtmBarActionCount();
	}

	public String getBtmBarActionText(int index) {
		return getState().getBtmBarActionText(index);
	}

	public void doBtmBarAction(int index) {
		getState().doBtmBarAction(index);
	}

	/**
	 * Status screen for paid and awaiting-delivery states on both sides.
	 */
	private Runnable gotoPaySuccess = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Status screen for delivered orders.
	 */
	private Runnable gotoDeliverySuccess = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Buyer confirm-receipt: asks in a dialog, then tells the service and refreshes once the
	 * request succeeds.
	 */
	private Runnable doDeliveryConfirm = new Runnable() {
		@Override
		public void run() {
			Spanned text = Html.fromHtml("确认收货后商品将属于您，无法退货。<br/>您是否确认收货？");
			// The cast requires activity to be a FragmentActivity, or it throws
			// ClassCastException; the same holds for every dialog in this class.
			new PublicDialog((FragmentActivity) activity, "确认收货", "取消",
					null, "确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ServiceApi.confirmBuyZBJB(activity,
									tradeZB.order_id,
									new MhhReqCallback<Object>() {

										@Override
										protected void onSuccess(
												Object object) {
											refreshTrade();
										}
									});
						}
					}, text, null).show();
		}
	};

	private Runnable doExtendDeliveryConfirm = new Runnable() {
		@Override
		public void run() {
			new PublicDialog((FragmentActivity) activity, "确认延长收货时间", "取消",
					null, "确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ServiceApi.confirmDelayDelivery(activity,
									tradeZB.order_id,
									new MhhReqCallback<Object>(activity, true) {
										@Override
										protected void onSuccess(Object result) {
											refreshTrade();
										}
									});
						}
					}, "延长收货时间后，自动确认购买时间将再延长7天，每笔订单只能延长一次收货时间。",
					null).show();
		}
	};

	/**
	 * Status screen for completed and confirmed-payment orders.
	 */
	private Runnable gotoTradeSuccess = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {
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
	 * Status screen for a buyer's pending refund.
	 */
	private Runnable gotoWaitRefund = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Buyer withdraws a refund request after confirming in a dialog. The service call takes the
	 * order id and a fixed reason text, and the trade is refreshed on success.
	 */
	private Runnable doCancelRefundApply = new Runnable() {
		@Override
		public void run() {
			new PublicDialog((FragmentActivity) activity, "撤销申请", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}, "确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ServiceApi.cancelBuyerApplyRefundZhuangBei(
									tradeZB.order_id, "撤销退款申请",
									new MhhReqCallback<Object>(activity, true) {
										@Override
										protected void onSuccess(Object result) {
											refreshTrade();
										}
									});
						}
					}, "确定要撤销退款申请？", null).show();
		}
	};

	/**
	 * Status screen for a seller's pending refund.
	 */
	private Runnable gotoSellerRefundProcess = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Seller agrees to a refund. On success this opens the status screen instead of refreshing
	 * directly, and that screen's success triggers the refresh.
	 */
	private Runnable doSellerConfirmRefund = new Runnable() {
		@Override
		public void run() {
			ServiceApi.sellerAllowRefundZhuangBei(activity, tradeZB.order_id,
					new MhhReqCallback<Object>() {
						@Override
						protected void onSuccess(Object result) {
							gotoTradeDetail.run();
						}
					});
		}
	};

	/**
	 * Status screen for closed orders that have no refund view.
	 */
	private Runnable gotoTradeClosed = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Status screen for closed orders that offer a refund view.
	 */
	private Runnable gotoTradeClosedHasRefund = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Opens the buyer refund form; it is reached only through doApplyRefund.
	 */
	private Runnable doBuyerApplyRefund = new Runnable() {
		@Override
		public void run() {
			RefundActivity.buyerApplyRefundView(activity, tradeZB,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};

	/**
	 * Opens the seller's refusal form and refreshes when it reports success.
	 */
	private Runnable doSellerRejectRefund = new Runnable() {
		@Override
		public void run() {
			RefundActivity.sellerRefuseRefundView(activity, tradeZB,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};

	/**
	 * Status screen for orders under arbitration.
	 */
	private Runnable gotoWaitCSArbitrate = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Status screen for orders closed after a successful refund.
	 */
	private Runnable gotoCSAbitrateAgreeRefundAndCloseTrade = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Status screen for orders closed after arbitration rejected the refund.
	 */
	private Runnable gotoCSArbitrationRejectRefundAndCloseTrade = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Fetches a text template and shows it in a dialog with total_price filled in. No refresh
	 * follows.
	 */
	private Runnable doViewMoney4Refund = new Runnable() {
		@Override
		public void run() {
			ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(
					activity) {
				@Override
				protected void onSuccess(String result) {
					// The fetched text is a format string: its specifiers must fit total_price's
					// type or String.format throws, and text without specifiers is shown
					// unchanged.
					String text = String.format(result, tradeZB.total_price);
					new PublicDialog((FragmentActivity) activity, "查看退款", "返回",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}, text, new UrlClickListener() {

								@Override
								public void onClick(String text) {

								}
							}).show();
				}
			});

		}
	};

	/**
	 * Buyer's first review; it passes true where gotoSellerComment passes false.
	 */
	private Runnable gotoBuyerComment = new Runnable() {
		@Override
		public void run() {
			EvaluateActivity.doZBEvaluate(activity, tradeZB, true,
					new DefaultSampleCallback() {

						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};

	/**
	 * Buyer's follow-up review through doAddZBEvaluate. The refresh on success picks up a changed
	 * review status through the refresh comparison.
	 */
	private Runnable gotoBuyerRecomment = new Runnable() {
		@Override
		public void run() {
			EvaluateActivity.doAddZBEvaluate(activity, tradeZB, true,
					new DefaultSampleCallback() {

						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};

	/**
	 * Seller reviews the buyer through the same evaluate call with false.
	 */
	private Runnable gotoSellerComment = new Runnable() {
		@Override
		public void run() {
			EvaluateActivity.doZBEvaluate(activity, tradeZB, false,
					new DefaultSampleCallback() {

						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};

	/**
	 * Seller's status screen while the buyer has not paid.
	 */
	private Runnable gotoWaitBuyerPay = new Runnable() {
		@Override
		public void run() {
			ZbTradeStatusFragment.go(activity, tradeZB.order_id,
					new DefaultSampleCallback() {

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
	 * Cancel flow used by unpaid and paid states on both sides; refreshes when the cancel screen
	 * reports success.
	 */
	private Runnable doCancelTrade = new Runnable() {
		@Override
		public void run() {
			RefundActivity.cancelOrderZhuangBei(activity, tradeZB,
					new DefaultSampleCallback() {

						@Override
						public void onSuccess() {
							refreshTrade();
						}

					});
		}
	};

	/**
	 * Delete action shared by all closed and completed states; it asks in a dialog first.
	 */
	private Runnable doDeleteOrder = new Runnable() {
		@Override
		public void run() {
			Spanned text = Html.fromHtml("请确认是否删除这条订单");
			new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null,
					"确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ServiceApi.deleteOrderZBJB(activity,
									tradeZB.order_id,
									new MhhReqCallback<Object>(activity) {
										@Override
										protected void onSuccess(Object result) {
											// isDeleted is set before notifying, so a listener
											// that checks isDeleted() sees true.
											isDeleted = true;
											notifyTradeDeleted(tradeZB);
										}
									});
						}
					}, text, null).show();
		}
	};

	/**
	 * onTradeChanged receives the fetched order after it has replaced tradeZB; onTradeDeleted
	 * receives the order held at that moment.
	 */
	public interface TradeChangedListener {
		void onTradeChanged(TradeZhuangBei trade);

		void onTradeDeleted(TradeZhuangBei trade);
	}

	/**
	 * Buyer refund entry point: it acts only when the order is delivered (state 9) and tradeType
	 * is 1, and does nothing otherwise.
	 */
	public void doApplyRefund() {
		if (tradeZB.state_to_out == TRADE_STATE_9_CS_DELIVERY_SUCCEEDED
				&& tradeType == 1) {
			doBuyerApplyRefund.run();
		}
	}

	/**
	 * Opens the refund tracking screen for this order and refreshes when that screen reports
	 * success.
	 */
	public void gotoRefundTrackInfo() {
		RefundActivity.refundTrackInfoView(activity, tradeZB.order_id, 1, new DefaultSampleCallback() {
			@Override
			public void onSuccess() {
				refreshTrade();
			}
		});
	}
}
