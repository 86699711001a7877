/*
 * Maps the status of one account trade to the labels, tips and buttons shown for it on the buyer
 * or seller side, and runs the actions behind those buttons. The constructor fills stateMap once,
 * keyed first by tradeType and then by the trade's state_to_out code; some codes hold combo
 * entries that pick a sub-state from the TradeAccount. Callers read texts and counts and fire
 * actions by index, and every call resolves the current state again through getState. Each action
 * is a Runnable field that opens a page or dialog or sends a request. Many actions end in the
 * private refreshTrade, which refetches the trade and, if it changed, swaps in the new
 * TradeAccount and tells the TradeChangedListener, so later lookups follow the new state.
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

import com.quararex.mcommon.network.NetworkChecker;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.buy.CompleteAccountFragment;
import com.quararex.mhh.business.flow.buy.CompleteUserInfoFragment;
import com.quararex.mhh.business.flow.buy.SelectCheckTypeFragment;
import com.quararex.mhh.business.flow.buy.TransferOwnershipFragment;
import com.quararex.mhh.business.flow.common.AllowPartialRefundDialog_;
import com.quararex.mhh.business.flow.common.AllowRefundDialog_;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.business.flow.evaluate.EvaluateActivity;
import com.quararex.mhh.business.flow.refund.RefundActivity;
import com.quararex.mhh.business.flow.sell.EditGoodsPriceFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.DefaultTextCfgUtil;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.common.widget.dialog.WarningDialog;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.ExpireTime;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.LiPeiStatus;
import com.quararex.mhh.model.MessageBean;
import com.quararex.mhh.model.PartialRefundPreInfo;
import com.quararex.mhh.model.PaymentStatus;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserSndaIdResponse;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexActivity;
import com.quararex.mhh.weex.WeexServiceApi;

/**
 * @description 产品状态管理类，为各个状态提供可点击状态访问和具体状态变更回调接口。<br/>
 *              具体操作回调使用Runnable进行实现，需要保证全局唯一性或结果可预知
 * 
 */
public class TradeManagerAccount {

	/**
	 * Values of TradeAccount.state_to_out. initialStateMap keys each side's inner map with these
	 * same numbers, written there as literals, and checkTransferConfig tests for 19 by name. A
	 * code with no entry resolves to defaultState.
	 */
	public static final int TRADE_STATE_1_NOT_PAY = 1;// 未付款
	public static final int TRADE_STATE_2_PAY_SUCCEEDED = 2;// 付款成功
	public static final int TRADE_STATE_5_PAY_TIMEOUT = 5;// 付款超时
	public static final int TRADE_STATE_7_COMPLETED = 7;// 交易完成
	public static final int TRADE_STATE_8_ARBITRATION_APPLY_REFUND = 8;// 交易仲裁退款(交易关闭，已退款)
	public static final int TRADE_STATE_9_WAIT_FOR_PAY_NOTIFY = 9;// 等待付款确认
	public static final int TRADE_STATE_10_CLOSED = 10;// 交易关闭
	public static final int TRADE_STATE_16_CS_CHECK_SUCCESS = 16;// 客服验货成功
	public static final int TRADE_STATE_17_CS_CHECK_FAILED = 17;// 客服验货失败
	public static final int TRADE_STATE_18_OWNERSHIP_TRANSFERRED = 18;// 过户交易成功（过户成功）
	public static final int TRADE_STATE_19_WAIT_FOR_TRANSFER_OWNERSHIP = 19;// 手机游戏自助过户
	public static final int TRADE_STATE_20_PASSWORD_CHANGED = 20;// 交易完成（修改账号密码）
	public static final int TRADE_STATE_21_WAIT_FOR_BUYER_CHECK = 21;// 等待买家验货
	public static final int TRADE_STATE_22_BUYER_CHECKING = 22;// 买家验货中
	public static final int TRADE_STATE_23_WAIT_FOR_SELLER_PROCESS_REFUND = 23;// 退款中（等待卖家处理）
	public static final int TRADE_STATE_24_SELLER_PROCESSING_REFUND = 24;// 退款中（卖家处理中）
	public static final int TRADE_STATE_25_SELLER_REJECT_REFUND = 25;// 客服仲裁中
	public static final int TRADE_STATE_26_ARBITRATION_REJECT_REFUND = 26;// 已拒绝退款
	public static final int TRADE_STATE_27_REFUND_SUCCEEDED = 27;// 交易关闭，已退款
	public static final int TRADE_STATE_28_BUYER_APPLY_PARTIAL_REFUND = 28;// 退款中（买家申请部分退款后）
	public static final int TRADE_STATE_29_SELLER_REJECT_PARTIAL_REFUND = 29;// 卖家拒绝部分退款（卖家拒绝部分退款后不出现仲裁）
	public static final int TRADE_STATE_30_SELLER_AGREE_PARTIAL_REFUND = 30;// 退款中（卖家同意部分退款后）

	/**
	 * Outer key is tradeType, with 1 holding the buyer table and 2 the seller table as filled by
	 * initialStateMap; inner key is state_to_out. After construction, only the current
	 * tradeAccount decides which entry getState returns.
	 */
	private final SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<SparseArray<TradeState>>();// 账号状态记录列表
	/**
	 * Static and shared by all instances. getState returns it whenever the type, the code or a
	 * combo's sub-state has no entry, so the public getters never receive null from getState.
	 */
	private final static TradeState defaultState = new TradeState("未知状态");// 默认状态
	private Activity activity;// 页面对象
	private int tradeType;// 交易类型
	/**
	 * Filled asynchronously by checkTransferConfig, and only for a trade that is in state 19 when
	 * the manager is built. While it is null, the transfer action skips the bound-account warning.
	 */
	private UserSndaIdResponse userSndaIdResponse;// 用户账号绑定信息
	/**
	 * Replaced by refreshTrade when a fetched detail differs. The action Runnables read this field
	 * when they run, not when they are created, so after a refresh they act on the new account.
	 */
	private TradeAccount tradeAccount;// 交易结构对象
	private TradeChangedListener tradeChangedListener;// 交易状态改变监听对象
	/**
	 * Holds the result of the latest successful refresh only, because each success overwrites it.
	 */
	private boolean isStateChanged;// 状态是否变更？
	/**
	 * Set by the private refreshTrade before a request and cleared in that request's success or
	 * failure callback. While it is true, further refresh triggers are dropped.
	 */
	private boolean isloading = false;// 页面是否正在加载中
	/**
	 * Becomes true only after the server accepts the delete request sent from doDeleteOrder.
	 */
	private boolean isDeleted = false;// 是否被删除

	// 下面定义了各个接口的对应实现
	// -----------------------------------------------------------------------------
	private Runnable doPay = new Runnable() {

		@Override
		public void run() {
			L.d("van", "-----doPay---");
			// Starts a direct purchase with this book_id and goods_type. The trade is refreshed
			// only on success, so a payment that does not succeed leaves the shown state as it
			// was.
			GBaoServiceApi.directlyBuy(activity, tradeAccount.book_id, tradeAccount.goods_type, "", new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			}, false);
		}
	};

	/**
	 * Runnable behind every "刷新" top-bar button. It goes through the guarded refreshTrade, so
	 * repeated taps while a request runs still send only one request.
	 */
	private Runnable doRefresh = new Runnable() {

		@Override
		public void run() {
			refreshTrade();
		}
	};

	/**
	 * Opens the trade status page for this order. Success refreshes the trade; onFailed is treated
	 * as the trade no longer existing and is passed on through notifyTradeDeleted. Many of the
	 * Runnables below repeat this open-then-refresh pattern and differ only in whether they
	 * override onFailed.
	 */
	private Runnable doPayConfirm = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {// 付款成功
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {// 付款超时
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	/**
	 * State action for most seller entries, including those that offer no buttons; it handles
	 * success and failure the same way as doPayConfirm.
	 */
	private Runnable doTradeDetailNoOperation = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable doEditGoodsPrice = new Runnable() {

		@Override
		public void run() {
			// Passes the account and the value 10 to the price editor, then refreshes on success.
			EditGoodsPriceFragment.go(activity, tradeAccount, 10, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	/**
	 * State action of the buyer's code 9. Unlike doPayConfirm it does not override onFailed.
	 */
	private Runnable doWaitPayNotify = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}
			});
		}
	};

	private Runnable doCancelTrade = new Runnable() {

		@Override
		public void run() {
			// Hands the whole account to the cancel flow. Success refreshes, and onFailed reports
			// the trade as deleted. doApplyRefund also runs this Runnable for refund action code
			// 3.
			RefundActivity.cancelOrderAccount(activity, tradeAccount, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {// 交易关闭
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable doSelectCheckType = new Runnable() {

		@Override
		public void run() {
			// Runs in two steps: it fetches the CheckTypeInfo for the order, then opens the
			// check-type picker with that result. The picker does not open unless the fetch
			// succeeds. The public doSelectCheckType method runs this same Runnable.
			ServiceApi.getCheckType(activity, tradeAccount.order_id, new MhhReqCallback<CheckTypeInfo>() {
				@Override
				protected void onSuccess(CheckTypeInfo result) {
					SelectCheckTypeFragment.go(activity, result, tradeAccount, new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							// 刷新页面
							refreshTrade();
						}

						@Override
						public void onFailed() {
							// 通知管理类交易不存在
							notifyTradeDeleted(tradeAccount);
						}
					});
				}
			});
		}
	};
	private Runnable doAddMoreImage = new Runnable() {

		@Override
		public void run() {
			// Asks for extra screenshots for the order and shows a toast on success; it does not
			// refresh the trade.
			ServiceApi.addMoreImage(activity, tradeAccount.goods_type, tradeAccount.order_id, new MhhReqCallback<Object>(activity) {

				@Override
				protected void onSuccess(Object result) {
					ToastUtil.showToast(activity, "您的补图申请提交成功！");
				}
			});

		}
	};

	/**
	 * Shows a warning before the transfer when the binding info says open_flag is 0 and more
	 * accounts are bound than allowed. Example: sdidList_size 6 against amount_limit 5 shows the
	 * dialog; there "继续过户" still continues and "取消" does nothing. When the binding info or its
	 * user_sndaid_info is null, the transfer starts with no warning.
	 */
	private Runnable doTransferOwnership = new Runnable() {

		@Override
		public void run() {
			// 先判断下是否需要弹窗
			if (userSndaIdResponse != null) {
				if (userSndaIdResponse.user_sndaid_info != null) {
					if (userSndaIdResponse.user_sndaid_info.open_flag == 0
							&& userSndaIdResponse.user_sndaid_info.sdidList_size > userSndaIdResponse.user_sndaid_info.amount_limit) {
						// amount_limit appears twice in the message, once as the number exceeded
						// and once as the number to get below.
						Spanned html = Html.fromHtml("您的手机号下绑定超过" + userSndaIdResponse.user_sndaid_info.amount_limit + "个账号，请尽快解绑到"
								+ userSndaIdResponse.user_sndaid_info.amount_limit + "个以下再过户账号。");
						new WarningDialog((FragmentActivity) activity, "过户提示", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}, "继续过户", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doTransferOwnership();
							}
						}, html, null).show();
						// Returning here makes the transfer wait for the dialog's button instead
						// of also starting right away.
						return;
					}
				}
			}
			doTransferOwnership();
		}

	};

	/**
	 * Looks up the game by game_id. isMobileGame 0 opens account completion; any other value opens
	 * the ownership transfer page. The warning dialog's continue button calls this method
	 * directly, so the warning is not shown a second time.
	 */
	private void doTransferOwnership() {
		// 查看游戏类型
		ServiceApi.getGameInfo(tradeAccount.game_id, new MhhReqCallback<GameInfo>(activity) {

			@Override
			protected void onSuccess(GameInfo result) {

				// isMobileGame为0时补全账号资料，否则进入过户流程
				if (result.isMobileGame == 0) {
					// This branch only refreshes on success; it does not open the ownership
					// transfer page.
					CompleteAccountFragment.go(activity, tradeAccount, new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							refreshTrade();
						}
					});

				} else {
					gotoPrepareOwnership.run();
				}
			}
		});

	}

	private Runnable doGetTempAccount = new Runnable() {

		@Override
		public void run() {
			// State action of the buyer's code 22.
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable gotoBuyerCheck = new Runnable() {

		@Override
		public void run() {
			// State action of the buyer's code 21. The top-bar button of that state runs
			// doBuyerCheck instead.
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doBuyerCheck = new Runnable() {

		@Override
		public void run() {
			// Chooses the self-check path from the game info. A game whose ext_info has an Android
			// package name goes on to the Wi-Fi check and then to the installed-game check; any
			// other game requests the temporary account at once. Example: ext_info null leads to
			// gotoGetTempAccountConfirm, while a package name with no Wi-Fi leads to the
			// gotoEnableWifi dialog.
			ServiceApi.getGameInfo(tradeAccount.game_id, new MhhReqCallback<GameInfo>() {
				@Override
				protected void onSuccess(GameInfo result) {
					if (result.ext_info != null && !StringUtil.isNull(result.ext_info.android_package_name, false)) {
						if (!NetworkChecker.isWifiAvailable(activity)) {
							gotoEnableWifi();
						} else {
							checkAndStartGame();
						}
					} else {
						gotoGetTempAccountConfirm();
					}
				}
			});
		}
	};

	private Runnable doConfirm = new Runnable() {

		@Override
		public void run() {

			// 确认购买
			L.d("van", "----------" + tradeAccount.game_id + "---" + tradeAccount.order_id);
			// First asks the server whether the account is suspended for this order, under the
			// "confirm_buy" label, and appends any returned message to the confirmation text. The
			// purchase is confirmed only from the dialog's "确认" button. After confirmBuy succeeds,
			// the transfer starts through the Runnable, so the bound-account warning can still
			// appear.
			int game_id = tradeAccount.game_id;
			String order_id = tradeAccount.order_id;
			ServiceApi.isSuspendedAccount((FragmentActivity) activity, String.valueOf(game_id), "", "", order_id, "confirm_buy",
					new MhhReqCallback<MessageBean>() {

						@Override
						protected void onSuccess(MessageBean result) {
							L.d("van--", "---------------" + result.message);
							// A message that StringUtil.isBlank rejects is replaced by an empty
							// string before it is appended.
							String tip = !StringUtil.isBlank(result.message) ? result.message : "";
							new PublicDialog((FragmentActivity) activity, "确认购买", "取消", null, "确认", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ServiceApi.confirmBuy(activity, tradeAccount.order_id, new MhhReqCallback<Object>(activity) {

										@Override
										protected void onSuccess(Object result) {
											// 开始过户
											doTransferOwnership.run();
										}
									});
								}
							}, Html.fromHtml("确认购买后商品将属于您，无法退货。<br/>您是否确认购买？<br/>" + tip), null).show();
						}
					});

		}
	};

	/**
	 * The partial-refund flag is checked before the full-refund flag. With both at 1, the third
	 * argument to applyRefund is 1; with only apply_refund_flag at 1, it is 0; with neither, only
	 * a toast shows. The fourth argument is 1 in both branches, and that is the one difference
	 * from doPartialRefund. doApplyRefund runs this Runnable for refund action code 4.
	 */
	private Runnable doPartialRefundWithoutArbitration = new Runnable() {

		@Override
		public void run() {
			// buyerApplyPartialRefundFlag
			if (tradeAccount.apply_partial_refund_flag == 1) {
				RefundActivity.applyRefund(activity, tradeAccount, 1, 1, new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						// 刷新页面
						refreshTrade();
					}
				});
			} else if (tradeAccount.apply_refund_flag == 1) {
				RefundActivity.applyRefund(activity, tradeAccount, 0, 1, new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						// 刷新页面
						refreshTrade();
					}
				});
			} else {
				ToastUtil.showToast("您提交退款申请次数已超，不可再次申请退款！");
			}
		}
	};

	/**
	 * Makes the same flag choice as doPartialRefundWithoutArbitration, but passes 0 as the fourth
	 * argument in both branches. doApplyRefund runs it for refund action code 2.
	 */
	private Runnable doPartialRefund = new Runnable() {

		@Override
		public void run() {
			if (tradeAccount.apply_partial_refund_flag == 1) {
				RefundActivity.applyRefund(activity, tradeAccount, 1, 0, new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						// 刷新页面
						refreshTrade();
					}
				});
			} else if (tradeAccount.apply_refund_flag == 1) {
				RefundActivity.applyRefund(activity, tradeAccount, 0, 0, new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						// 刷新页面
						refreshTrade();
					}
				});
			} else {
				ToastUtil.showToast("您提交退款申请次数已超，不可再次申请退款！");
			}
		}
	};

	private Runnable doRefund = new Runnable() {

		@Override
		public void run() {
			// Requires apply_refund_flag to be 1. Then remark.type 4 passes 0 as the fourth
			// argument and any other type passes 1. When the flag is not 1, the toast mentions the
			// three-application limit only if userMemo exists and apply_times is exactly 3;
			// otherwise it shows the shorter message.
			if (tradeAccount.apply_refund_flag == 1) {
				if (tradeAccount.remark.type == 4) {
					RefundActivity.applyRefund(activity, tradeAccount, 0, 0, new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							// 刷新页面
							refreshTrade();
						}
					});
				} else {
					RefundActivity.applyRefund(activity, tradeAccount, 0, 1, new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							// 刷新页面
							refreshTrade();
						}
					});
				}

			} else {
				ToastUtil.showToast(tradeAccount.userMemo != null && tradeAccount.userMemo.apply_times == 3 ? "您已经提交退款申请3次，不可再次申请退款！"
						: "不可申请退款！");
			}
		}
	};

	private Runnable doCancelPartialRefundApply = new Runnable() {

		@Override
		public void run() {
			// Shows a confirmation dialog first. The cancel request is sent only from its "确认"
			// button and refreshes the trade on success, while "取消" does nothing.
			new PublicDialog((FragmentActivity) activity, "撤销申请", "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}, "确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ServiceApi.buyerCancelPartialRefundApply(0, "", tradeAccount.order_id, new MhhReqCallback<Object>(activity) {
						@Override
						protected void onSuccess(Object result) {
							refreshTrade();
						}
					});
				}
			}, "确定要撤销退款申请？", null).show();
		}
	};

	private Runnable gotoApplyPartialRefund = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable gotoBuyerPartialRefundProcess = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doAgreePartialRefund = new Runnable() {

		@Override
		public void run() {
			// Runs as a chain on the seller side: it fetches the partial-refund preview, shows it
			// in AllowPartialRefundDialog_, and when the dialog succeeds it sends the agreement.
			// After the server accepts, it opens the status page, and that page's success
			// refreshes the trade.
			ServiceApi.allowPartialRefundPre(activity, tradeAccount.order_id, new MhhReqCallback<PartialRefundPreInfo>() {

				@Override
				public void onFailure(ServiceException exception) {
					// This override shows the server's return message through a different
					// ToastUtil and does not call super.
					com.nornetia.gameplus.util.ToastUtil.showMessage(activity, exception.getReturnMessage());
				}

				@Override
				protected void onSuccess(PartialRefundPreInfo result) {
					// A null preview ends the flow with no dialog and no message.
					if (result == null) {
						return;
					}
					new AllowPartialRefundDialog_().show(((FragmentActivity) activity).getSupportFragmentManager(), result,
							new DefaultSampleCallback() {

								@Override
								public void onSuccess() {
									ServiceApi.sellerAgreePartialRefund(0, "", tradeAccount.order_id, new MhhReqCallback<Object>(
											activity) {
										@Override
										protected void onSuccess(Object result) {
											TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
												@Override
												public void onSuccess() {
													// 刷新页面
													refreshTrade();
												}
											});
										}
									});
								}
							});
				}
			});
		}
	};
	private Runnable doRejectPartialRefund = new Runnable() {

		@Override
		public void run() {
			// Opens the reject-reason view with the flags true, false. doRejectRefund opens the
			// same view with false, false.
			RefundActivity.sellerFillRejectReasonView(activity, tradeAccount, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}
			}, true, false);
		}
	};

	private Runnable gotoTradeSuccess = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable doSellerCheck = new Runnable() {

		@Override
		public void run() {
			// The notice says the account is unlocked for two hours. The verify request is sent
			// only from the dialog's "确定" button, and the trade refreshes after it succeeds.
			Spanned html = Html
					.fromHtml(
							"确认账号后，您的账号将被解冻，请确保在<font color=\"#ff6008\">2小时</font>内完成验号，逾期不操作，账号重新冻结，自动同意退款。");
			new WarningDialog((FragmentActivity) activity, "确认验号", "确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ServiceApi.refundSellerStartVerify(tradeAccount.order_id, new MhhReqCallback<Object>(activity) {
						@Override
						protected void onSuccess(Object result) {
							refreshTrade();
						}
					});
				}
			}, html, null).show();
		}
	};
	private Runnable doWaitRefund = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				// 查看退款状态
				@Override
				public void onSuccess() {// 退款成功
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doBuyerWaitArbitrate = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {// 退款成功
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doSellerWaitArbitrate = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {// 退款成功
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doBuyerArbitrationRejectRefund = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {// 退款成功
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doSellerArbitrationRejectRefund = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {// 退款成功
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};

	private Runnable doConfirmRefund = new Runnable() {

		@Override
		public void run() {

			// Shows the refund dialog with the trade price. After the seller accepts,
			// sellerAllowRefund runs, then the status page opens, and its success refreshes the
			// trade.
			new AllowRefundDialog_().show(((FragmentActivity) activity).getSupportFragmentManager(), tradeAccount.price,
					new DefaultSampleCallback() {
						@Override
						public void onSuccess() {
							// 同意退款
							ServiceApi.sellerAllowRefund(tradeAccount.order_id, new MhhReqCallback<Object>(activity) {
								@Override
								protected void onSuccess(Object result) {
									TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
										@Override
										public void onSuccess() {
											// 刷新页面
											refreshTrade();
										}
									});
								}
							});
						}
					});

		}
	};
	private Runnable doRejectRefund = new Runnable() {

		@Override
		public void run() {
			RefundActivity.sellerFillRejectReasonView(activity, tradeAccount, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}
			}, false, false);
		}
	};

	private Runnable doDeleteOrder = new Runnable() {

		@Override
		public void run() {
			Spanned span = Html.fromHtml("请确认是否删除这条订单");
			// The delete request is sent only from the dialog's "确认" button; "取消" has no listener.
			new PublicDialog((FragmentActivity) activity, "确认删除订单", "取消", null, "确认", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ServiceApi.deleteOrder(activity, tradeAccount.order_id, new MhhReqCallback<Object>(activity) {
						@Override
						protected void onSuccess(Object result) {
							// isDeleted is set before notifying, so a listener that calls
							// isDeleted inside onTradeDeleted already sees true. There is no
							// refresh, because the order has been deleted.
							isDeleted = true;
							notifyTradeDeleted(tradeAccount);
						}
					});
				}
			}, span, null).show();

		}
	};

	private Runnable doViewMoney4Refund = new Runnable() {

		@Override
		public void run() {
			ServiceApi.queryRefundInfoConfig(new MhhReqCallback<String>(activity) {
				@Override
				protected void onSuccess(String result) {
					// The server returns a format template and the price is its only argument.
					// Example: a template with one %s gets the price text in place of it, and
					// String.format ignores the argument if the template has no specifier.
					String content = String.format(result, tradeAccount.price);
					new PublicDialog((FragmentActivity) activity, "查看退款", "返回", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}, content, new UrlClickListener() {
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
			ServiceApi.queryPaymentStatus(activity, tradeAccount.order_id, new MhhReqCallback<PaymentStatus>(activity) {
				@Override
				protected void onSuccess(PaymentStatus result) {
					// The payment message from the server is rendered as HTML before the dialog
					// shows it.
					Spanned span = Html.fromHtml(result.msg);
					new PublicDialog((FragmentActivity) activity, "查看货款", "返回", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, span, null).show();
				}
			});
		}
	};

	private Runnable gotoSellerRefundProcess = new Runnable() {// 查看退款操作

		@Override
		public void run() {

			// State action of the seller's code 24, which also carries the reject and agree
			// buttons.
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {// 退款成功
					// 刷新页面
					refreshTrade();
				}
			});
		}
	};
	private Runnable gotoTradeClosed = new Runnable() {

		@Override
		public void run() {

			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable gotoTradeClosedHasRefund = new Runnable() {// 退款成功

		@Override
		public void run() {

			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable gotoBuyerCheckType = new Runnable() {

		@Override
		public void run() {

			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable gotoWaitCheckResult = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};
	private Runnable gotoQQCheckSuccess = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};
	private Runnable gotoPicCheckSuccess = new Runnable() {

		@Override
		public void run() {
			TradeStatusFragment.go(activity, tradeAccount.order_id, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					refreshTrade();
				}
			});
		}
	};

	private Runnable gotoPrepareOwnership = new Runnable() {

		@Override
		public void run() {
			// Runs only from the doTransferOwnership method, and only when the game's isMobileGame
			// is not 0. Success refreshes, and onFailed reports the trade as deleted.
			TransferOwnershipFragment.go(activity, tradeAccount, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable doCompleteUserInfo = new Runnable() {

		@Override
		public void run() {
			// Runnable behind the "修改资料" top-bar button of every sub-state of the buyer's code 20.
			CompleteUserInfoFragment.go(activity, tradeAccount, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					// 刷新页面
					refreshTrade();
				}

				@Override
				public void onFailed() {
					// 通知管理类交易不存在
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable gotoBuyerComment = new Runnable() {

		@Override
		public void run() {
			// Calls doEvaluate with true here and with false in gotoSellerComment.
			// gotoBuyerRecomment calls doAddEvaluate with true, for the "追评" buttons.
			EvaluateActivity.doEvaluate(activity, tradeAccount, true, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};
	
	private Runnable gotoBuyerRecomment = new Runnable() {

		@Override
		public void run() {
			EvaluateActivity.doAddEvaluate(activity, tradeAccount, true, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};

	private Runnable gotoSellerComment = new Runnable() {

		@Override
		public void run() {
			EvaluateActivity.doEvaluate(activity, tradeAccount, false, new DefaultSampleCallback() {
				@Override
				public void onSuccess() {
					refreshTrade();
				}

				@Override
				public void onFailed() {
					notifyTradeDeleted(tradeAccount);
				}
			});
		}
	};
	private Runnable gotolipei = new Runnable() {
		@Override
		public void run() {
			// Picks the Weex page from the claim state. "-1" opens goAppLipei, any other value
			// that StringUtil.isEmpty does not accept opens goAppLipeiOver, and an empty state
			// opens nothing. Either page refreshes the trade when its activity is destroyed.
			ServiceApi.getLiPeiStatus(activity, tradeAccount.order_id, new MhhReqCallback<LiPeiStatus>(activity) {
				@Override
				protected void onSuccess(LiPeiStatus result) {
					String state = result.state;
					if (!StringUtil.isEmpty(state)) {
						if (state.equals("-1")) {
							WeexServiceApi.goAppLipei(activity, tradeAccount.order_id, tradeAccount.game_id, tradeAccount.book_id,
							        new WeexActivity.WeexActivityCallback() {

								        @Override
								        public void onDestroy() {
									        refreshTrade();
								        }
							        });
						} else {
							WeexServiceApi.goAppLipeiOver(activity, tradeAccount.order_id, tradeAccount.game_id, tradeAccount.book_id,
							        new WeexActivity.WeexActivityCallback() {

								        @Override
								        public void onDestroy() {
									        refreshTrade();
								        }
							        });
						}
					}
				}
			});
		}
	};

	/**
	 * 交易状态管理类的构造方法
	 * 
	 * @param activity
	 *            Activity界面
	 * @param tradeAccount
	 *            交易账号对象
	 */
	public TradeManagerAccount(Activity activity, int tradeType, TradeAccount tradeAccount) {
		this.activity = activity;
		this.tradeType = tradeType;
		this.tradeAccount = tradeAccount;
		// Order matters here. The Runnable fields are created by their initializers before this
		// body runs, so initialStateMap can store them. checkTransferConfig then uses activity and
		// tradeAccount, which are already set at this point.
		initialStateMap();
		checkTransferConfig(tradeAccount);
	}

	/**
	 * TradeManagerAccount 简单构造函数
	 * 
	 * @param status
	 *            产品状态
	 */
	private TradeManagerAccount(String status) {
		tradeAccount = new TradeAccount();
		tradeAccount.status = status;
		initialStateMap();
	}

	/**
	 * 是否已删除
	 * 
	 * @return 删除返回true，未删除返回false
	 */
	public boolean isDeleted() {
		// True only after a successful delete from doDeleteOrder on this instance.
		return isDeleted;
	}

	private void gotoEnableWifi() {
		// "稍后再来" only closes the dialog, while "继续" goes on to the installed-game check. The text
		// warns that continuing starts a 30-minute window.
		Spanned span = Html
				.fromHtml("您的手机<font color=#FF6008>未打开WIFI</font>， 验货可能会消耗您较多的流量，建议您打开wifi后继续。<br/>如果您选择“继续”，则您必须在30分钟内完成验货，逾期不操作，自动确认购买。");
		UrlClickListener listener = new UrlClickListener() {
			@Override
			public void onClick(String url) {
			}
		};
		new WarningDialog((FragmentActivity) activity, "确认验货", "稍后再来", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}, "继续", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndStartGame();
			}
		}, span, listener).show();

	}

	private void checkAndStartGame() {
		// 查看游戏类型
		ServiceApi.getGameInfo(tradeAccount.game_id, new MhhReqCallback<GameInfo>(activity) {
			@Override
			protected void onSuccess(GameInfo result) {

				// An installed game leads to the temporary-account request; a missing one leads to
				// the download prompt.
				boolean installed = PackageHelper.isPackageExist(activity, result.ext_info.android_package_name);
				if (installed) {
					gotoGetTempAccountConfirm();
				} else {
					gotoInstallGame(result);
				}
			}
		});
	}

	private void gotoInstallGame(final GameInfo result) {

		// Both buttons move on. "不安装，继续" requests the temporary account without the game, and
		// "下载安装" opens android_download_page with an ACTION_VIEW intent without touching the
		// trade.
		Spanned span = Html
				.fromHtml(String.format("您的手机<font color=#FF6008>未安装“%s”</font>游戏，请先下载安装后，再开始验证账号", tradeAccount.s_game_name) + "<br/>如果您选择“不安装，继续”，则您必须在30分钟内完成验货，逾期不操作，自动确认购买。");

		UrlClickListener listener = new UrlClickListener() {
			@Override
			public void onClick(String url) {
			}
		};

		new WarningDialog((FragmentActivity) activity, "确认验货", "不安装，继续", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoGetTempAccountConfirm();
			}
		}, "下载安装", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.ext_info.android_download_page));
				activity.startActivity(intent);
			}
		}, span, listener).show();
	}

	private void gotoGetTempAccountConfirm() {
		// 获取临时账号，成功后刷新页面
		ServiceApi.getTempAccount(activity, tradeAccount.order_id, new MhhReqCallback<ExpireTime>(activity) {

			@Override
			public void onFailure(com.quararex.mhh.common.network.ServiceException exception) {
				super.onFailure(exception);
				ToastUtil.showToast(activity, exception.getReturnMessage());
			};

			@Override
			protected void onSuccess(ExpireTime result) {

				refreshTrade();
			}
		});

	}

	private void checkTransferConfig(TradeAccount tradeAccount) {

		// Called only from the public constructor, so the binding info is requested at most once
		// per manager, and only for a trade that is in state 19 at that time. A trade that reaches
		// 19 later through a refresh never loads it, and doTransferOwnership then runs with no
		// warning.
		if (userSndaIdResponse == null) {
			if (tradeAccount.state_to_out == TRADE_STATE_19_WAIT_FOR_TRANSFER_OWNERSHIP) {
				// 请求网络
				ServiceApi.getUserSnidInfo(activity, tradeAccount.buyer_phone, new MhhReqCallback<UserSndaIdResponse>() {
					@Override
					protected void onSuccess(UserSndaIdResponse result) {
						userSndaIdResponse = result;
					}
				});
			}
		}
	}

	/**
	 * 根据状态号获取状态描述
	 * 
	 * @param status
	 *            状态号
	 * @return 状态描述
	 */
	public static String getStateText(String status) {
		TradeManagerAccount manager = new TradeManagerAccount(status);
		return manager.getStateText();
	}

	/**
	 * 根据tradeType、state及子状态索引交易状态类
	 */
	public void initialStateMap() {

		// Builds both tables. Plain codes map to one TradeState. Codes 2 and 16 use
		// TradeStateBuyerCheck entries keyed by two numbers, and codes 7, 18, 19 and 20 use
		// TradeStateEvaluationAccount entries keyed by one number, created with true for the buyer
		// and false for the seller. The buyer's evaluation entries hold sub-states 0 to 5, and the
		// seller's hold 0 to 2.
		SparseArray<TradeState> stateCodeMap = null;
		TradeState state = null;
		TradeStateBuyerCheck multiStateCheck = null;
		TradeStateEvaluationAccount multiEvaluationAccount = null;

		// Label of the claim button that runs gotolipei. It is read once here, so a later change
		// to that text shows only in a manager built afterwards.
		String indemnityButton = DefaultTextCfgUtil.indemnityButton(activity);
		L.d("van---", "-------------------" + indemnityButton);

		// 买手--------------------------------------------------------------------------------
		stateCodeMap = new SparseArray<TradeState>();
		// Key 1 holds the buyer side, as the section comment above marks.
		stateMap.put(1, stateCodeMap);

		state = new TradeState("待付款", doPayConfirm, "", "付款", doPay, "取消订单", doCancelTrade);
		state.addTopBarAction("付款", doPay);
		state.addBtmBarAction("取消订单", doCancelTrade);
		stateCodeMap.put(1, state);// 待付款

		multiStateCheck = new TradeStateBuyerCheck();
		state = new TradeState("已付款");
		// The seller's code 2 reuses the same key pairs, (12, 4) and (10, 0) to (10, 3). Code 16
		// registers only (10, 1) to (10, 3) on both sides.
		multiStateCheck.addSubState(12, 4, state);
		state = new TradeState("待选择验货模式", gotoBuyerCheckType, "", "取消订单", doCancelTrade, "选择验货方式", doSelectCheckType);
		state.addBtmBarActionList("取消订单", doCancelTrade, "选择验货方式", doSelectCheckType);
		multiStateCheck.addSubState(10, 0, state);

		state = new TradeState("QQ验货中", gotoWaitCheckResult);
		state.addTopBarAction("刷新", doRefresh);
		multiStateCheck.addSubState(10, 1, state);

		state = new TradeState("截图验货中", gotoWaitCheckResult);
		state.addTopBarAction("刷新", doRefresh);
		// Among the (10, x) buyer sub-states of code 2, only the screenshot one, (10, 3), turns on
		// the info-bar cancel entry.
		state.addInfoBarCancelTradeActionVisible(true);
		multiStateCheck.addSubState(10, 3, state);

		state = new TradeState("快捷验货中", gotoWaitCheckResult);
		state.addTopBarAction("刷新", doRefresh);
		multiStateCheck.addSubState(10, 2, state);
		stateCodeMap.put(2, multiStateCheck);// 待卖家确认帐号

		state = new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(5, state);// 过期未买

		multiEvaluationAccount = new TradeStateEvaluationAccount(true);
		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoBuyerComment);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoBuyerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价

		// In the buyer's completion tables, sub-states 3 and 4 add the claim button to the bottom
		// bar through the array form, which keeps the three buttons in the given order.
		state = new TradeState("交易完成", gotoTradeSuccess, "", new String[] { "删除订单", indemnityButton, "评价" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerComment });
		state.addBtmBarActionList(new String[] { "删除订单", indemnityButton, "评价" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerComment });
		multiEvaluationAccount.addSubState(3, state); // 卖家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "追评", gotoBuyerRecomment);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "追评", gotoBuyerRecomment);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", new String[] { "删除订单", indemnityButton, "追评" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerRecomment });
		state.addBtmBarActionList(new String[] { "删除订单", indemnityButton, "追评" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerRecomment });
		multiEvaluationAccount.addSubState(4, state);// 卖家已评价

		// Sub-states 2 and 5 pass their label/action pairs to the constructor only and make no add
		// call for the bottom bar.
		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, indemnityButton, gotolipei);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, indemnityButton, gotolipei);
		multiEvaluationAccount.addSubState(5, state);// 无评价-签约卖家
		stateCodeMap.put(7, multiEvaluationAccount);// 交易成功

		state = new TradeState("交易关闭", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund);
		stateCodeMap.put(8, state);// 交易关闭-BUG关闭后退款

		state = new TradeState("付款确认中", doWaitPayNotify);
		stateCodeMap.put(9, state);// 等待付款确认

		state = new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(10, state);// 卖家超时关闭

		multiStateCheck = new TradeStateBuyerCheck();
		state = new TradeState("快捷验货完成", gotoQQCheckSuccess, "", "确认购买", doConfirm);
		state.addTopBarAction("确认购买", doConfirm);
		multiStateCheck.addSubState(10, 2, state);

		state = new TradeState("QQ验货完成", gotoQQCheckSuccess, "", "确认购买", doConfirm);
		state.addTopBarAction("确认购买", doConfirm);
		multiStateCheck.addSubState(10, 1, state);

		// Among the buyer's code 16 sub-states, only the screenshot one, (10, 3), offers extra
		// screenshots and turns on the info-bar entry for refund without arbitration.
		state = new TradeState("截图验货完成", gotoPicCheckSuccess, "", "确认购买", doConfirm, "我要补图", doAddMoreImage, "退款", doPartialRefundWithoutArbitration);
		state.addTopBarActionList("确认购买", doConfirm, "我要补图", doAddMoreImage);
		state.addInfoBarPartialRefundWithoutArbitrationActionVisible(true);
		multiStateCheck.addSubState(10, 3, state);
		stateCodeMap.put(16, multiStateCheck);// 客服验货成功

		state = new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund);
		stateCodeMap.put(17, state);// 交易关闭，退款成功--客服验货退款

		multiEvaluationAccount = new TradeStateEvaluationAccount(true);
		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "评价", gotoBuyerComment);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "评价", gotoBuyerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", new String[] { "删除订单", indemnityButton, "评价" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerComment });
		state.addBtmBarActionList(new String[] { "删除订单", indemnityButton, "评价" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerComment });
		multiEvaluationAccount.addSubState(3, state); // 卖家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, "追评", gotoBuyerRecomment);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "追评", gotoBuyerRecomment);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", new String[] { "删除订单", indemnityButton, "追评" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerRecomment });
		state.addBtmBarActionList(new String[] { "删除订单", indemnityButton, "追评" }, new Runnable[] { doDeleteOrder, gotolipei, gotoBuyerRecomment });
		multiEvaluationAccount.addSubState(4, state);// 卖家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, indemnityButton, gotolipei);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		state = new TradeState("交易完成", gotoTradeSuccess, "", "删除订单", doDeleteOrder, indemnityButton, gotolipei);
		multiEvaluationAccount.addSubState(5, state);// 无评价-签约卖家
		stateCodeMap.put(18, multiEvaluationAccount);// 过户成功

		multiEvaluationAccount = new TradeStateEvaluationAccount(true);
		// In code 19, every sub-state adds "开始过户" as a top-bar action, so the transfer entry stays
		// available whatever the evaluation status is.
		state = new TradeState("交易完成", gotoTradeSuccess, "", "开始过户", doTransferOwnership, "评价", gotoBuyerComment);
		state.addTopBarAction("开始过户", doTransferOwnership);
		state.addBtmBarAction("评价", gotoBuyerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "开始过户", doTransferOwnership, indemnityButton, gotolipei, "评价", gotoBuyerComment);
		state.addTopBarAction("开始过户", doTransferOwnership);
		state.addBtmBarActionList(indemnityButton, gotolipei, "评价", gotoBuyerComment);

		multiEvaluationAccount.addSubState(3, state); // 卖家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "开始过户", doTransferOwnership, "追评", gotoBuyerRecomment);
		state.addTopBarAction("开始过户", doTransferOwnership);
		state.addBtmBarAction("追评", gotoBuyerRecomment);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "开始过户", doTransferOwnership, indemnityButton, gotolipei, "追评", gotoBuyerRecomment);
		state.addTopBarAction("开始过户", doTransferOwnership);
		state.addBtmBarActionList(indemnityButton, gotolipei, "追评", gotoBuyerRecomment);
		multiEvaluationAccount.addSubState(4, state);// 卖家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "开始过户", doTransferOwnership);
		state.addTopBarAction("开始过户", doTransferOwnership);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		state = new TradeState("交易完成", gotoTradeSuccess, "", "开始过户", doTransferOwnership, indemnityButton, gotolipei);
		state.addTopBarAction("开始过户", doTransferOwnership);
		multiEvaluationAccount.addSubState(5, state);// 签约卖家
		stateCodeMap.put(19, multiEvaluationAccount);// 待过户

		multiEvaluationAccount = new TradeStateEvaluationAccount(true);
		// Code 20 follows the same layout as code 19, with "修改资料" taking the place of the transfer
		// button in every sub-state.
		state = new TradeState("交易完成", gotoTradeSuccess, "", "修改资料", doCompleteUserInfo, "评价", gotoBuyerComment);
		state.addTopBarAction("修改资料", doCompleteUserInfo);
		state.addBtmBarAction("评价", gotoBuyerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "修改资料", doCompleteUserInfo, indemnityButton, gotolipei, "评价", gotoBuyerComment);
		state.addTopBarAction("修改资料", doCompleteUserInfo);
		state.addBtmBarActionList(indemnityButton, gotolipei, "评价", gotoBuyerComment);
		multiEvaluationAccount.addSubState(3, state); // 卖家未评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "修改资料", doCompleteUserInfo, "追评", gotoBuyerRecomment);
		state.addTopBarAction("修改资料", doCompleteUserInfo);
		state.addBtmBarAction("追评", gotoBuyerRecomment);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "修改资料", doCompleteUserInfo, indemnityButton, gotolipei, "追评", gotoBuyerRecomment);
		state.addTopBarAction("修改资料", doCompleteUserInfo);
		state.addBtmBarActionList(indemnityButton, gotolipei, "追评", gotoBuyerRecomment);
		multiEvaluationAccount.addSubState(4, state);// 卖家已评价

		state = new TradeState("交易完成", gotoTradeSuccess, "", "修改资料", doCompleteUserInfo);
		state.addTopBarAction("修改资料", doCompleteUserInfo);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		state = new TradeState("交易完成", gotoTradeSuccess, "", "修改资料", doCompleteUserInfo, indemnityButton, gotolipei);
		state.addTopBarAction("修改资料", doCompleteUserInfo);
		multiEvaluationAccount.addSubState(5, state);// 签约卖家
		stateCodeMap.put(20, multiEvaluationAccount);// 修改账号密码

		// The state action and the constructor pair use gotoBuyerCheck, but the top-bar button
		// runs doBuyerCheck, which starts the self-check path.
		state = new TradeState("自助验货中", gotoBuyerCheck, "", "开始验货", gotoBuyerCheck);
		state.addTopBarAction("开始验货", doBuyerCheck);
		state.addInfoBarCancelTradeActionVisible(true);
		stateCodeMap.put(21, state);// 等待买家验货

		state = new TradeState("自助验货中", doGetTempAccount, "", "确认购买", doConfirm);
		state.addTopBarAction("确认购买", doConfirm);
		// Code 22 turns on the info-bar partial-refund entry, while code 29 below turns on the
		// full refund entry through addInfoBarRefundActionVisible.
		state.addInfoBarPartialRefundActionVisible(true);
		stateCodeMap.put(22, state);// 买家验货中

		state = new TradeState("退款中", doWaitRefund);
		stateCodeMap.put(23, state);// 退款中（等待卖家处理）

		state = new TradeState("退款中", doWaitRefund);
		stateCodeMap.put(24, state);// 退款中（卖家处理中）

		state = new TradeState("客服仲裁中", doBuyerWaitArbitrate);
		stateCodeMap.put(25, state);// 客服仲裁中

		// Code 26 on the buyer side still offers "确认购买" through doConfirm.
		state = new TradeState("交易完成", doBuyerArbitrationRejectRefund, "", "确认购买", doConfirm);
		state.addTopBarAction("确认购买", doConfirm);
		stateCodeMap.put(26, state);// 客服仲裁中-卖家拒绝退款后，客服仲裁维护卖家

		state = new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "查看退款", doViewMoney4Refund);
		stateCodeMap.put(27, state);// 交易关闭，退款成功

		state = new TradeState("退款中", gotoApplyPartialRefund, "", "取消申请", doCancelPartialRefundApply);
		state.addTopBarAction("取消申请", doCancelPartialRefundApply);
		stateCodeMap.put(28, state);// 申请部分退款,等待卖家确认

		state = new TradeState("卖家拒绝部分退款", gotoBuyerPartialRefundProcess, "", "确认购买", doConfirm, "退款", doRefund);
		state.addTopBarAction("确认购买", doConfirm);
		state.addInfoBarRefundActionVisible(true);
		stateCodeMap.put(29, state);// 卖家拒绝部分退款-提供全额退款申请入口

		// Code 30 uses gotoTradeSuccess as its state action and offers only a refresh; the seller
		// table sets up code 30 the same way.
		state = new TradeState("退款中", gotoTradeSuccess);
		state.addTopBarAction("刷新", doRefresh);
		stateCodeMap.put(30, state);// 同意部分退款

		// 卖家--------------------------------------------------------------------------------
		stateCodeMap = new SparseArray<TradeState>();
		// Key 2 holds the seller side. Most seller entries use doTradeDetailNoOperation as their
		// state action.
		stateMap.put(2, stateCodeMap);

		state = new TradeState("等待买家付款", doTradeDetailNoOperation, "", "取消订单", doCancelTrade);
		state.addBtmBarAction("取消订单", doCancelTrade);
		stateCodeMap.put(1, state);// 待付款

		multiStateCheck = new TradeStateBuyerCheck();
		state = new TradeState("买家已付款", doTradeDetailNoOperation);
		multiStateCheck.addSubState(12, 4, state);

		state = new TradeState("买家已付款", doTradeDetailNoOperation, "", "取消订单", doCancelTrade);
		state.addBtmBarAction("取消订单", doCancelTrade);
		multiStateCheck.addSubState(10, 0, state);

		state = new TradeState("等待客服验货", doTradeDetailNoOperation);
		multiStateCheck.addSubState(10, 1, state);

		state = new TradeState("等待客服验货", doTradeDetailNoOperation);
		multiStateCheck.addSubState(10, 2, state);

		state = new TradeState("等待客服验货", doTradeDetailNoOperation);
		multiStateCheck.addSubState(10, 3, state);
		stateCodeMap.put(2, multiStateCheck);// 待卖家确认帐号

		state = new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(5, state);// 过期未买

		multiEvaluationAccount = new TradeStateEvaluationAccount(false);
		state = new TradeState("交易完成", doTradeDetailNoOperation, "", "查看货款", doViewMoney4Order, "删除订单", doDeleteOrder, "评价买家", gotoSellerComment);
		// Only this seller entry offers "查看货款" on the bottom bar. The array form keeps its three
		// buttons in the given order.
		state.addBtmBarActionList(new String[] { "查看货款", "删除订单", "评价买家" }, new Runnable[] { doViewMoney4Order, doDeleteOrder, gotoSellerComment });
		multiEvaluationAccount.addSubState(0, state);// 买家未评价

		state = new TradeState("交易完成", doTradeDetailNoOperation, "", "查看货款", doViewMoney4Order, "删除订单", doDeleteOrder);
		state.addBtmBarActionList("查看货款", doViewMoney4Order, "删除订单", doDeleteOrder);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价

		state = new TradeState("交易完成", doTradeDetailNoOperation, "", "查看货款", doViewMoney4Order, "删除订单", doDeleteOrder);
		state.addBtmBarActionList("查看货款", doViewMoney4Order, "删除订单", doDeleteOrder);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		stateCodeMap.put(7, multiEvaluationAccount);// 交易成功

		state = new TradeState("交易关闭", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(8, state);// 交易关闭，已退款

		state = new TradeState("付款确认中", doTradeDetailNoOperation);
		stateCodeMap.put(9, state);// 等待付款确认

		state = new TradeState("交易关闭", gotoTradeClosed, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(10, state);// 卖家超时关闭

		multiStateCheck = new TradeStateBuyerCheck();
		state = new TradeState("待买家收货", doTradeDetailNoOperation);
		multiStateCheck.addSubState(10, 2, state);
		state = new TradeState("待买家收货", doTradeDetailNoOperation);
		multiStateCheck.addSubState(10, 1, state);
		state = new TradeState("待买家收货", doTradeDetailNoOperation);
		multiStateCheck.addSubState(10, 3, state);
		stateCodeMap.put(16, multiStateCheck);// 客服验货成功

		state = new TradeState("交易关闭，已退款", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(17, state);// 交易关闭，退款成功

		multiEvaluationAccount = new TradeStateEvaluationAccount(false);
		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder, "评价买家", gotoSellerComment);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "评价买家", gotoSellerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价

		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价

		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		stateCodeMap.put(18, multiEvaluationAccount);// 过户交易完成

		multiEvaluationAccount = new TradeStateEvaluationAccount(false);
		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder, "评价买家", gotoSellerComment);
		state.addBtmBarActionList("删除订单", doDeleteOrder, "评价买家", gotoSellerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价
		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价
		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		stateCodeMap.put(19, multiEvaluationAccount);// 待过户

		multiEvaluationAccount = new TradeStateEvaluationAccount(false);
		state = new TradeState("交易成功", doTradeDetailNoOperation, "", "评价买家", gotoSellerComment);
		state.addBtmBarAction("评价买家", gotoSellerComment);
		multiEvaluationAccount.addSubState(0, state);// 买家未评价
		state = new TradeState("交易成功", doTradeDetailNoOperation);
		multiEvaluationAccount.addSubState(1, state);// 买家已评价
		state = new TradeState("交易成功", doTradeDetailNoOperation);
		multiEvaluationAccount.addSubState(2, state);// 无评价
		stateCodeMap.put(20, multiEvaluationAccount);// 修改账号密码

		state = new TradeState("等待买家验货", doTradeDetailNoOperation);
		stateCodeMap.put(21, state);// 等待买家验货

		state = new TradeState("买家验货中", doTradeDetailNoOperation);
		stateCodeMap.put(22, state);// 买家验货中

		// Refund handling on the seller side has two stages. Code 23 offers "开始验号" through
		// doSellerCheck, and code 24 then offers reject and agree.
		state = new TradeState("处理退款申请", doTradeDetailNoOperation, "", "开始验号", doSellerCheck);
		state.addTopBarAction("开始验号", doSellerCheck);
		stateCodeMap.put(23, state);// 退款中（等待卖家处理）

		state = new TradeState("处理退款申请", gotoSellerRefundProcess, "", "拒绝退款", doRejectRefund, "同意退款", doConfirmRefund);
		state.addTopBarActionList("拒绝退款", doRejectRefund, "同意退款", doConfirmRefund);
		stateCodeMap.put(24, state);// 退款中（卖家处理中）

		state = new TradeState("客服仲裁中", doSellerWaitArbitrate);
		stateCodeMap.put(25, state);// 客服仲裁中

		state = new TradeState("已拒绝退款", doSellerArbitrationRejectRefund);
		stateCodeMap.put(26, state);// 客服仲裁中-卖家拒绝退款后，客服仲裁维护卖家

		state = new TradeState("交易关闭", gotoTradeClosedHasRefund, "", "删除订单", doDeleteOrder);
		state.addBtmBarAction("删除订单", doDeleteOrder);
		stateCodeMap.put(27, state);// 交易关闭，退款成功

		// Seller code 28 mirrors code 24 for partial refunds, pairing doRejectPartialRefund with
		// doAgreePartialRefund.
		state = new TradeState("处理部分退款申请", gotoApplyPartialRefund, "", "拒绝退款", doRejectPartialRefund, "同意退款", doAgreePartialRefund);
		state.addTopBarActionList("拒绝退款", doRejectPartialRefund, "同意退款", doAgreePartialRefund);
		stateCodeMap.put(28, state);// 申请部分退款

		state = new TradeState("交易完成", doTradeDetailNoOperation);
		stateCodeMap.put(29, state);// 卖家拒绝部分退款

		state = new TradeState("退款中", gotoTradeSuccess);
		state.addTopBarAction("刷新", doRefresh);
		stateCodeMap.put(30, state);// 同意部分退款

	}

	public void setTradeChangedListener(TradeChangedListener tradeChangedListener) {
		// Only one listener is held, and a new one replaces the old.
		this.tradeChangedListener = tradeChangedListener;
	}

	public int getStateCode() {
		// Inner key for getState. It comes from state_to_out, while refreshTrade compares status
		// when it decides whether the trade changed.
		return tradeAccount.state_to_out;
	}

	public String getStateText() {
		// Returns the server's description, not the label of the TradeState that getState
		// resolves.
		return tradeAccount.state_desc;
	}

	public int getActionCount() {
		// This getter and the other public ones resolve the state anew on each call, so after a
		// refresh swaps tradeAccount they follow the new state without the tables being rebuilt.
		TradeState state = getState();
		return state.getActionCount();
	}

	public String getTip() {
		TradeState state = getState();
		return state.getTip();
	}

	public String getActionText(int index) {
		TradeState state = getState();
		return state.getActionText(index);
	}

	public void doAction(int index) {
		TradeState state = getState();
		state.doAction(index);
	}

	/**
	 * 刷新交易
	 * 
	 * @param callback
	 *            刷新回调
	 */
	public void refreshTrade(final SampleCallback callback) {

		// Does nothing when activity is null. On failure the default handling runs, the guard is
		// cleared and callback is not called.
		if (activity != null) {
			ServiceApi.getTradeDetail(tradeAccount.order_id, new MhhReqCallback<TradeAccount>(activity, false) {
				@Override
				public void onFailure(ServiceException exception) {
					super.onFailure(exception);
					isloading = false;
				}

				@Override
				protected void onSuccess(TradeAccount result) {

					// Five checks decide whether the trade changed: status, remark type, both
					// evaluation statuses and price. Example: the same status and evaluations with
					// price "100" before and "90" after counts as changed. A remark that goes from
					// null to present does not count, because the remark check only runs when the
					// old remark is non-null.
					isloading = false;
					// 设置交易状态是否变更了
					isStateChanged = !tradeAccount.status.equals(result.status)// 状态改变
							|| (tradeAccount.remark != null && (result.remark == null || tradeAccount.remark.type != result.remark.type))// 备注类型改变
							|| tradeAccount.b_eval_status != result.b_eval_status// 买家评价状态改变
							|| tradeAccount.s_eval_status != result.s_eval_status// 卖家评价状态改变
							|| !tradeAccount.price.equals(result.price);// 价格改变

					// When none of the checks differ, the old TradeAccount is kept, so fields
					// outside these checks are not updated and the listener is not called.
					if (isStateChanged) {
						tradeAccount = result;
						notifyTradeChanged(tradeAccount);
					}
					// callback runs after every successful fetch, whether or not the trade
					// changed.
					callback.onSuccess();
				}
			});
		}
	}

	public boolean isStateChanged() {
		return isStateChanged;
	}

	public boolean hasStateAction() {
		return getState().hasStateAction();
	}

	public void doStateAction() {
		getState().doStateAction();
	}

	private void notifyTradeChanged(TradeAccount tradeAccount) {
		// The listener is optional. With none set, changes are not reported anywhere.
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeChanged(tradeAccount);
		}
	}

	private void notifyTradeDeleted(TradeAccount tradeAccount) {
		// Runs after a successful delete and from the onFailed callbacks of the status pages and
		// other flows above.
		if (tradeChangedListener != null) {
			tradeChangedListener.onTradeDeleted(tradeAccount);
		}
	}

	/**
	 * Re-entry guard: while a detail request is in flight, further refresh triggers from any
	 * action callback are dropped, so a burst of callbacks yields one request. isloading is
	 * cleared when the request of the public refreshTrade succeeds or fails.
	 */
	private void refreshTrade() {
		if (isloading) {
			return;
		}
		isloading = true;
		refreshTrade(new DefaultSampleCallback());
	}

	private TradeState getState() {
		// Two lookups, with a fallback at each step. Example: tradeType 2 with state_to_out 24
		// gives the seller's "处理退款申请" state, while tradeType 3, or code 11 in either table, gives
		// defaultState. A combo entry is resolved by its getSubState against the current account,
		// and a missing sub-state also falls back to defaultState.
		SparseArray<TradeState> stateCodeMap = stateMap.get(tradeType);
		if (stateCodeMap == null) {
			return defaultState;
		}
		TradeState state = stateCodeMap.get(getStateCode());
		if (state == null)
			return defaultState;
		if (state instanceof TradeStateCombo) {
			TradeStateCombo multiPerform = (TradeStateCombo) state;
			state = multiPerform.getSubState(tradeAccount);
		}
		if (state == null)
			state = defaultState;
		return state;
	}

	public int getTopBarActionCount() {
		return getState().getTopBarActionCount();
	}

	public String getTopBarActionText(int index) {
		return getState().getTopBarActionText(index);
	}

	public void doTopBarAction(int index) {
		getState().doTopBarAction(index);
	}

	public Runnable getBtmBarAction(int index) {
		return getState().getBtmBarAction(index);
	}

	public int getBtmBarActionCount() {
		return getState().getBtmBarActionCount();
	}

	public String getBtmBarActionText(int index) {
		return getState().getBtmBarActionText(index);
	}

	public void doBtmBarAction(int index) {
		getState().doBtmBarAction(index);
	}

	public boolean getInfoBarRefundActionVisible() {
		return getState().getInfoBarRefundActionVisible();
	}

	/**
	 * 执行申请退款操作
	 */
	public void doApplyRefund() {
		Runnable action = null;
		// The refund code of the current state picks the action: 1 runs doRefund, 2
		// doPartialRefund, 3 doCancelTrade and 4 doPartialRefundWithoutArbitration. Any other code
		// returns without doing anything.
		switch (getState().getRefundAction()) {
		case 1:
			action = doRefund;
			break;
		case 2:
			action = doPartialRefund;
			break;
		case 3:
			action = doCancelTrade;
			break;
		case 4:
			action = doPartialRefundWithoutArbitration;
			break;
		default:
			return;
		}
		action.run();
	}

	public void gotoRefundTrackInfo() {

		// Opens refund tracking for the order with the value 10 and refreshes the trade on
		// success.
		RefundActivity.refundTrackInfoView(activity, tradeAccount.order_id, 10, new DefaultSampleCallback() {

			@Override
			public void onSuccess() {
				// 刷新界面
				refreshTrade();
			}
		});
	}

	public void doSelectCheckType() {
		// Public entry to the same two-step flow as the Runnable of that name, for callers outside
		// the state tables.
		doSelectCheckType.run();
	}

	/**
	 * 交易状态改变监听接口
	 * 
	 */
	public interface TradeChangedListener {
		/**
		 * 交易改变
		 * 
		 * @param tradeAccount
		 *            交易对象
		 */
		void onTradeChanged(TradeAccount tradeAccount);

		/**
		 * 交易被删除或交易关闭
		 * 
		 * @param tradeAccount
		 *            交易对象
		 */
		void onTradeDeleted(TradeAccount tradeAccount);
	}
}
