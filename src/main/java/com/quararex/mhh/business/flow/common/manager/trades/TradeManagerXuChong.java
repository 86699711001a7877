/*
 * Drives the order-list UI for one kind of trade. It looks up the trade's current state code in a
 * table of TradeState entries and forwards every text, count and action query to the entry it
 * finds. The table is built once per instance from Runnable fields that open detail screens, pay,
 * cancel, delete, rate, or show chat and refund info. Each Runnable reads the tradeXc field when
 * it runs, so it acts on the newest trade. Many actions end in refreshTrade, which reloads the
 * trade and tells the TradeChangedListener when state or price moved; deletion and failed detail
 * screens report onTradeDeleted instead.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.ServiceQQFragment;
import com.quararex.mhh.business.flow.common.XuChongTradeStatusFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

public class TradeManagerXuChong {
	/**
	 * Values of tradeXc.state_to_out; each constant is used as an inner key in the state table
	 * built by initialStateMap.
	 */
	public static final int TRADE_STATE_0_DEFAULT = 0;
	public static final int TRADE_STATE_1_NOT_PAY = 1;
	public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;
	public static final int TRADE_STATE_3_TO_CHECK = 3;
	public static final int TRADE_STADE_6_LOCK_FALD = 6;
	public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;
	public static final int TRADE_STATE_19_TRADE_SUCCESSED = 19;

	/**
	 * Shared fallback returned by getState when the trade type or state code has no entry, or a
	 * combined entry yields no sub-state; its only argument is the state text.
	 */
	private static final TradeState defaultState = new TradeState("未知状态");

	public static final int TRADE_STATE_7_COMPLETED = 7;
	public static final int TRADE_STATE_17_TO_REFUND = 17;
	public static final int TRADE_STATE_27_TO_REFUND = 27;
	public static final int TRADE_STATE_10_CLOSED = 10;

	/**
	 * Trade being shown; refreshTrade replaces it with the reloaded copy when state or price
	 * differ, and later calls and Runnables then use the new object.
	 */
	private TradeCondep tradeXc;
	private Activity activity;
	/**
	 * Outer key into stateMap; only type 1 is filled by initialStateMap, so any other type
	 * resolves every query to defaultState.
	 */
	private int tradeType;
	/**
	 * Two-level table: trade type, then state code, mapping to a TradeState.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();

	/**
	 * Used only by the static getStateText; it leaves activity null and tradeType 0, so every
	 * state lookup on this instance gives defaultState.
	 */
	private TradeManagerXuChong(int state_to_out) {
		tradeXc = new TradeCondep();
		tradeXc.state_to_out = state_to_out;
		initialStateMap();
	}

	public TradeManagerXuChong(Activity activity, int type, TradeCondep tradeXc) {
		// Runnable fields are initialized before this body runs, so initialStateMap can already
		// capture them; it does not need activity or tradeXc yet, because the Runnables read those
		// only when invoked.
		initialStateMap();
		this.activity = activity;
		this.tradeType = type;
		this.tradeXc = tradeXc;
	}

	/**
	 * Set only after the server confirms a delete started from doDeleteOrder.
	 */
	private boolean isDeleted = false;

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * Opens chat with the trade's contact. Talk_type 2 goes to the QQ fragment with qqchat, and
	 * talk_type 1 builds a contact id from the fixed prefix plus gchat; any other type, or a null
	 * talk_account, does nothing.
	 */
	private Runnable catChatRecord = new Runnable() {
		@Override
		public void run() {
			if (tradeXc.talk_account != null) {
				if (tradeXc.talk_type == 2) {
					ServiceQQFragment.go(activity, tradeXc.talk_account.qqchat);
				} else if (tradeXc.talk_type == 1) {
					String cqq = "991001023-0-store" + tradeXc.talk_account.gchat;
					ServiceChatApi.contactUser(activity, cqq, tradeXc);
				}
			}
		}
	};

	/**
	 * Retries payment for order_id, then reloads the trade so the state table is read again
	 * against the new code.
	 */
	private Runnable doPay = new Runnable() {
		@Override
		public void run() {
			GBaoServiceApi.directlyXuChongPayAgain(activity, tradeXc.order_id, new DefaultSampleCallback() {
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
	 * Opens the status screen for this order; success reloads the trade, and failure is reported
	 * to the listener as a deletion. The next four detail Runnables behave the same way and differ
	 * only in which state entries use them.
	 */
	private Runnable doPayConfirm = new Runnable() {
		@Override
		public void run() {
			XuChongTradeStatusFragment.go(activity, tradeXc.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeXc);
				}
			});
		}
	};

	private Runnable doTradeDetailNoOperation = new Runnable() {
		@Override
		public void run() {
			XuChongTradeStatusFragment.go(activity, tradeXc.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeXc);
				}
			});
		}
	};

	/**
	 * Cancels through RefundActivity and reloads only when the cancel reports success.
	 */
	private Runnable doCancelTrade = new Runnable() {
		@Override
		public void run() {
			RefundActivity.cancelOrderXuChong(activity, tradeXc, new DefaultSampleCallback() {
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
			XuChongTradeStatusFragment.go(activity, tradeXc.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeXc);
				}
			});
		}
	};

	/**
	 * Asks for confirmation first. Only the confirm button sends the delete request, and only a
	 * successful reply sets isDeleted and calls onTradeDeleted; no reload follows.
	 */
	private Runnable doDeleteOrder = new Runnable() {
		@Override
		public void run() {
			Spanned span = Html.fromHtml("请确认是否删除这条订单");
			new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null, "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.deleteOrderXuChong(activity, tradeXc.order_id,
							new MhhReqCallback<Object>(activity) {
								@Override
								protected void onSuccess(Object data) {
									isDeleted = true;
									notifyTradeDeleted(tradeXc);
								}
							});
				}
			}, span, null).show();
		}
	};

	/**
	 * Fetches a format template from the server and fills it with p_real_amount through
	 * String.format. For example, the template "退款%s元" with amount 12.5 gives "退款12.5元". Both
	 * dialog listeners are empty, so the dialog only displays the text.
	 */
	private Runnable doViewMoney4Refund = new Runnable() {
		public void run() {
			final MhhReqCallback<String> cb = new MhhReqCallback<String>(activity) {
				@Override
				protected void onSuccess(String data) {
					String refundInfo = String.format(data, tradeXc.p_real_amount);
					new PublicDialog((FragmentActivity) activity, "查看退款", "返回", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, refundInfo, new UrlClickListener() {
						@Override
						public void onClick(String url) {
						}
					}).show();
				}
			};
			ServiceApi.queryRefundInfoConfig(cb);
		}
	};

	private Runnable gotoTradeClosed = new Runnable() {
		@Override
		public void run() {
			XuChongTradeStatusFragment.go(activity, tradeXc.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeXc);
				}
			});
		}
	};

	private Runnable gotoTradeClosedHasRefund = new Runnable() {
		@Override
		public void run() {
			XuChongTradeStatusFragment.go(activity, tradeXc.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeXc);
				}
			});
		}
	};

	/**
	 * Opens the rating screen for this trade and reloads on success.
	 */
	private Runnable gotoBuyerComment = new Runnable() {
		@Override
		public void run() {
			EvaluateActivity.doXCEvaluate(activity, tradeXc, true, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}
			});
		}
	};

	/**
	 * Builds the type-1 table. Each entry pairs a state text and a detail Runnable with an empty
	 * tip and label/Runnable pairs, and the same pairs are added again as bottom-bar actions.
	 * Calling it again rebuilds every entry and replaces the type-1 map.
	 */
	public void initialStateMap() {
		SparseArray<TradeState> m = new SparseArray<TradeState>();
		m.put(TRADE_STATE_1_NOT_PAY, new TradeState("待付款", doPayConfirm, "", "取消订单", doCancelTrade, "付款", doPay)
				.addBtmBarActionList("取消订单", doCancelTrade, "付款", doPay));

		// Codes 2 and 3 each get a container whose sub-states 0 and 1 are identical, so whichever
		// sub-state is chosen shows the same pending-shipment text and a single refresh action.
		TradeStateDeliverXuChong extractFromAccount = new TradeStateDeliverXuChong();
		extractFromAccount.addSubState(0,
				new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh).addBtmBarAction("刷新", doRefresh));

		extractFromAccount.addSubState(1,
				new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh).addBtmBarAction("刷新", doRefresh));

		m.put(TRADE_STATE_2_PAY_SUCCEEDED, extractFromAccount);

		TradeStateDeliverXuChong transferByEmail = new TradeStateDeliverXuChong();
		transferByEmail.addSubState(0,
				new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh).addBtmBarAction("刷新", doRefresh));

		transferByEmail.addSubState(1,
				new TradeState("待发货", doTradeDetailNoOperation, "", "刷新", doRefresh).addBtmBarAction("刷新", doRefresh));
		m.put(TRADE_STATE_3_TO_CHECK, transferByEmail);

		m.put(TRADE_STATE_5_PAY_TIMEOUT, new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));

		// Codes 7 and 19 get the same four sub-states: 0 offers delete and rate; 1 offers delete
		// only; 2 offers delete, chat record and rate under the "待评价" text; 3 offers delete and
		// chat record.
		TradeStateEvaluationXuChong confirmEvaluate = new TradeStateEvaluationXuChong();
		confirmEvaluate.addSubState(
				0,
				new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoBuyerComment)
						.addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoBuyerComment));

		confirmEvaluate.addSubState(1,
				new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

		confirmEvaluate.addSubState(2, new TradeState("待评价",
				gotoTradeSuccess, "", new String[] { "删除订单", "查看聊天记录", "评价" }, new Runnable[] { doDeleteOrder,
						catChatRecord, gotoBuyerComment }).addBtmBarActionList(new String[] { "删除订单", "查看聊天记录", "评价" },
				new Runnable[] { doDeleteOrder, catChatRecord, gotoBuyerComment }));

		confirmEvaluate.addSubState(
				3,
				new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "查看聊天记录", catChatRecord)
						.addBtmBarActionList("删除订单", doDeleteOrder, "查看聊天记录", catChatRecord));

		m.put(TRADE_STATE_7_COMPLETED, confirmEvaluate);
		// Code 6 offers only delete, while 17 and 27 add a refund-info action; all three show the
		// closed-and-refunded text.
		m.put(TRADE_STADE_6_LOCK_FALD, new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		m.put(TRADE_STATE_17_TO_REFUND, new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单",
				doDeleteOrder, "查看退款", doViewMoney4Refund).addBtmBarActionList("删除订单", doDeleteOrder, "查看退款",
				doViewMoney4Refund));
		m.put(TRADE_STATE_27_TO_REFUND, new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单",
				doDeleteOrder, "查看退款", doViewMoney4Refund).addBtmBarActionList("删除订单", doDeleteOrder, "查看退款",
				doViewMoney4Refund));
		m.put(TRADE_STATE_10_CLOSED,
				new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

		TradeStateEvaluationXuChong evaluate = new TradeStateEvaluationXuChong();
		evaluate.addSubState(0,
				new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoBuyerComment)
						.addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoBuyerComment));

		evaluate.addSubState(1,
				new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));

		evaluate.addSubState(2, new TradeState("待评价", gotoTradeSuccess, "",
				new String[] { "删除订单", "查看聊天记录", "评价" }, new Runnable[] { doDeleteOrder, catChatRecord, gotoBuyerComment })
				.addBtmBarActionList(new String[] { "删除订单", "查看聊天记录", "评价" }, new Runnable[] { doDeleteOrder, catChatRecord,
						gotoBuyerComment }));

		evaluate.addSubState(3,
				new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "查看聊天记录", catChatRecord)
						.addBtmBarActionList("删除订单", doDeleteOrder, "查看聊天记录", catChatRecord));
		m.put(TRADE_STATE_19_TRADE_SUCCESSED, evaluate);
		// Only trade type 1 is registered.
		stateMap.put(1, m);

	}

	/**
	 * Optional; while it is null, change and deletion notices are dropped.
	 */
	TradeChangedListener tradeChangedListener;

	public static interface TradeChangedListener {
		public void onTradeChanged(TradeCondep xuchong);

		public void onTradeDeleted(TradeCondep xuchong);
	}

	public void setTradeChangedListener(TradeChangedListener ls) {
		tradeChangedListener = ls;
	}

	public String getStateText() {
		return tradeXc.state_desc;
	}

	public static String getStateText(int code) {
		return new TradeManagerXuChong(code).getStateText();
	}

	/**
	 * The state code used as the inner stateMap key.
	 */
	public int getStateCode() {
		return tradeXc.state_to_out;
	}

	/**
	 * The state is resolved on every call rather than cached, so after refreshTrade swaps tradeXc,
	 * all getters and actions follow the new state. The lookup goes to the type map, then the
	 * state code, then, for a TradeStateCombo, the sub-state chosen from tradeXc; any missing step
	 * yields defaultState. For example, type 1 with code 4 has no entry and gets defaultState.
	 */
	private TradeState getState() {
		TradeState to = null;
		SparseArray<TradeState> sm = stateMap.get(tradeType);
		if (sm == null) {
			to = defaultState;
		} else {
			to = sm.get(getStateCode());
			if (to == null) {
				to = defaultState;
			} else {
				if (to instanceof TradeStateCombo) {
					TradeState ts = ((TradeStateCombo) to).getSubState(tradeXc);
					to = ts == null ? defaultState : ts;
				}
			}

		}
		return to;
	}

	public boolean hasStateAction() {
		return getState().hasStateAction();
	}

	public void doStateAction() {
		getState().doStateAction();

	}

	public int getBtmBarActionCount() {
		return getState().getBtmBarActionCount();
	}

	/**
	 * The index is meant to be within getTopBarActionCount for the same resolved state; a refresh
	 * between reading the count and this call can change that state.
	 */
	public void doTopBarAction(int index) {
		getState().doTopBarAction(index);

	}

	public int getTopBarActionCount() {
		return getState().getTopBarActionCount();
	}

	public String getTopBarActionText(int index) {
		return getState().getTopBarActionText(index);
	}

	public String getBtmBarActionText(int index) {
		return getState().getBtmBarActionText(index);
	}

	public Runnable getBtmBarAction(int index) {
		return getState().getBtmBarAction(index);
	}

	/**
	 * As with the top bar, the state is resolved again here, so the index refers to the current
	 * state's bottom-bar list.
	 */
	public void doBtmBarAction(int index) {
		getState().doBtmBarAction(index);

	}

	private void notifyTradeDeleted(TradeCondep trade) {
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeDeleted(trade);
		}
	}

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

	private boolean isStateChanged;

	/**
	 * Reloads with a no-op callback; the action Runnables use this after they finish.
	 */
	private void refreshTrade() {
		refreshTrade(new DefaultSampleCallback());
	}

	/**
	 * Only the success path is handled here, so cb.onSuccess is not called when the request fails.
	 * A successful reply calls it whether or not anything changed.
	 */
	public void refreshTrade(final SampleCallback cb) {
		ServiceApi.getXuChongTradeDetail(activity, tradeXc.order_id, new MhhReqCallback<TradeCondep>(activity, false) {
			@Override
			protected void onSuccess(TradeCondep data) {
				// Only state_to_out and price are compared, so a reply that differs only in other
				// fields leaves tradeXc as is and sends no notice. For example, code 1 becoming 2
				// at the same price replaces tradeXc and fires onTradeChanged.
				isStateChanged = tradeXc.state_to_out != data.state_to_out || tradeXc.price != data.price;
				if (isStateChanged) {
					tradeXc = data;
					notifyTradeChanged(tradeXc);
				}

				cb.onSuccess();
			}
		});
	}

	private void notifyTradeChanged(TradeCondep trade) {
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeChanged(trade);
		}
	}
}
