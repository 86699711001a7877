/*
 * Maps a DianQuan trade's numeric state and the viewer's role to a status label and clickable
 * actions, and runs those actions. The constructor builds a two-level SparseArray (role, then
 * state code) of TradeState entries holding this instance's Runnable fields. getState resolves the
 * current entry on every call, so each getter and do* method follows whichever trade object is
 * current. Actions open screens, dialogs or server calls and then either call refreshTrade, which
 * swaps in the fetched trade only when its state or an evaluation status differs, or report a
 * deletion to the registered TradeChangedListener.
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
import com.quararex.mhh.business.flow.common.DianQuanTradeStatusFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.PaymentStatus;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

/**
 * 交易类型、交易数据、交易状态、交易状态变迁的类。
 * 初始化此类的实例后，可由此实例取得当前交易的当前状态、可用的交易操作，
 * 并执行交易操作使得交易迁移状态。
 */
public class TradeManagerDianQuan {
	/**
	 * Stays null when built by the private constructor. The dialog actions cast it to
	 * FragmentActivity, so callers must pass one.
	 */
	private Activity activity;
	public static final int TRADE_STATE_1_NOT_PAY = 1;// 待付款
	public static final int TRADE_STATE_2_PAY_CONFIRM = 2;// 待发货
	public static final int TRADE_STATE_3_PAY_WAITING_TRANSFER = 3;// 待发货
	public static final int TRADE_STATE_5_CLOSED_TIMEOUT = 5;// 买家超过付款时间，超时关闭
	public static final int TRADE_STATE_6_GOODS_TRANSFERED = 6;
	public static final int TRADE_STATE_7_CLOSED_CUCCESS = 7;// 已成交
	public static final int TRADE_STATE_8_CLOSED_MANUAL_REFUND = 8;// 手动关闭
	public static final int TRADE_STATE_10_CLOSED_CANCEL = 10;

	/**
	 * Static and shared by every instance; returned when the role or state has no entry, for
	 * example tradeType 0 or state code 4 or 9, which are never put in the map.
	 */
	private static final TradeState defaultState = new TradeState("未知状态");
	/**
	 * Outer key is tradeType: 1 holds the buyer entries and 2 the seller entries, as put at the
	 * end of initialStateMap.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();
	private int tradeType;// 交易类型
	private TradeDianQuan trade;// 交易数据
	private TradeChangedListener tradeChangedListener;
	/**
	 * Reset to false at the start of each successful refresh, so it only reflects the latest one.
	 */
	private boolean isStateChanged;
	private boolean isDeleted = false;

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * tradeType stays 0 and activity stays null here, so getState always returns defaultState and
	 * no action may be run on such an instance.
	 */
	private TradeManagerDianQuan(int state) {
		this.trade = new TradeDianQuan();
		this.trade.state = state;
		initialStateMap();
	}

	public static String getStateText(int state) {
		// Builds a throwaway manager only to read the text field of its fresh trade.
		return new TradeManagerDianQuan(state).getStateText();
	}

	public TradeManagerDianQuan(Activity activity, int tradeType,
			TradeDianQuan trade) {
		// Java runs the Runnable field initializers before this constructor body, whatever their
		// textual position, so the actions stored in the map are already non-null here.
		initialStateMap();
		this.activity = activity;
		this.tradeType = tradeType;
		this.trade = trade;
	}

	/**
	 * Public, and each put replaces the entry for its key, so calling it again rebuilds every
	 * state with fresh TradeState objects.
	 */
	public void initialStateMap() {
		// 初始化买家状态，状态对应操作选项
		SparseArray<TradeState> buyerStateActionMap = new SparseArray<TradeState>();
		buyerStateActionMap.put(TRADE_STATE_1_NOT_PAY, new TradeState(
				"待付款", doPayConfirm, "", "付款", doPay, "取消订单", doCloseTrade)
				.addTopBarAction("付款", doPay).addBtmBarAction("取消订单",
						doCloseTrade));
		buyerStateActionMap.put(TRADE_STATE_2_PAY_CONFIRM, new TradeState(
				"待发货", doTradeDetailNoOperation));
		buyerStateActionMap.put(TRADE_STATE_3_PAY_WAITING_TRANSFER,
				new TradeState("待发货", doTradeDetailNoOperation)
						.addBtmBarAction("刷新", doRefresh));
		// 买家超过付款时间，超时关闭
		buyerStateActionMap.put(TRADE_STATE_5_CLOSED_TIMEOUT, new TradeState(
				"交易关闭", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));

		// Buyer variant (true) with three sub-states keyed 0, 1 and 2 that differ only in the
		// evaluation action offered: 评价, 追评, or none.
		TradeStateEvaluationDianQuan c6 = new TradeStateEvaluationDianQuan(true);
		c6.addSubState(
				0,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "评价", gotoBuyerComment)
						.addBtmBarActionList("删除订单", doDeleteOrder, "评价",
								gotoBuyerComment));
		c6.addSubState(1,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "追评", gotoBuyerRecomment)
						.addBtmBarActionList("删除订单", doDeleteOrder, "追评",
								gotoBuyerRecomment));
		c6.addSubState(2,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		buyerStateActionMap.put(TRADE_STATE_6_GOODS_TRANSFERED, c6);

		TradeStateEvaluationDianQuan c7 = new TradeStateEvaluationDianQuan(true);
		c7.addSubState(
				0,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "评价", gotoBuyerComment)
						.addBtmBarActionList("删除订单", doDeleteOrder, "评价",
								gotoBuyerComment));
		c7.addSubState(1,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "追评", gotoBuyerRecomment)
						.addBtmBarActionList("删除订单", doDeleteOrder, "追评",
								gotoBuyerRecomment));
		c7.addSubState(2,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		buyerStateActionMap.put(TRADE_STATE_7_CLOSED_CUCCESS, c7);

		buyerStateActionMap.put(TRADE_STATE_8_CLOSED_MANUAL_REFUND,
				new TradeState("交易关闭", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "查看退款", doViewMoney4Refund)
						.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款",
								doViewMoney4Refund));
		buyerStateActionMap.put(TRADE_STATE_10_CLOSED_CANCEL, new TradeState(
				"交易关闭", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		// Key 1 is the tradeType that getState uses to pick these buyer entries.
		this.stateMap.put(1, buyerStateActionMap);

		// 初始化卖家状态，状态对应操作选项
		SparseArray<TradeState> sellerStateActionMap = new SparseArray<TradeState>();
		sellerStateActionMap
				.put(TRADE_STATE_1_NOT_PAY, new TradeState("等待买家付款",
						doTradeDetailNoOperation, "", "取消订单", doCloseTrade)
						.addBtmBarAction("取消订单", doCloseTrade));
		sellerStateActionMap.put(TRADE_STATE_2_PAY_CONFIRM,
				new TradeState("买家已付款, 待发货", doTradeDetailNoOperation));
		sellerStateActionMap.put(TRADE_STATE_3_PAY_WAITING_TRANSFER,
				new TradeState("买家已付款, 待发货", doTradeDetailNoOperation));
		// 买家超过付款时间，超时关闭
		sellerStateActionMap.put(TRADE_STATE_5_CLOSED_TIMEOUT, new TradeState(
				"交易关闭", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));

		// Seller variant (false). Sub-state 0 offers 评价买家, sub-state 1 only 查看货款, and sub-state 2
		// only 删除订单.
		TradeStateEvaluationDianQuan c6s = new TradeStateEvaluationDianQuan(false);
		c6s.addSubState(
				0,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "查看货款",
						doViewMoney4Order, "评价买家", gotoSellerComment)
						.addBtmBarActionList("查看货款", doViewMoney4Order, "评价买家",
								gotoSellerComment));
		c6s.addSubState(1,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "查看货款",
						doViewMoney4Order).addBtmBarAction("查看货款",
						doViewMoney4Order));
		c6s.addSubState(2,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		sellerStateActionMap.put(TRADE_STATE_6_GOODS_TRANSFERED, c6s);

		TradeStateEvaluationDianQuan c7s = new TradeStateEvaluationDianQuan(false);
		// The main action list here also holds 删除订单, but the bottom bar only shows 查看货款 and 评价买家.
		c7s.addSubState(
				0,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "查看货款", doViewMoney4Order, "评价买家",
						gotoSellerComment).addBtmBarActionList("查看货款",
						doViewMoney4Order, "评价买家", gotoSellerComment));
		c7s.addSubState(
				1,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder, "查看货款", doViewMoney4Order)
						.addBtmBarAction("查看货款", doViewMoney4Order));
		c7s.addSubState(2,
				new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		sellerStateActionMap.put(TRADE_STATE_7_CLOSED_CUCCESS, c7s);

		sellerStateActionMap.put(TRADE_STATE_8_CLOSED_MANUAL_REFUND,
				new TradeState("交易关闭", doTradeDetailNoOperation, "", "删除订单",
						doDeleteOrder).addBtmBarAction("删除订单", doDeleteOrder));
		sellerStateActionMap.put(TRADE_STATE_10_CLOSED_CANCEL, new TradeState(
				"交易关闭", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder)
				.addBtmBarAction("删除订单", doDeleteOrder));
		// Key 2 selects the seller entries.
		this.stateMap.put(2, sellerStateActionMap);
	}

	public interface TradeChangedListener {// 订单发生变化
		void onTradeChanged(TradeDianQuan updatedTrade);

		void onTradeDeleted(TradeDianQuan trade);

	}

	public void setTradeChangedListener(TradeChangedListener l) {// 设置监听器
		this.tradeChangedListener = l;
	}

	/**
	 * Returns state_to_out, a separate field from trade.state, which is the code used for every
	 * map lookup.
	 */
	public int getStateCode() {
		return trade.state_to_out;
	}

	public String getStateText() {
		return this.trade.state_desc;
	}

	/**
	 * Like the other delegators, this resolves the state again on each call, so counts and indexes
	 * read before a refresh can differ after the trade is replaced.
	 */
	public int getActionCount() {
		return this.getState().getActionCount();
	}

	/**
	 * 取提示信息（有指定过提示信息时，此项信息才有值）
	 */
	public String getTip() {
		return this.getState().getTip();
	}

	public String getActionText(int i) {
		return this.getState().getActionText(i);
	}

	public void doAction(int i) {
		this.getState().doAction(i);
	}

	/**
	 * 获取订单评价相关动作的索引号，当订单交易已成功时，即获得“评价”等字样的动作序号，才有对应的动作名称。
	 */
	public int getEvalStateActionIndex() {
		// Looks at the stored entry rather than getState's result, because getState returns the
		// resolved sub-state, not the evaluation container that owns the index logic.
		SparseArray<TradeState> stateActionMap = this.stateMap
				.get(this.tradeType);
		if (stateActionMap == null) {
			return -1;
		}
		TradeState tradeState = stateActionMap.get(this.trade.state);
		if (tradeState instanceof TradeStateEvaluationDianQuan) {
			return TradeStateEvaluationDianQuan.getEvalStateActionIndex(this
					.getState());
		}
		return -1;
	}

	public void refreshTrade(final SampleCallback callback) {
		// The order id is read now; the callback below compares against whatever trade is current
		// when the response arrives.
		ServiceApi.getDianQuanTradeDetail(this.trade.order_id,
				new MhhReqCallback<TradeDianQuan>(activity, true) {// 获得最新订单详情

					@Override
					protected void onSuccess(TradeDianQuan newTrade) {
						// 如果单子的状态，评价状态发生了改变，通知前端作处理
						isStateChanged = false;
						// Example: a state of 6 fetched as 7 marks a change. The same state and
						// evaluation statuses with a different amount marks none, so the new data
						// is dropped.
						if (trade.state != newTrade.state
								|| trade.b_eval_status != newTrade.b_eval_status
								|| trade.s_eval_status != newTrade.s_eval_status) {
							isStateChanged = true;
						}
						if (isStateChanged) {
							// Replacing the trade before notifying means the listener and every
							// later getState call see the new state.
							trade = newTrade;
							notifyTradeChanged(trade);
						}
						// Reached whether or not anything changed, so callers cannot use it alone
						// to detect a change; they must check isStateChanged().
						callback.onSuccess();
					}
				});
	}

	/**
	 * 最近一次刷新时，订单状态或评价状态是否发生了变化
	 */
	public boolean isStateChanged() {
		return isStateChanged;
	}

	public boolean hasStateAction() {
		return this.getState().hasStateAction();
	}

	public void doStateAction() {
		this.getState().doStateAction();
	}

	/**
	 * The listener is optional; without one, changes and deletions are silently skipped.
	 */
	private void notifyTradeChanged(TradeDianQuan trade) {
		if (this.tradeChangedListener != null) {
			this.tradeChangedListener.onTradeChanged(trade);
		}
	}

	private void notifyTradeDeleted(TradeDianQuan trade) {
		if (this.tradeChangedListener != null) {
			this.tradeChangedListener.onTradeDeleted(trade);
		}
	}

	// 交易各状态对应的各动作实现代码

	// 详情页的无操作逻辑
	private Runnable doTradeDetailNoOperation = new Runnable() {
		@Override
		public void run() {
			// Shared by most states as their state action. Success refreshes the trade, and
			// failure is reported to the listener as a deletion.
			DianQuanTradeStatusFragment.go(activity,trade.order_id,new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade(new DefaultSampleCallback());
				}

				@Override
				public void onFailed() {

					notifyTradeDeleted(trade);
				}
			});
		}
	};

	private Runnable doPayConfirm = new Runnable() {
		@Override
		public void run() {
			// Same completion handling as doTradeDetailNoOperation; only the buyer's unpaid state
			// uses it.
			DianQuanTradeStatusFragment.go(activity, trade.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade(new DefaultSampleCallback());
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(trade);
				}
			});
		}
	};

	private Runnable doPay = new Runnable() {
		@Override
		public void run() {
			// trade_type 2 routes to the match-payment call, any other value to the plain payment
			// call. Both share the same completion handling.
			if (trade.trade_type == 2) {
				GBaoServiceApi.directlyDianQuanMatchPayAgain(activity,trade.order_id, new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						refreshTrade(new DefaultSampleCallback());
					}

					@Override
					public void onFailed() {
						notifyTradeDeleted(trade);
					}
				}, false);

			}else {
				GBaoServiceApi.directlyDianQuanPayAgain(activity,trade.order_id, new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						refreshTrade(new DefaultSampleCallback());
					}

					@Override
					public void onFailed() {
						notifyTradeDeleted(trade);
					}
				}, false);

			}
		}
	};

	/**
	 * The only public action, and the only one that refreshes directly without opening any screen
	 * first.
	 */
	public Runnable doRefresh = new Runnable() {
		@Override
		public void run() {
			refreshTrade(new DefaultSampleCallback());
		}
	};

	// 取消交易，关闭交易
		private Runnable doCloseTrade = new Runnable() {
			@Override
			public void run() {
				// The whole trade object is passed, not just its id. A successful cancel is
				// followed by a refresh to pick up the closed state.
				RefundActivity.cancelOrderDianQuan(activity, trade,
						new DefaultSampleCallback() {
							@Override
							public void onSuccess() {
								refreshTrade(new DefaultSampleCallback());
							}

							@Override
							public void onFailed() {
								notifyTradeDeleted(trade);
							}
						});

			}
		};
		private Runnable doDeleteOrder = new Runnable() {

			@Override
			public void run() {
				// The deletion runs only after the user confirms; the cancel button has no
				// listener and just dismisses.
				PublicDialog dialog = new PublicDialog((FragmentActivity) activity,
						"确认删除订单", "取消", null, "确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ServiceApi.deleteDianQuanOrder(activity,
										trade.order_id, new MhhReqCallback<Object>(
												activity) {
											@Override
											protected void onSuccess(Object data) {
												// Set before notifying so a listener calling
												// isDeleted() during onTradeDeleted already sees
												// true.
												isDeleted = true;
												notifyTradeDeleted(trade);
											}
										});

							}
						}, Html.fromHtml("请确认是否删除这条订单"), null);
				dialog.show();
			}
		};

		private Runnable doViewMoney4Refund = new Runnable() {

			@Override
			public void run() {
				ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(
						activity) {
					@Override
					protected void onSuccess(String data) {
						// The server returns a format string that is filled with one value:
						// total_un_transaction_price when trade_type is 2, otherwise amount.
						String msg = String.format(data, trade.trade_type == 2 ?trade.total_un_transaction_price :trade.amount );
						// Both listeners are empty, so the dialog only displays the message and
						// changes nothing.
						new PublicDialog((FragmentActivity) activity, "查看退款", "返回",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}, msg, new UrlClickListener() {

									@Override
									public void onClick(String url) {
									}
								}).show();
					}
				});
			}
		};
		private Runnable doViewMoney4Order = new Runnable() {

			@Override
			public void run() {
				//询问接口获取最新信息
				ServiceApi.queryDianQuanPaymentStatus(activity, trade.order_id, new MhhReqCallback<PaymentStatus>(activity){

					@Override
					protected void onSuccess(PaymentStatus data) {
						// The payment status message is rendered as HTML exactly as the server
						// sends it.
						Spanned  msg = Html.fromHtml(data.msg);
						new PublicDialog((FragmentActivity) activity, "查看货款", "返回",
								new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}, msg, null).show();
					}
				});
				
			}
		};
		
	private Runnable gotoBuyerComment = new Runnable() {
		@Override
		public void run() {
			// true marks the buyer side. Only onSuccess is overridden, so a failed evaluation
			// falls back to DefaultSampleCallback and leaves the trade unrefreshed.
			EvaluateActivity.doDianQuanEvaluate(activity,trade,true,new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade(new DefaultSampleCallback());
				}
			});
		}
	};

	private Runnable gotoBuyerRecomment = new Runnable() {
		@Override
		public void run() {
			// Adds a follow-up evaluation for the buyer; success refreshes so the evaluation
			// status and sub-state update.
			EvaluateActivity.doAddDianquanEvaluate(activity,trade,true,new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade(new DefaultSampleCallback());
				}
			});
		}
	};
	private Runnable gotoSellerComment = new Runnable() {
		@Override
		public void run() {
			// false marks the seller side, reusing the same evaluation screen as the buyer.
			EvaluateActivity.doDianQuanEvaluate(activity,trade,false,new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade(new DefaultSampleCallback());
				}

			});
		}
	};

	// 取得当前交易的状态
	private TradeState getState() {
		TradeState currState;
		// Lookup order is role map, then state entry, then sub-state, with defaultState whenever
		// any step yields nothing.
		SparseArray<TradeState> stateActionMap = stateMap.get(tradeType);
		if (stateActionMap == null) {
			return defaultState;
		}
		currState = stateActionMap.get(trade.state);
		// Any stored TradeStateCombo is asked for the sub-state that fits the current trade. A
		// null result from it also falls back to defaultState.
		if (currState instanceof TradeStateCombo) {
			currState = ((TradeStateCombo) currState).getSubState(trade);
		}
		if (currState == null) {
			return defaultState;
		}
		return currState;
	}

	/**
	 * Top-bar and bottom-bar actions are separate lists on each state. Only the buyer's unpaid
	 * state adds a top-bar action.
	 */
	public int getTopBarActionCount() {
		return getState().getTopBarActionCount();
	}

	public String getTopBarActionText(int i) {
		return getState().getTopBarActionText(i);
	}

	public void doTopBarAction(int i) {
		getState().doTopBarAction(i);
	}

	public int getBtmBarActionCount() {
		return getState().getBtmBarActionCount();
	}

	public String getBtmBarActionText(int i) {
		return getState().getBtmBarActionText(i);
	}

	public void doBtmBarAction(int i) {
		getState().doBtmBarAction(i);
	}

}
