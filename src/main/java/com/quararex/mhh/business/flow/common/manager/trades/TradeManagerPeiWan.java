/*
 * Maps a trade's side and server status code to a TradeState, which supplies display texts and
 * button actions, and runs those actions against the server. Screens read counts, texts and tips
 * through accessors that resolve getState from the current tradePw on every call, then invoke
 * doAction, doTopBarAction, doBtmBarAction or doStateAction with an index. The actions are
 * Runnables that open a status page, a dialog or a request, and on success most of them call
 * refreshTrade. refreshTrade reloads the trade and swaps it in only when status or price changed,
 * then tells the TradeChangedListener. Deletions set isDeleted and are reported through
 * onTradeDeleted.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.PwTradeStatusFragment;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.DaiLianSimpleResponse;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

public class TradeManagerPeiWan {
	/**
	 * onTradeChanged fires after refreshTrade swaps in a trade whose status or price differs;
	 * onTradeDeleted fires after a confirmed server delete and also when the status page reports
	 * failure.
	 */
	public interface TradeChangedListener {
		void onTradeChanged(TradePeiWan tradePeiWan);

		void onTradeDeleted(TradePeiWan tradePeiWan);
	}

	/**
	 * Returned by getState when the side or status has no entry, or a combo state resolves to
	 * null; for example TRADE_STATE_0_DEFAULT or code 4 has no entry on either side.
	 */
	private static final TradeState defaultState = new TradeState("未知状态");
	public static final int TRADE_STATE_0_DEFAULT = 0;
	public static final int TRADE_STATE_1_NOT_PAY = 1;
	public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;
	public static final int TRADE_STATE_3_TO_CHECK = 3;
	public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;
	public static final int TRADE_STADE_6_LOCK_FALD = 6;

	public static final int TRADE_STATE_7_COMPLETED = 7;

	public static final int TRADE_STATE_10_CLOSED = 10;
	public static final int TRADE_STATE_17_TO_REFUND = 17;
	public static final int TRADE_STATE_19_TRADE_SUCCESSED = 19;

	public static final int TRADE_STATE_27_TO_REFUND = 27;
	/**
	 * Outer key is tradeType (1 holds the buyer table, 2 the seller table), inner key is
	 * out_state. It is built per instance because every TradeState holds this instance's
	 * Runnables.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<>();

	/**
	 * Set only by doDeleteOrder after the server delete succeeds; status-page failures call
	 * onTradeDeleted without setting it.
	 */
	private boolean isDeleted = false;
	/**
	 * 交易有变化的回调
	 */
	private TradeChangedListener tradeChangedListener;
	private TradePeiWan tradePw;
	private Activity activity;
	/**
	 * 交易类型（1 买，2 卖）
	 */
	private int tradeType;
	/**
	 * 交易状态是否改变
	 */
	private boolean isStateChanged;

	/**
	 * Used only by the static getStateText; activity stays null and tradeType stays 0, so getState
	 * on this instance always yields defaultState.
	 */
	private TradeManagerPeiWan(int out_state) {
		tradePw = new TradePeiWan();
		tradePw.out_state = out_state;
		initialStateMap();
	}

	public TradeManagerPeiWan(Activity activity, int tradeType,
			TradePeiWan tradePw) {
		// Safe to call here because Java runs field initializers, including the Runnable fields
		// declared further down, before the constructor body; building the map from a field
		// initializer placed above them would store null actions.
		initialStateMap();
		this.activity = activity;
		this.tradeType = tradeType;
		this.tradePw = tradePw;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * 初始化状态map
	 */
	public void initialStateMap() {
		SparseArray<TradeState> buyTradeStateMap = new SparseArray<>();
		// Buyer at status 1: doPayConfirm as the state action, with cancel and pay as detail
		// actions, repeated on the bottom bar in the same order.
		buyTradeStateMap.put(
				TRADE_STATE_1_NOT_PAY,
				new TradeState("待付款", doPayConfirm, "", "取消订单",
						doCancelTrade, "付款", doPay)
						.addBtmBarActionList("取消订单", doCancelTrade, "付款",
								doPay));
		buyTradeStateMap.put(
				TRADE_STATE_2_PAY_SUCCEEDED,
				new TradeState("陪玩中", doTradeDetailNoOperation));
		// Buyer at status 3 gets confirmReceive; the seller entry for the same status has no
		// actions.
		buyTradeStateMap.put(
				TRADE_STATE_3_TO_CHECK,
				new TradeState("待收货", doTradeDetailNoOperation, "", "确认收货",
						confirmReceive).addBtmBarAction("确认收货", confirmReceive));
		buyTradeStateMap.put(TRADE_STATE_19_TRADE_SUCCESSED, new TradeState(
				"交易完成", gotoTradeClosed, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		// Statuses 17 and 27 are configured identically on each side; only the buyer also gets
		// doViewMoney4Refund as a second action.
		buyTradeStateMap.put(
				TRADE_STATE_17_TO_REFUND,
				new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "",
						"删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund)
						.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款",
								doViewMoney4Refund));
		buyTradeStateMap.put(
				TRADE_STATE_27_TO_REFUND,
				new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "",
						"删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund)
						.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款",
								doViewMoney4Refund));

		// Statuses 10, 6, 7 and 5 share one configuration: the closed label, gotoTradeClosed, and
		// delete as the only action.
		buyTradeStateMap.put(TRADE_STATE_10_CLOSED,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		buyTradeStateMap.put(TRADE_STADE_6_LOCK_FALD, new TradeState("交易关闭",
				gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction(
				"删除订单", doDeleteOrder));
		buyTradeStateMap.put(TRADE_STATE_7_COMPLETED,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		buyTradeStateMap.put(TRADE_STATE_5_PAY_TIMEOUT,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

		// Keys 1 and 2 must match the values passed as tradeType; any other side falls through to
		// defaultState.
		stateMap.put(1, buyTradeStateMap);

		SparseArray<TradeState> sellTradeStateMap = new SparseArray<>();
		sellTradeStateMap.put(TRADE_STATE_1_NOT_PAY, new TradeState("待付款",
				doPayConfirm, "", "取消订单", doCancelTrade).addBtmBarAction(
				"取消订单", doCancelTrade));
		// Seller at status 2 can cancel or run completePeiWan, while the buyer at status 2 has no
		// actions.
		sellTradeStateMap.put(
				TRADE_STATE_2_PAY_SUCCEEDED,
				new TradeState("陪玩中", doTradeDetailNoOperation, "", "取消订单",
						doCancelTrade, "完成陪玩", completePeiWan)
						.addBtmBarActionList("取消订单", doCancelTrade, "完成陪玩",
								completePeiWan));
		sellTradeStateMap.put(TRADE_STATE_3_TO_CHECK, new TradeState("待收货",
				doTradeDetailNoOperation));
		sellTradeStateMap.put(TRADE_STATE_19_TRADE_SUCCESSED, new TradeState(
				"交易完成", gotoTradeClosed, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		sellTradeStateMap.put(TRADE_STATE_17_TO_REFUND, new TradeState(
				"交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		sellTradeStateMap.put(TRADE_STATE_27_TO_REFUND, new TradeState(
				"交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));

		sellTradeStateMap.put(TRADE_STATE_10_CLOSED,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		sellTradeStateMap.put(TRADE_STADE_6_LOCK_FALD, new TradeState("交易关闭",
				gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction(
				"删除订单", doDeleteOrder));
		sellTradeStateMap.put(TRADE_STATE_7_COMPLETED,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		sellTradeStateMap.put(TRADE_STATE_5_PAY_TIMEOUT,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

		stateMap.put(2, sellTradeStateMap);
	}

	public void setTradeChangedListener(
			TradeChangedListener tradeChangedListener) {
		this.tradeChangedListener = tradeChangedListener;
	}

	/**
	 * 获取交易状态
	 */
	public String getStateText() {
		// Returns the server-supplied state_desc of the current trade, not the label stored in the
		// TradeState.
		return tradePw.state_desc;
	}


	/**
	 * 静态方法获取交易状态
	 *
	 * @param out_state 交易状态码
	 * @return 交易状态名
	 */
	public static String getStateText(int out_state) {
		// Returns state_desc of a fresh TradePeiWan that carries only out_state; the labels in
		// stateMap are not consulted.
		return new TradeManagerPeiWan(out_state).getStateText();
	}

	public int getStateCode() {
		return tradePw.out_state;
	}

	/**
	 * 获取交易状态对象
	 */
	private TradeState getState() {
		// Example: tradeType 1 with out_state 3 resolves to the buyer entry with confirmReceive,
		// tradeType 2 with out_state 3 to the seller entry with no actions, and tradeType 0 to
		// defaultState.
		SparseArray<TradeState> tradeListMap = stateMap.get(tradeType);
		if (tradeListMap == null) {
			return defaultState;
		}
		TradeState tradeState = tradeListMap.get(getStateCode());
		if (tradeState == null) {
			return defaultState;
		} else {
			// A combo entry chooses a sub-state from the whole trade and may yield null, which is
			// why the result is checked again before returning.
			if (tradeState instanceof TradeStateCombo) {
				tradeState = ((TradeStateCombo) tradeState).getSubState(tradePw);
			}
			return tradeState == null ? defaultState : tradeState;
		}
	}

	/********************** 交易状态样式 ************************/
	/**
	 * 是否有特殊状态
	 */
	public boolean hasStateAction() {
		// Each accessor resolves getState again, so after refreshTrade swaps tradePw the texts and
		// actions follow the new status; callers should re-read counts before indexing, since an
		// index valid for one status may not be for the next.
		return getState().hasStateAction();
	}

	/**
	 * 特殊状态的点击
	 */
	public void doStateAction() {
		getState().doStateAction();
	}

	/**
	 * 底部栏的操作个数
	 */
	public int getBtmBarActionCount() {
		return getState().getBtmBarActionCount();
	}

	/**
	 * 顶部个栏的操作
	 */
	public void doTopBarAction(int index) {
		getState().doTopBarAction(index);
	}

	/**
	 * 顶部个栏的操作个数
	 */
	public int getTopBarActionCount() {
		return getState().getTopBarActionCount();
	}

	/**
	 * 顶部个栏的操作文本
	 */
	public String getTopBarActionText(int index) {
		return getState().getTopBarActionText(index);
	}

	/**
	 * 底部栏的操作文本
	 */
	public String getBtmBarActionText(int index) {
		return getState().getBtmBarActionText(index);
	}

	/**
	 * 底部栏的操作
	 */
	public void doBtmBarAction(int index) {
		getState().doBtmBarAction(index);
	}

	private void notifyTradeDeleted(TradePeiWan tradePeiWan) {
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeDeleted(tradePeiWan);
		}
	}

	/********************** 交易详情页 ************************/
	/**
	 * 交易详情页的按钮个数
	 */
	public int getActionCount() {
		return getState().getActionCount();
	}

	/**
	 * 交易详情页的tip
	 */
	public String getTip() {
		return getState().getTip();
	}

	/**
	 * 交易详情页的点击文字
	 */
	public String getActionText(int index) {
		return getState().getActionText(index);
	}

	/**
	 * 交易详情页的点击动作
	 */
	public void doAction(int index) {
		getState().doAction(index);
	}

	/**
	 * Sends a repeat-payment request for the order; success reloads the trade, and failure is left
	 * to DefaultSampleCallback.
	 */
	private Runnable doPay = new Runnable() {
		@Override
		public void run() {
			GBaoServiceApi.directlyPeiWanPayAgain(activity,
					tradePw.order_id, new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});
		}
	};

	/**
	 * Same body as doTradeDetailNoOperation, gotoTradeClosed and gotoTradeClosedHasRefund: open
	 * the status page, reload on success, report deletion on failure while isDeleted stays false.
	 */
	private Runnable doPayConfirm = new Runnable() {
		@Override
		public void run() {
			PwTradeStatusFragment.go(activity, tradePw.order_id,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}

						@Override
						public void onFailed() {
							notifyTradeDeleted(tradePw);
						}
					});
		}
	};

	private Runnable doTradeDetailNoOperation = new Runnable() {
		@Override
		public void run() {
			PwTradeStatusFragment.go(activity, tradePw.order_id,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}

						@Override
						public void onFailed() {
							notifyTradeDeleted(tradePw);
						}
					});
		}
	};

	/**
	 * Passes the whole trade object, not just order_id, to the cancel flow, and reloads only on
	 * success.
	 */
	private Runnable doCancelTrade = new Runnable() {
		@Override
		public void run() {
				RefundActivity.cancelOrderPeiWan(activity,tradePw,  new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						refreshTrade();
					}
				});
		}
	};


	/**
	 * Casts activity to FragmentActivity, as all the dialog actions here do, so the manager needs
	 * a FragmentActivity or these actions throw ClassCastException.
	 */
	private Runnable doDeleteOrder = new Runnable() {
		@Override
		public void run() {
			Spanned info = Html.fromHtml("请确认是否删除这条订单");

			new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null,
					"确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Runs only on the confirm button; the cancel button has a null
							// listener and sends nothing.
							ServiceApi.deleteOrderPeiWan(
									activity,
									tradePw.order_id,
									new MhhReqCallback<Object>(activity) {
										@Override
										protected void onSuccess(
												Object content) {
											// Set before notifying so that a listener calling
											// isDeleted() sees true.
											isDeleted = true;
											notifyTradeDeleted(tradePw);
										}
									});
						}
					}, info, null).show();
		}
	};
	private Runnable doViewMoney4Refund = new Runnable() {
		@Override
		public void run() {
			ServiceApi
					.queryRefundInfoConfig(new MhhReqCallback<String>(activity) {
						@Override
						protected void onSuccess(String content) {
							// The server string is used as a format pattern with price as its only
							// argument, so its specifiers must fit price's type or String.format
							// throws.
							String tip = String.format(content, tradePw.price);
							new PublicDialog((FragmentActivity) activity,
									"查看退款", "返回", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}, tip, new UrlClickListener() {
										@Override
										public void onClick(String urlContent) {
										}
									}).show();
						}
					});
		}
	};

	private Runnable completePeiWan = new Runnable() {
		@Override
		public void run() {
			Spanned info = Html.fromHtml("请确认陪玩是否已经完成");

			new PublicDialog((FragmentActivity) activity, "完成陪玩", "取消", null,
					"确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends the completion request only after confirmation, then reloads
							// so the seller's status-2 actions give way to the next status.
							ServiceApi.completePlay(
									activity,
									tradePw.order_id,
									new MhhReqCallback<Void>() {
										@Override
										protected void onSuccess(
												Void content) {
											refreshTrade();
										}

									});
						}
					}, info, null).show();
		}
	};

	private Runnable confirmReceive = new Runnable() {
		@Override
		public void run() {
			// The prompt comes from a string resource and is rendered as HTML.
			Spanned info = Html.fromHtml(activity.getString(R.string.confirm_peiwan_shouhuo));

			new PublicDialog((FragmentActivity) activity, "确认收货", "取消", null,
					"确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ServiceApi.peiWanConfirmBuy(
									activity,
									tradePw.order_id,
									new MhhReqCallback<DaiLianSimpleResponse>() {
										@Override
										protected void onSuccess(
												DaiLianSimpleResponse content) {
											refreshTrade();
										}

										@Override
										public void onFailure(ServiceException se) {
											// Calling super first keeps MhhReqCallback's own
											// failure handling, and then the server's return
											// message is shown as a toast.
											super.onFailure(se);
											ToastUtil.showToast(se.getReturnMessage());
										}
									});
						}
					}, info, null).show();
		}
	};
	private Runnable gotoTradeClosed = new Runnable() {
		@Override
		public void run() {
			PwTradeStatusFragment.go(activity, tradePw.order_id,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}

						@Override
						public void onFailed() {
							notifyTradeDeleted(tradePw);
						}
					});
		}
	};

	private Runnable gotoTradeClosedHasRefund = new Runnable() {
		@Override
		public void run() {
			PwTradeStatusFragment.go(activity, tradePw.order_id,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}

						@Override
						public void onFailed() {
							notifyTradeDeleted(tradePw);
						}
					});
		}
	};

	/**
	 * Used by the actions when nothing waits for completion.
	 */
	private void refreshTrade() {
		refreshTrade(new DefaultSampleCallback());
	}

	/**
	 * 刷新交易
	 */
	public void refreshTrade(final SampleCallback callback) {
		// Loads the latest detail for the same order_id.
		ServiceApi.getPeiWanTradeDetail(activity, tradePw.order_id,
				new MhhReqCallback<TradePeiWan>(activity, false) {
					@Override
					protected void onSuccess(TradePeiWan tradePw) {
						// Example: old out_state 1 and new 2 with equal price makes isStateChanged
						// true, so the new object replaces tradePw and getState now resolves
						// status-2 entries. If both status and price match, the old object is kept
						// and other changed fields are not picked up.
						isStateChanged = TradeManagerPeiWan.this.tradePw.out_state != tradePw.out_state
								|| TradeManagerPeiWan.this.tradePw.price != tradePw.price;
						if (isStateChanged) {
							TradeManagerPeiWan.this.tradePw = tradePw;
							notifyTradeChanged(TradeManagerPeiWan.this.tradePw);
						}
						// Called on every successful load, after any listener call, whether or not
						// anything changed; callback must be non-null.
						callback.onSuccess();
					}
				});

	}

	/**
	 * Skipped when no listener is set; receives the newly swapped-in trade.
	 */
	private void notifyTradeChanged(TradePeiWan tradePw) {
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeChanged(tradePw);
		}
	}


}
