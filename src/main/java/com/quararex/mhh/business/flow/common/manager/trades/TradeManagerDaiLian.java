/*
 * Drives the action bar of a DaiLian trade: for the signed-in user's role and the trade's
 * state_to_out code, it picks the label, buttons and button handlers to show, and runs those
 * handlers. The constructors fill stateMap once, keyed by role and then by state code, with
 * TradeState entries whose buttons point at the Runnable fields declared below. getState resolves
 * the current entry on every call and descends into a TradeStateCombo's sub-state when the entry
 * is one. Most handlers open a Weex page, a confirm dialog or an SMS check, call the service and
 * then call refreshTrade. refreshTrade refetches the trade, replaces tradeDl only when its state
 * code or real_amount differs, and reports the change through TradeChangedListener.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;

import com.quararex.mcommon.security.DES;
import com.quararex.mcommon.template.TemplateConfig;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.SmsVerifyCallback;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.sell.SendSmsFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.DaiLianAccountPwd;
import com.quararex.mhh.model.DaiLianSimpleResponse;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

/**
 * Holds one trade and the Activity used for dialogs, fragments and service calls. Dialog handlers
 * cast the Activity to FragmentActivity, so callers of the public constructor must pass one or
 * those casts throw.
 */
public class TradeManagerDaiLian {

	/**
	 * Codes compared with tradeDl.state_to_out. A code that initialStateMap did not put in the
	 * current role's inner array resolves to defaultState.
	 */
	public static final int TRADE_STATE_MODIFY = 31;// 修改中
	public static final int TRADE_STATE_REFUND = 30;// 结算退单中
	public static final int TRADE_STATE_LEVELING_TIMEOUT = 32;// 已超时
	public static final int TRADE_STATE_COMPLETE = 7;// 交易完成
	public static final int TRADE_STATE_COMPLETE_19 = 19;// 交易完成
	public static final int TRADE_STATE_LEVELING = 3;// 代练中
	public static final int TRADE_STATE_REFUND_AGREED = 0;// 已结算
	public static final int TRADE_STATE_REFUND_COMPLETE = 27;// 已退款
	public static final int TRADE_STATE_TO_PAY = 1;// 待付款
	public static final int TRADE_STATE_TO_TAKEORDER = 4;// 待接单
	public static final int TRADE_STATE_TO_RECIEVE = 33;// 待收货
	public static final int TRADE_STATE_PAY_TIMEOUT = 5;// 付款超时
	public static final int TRADE_STATE_CLOSE_ORDER = 10;// 交易关闭
	public static final int TRADE_STATE_REFUND_REDUSED = 34;// 客服仲裁中

	/**
	 * Fallback returned by getState when the user matches neither party, the code is unmapped, or
	 * a combo yields no sub-state. It carries only a label.
	 */
	private static final TradeState defaultState = new TradeState("未知状态");
	private TradeChangedListener tradeChangedListener;
	/**
	 * Written by each successful detail refetch. It is true when the fetched trade's state_to_out
	 * or real_amount differs from the held one.
	 */
	private boolean isStateChanged;
	private boolean isDeleted = false;
	private int tradeType;
	/**
	 * Stays 0 until getState matches the session user as buyer (1) or seller (2). The value is
	 * kept between calls, so it changes only when a later call matches again.
	 */
	int userType = 0;
	private Activity activity;
	private TradeDailian tradeDl;
	/**
	 * Outer key is the role (1 buyer, 2 seller); inner key is a state code. It is filled only by
	 * initialStateMap during construction.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();

	/**
	 * Opens the settlement-refund Weex page with role argument 0; the seller variant passes 1. The
	 * trade is refetched when that page is destroyed, whatever the user did there.
	 */
	private Runnable discussRefundBuyer = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goSettlementRefundsAccount(activity, tradeDl.order_id, 0, tradeDl.book_id, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});

		}
	};
	private Runnable discussRefundSeller = new Runnable() {

		@Override
		public void run() {

			WeexServiceApi.goSettlementRefundsAccount(activity, tradeDl.order_id, 1, tradeDl.book_id, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});
		}
	};

	/**
	 * Same pattern for the modify page: 0 here, 1 in discussModifySeller, with a refetch when the
	 * page closes.
	 */
	private Runnable discussModifyBuyer = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goModifyDailian(activity, tradeDl.order_id, 0, tradeDl.book_id, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});
		}
	};
	private Runnable discussModifySeller = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goModifyDailian(activity, tradeDl.order_id, 1, tradeDl.book_id, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});
		}
	};
	/**
	 * Chains three async steps: SMS verification, then fetching the encrypted credentials with the
	 * verified phone number, then fetching game info to decide whether the password is shown.
	 */
	private Runnable catAccountPwdBuyer = new Runnable() {

		@Override
		public void run() {

			SendSmsFragment.go(activity, new SmsVerifyCallback() {
				public void onSuccess(String phoneNumber, String preCheckInfo) {

					// Runs only after SMS verification succeeds. preCheckInfo is not used.
					ServiceApi.getAccountPwdDaiLian(activity, tradeDl.order_id, phoneNumber, new MhhReqCallback<DaiLianAccountPwd>() {
						@Override
						protected void onSuccess(DaiLianAccountPwd result) {
							String account = "";
							String pwd = "";
							// Both fields are DES-decrypted with TemplateConfig.RANDOM_KEY. If
							// either call throws, the catch only prints the trace and no dialog
							// opens on the buyer path.
							try {
								account = DES.decryptDES(result.p_account, TemplateConfig.RANDOM_KEY);
								pwd = DES.decryptDES(result.p_password, TemplateConfig.RANDOM_KEY);

								final String finalAccount = account;
								final String finalPwd = pwd;
								// When is_snda_game is 1 the password is replaced with an empty
								// string; otherwise both values are shown. showEdit is true on the
								// buyer path.
								ServiceApi.getGameInfo(tradeDl.game_id, new MhhReqCallback<GameInfo>() {
									@Override
									protected void onSuccess(GameInfo result) {
										if (result.is_snda_game == 1) {
											goAccountDialog(finalAccount, "", true);
										} else {
											goAccountDialog(finalAccount, finalPwd, true);
										}
									}

									@Override
									public void onFailure(ServiceException exception) {
										super.onFailure(exception);
										ToastUtil.showToast(exception.getReturnMessage());
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(ServiceException exception) {
							super.onFailure(exception);
							App.showToast(exception.getReturnMessage());
						}
					});

				}

				// SMS verification failures only show the reason as a toast; no service call is
				// made.
				public void onFailed(int which, String reason) {
					ToastUtil.showToast(reason);
				}
			});

		}
	};
	/**
	 * Unlike the buyer flow, there is no game-info lookup, and the dialog opens even if decryption
	 * throws. It then shows whatever was decoded before the exception, defaulting to empty
	 * strings. showEdit is false.
	 */
	private Runnable catAccountPwdSeller = new Runnable() {

		@Override
		public void run() {

			SendSmsFragment.go(activity, new SmsVerifyCallback() {
				public void onSuccess(String phoneNumber, String preCheckInfo) {

					ServiceApi.getAccountPwdDaiLian(activity, tradeDl.order_id, phoneNumber, new MhhReqCallback<DaiLianAccountPwd>() {
						@Override
						protected void onSuccess(DaiLianAccountPwd result) {
							String account = "";
							String pwd = "";
							try {
								account = DES.decryptDES(result.p_account, TemplateConfig.RANDOM_KEY);
								pwd = DES.decryptDES(result.p_password, TemplateConfig.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							goAccountDialog(account, pwd, false);
						}

						@Override
						public void onFailure(ServiceException exception) {
							super.onFailure(exception);
							App.showToast(exception.getReturnMessage());
						}
					});
				}

				public void onFailed(int which, String reason) {
					ToastUtil.showToast(reason);
				}
			});
		}
	};
	/**
	 * Account-only variant: only p_account is decrypted, and the password slot gets an empty
	 * string with showEdit true. It is used by the seller's 待收货, completion, 已结算 and 客服仲裁中 states.
	 */
	private Runnable catAccount = new Runnable() {
		@Override
		public void run() {
			SendSmsFragment.go(activity, new SmsVerifyCallback() {
				public void onSuccess(String phoneNumber, String preCheckInfo) {

					ServiceApi.getAccountPwdDaiLian(activity, tradeDl.order_id, phoneNumber, new MhhReqCallback<DaiLianAccountPwd>() {
						@Override
						protected void onSuccess(DaiLianAccountPwd result) {
							String account = "";

							try {
								account = DES.decryptDES(result.p_account, TemplateConfig.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}

							goAccountDialog(account, "", true);
						}

						@Override
						public void onFailure(ServiceException exception) {
							super.onFailure(exception);
							App.showToast(exception.getReturnMessage());
						}
					});

				}

				public void onFailed(int which, String reason) {
					ToastUtil.showToast(reason);
				}
			});
		}
	};
	/**
	 * Opens the arbitration history page. Nothing is refetched afterwards, because that page
	 * cannot change the trade from here.
	 */
	private Runnable catModifyHistroy = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goArbitrationHistory(activity, tradeDl.order_id);
		}
	};
	/**
	 * Shows a confirm dialog built from the confirm_dailian_complete_dailian HTML resource;
	 * completeDl is called only when 确认 is tapped.
	 */
	private Runnable completeDailian = new Runnable() {

		@Override
		public void run() {

			Spanned msg = Html.fromHtml(activity.getString(R.string.confirm_dailian_complete_dailian));
			new PublicDialog((FragmentActivity) activity, "完成代练", "取消", null, "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.completeDl(activity, tradeDl.order_id, new MhhReqCallback<DaiLianSimpleResponse>() {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							refreshTrade();
						}

						@Override
						public void onFailure(ServiceException exception) {
							// -10321143 is the only code handled: it shows a notice that a
							// completion image must be uploaded first. super.onFailure is not
							// called, so other failure codes get no handling here.
							if (exception.getReturnCode() == -10321143) {
								// 未上传
								Spanned mssge = Html.fromHtml("您必须上传过完成图才能完成代练");
								new PublicDialog((FragmentActivity) activity, "提示", "我知道了", new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
									}
								}, mssge, null).show();
							}
						}
					});

				}
			}, msg, null).show();

		}
	};
	/**
	 * Confirms receipt and calls daiLianConfirmBuy. On success the trade is refetched; on failure
	 * the server's message is shown as a toast.
	 */
	private Runnable confirmReceive = new Runnable() {

		@Override
		public void run() {

			Spanned msg = Html.fromHtml(activity.getString(R.string.confirm_dailian_shouhuo));
			new PublicDialog((FragmentActivity) activity, "确认收货", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.daiLianConfirmBuy(activity, tradeDl.order_id, new MhhReqCallback<DaiLianSimpleResponse>() {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							refreshTrade();
						}

						@Override
						public void onFailure(ServiceException exception) {
							super.onFailure(exception);
							ToastUtil.showToast(exception.getReturnMessage());
						}
					});

				}
			}, msg, null).show();

		}
	};

	/**
	 * Opens the screenshot upload page with no destroy callback, so the trade is not refetched
	 * afterwards.
	 */
	private Runnable uploadDailianImg = new Runnable() {

		@Override
		public void run() {

			WeexServiceApi.goUploadDailian(activity, tradeDl.order_id);

		}
	};

	/**
	 * This and the five consult handlers after it share one shape. Each shows a confirm dialog,
	 * then makes a service call carrying order_id and tradeDl.consult_no, and refetches on
	 * success. They pass the activity to MhhReqCallback and override no failure handler.
	 */
	private Runnable cancelModify = new Runnable() {

		@Override
		public void run() {
			Spanned msg = Html.fromHtml("您确定撤销修改代练信息？");
			new PublicDialog((FragmentActivity) activity, "协商修改代练", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.cancelConsultModify(activity, tradeDl.order_id, tradeDl.consult_no, new MhhReqCallback<DaiLianSimpleResponse>(activity) {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							TradeManagerDaiLian.this.refreshTrade();
						}
					});

				}
			}, msg, null).show();

		}
	};
	private Runnable agreeModify = new Runnable() {

		@Override
		public void run() {
			Spanned msg = Html.fromHtml("您确定同意对方修改代练信息");
			new PublicDialog((FragmentActivity) activity, "协商修改代练", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.allowConsultModify(activity, tradeDl.order_id, tradeDl.consult_no, new MhhReqCallback<DaiLianSimpleResponse>(activity) {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							TradeManagerDaiLian.this.refreshTrade();
						}
					});

				}
			}, msg, null).show();
		}
	};
	private Runnable refuseModify = new Runnable() {

		@Override
		public void run() {

			Spanned msg = Html.fromHtml("您确定拒绝对方修改代练信息");
			new PublicDialog((FragmentActivity) activity, "协商修改代练", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.refuseConsultModify(activity, tradeDl.order_id, tradeDl.consult_no, new MhhReqCallback<DaiLianSimpleResponse>(activity) {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							TradeManagerDaiLian.this.refreshTrade();
						}
					});
				}
			}, msg, null).show();

		}
	};
	private Runnable cancelRefund = new Runnable() {

		@Override
		public void run() {
			Spanned msg = Html.fromHtml("您确定撤销结算退单？");
			new PublicDialog((FragmentActivity) activity, "协商结算退单", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.cancelConsultSettle(activity, tradeDl.order_id, tradeDl.consult_no, new MhhReqCallback<DaiLianSimpleResponse>(activity) {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							TradeManagerDaiLian.this.refreshTrade();
						}
					});
				}
			}, msg, null).show();
		}
	};

	private Runnable agreeRefund = new Runnable() {

		@Override
		public void run() {
			Spanned msg = Html.fromHtml("您确定同意结算退单？");
			new PublicDialog((FragmentActivity) activity, "协商修改退单", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.allowConsultSettle(activity, tradeDl.order_id, tradeDl.consult_no, new MhhReqCallback<DaiLianSimpleResponse>(activity) {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							TradeManagerDaiLian.this.refreshTrade();
						}
					});
				}
			}, msg, null).show();
		}
	};

	private Runnable refuseRefund = new Runnable() {

		@Override
		public void run() {

			Spanned msg = Html.fromHtml("您确定拒绝结算退单？");
			new PublicDialog((FragmentActivity) activity, "协商修改退单", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.refuseConsultSettle(activity, tradeDl.order_id, tradeDl.consult_no, new MhhReqCallback<DaiLianSimpleResponse>(activity) {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							TradeManagerDaiLian.this.refreshTrade();
						}
					});
				}
			}, msg, null).show();
		}
	};

	private Runnable doTakeOrder = new Runnable() {

		@Override
		public void run() {
			// String.format fills the confirm_dailian_jiedan resource with an empty string, then
			// sec_grt_amount, then eff_grt_amount. The resource's placeholders must follow that
			// order.
			Spanned msg = Html.fromHtml(String.format(activity.getResources().getString(R.string.confirm_dailian_jiedan), "", tradeDl.sec_grt_amount, tradeDl.eff_grt_amount));
			new PublicDialog((FragmentActivity) activity, "确认接单", "取消", null, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.daiLianConfirmGrt(activity, tradeDl.order_id, new MhhReqCallback<DaiLianSimpleResponse>() {
						@Override
						protected void onSuccess(DaiLianSimpleResponse result) {
							refreshTrade();
						}
					});

				}
			}, msg, null).show();
		}
	};

	/**
	 * Opens the price page with no refetch callback; the new price shows only after a later
	 * refresh.
	 */
	private Runnable modifyPrice = new Runnable() {

		@Override
		public void run() {

			WeexServiceApi.goModifyPrice(activity, tradeDl.order_id);
		}
	};

	/**
	 * Repeats payment for this order through GBaoServiceApi and refetches once the callback
	 * reports success.
	 */
	private Runnable doPay = new Runnable() {

		@Override
		public void run() {
			GBaoServiceApi.directlyDaiLianPayAgain(activity, tradeDl.order_id, new DefaultSampleCallback() {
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
		}
	};
	private Runnable doEditGoodsPrice = new Runnable() {

		@Override
		public void run() {
		}
	};
	private Runnable doPayConfirm = new Runnable() {

		@Override
		public void run() {
		}
	};
	/**
	 * Default state action for every entry in stateMap. It opens the order detail page and, when
	 * that page is destroyed, refetches the trade inline instead of calling refreshTrade.
	 */
	private Runnable doTradeDetail = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goOrderDetail(activity, TradeManagerDaiLian.this.tradeDl.order_id, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					final MhhReqCallback<TradeDailian> refreshCallback = new MhhReqCallback<TradeDailian>(activity, false) {
						@Override
						protected void onSuccess(TradeDailian details) {
							// Uses the same change test as refreshTrade: tradeDl is replaced and
							// listeners notified only when state_to_out or real_amount differ. No
							// SampleCallback runs here.
							isStateChanged = tradeDl.state_to_out != details.state_to_out || tradeDl.real_amount != details.real_amount;
							if (isStateChanged) {
								tradeDl = details;
								notifyTradeChanged(tradeDl);
							}
						}

						@Override
						public void onFailure(ServiceException exception) {
							// A -10321101 failure reports the held trade to listeners as deleted;
							// other failure codes are ignored.
							if (exception.getReturnCode() == -10321101) {
								notifyTradeDeleted(tradeDl);
							}
						}
					};
					ServiceApi.getDaiLianTradeDetail(activity, tradeDl.order_id, refreshCallback);
				}
			});

		}
	};
	/**
	 * Cancel page with role 0; doCancelTradeSeller passes 1. Both refetch when the page closes.
	 */
	private Runnable doCancelTradeBuyer = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goCancelOrder(activity, tradeDl.order_id, 0, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					refreshTrade();
				}
			});
		}
	};
	private Runnable doCancelTradeSeller = new Runnable() {

		@Override
		public void run() {
			WeexServiceApi.goCancelOrder(activity, tradeDl.order_id, 1, new WeexActivity.WeexActivityCallback() {

				@Override
				public void onDestroy() {
					refreshTrade();
				}
			});
		}
	};
	/**
	 * Deletes only after confirmation. On success it does not refetch; it tells listeners the
	 * trade was deleted.
	 */
	private Runnable doDeleteOrder = new Runnable() {

		@Override
		public void run() {

			// 确认后删除订单
			Spanned msg = Html.fromHtml("请确认是否删除这条订单");
			new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null, "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.deleteOrderDailian(activity, tradeDl.order_id, new MhhReqCallback<Object>(activity) {
						@Override
						protected void onSuccess(Object result) {
							// isDeleted is set before listeners receive onTradeDeleted.
							isDeleted = true;
							notifyTradeDeleted(tradeDl);
						}
					});
				}
			}, msg, null).show();

		}
	};
	private Runnable gotoTradeClosedHasRefund = new Runnable() {

		@Override
		public void run() {
		}
	};
	/**
	 * The boolean passed to EvaluateActivity is true in the buyer handlers and false in
	 * gotoSellerComment. doAddDLEvaluate, the follow-up evaluation, is wired only into buyer
	 * sub-state 1.
	 */
	private Runnable gotoBuyerComment = new Runnable() {

		@Override
		public void run() {
			EvaluateActivity.doDLEvaluate(activity, tradeDl, true, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});

		}
	};
	private Runnable gotoBuyerRecomment = new Runnable() {

		@Override
		public void run() {
			EvaluateActivity.doAddDLEvaluate(activity, tradeDl, true, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});

		}
	};
	private Runnable gotoSellerComment = new Runnable() {

		@Override
		public void run() {
			EvaluateActivity.doDLEvaluate(activity, tradeDl, false, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					TradeManagerDaiLian.this.refreshTrade();
				}
			});
		}
	};

	/**
	 * Used only by the static getStateText. It builds a placeholder trade carrying just the state
	 * code and leaves activity null, so none of the handlers may run on this instance.
	 */
	private TradeManagerDaiLian(int stateCode) {
		TradeDailian tmp = new TradeDailian();
		tmp.state_to_out = stateCode;
		this.tradeDl = tmp;
		initialStateMap();
	}

	/**
	 * tradeDl is assigned before initialStateMap because that method reads goods_type. The map is
	 * not rebuilt when a refresh later replaces tradeDl.
	 */
	public TradeManagerDaiLian(Activity activity, int tradeType, TradeDailian data) {
		this.activity = activity;
		this.tradeType = tradeType;
		this.tradeDl = data;
		initialStateMap();
	}

	/**
	 * Builds one inner array per role from state code to TradeState. Each TradeState holds the
	 * label, doTradeDetail as its state action, an empty tip, and button labels with their
	 * handlers. For example, a buyer viewing state 3 gets four buttons: arbitration history,
	 * credentials, modify and settle.
	 */
	public void initialStateMap() {
		// 买方
		{
			SparseArray<TradeState> stateSet = new SparseArray<TradeState>();
			// 待付款、待接单、交易关闭(10) 仅在 goods_type 为 8 时存在
			if (tradeDl.goods_type == 8) {
				// Each label sits at the same index as the handler it names, so an edit must
				// change both arrays together.
				stateSet.put(TRADE_STATE_TO_PAY, new TradeState("待付款", doTradeDetail, "", new String[] { "查看账号密码", "取消订单", "付款" }, new Runnable[] { catAccountPwdBuyer, doCancelTradeBuyer, doPay }));
				stateSet.put(TRADE_STATE_TO_TAKEORDER, new TradeState("待接单", doTradeDetail, "", new String[] { "查看账号密码", "取消订单" }, new Runnable[] { catAccountPwdBuyer, doCancelTradeBuyer }));

				stateSet.put(TRADE_STATE_CLOSE_ORDER, new TradeState("交易关闭", doTradeDetail, "", "删除订单", doDeleteOrder));

			}
			// Registered for every goods_type. Codes 5 and 27 both show 交易关闭 with deletion as the
			// only button.
			stateSet.put(TRADE_STATE_PAY_TIMEOUT, new TradeState("交易关闭", doTradeDetail, "", "删除订单", doDeleteOrder));
			stateSet.put(TRADE_STATE_REFUND_COMPLETE, new TradeState("交易关闭", doTradeDetail, "", "删除订单", doDeleteOrder));
			stateSet.put(TRADE_STATE_LEVELING, new TradeState("代练中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "协商修改代练", "协商结算退单" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, discussModifyBuyer, discussRefundBuyer }));
			stateSet.put(TRADE_STATE_TO_RECIEVE, new TradeState("待收货", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "协商结算退单", "确认收货" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, discussRefundBuyer, confirmReceive }));
			{
				// 待评价
				TradeStateEvaluationDaiLian tmpState = new TradeStateEvaluationDaiLian(true);
				// Sub-state 0 offers evaluation, 1 a follow-up evaluation, and 2 neither. Which
				// one applies is chosen at lookup time from the trade.
				tmpState.addSubState(0, new TradeState("待评价", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "评价" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder, gotoBuyerComment }));
				tmpState.addSubState(1, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "追加评价" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder, gotoBuyerRecomment }));
				tmpState.addSubState(2, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder }));
				stateSet.put(TRADE_STATE_COMPLETE, tmpState);
			}

			{
				// 待评价
				TradeStateEvaluationDaiLian tmpState = new TradeStateEvaluationDaiLian(true);
				// Code 19 gets an identical but separately built combo, so changes to code 7 must
				// be repeated here.
				tmpState.addSubState(0, new TradeState("待评价", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "评价" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder, gotoBuyerComment }));
				tmpState.addSubState(1, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "追加评价" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder, gotoBuyerRecomment }));
				tmpState.addSubState(2, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder }));
				stateSet.put(TRADE_STATE_COMPLETE_19, tmpState);
			}

			stateSet.put(TRADE_STATE_LEVELING_TIMEOUT, new TradeState("已超时", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "协商结算退单", "确认收货" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, discussRefundBuyer, confirmReceive }));
			// 修改协商
			{
				TradeStateModifyDaiLian tmpState = new TradeStateModifyDaiLian();
				// Buyer sub-state 0 can only withdraw the modification, while 1 can refuse or
				// agree. The seller's set below is the mirror image, with 0 and 1 swapped.
				tmpState.addSubState(0, new TradeState("协商修改中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "撤销修改" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, cancelModify }));
				tmpState.addSubState(1, new TradeState("协商修改中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "拒绝修改", "同意修改" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, refuseModify, agreeModify }));
				stateSet.put(TRADE_STATE_MODIFY, tmpState);
			}

			{ // 退单协商中
				TradeStateRefundDaiLian tmpState = new TradeStateRefundDaiLian();
				// Same mirrored layout for settlement: buyer 0 withdraws and 1 responds, while
				// seller 0 responds and 1 withdraws.
				tmpState.addSubState(0, new TradeState("协商结算中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "撤销结算" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, cancelRefund }));
				tmpState.addSubState(1, new TradeState("协商结算中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "拒绝结算", "同意结算" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, refuseRefund, agreeRefund }));
				stateSet.put(TRADE_STATE_REFUND, tmpState);

			}

			stateSet.put(TRADE_STATE_REFUND_AGREED, new TradeState("已结算", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "评价" }, new Runnable[] { catModifyHistroy, catAccountPwdBuyer, doDeleteOrder, gotoBuyerComment }));
			// Uses the two-pair constructor form: history and credentials, with no destructive
			// action while customer service arbitrates.
			stateSet.put(TRADE_STATE_REFUND_REDUSED, new TradeState("客服仲裁中", doTradeDetail, "", "协商仲裁历史", catModifyHistroy, "查看账号密码", catAccountPwdBuyer));
			// Key 1 is the buyer role, matching the value getState assigns to userType.
			stateMap.put(1, stateSet);
		}

		{ // 卖家
			SparseArray<TradeState> stateSet = new SparseArray<TradeState>();
			// 待付款、待接单、交易关闭(10) 仅在 goods_type 为 8 时存在
			if (tradeDl.goods_type == 8) {
				// The seller side offers cancel plus price change or order acceptance instead of
				// payment. These entries are also gated on goods_type 8.
				stateSet.put(TRADE_STATE_TO_PAY, new TradeState("待付款", doTradeDetail, "", new String[] { "取消订单", "修改价格" }, new Runnable[] { doCancelTradeSeller, modifyPrice }));
				stateSet.put(TRADE_STATE_TO_TAKEORDER, new TradeState("待接单", doTradeDetail, "", new String[] { "取消订单", "确认接单" }, new Runnable[] { doCancelTradeSeller, doTakeOrder }));
				stateSet.put(TRADE_STATE_CLOSE_ORDER, new TradeState("交易关闭", doTradeDetail, "", "删除订单", doDeleteOrder));
			}
			stateSet.put(TRADE_STATE_PAY_TIMEOUT, new TradeState("交易关闭", doTradeDetail, "", "删除订单", doDeleteOrder));
			stateSet.put(TRADE_STATE_REFUND_COMPLETE, new TradeState("交易关闭", doTradeDetail, "", "删除订单", doDeleteOrder));
			// Six seller buttons during leveling, paired by index with the handlers;
			// completeDailian comes last.
			stateSet.put(TRADE_STATE_LEVELING, new TradeState("代练中", doTradeDetail, "", new String[] { "协商结算退单", "协商修改代练", "协商仲裁历史", "上传代练截图", "查看账号密码", "完成代练" }, new Runnable[] { discussRefundSeller, discussModifySeller, catModifyHistroy, uploadDailianImg, catAccountPwdSeller, completeDailian }));
			// The seller uses catAccount here, so only the account is shown, without the password.
			stateSet.put(TRADE_STATE_TO_RECIEVE, new TradeState("待收货", doTradeDetail, "", "协商仲裁历史", catModifyHistroy, "查看账号密码", catAccount));
			{
				// 待评价
				TradeStateEvaluationDaiLian tmpState = new TradeStateEvaluationDaiLian(false);
				// On the seller side, sub-states 1 and 2 are identical, with no follow-up
				// evaluation.
				tmpState.addSubState(0, new TradeState("待评价", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "评价" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder, gotoSellerComment }));
				tmpState.addSubState(1, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder }));
				tmpState.addSubState(2, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder }));
				stateSet.put(TRADE_STATE_COMPLETE, tmpState);
			}
			{
				// 待评价
				TradeStateEvaluationDaiLian tmpState = new TradeStateEvaluationDaiLian(false);
				tmpState.addSubState(0, new TradeState("待评价", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "评价" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder, gotoSellerComment }));
				tmpState.addSubState(1, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder }));
				tmpState.addSubState(2, new TradeState("交易完成", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder }));
				stateSet.put(TRADE_STATE_COMPLETE_19, tmpState);
			}

			// The seller's timeout state offers upload instead of 确认收货, and keeps full credential
			// access through catAccountPwdSeller.
			stateSet.put(TRADE_STATE_LEVELING_TIMEOUT, new TradeState("已超时", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "协商结算退单", "上传代练截图" }, new Runnable[] { catModifyHistroy, catAccountPwdSeller, discussRefundSeller, uploadDailianImg }));
			// 修改协商
			{
				TradeStateModifyDaiLian tmpState = new TradeStateModifyDaiLian();
				tmpState.addSubState(0, new TradeState("协商修改中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "拒绝修改", "同意修改" }, new Runnable[] { catModifyHistroy, catAccountPwdSeller, refuseModify, agreeModify }));
				tmpState.addSubState(1, new TradeState("协商修改中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "撤销修改" }, new Runnable[] { catModifyHistroy, catAccountPwdSeller, cancelModify }));
				stateSet.put(TRADE_STATE_MODIFY, tmpState);
			}
			{ // 退单协商中
				TradeStateRefundDaiLian tmpState = new TradeStateRefundDaiLian();
				tmpState.addSubState(0, new TradeState("协商结算中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "拒绝结算", "同意结算" }, new Runnable[] { catModifyHistroy, catAccountPwdSeller, refuseRefund, agreeRefund }));
				tmpState.addSubState(1, new TradeState("协商结算中", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "撤销结算" }, new Runnable[] { catModifyHistroy, catAccountPwdSeller, cancelRefund }));
				stateSet.put(TRADE_STATE_REFUND, tmpState);

			}

			stateSet.put(TRADE_STATE_REFUND_AGREED, new TradeState("已结算", doTradeDetail, "", new String[] { "协商仲裁历史", "查看账号密码", "删除订单", "评价" }, new Runnable[] { catModifyHistroy, catAccount, doDeleteOrder, gotoSellerComment }));
			stateSet.put(TRADE_STATE_REFUND_REDUSED, new TradeState("客服仲裁中", doTradeDetail, "", "协商仲裁历史", catModifyHistroy, "查看账号密码", catAccount));
			// Key 2 is the seller role.
			stateMap.put(2, stateSet);
		}

	}

	// 查看账号密码：先短信验证，验证成功后弹出弹窗显示游戏帐号与游戏密码。
	private void goAccountDialog(String account, String pwd, boolean showEdit) {

		// Passes the values under the keys bookId, orderId, account, pwd and showedit, which
		// GetAccountFragment has to read with the same keys.
		GetAccountFragment fragment = new GetAccountFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bookId", tradeDl.book_id);
		bundle.putString("orderId", tradeDl.order_id);
		bundle.putString("account", account);
		bundle.putString("pwd", pwd);
		bundle.putBoolean("showedit", showEdit);

		fragment.setArguments(bundle);
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		// Added without a container view and with an empty tag. commitAllowingStateLoss lets the
		// commit proceed after the Activity has saved its state, which these async callbacks can
		// reach.
		ft.add(fragment, "");
		ft.commitAllowingStateLoss();
	}

	/**
	 * Handlers use this form when they need nothing run after the refetch.
	 */
	private void refreshTrade() {
		refreshTrade(new DefaultSampleCallback());
	}

	/**
	 * Refetches the trade by order_id. Failures are left to MhhReqCallback, so the given callback
	 * runs only on success.
	 */
	public void refreshTrade(final SampleCallback callback) {
		final MhhReqCallback<TradeDailian> refreshCallback = new MhhReqCallback<TradeDailian>(activity, false) {
			@Override
			protected void onSuccess(TradeDailian details) {

				// For example, if state_to_out goes from 3 to 33 and real_amount is unchanged,
				// tradeDl is replaced and onTradeChanged fires. A response equal in both fields
				// leaves the old object in place, even if other fields differ.
				isStateChanged = tradeDl.state_to_out != details.state_to_out || tradeDl.real_amount != details.real_amount;
				if (isStateChanged) {
					tradeDl = details;
					notifyTradeChanged(tradeDl);
				}
				// Runs whether or not anything changed.
				callback.onSuccess();
			}
		};
		ServiceApi.getDaiLianTradeDetail(activity, tradeDl.order_id, refreshCallback);
	}

	/**
	 * Both notifiers do nothing when no listener is set.
	 */
	private void notifyTradeDeleted(TradeDailian trade) {
		if (tradeChangedListener != null)
			tradeChangedListener.onTradeDeleted(trade);
	}

	private void notifyTradeChanged(TradeDailian trade) {
		if (tradeChangedListener != null)
			tradeChangedListener.onTradeChanged(trade);
	}

	public void setTradeChangedListener(TradeChangedListener tradeChangedListener) {
		this.tradeChangedListener = tradeChangedListener;
	}

	/**
	 * Returns the server-provided state_desc, not the label of the TradeState chosen by getState.
	 */
	public String getStateText() {
		return tradeDl.state_desc;
	}

	/**
	 * Builds a throwaway instance whose trade carries only stateCode, then reads its state_desc.
	 */
	public static String getStateText(int stateCode) {
		return new TradeManagerDaiLian(stateCode).getStateText();
	}

	public int getStateCode() {
		return tradeDl.state_to_out;
	}

	/**
	 * Resolves role, then state code, then sub-state on every call, so results follow the current
	 * session and tradeDl. For example, a user matching s_b_uid with code 31 reaches the seller's
	 * modify combo and then one of its two sub-states.
	 */
	private TradeState getState() {
		// 1 为买方，2 为卖方
		if (Session.UserInfo.b_uid.equals(tradeDl.b_b_uid)) {
			userType = 1;
		} else if (Session.UserInfo.b_uid.equals(tradeDl.s_b_uid)) {
			userType = 2;
		}

		SparseArray<TradeState> subStateSet = stateMap.get(userType);
		if (subStateSet == null)
			return defaultState;

		int stateCode = getStateCode();
		TradeState tmp = subStateSet.get(stateCode);
		if (tmp == null)
			return defaultState;

		// A combo entry hands the choice to getSubState with the full trade. A null result becomes
		// defaultState on the return line.
		if (tmp instanceof TradeStateCombo)
			tmp = ((TradeStateCombo) tmp).getSubState(tradeDl);

		return tmp != null ? tmp : defaultState;
	}

	/**
	 * This and the accessors below each call getState afresh, so after a refresh replaces tradeDl
	 * they reflect the new state without any rebuild.
	 */
	public String getBtmBarActionText(int actionIndex) {
		return getState().getBtmBarActionText(actionIndex);
	}

	public Runnable getBarAction(int actionIndex) {
		return getState().getAction(actionIndex);
	}

	public int getActionCount() {
		return getState().getActionCount();
	}

	public String getTip() {
		return getState().getTip();
	}

	public boolean hasStateAction() {
		return getState().hasStateAction();
	}

	/**
	 * Runs the resolved state's own action, which is doTradeDetail for every entry built in
	 * initialStateMap.
	 */
	public void doStateAction() {
		getState().doStateAction();
	}

	public String getActionText(int index) {
		return getState().getActionText(index);
	}

	/**
	 * onTradeChanged fires after a refetch finds a different state code or real_amount.
	 * onTradeDeleted fires after a confirmed deletion, or when the detail refetch fails with
	 * -10321101.
	 */
	public interface TradeChangedListener {
		void onTradeChanged(TradeDailian trade);

		void onTradeDeleted(TradeDailian trade);
	}
}
