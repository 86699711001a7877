/*
 * Turns order results from the trading server into payment requests and opens the matching trade
 * status page once payment returns. Every buy or pay-again method follows the same path. It calls
 * a ServiceApi request, and on success builds a payData map of amounts in hundredths, ids and an
 * itemDetail string. It then creates a fresh GBaoServiceApi and calls pay. That logs in through
 * ServiceGHomeApi, copies the map into a PayInfo and hands it to GBaoService. The SDK's integer
 * result comes back as a string code: "0" opens a wait page, and "-10862805" opens a status page
 * in some flows.
 */
package com.quararex.mhh.service;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.nornetia.gameplus.log.LogDebugger;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.DelayLoading;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.CommonGoodsTradeStatusFragment;
import com.quararex.mhh.business.flow.common.DianQuanTradeStatusFragment;
import com.quararex.mhh.business.flow.common.JbTradeStatusFragment;
import com.quararex.mhh.business.flow.common.JsTradeStatusFragment;
import com.quararex.mhh.business.flow.common.PwTradeStatusFragment;
import com.quararex.mhh.business.flow.common.ShouChongTradeStatusFragment;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.business.flow.common.XuChongTradeStatusFragment;
import com.quararex.mhh.business.flow.common.ZbTradeStatusFragment;
import com.quararex.mhh.common.ErrorCode;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.model.TradeZhuangBei;
import com.obvaria.gbao.GBaoService;
import com.obvaria.gbao.ICallback;
import com.obvaria.gbao.ILogin;
import com.obvaria.gbao.PayInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each instance is bound to one Activity and one GBaoService; the static purchase methods build a
 * new instance for every payment instead of sharing one.
 */
public class GBaoServiceApi {

	/**
	 * The activity used for login, the SDK pay and page calls, and the loading dialog; it is also
	 * the activity captured by the SDK login hook set up in the constructor.
	 */
	private Activity activity;
	/**
	 * Built once in the constructor with a fixed app id and a login hook; pay, wallet and coupon
	 * all go through it after ServiceGHomeApi login has called back.
	 */
	private GBaoService gbaoService;
	/**
	 * Created lazily by the first showLoadingView and reused afterwards, so it stays null until a
	 * loading view has been requested.
	 */
	private DelayLoading delayLoading;

	/**
	 * Registers an ILogin hook with the SDK, so that whenever GBaoService needs a user it drives
	 * this app's own login and ticket flow and returns the result through the SDK's ICallback.
	 */
	public GBaoServiceApi(final Activity activity) {
		this.activity = activity;
		// The anonymous ILogin below is the only login path the SDK gets; its callback must be
		// answered on every branch, ticket or cancel, or the SDK waits for it.
		this.gbaoService = new GBaoService("YOUR_GBAO_APP_ID", new ILogin() {

			@Override
			public void login(final Activity loginActivity, final String appId,
					final String areaId, final ICallback callback) {

				// First logs in on the constructor's activity, and only after that callback asks
				// for a ticket scoped to the appId and areaId the SDK passed in.
				ServiceGHomeApi.login(activity,
						new ServiceGHomeApi.LoginCallback() {
							@Override
							public void callback() {
								ServiceGHomeApi.getTicket(activity, appId,
										areaId,
										new ServiceGHomeApi.TicketCallback() {
											@Override
											public void getTicket(String ticket) {
												// Success is reported as code 0 with an empty
												// message and a map holding the single key "ticket";
												// a TreeMap keeps keys sorted, though with one key
												// order does not matter here.
												Map<String, String> userData = new TreeMap<String, String>();
												userData.put("ticket", ticket);
												callback.callback(0, "", userData);

											}

											@Override
											public void cancel() {
												// Cancelling the ticket step reports -100 with a
												// fixed message and an empty map, the same answer
												// given when the outer login is cancelled below.
												callback.callback(-100, "登录取消", new TreeMap<String, String>());
											}
										});
							}

							@Override
							public void cancel() {
								// Login cancel never reaches getTicket, so the SDK gets -100
								// straight away.
								callback.callback(-100, "登录取消", new TreeMap<String, String>());
							}
						});
			}
		});
	}

	/**
	 * Receives the SDK result code turned into a decimal string, e.g. int 0 becomes "0", which is
	 * what the status checks in the purchase methods compare against.
	 */
	public interface GBaoApiCallback {
		void callback(String code, String message);
	}

	/**
	 * Delegates with isPayAgain set to true and extraType 0, so this overload skips the "already
	 * ordered" check in the full method and never opens the status page on -10862805.
	 */
	public static void directlyBuy(Activity activity, String bookId, int num, String remark, SampleCallback callback, boolean needCloseActivity) {
		directlyBuy(activity, true, bookId, num, 0, remark, callback, needCloseActivity);
	}

	/**
	 * Buys one of the goods, with no remark.
	 */
	public static void directlyBuy(Activity activity, String bookId, SampleCallback callback, boolean needCloseActivity) {
		// Passes num 1 and an empty remark into the five-argument overload, which in turn forces
		// isPayAgain to true.
		directlyBuy(activity, bookId, 1, "", callback, needCloseActivity);
	}

	/**
	 * Places a goods order through ServiceApi.buyGoods, then either shows a toast and stops, or
	 * builds payData from the returned TradeAccount and starts payment; isPayAgain decides whether
	 * an earlier unpaid order for the same item blocks payment.
	 */
	public static void directlyBuy(final Activity activity, final boolean isPayAgain, String bookId, int num, int extraType, String remark,
			final SampleCallback callback, final boolean needCloseActivity) {
		ServiceApi.buyGoods(activity, bookId, num, extraType, remark, new MhhReqCallback<TradeAccount>(activity) {
			protected void onSuccess(final TradeAccount result) {
				// A missing return_message is treated as empty so the handler goes on as usual.
				if (StringUtil.isEmpty(result.return_message)) {
					result.return_message = "";
				}

				String toastMessage;
				// Result code -10305704 means no payment starts: the server's own message is shown
				// when present, else a fixed fallback text, and control falls through to the toast
				// at the end.
				if (result.result_code == -10305704) {
					toastMessage = StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。";
				} else {
					// A pay-again call always proceeds; a fresh buy proceeds only if
					// return_message lacks the phrase saying the user already placed an order for
					// this item, which relies on return_message having been set to non-null above.
					if (isPayAgain || !result.return_message.contains("你拍下过该商品")) {
						Map<String, Object> payData = new HashMap<String, Object>();
						payData.put("subject", result.product_name);
						payData.put("itemId", result.goods_id);
						payData.put("itemType", result.goods_type);

						String itemDetail;
						// mergePay equal to 1 selects a JSON itemDetail; any other value gives
						// either the plain product name or a one-key envType JSON, chosen by
						// whether ext carries a non-empty envType.
						if (result.mergePay == 1) {
							// merged payment: insurance details travel inside itemDetail
							Map<String, Object> itemDetailMap = new HashMap<String, Object>();
							itemDetailMap.put("user_id_src", result.user_id_src);
							itemDetailMap.put("policyNum", result.policyNum);
							itemDetailMap.put("sumInsured", result.sumInsured);
							itemDetailMap.put("game_name", result.game_name);
							// Inside the JSON mergePay travels as text, e.g. 1 becomes "1", while
							// payData below stores the raw number under its own key.
							itemDetailMap.put("mergePay", "" + result.mergePay);
							itemDetailMap.put("policyAmount", result.policyAmount);
							itemDetailMap.put("policyHolder", result.policyHolder);
							itemDetailMap.put("maxPayment", result.maxPayment);
							itemDetailMap.put("user_id_dest", result.user_id_dest);
							itemDetailMap.put("bt_insurance_orderId", result.bt_insurance_orderId);
							// envType falls back to an empty string when ext is null or its
							// envType is empty, so the key is present in the JSON on every merged
							// payment.
							itemDetailMap.put("envType", result.ext != null && StringUtil.isNotEmpty(result.ext.envType) ? result.ext.envType : "");
							itemDetail = new Gson().toJson(itemDetailMap);
						} else if (result.ext == null || !StringUtil.isNotEmpty(result.ext.envType)) {
							itemDetail = result.product_name;
						} else {
							Map<String, Object> itemDetailMap = new HashMap<String, Object>();
							itemDetailMap.put("envType", result.ext.envType);
							itemDetail = new Gson().toJson(itemDetailMap);
						}
						payData.put("itemDetail", itemDetail);
						// Amounts become whole hundredths: a total_price of 12.34 scales to about
						// 1234.0 and Math.round gives the long 1234, which pay later sends as
						// "1234"; rounding also absorbs floating-point error in the product.
						payData.put("payAmount", Math.round(Double.valueOf(result.total_price) * 100));
						payData.put("orderId", result.order_id);
						// Unlike most flows here, quantity comes from the order's num and price
						// from the per-unit price field, so payAmount, price and quantity are each
						// taken from the server separately.
						payData.put("quantity", result.num);
						payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
						payData.put("price", Math.round(Double.valueOf(result.price) * 100));
						payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
						// The destination user id is the seller id prefixed with "M", e.g.
						// seller_ptsdid 42 gives "M42".
						payData.put("userIdDest", "M" + result.seller_ptsdid);
						payData.put("orderType", result.order_type);
						payData.put("gameAppId", result.game_id);
						// This is the only method that puts mergePay into payData; for every other
						// caller the key is absent and pay turns it into an empty string.
						payData.put("mergePay", result.mergePay);
						// A new instance, and so a new GBaoService with its login hook, is made
						// per payment, bound to the activity that started the order.
						GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
						gbaoServiceApi.pay(payData, new GBaoApiCallback() {
							@Override
							public void callback(String code, String message) {
								// The caller's callback fires for every result code, including
								// cancel and failure, and before any status page is opened.
								if (callback != null) {
									callback.onSuccess();
								}
								// Code "0" opens the waiting page for this order id.
								if ("0".equals(code)) {
									TradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
								}
								// -10862805 opens the order status page only on a fresh buy; a
								// pay-again call with the same code gets only the onSuccess notice
								// above.
								if (!isPayAgain && "-10862805".equals(code)) {
									TradeStatusFragment.go(activity, result.order_id, new DefaultSampleCallback());
								}
							}
						}, needCloseActivity);
						// Returning here skips the toast below, which is reached only by the
						// -10305704 path and by a blocked repeat buy.
						return;
					}
					// A fresh buy that matched the already-ordered phrase ends here with a fixed
					// message asking the user to pay from the order details.
					toastMessage = "你拍下过该商品，请进入订单详情尽快付款。";
				}
				ToastUtil.showToast(toastMessage);
			}
		});
	}

	/** 游戏币 start **/
	public static void directlyJinBiBuy(final Activity activity, final int gameId, String roleId, String serverId, String contentId, String goodId,
			String balance, String remark, int buyCount, String inputInfoJson, final SampleCallback callback, final boolean needCloseActivity) {
		// Orders game currency through ServiceApi.buyJinBi and, unless the item was taken first,
		// pays the whole total as a single unit.
		ServiceApi.buyJinBi(activity, gameId, roleId, serverId, contentId, goodId, balance, remark, buyCount, inputInfoJson, new MhhReqCallback<TradeJinBi>(activity) {
			protected void onSuccess(final TradeJinBi result) {
				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				// total_price scaled by 100 serves as both payAmount and price, with quantity
				// fixed at 1, so price times quantity equals the amount charged.
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				// gameAppId comes from the caller's gameId here, while the pay-again variant reads
				// b_game_id from the server result.
				payData.put("gameAppId", gameId);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				// Seller id comes from s_mid with the "M" prefix, e.g. s_mid 7 gives "M7".
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						// The two code checks are separate ifs, but "0" and "-10862805" cannot
						// both match, so at most one page opens.
						if ("0".equals(code)) {
							JbTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if ("-10862805".equals(code)) {
							JbTradeStatusFragment.go(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, needCloseActivity);
			}
		});
	}

	/**
	 * Pays again for an existing game-currency order id; the result is handled like a fresh buy
	 * except that -10862805 opens no page.
	 */
	public static void directlyJinBiPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainJinBi(activity, orderId, new MhhReqCallback<TradeJinBi>(activity) {
			protected void onSuccess(final TradeJinBi result) {

				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				// The game id is read from the order result, since this path receives only an
				// order id.
				payData.put("gameAppId", result.b_game_id);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							JbTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, false);
			}
		});

	}

	/** 装备 start **/
	public static void directlyZhuangBeiBuy(final Activity activity, final int gameId, final String originalSellerName, final String serverName,
			final String bleId, final String wtLite, final String wtMid, String buyCount, final SampleCallback callback, final boolean needCloseActivity) {
		// Buys equipment through ServiceApi.buyZhuangBei with the same taken-first check,
		// single-unit pricing and status routing as the game-currency buy.
		ServiceApi.buyZhuangBei(activity, gameId, originalSellerName, serverName, bleId, wtLite, wtMid, buyCount, new MhhReqCallback<TradeZhuangBei>(activity) {
			protected void onSuccess(final TradeZhuangBei result) {

				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				// As in the other single-unit flows, payAmount and price both hold this rounded
				// total.
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				payData.put("gameAppId", gameId);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							ZbTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						// Code -10862805 opens the equipment status page rather than its wait
						// page.
						if ("-10862805".equals(code)) {
							ZbTradeStatusFragment.go(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, needCloseActivity);
			}
		});
	}

	/**
	 * Pays again for an equipment order id; only code "0" leads to a page, the waiting page.
	 */
	public static void directlyZhuangBeiPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainZhuangBei(activity, orderId, new MhhReqCallback<TradeZhuangBei>(activity) {
			protected void onSuccess(final TradeZhuangBei result) {

				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				// b_game_id from the result supplies the game id, as no game id is passed in.
				payData.put("gameAppId", result.b_game_id);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							ZbTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, false);
			}
		});
	}

	/** 点卷 start **/
	public static void directlyDianQuanBuy(final Activity activity, final int game_id, final String goodid, final String server_name,
			final String game_role_id, final int buynum, final SampleCallback callback, final boolean needCloseActivity) {
		// Buys point cards; the ServiceApi call takes game_role_id before goodid, the reverse of
		// this method's own parameter order.
		ServiceApi.buyDianQuan(activity, game_id, game_role_id, goodid, server_name, buynum, new MhhReqCallback<TradeDianQuan>(activity) {
			protected void onSuccess(final TradeDianQuan result) {

				// The charged amount comes from result.amount rather than total_price, and there
				// is no -10305704 check, so every success response goes on to payment.
				Double payAmount = Double.valueOf(result.amount) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", game_id);

				// With a null activity the order result is dropped silently: no payment starts and
				// the caller's callback is never called.
				if (activity != null) {
					GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
					gbaoServiceApi.pay(payData, new GBaoApiCallback() {
						@Override
						public void callback(String code, String message) {
							if (callback != null) {
								callback.onSuccess();
							}
							if ("0".equals(code)) {
								DianQuanTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
							}
							if ("-10862805".equals(code)) {
								// This flow uses goFromMessage for -10862805 instead of the plain
								// go used by the goods and equipment flows.
								DianQuanTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
							}
						}
					}, needCloseActivity);
				}
			}

			@Override
			public void onFailure(ServiceException exception) {
				// Codes -777 and ErrorCode.LOGIN_CANCELED clear the stored login before the failure is shown, so
				// the next attempt logs in again.
				if (exception.getReturnCode() == -777 || exception.getReturnCode() == ErrorCode.LOGIN_CANCELED) {
					ServiceGHomeApi.clearLoginStatus();
				}

				// The UI reacts only when one of the two inherited checks passes; endLoading runs
				// first so the loading view is gone before any message appears.
				if (isAlwaysCallback() || canCallback()) {
					endLoading();
					// Return code -60015 gets a fixed toast about binding a pass to the phone; all
					// other failures go to showLoadingWithException.
					if (exception.getReturnCode() == -60015) {
						App.getInstance().showToast("很抱歉,您当前手机未绑定天穹互娱通行证, 请绑定后购买, 或者换个手机号登陆购买");
					} else {
						showLoadingWithException(exception);
					}
				}
			}
		});
	}

	/**
	 * Places a point-card order with a chosen price, status and reverse flag through
	 * ServiceApi.wantBuyDianQuan; success and failure are handled as in directlyDianQuanBuy.
	 */
	public static void directlyDianQuanMatchBuy(final Activity activity, final int game_id, final String goodid, final String server_name,
			final String game_role_id, final int buynum, final int price, final int status, final int reverse,
			final SampleCallback callback, final boolean needCloseActivity) {
		ServiceApi.wantBuyDianQuan(activity, game_id, game_role_id, goodid, server_name, buynum, price, status, reverse, new MhhReqCallback<TradeDianQuan>(activity) {
			protected void onSuccess(final TradeDianQuan result) {

				Double payAmount = Double.valueOf(result.amount) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				// This flow passes s_mid as it is, without the "M" prefix the other flows add,
				// e.g. s_mid 7 stays 7 and pay sends "7".
				payData.put("userIdDest", result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", game_id);

				if (activity != null) {
					GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
					gbaoServiceApi.pay(payData, new GBaoApiCallback() {
						@Override
						public void callback(String code, String message) {
							if (callback != null) {
								callback.onSuccess();
							}
							if ("0".equals(code)) {
								DianQuanTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
							}
							if ("-10862805".equals(code)) {
								DianQuanTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
							}
						}
					}, needCloseActivity);
				}
			}

			@Override
			public void onFailure(ServiceException exception) {
				// Clearing the stored login happens whether or not the later UI checks pass, so it
				// runs even when no message is shown.
				if (exception.getReturnCode() == -777 || exception.getReturnCode() == ErrorCode.LOGIN_CANCELED) {
					ServiceGHomeApi.clearLoginStatus();
				}

				if (isAlwaysCallback() || canCallback()) {
					endLoading();
					if (exception.getReturnCode() == -60015) {
						App.getInstance().showToast("很抱歉,您当前手机未绑定天穹互娱通行证, 请绑定后购买, 或者换个手机号登陆购买");
						return;
					} else {
						showLoadingWithException(exception);
					}
				}
			}
		});
	}

	/**
	 * Pays again for a matched point-card order; the amount comes from real_amount and the game id
	 * from b_game_id.
	 */
	public static void directlyDianQuanMatchPayAgain(final Activity activity, String orderId, final SampleCallback callback, boolean needCloseActivity) {
		ServiceApi.payAgainDianQuan(activity, orderId, new MhhReqCallback<TradeDianQuan>(activity) {
			@Override
			protected void onSuccess(TradeDianQuan result) {
				Double payAmount = Double.valueOf(result.real_amount) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				// Like the matched buy, the seller id is sent without the "M" prefix.
				payData.put("userIdDest", result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.b_game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}

						// Only code "0" opens a page; any other code leaves the user where they
						// are after onSuccess.
						if ("0".equals(code)) {
							DianQuanTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, needCloseActivity);
			}
		});
	}

	/**
	 * Uses the same ServiceApi.payAgainDianQuan request as the matched variant above; the only
	 * difference in what is sent is the "M" prefix on userIdDest.
	 */
	public static void directlyDianQuanPayAgain(final Activity activity, String orderId, final SampleCallback callback, boolean needCloseActivity) {
		ServiceApi.payAgainDianQuan(activity, orderId, new MhhReqCallback<TradeDianQuan>(activity) {
			@Override
			protected void onSuccess(TradeDianQuan result) {

				// real_amount, not amount, is the charged value on pay-again, scaled and rounded
				// the same way.
				Double payAmount = Double.valueOf(result.real_amount) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.b_game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}

						if ("0".equals(code)) {
							DianQuanTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, needCloseActivity);
			}
		});
	}

	/** 计时 start **/

	public static void directlyDqTimeBuy(final Activity activity, final int game_id, final String game_role_id, String buyTotal, int buyTime, int buyTimeType,
			final int price, final int reverse, final SampleCallback callback, final boolean needCloseActivity) {
		// Buys game time through ServiceApi.buyDqTime and reuses the point-card result type, wait
		// page and failure handling.
		ServiceApi.buyDqTime(activity, game_id, game_role_id, buyTotal, buyTime, buyTimeType, price, reverse, new MhhReqCallback<TradeDianQuan>(activity) {
			protected void onSuccess(final TradeDianQuan result) {

				Double payAmount = Double.valueOf(result.amount) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				// itemDetail is always the bare goods name here; envType from ext is never sent in
				// this flow.
				payData.put("itemDetail", result.goods_name);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							DianQuanTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, needCloseActivity);
			}

			// Failure handling matches the point-card buy: a login reset on -777 or
			// LOGIN_CANCELED, then the -60015 toast or the generic error display.
			@Override
			public void onFailure(ServiceException exception) {
				if (exception.getReturnCode() == -777 || exception.getReturnCode() == ErrorCode.LOGIN_CANCELED) {
					ServiceGHomeApi.clearLoginStatus();
				}

				if (isAlwaysCallback() || canCallback()) {
					endLoading();
					if (exception.getReturnCode() == -60015) {
						App.getInstance().showToast("很抱歉,您当前手机未绑定天穹互娱通行证, 请绑定后购买, 或者换个手机号登陆购买");
					} else {
						showLoadingWithException(exception);
					}
				}
			}
		});
	}

	/**
	 * Buys common goods through ServiceApi.buyCommonGoods with the taken-first check; quantity
	 * comes from the server result.
	 */
	public static void directlyCommonGoodsBuy(final Activity activity, final int gameId, String subType_id, int quantity, String product_id, String imsi,
			final SampleCallback callback, final boolean needCloseActivity) {
		ServiceApi.buyCommonGoods(activity, gameId, subType_id, quantity, product_id, imsi, new MhhReqCallback<TradeCommonGoods>(activity) {
			protected void onSuccess(final TradeCommonGoods result) {
				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				// The full result is written to the debug log before the payment map is built.
				LogDebugger.print(result.toString());

				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				// quantity carries result.num while price below holds the same rounded total as
				// payAmount, so for num 3 and total 30.00 the SDK gets quantity 3 and price 3000.
				payData.put("quantity", result.num);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", gameId);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}

						// The status page opens for every result code, not only "0", right after
						// the caller is notified.
						CommonGoodsTradeStatusFragment.go(activity, result.order_id, new DefaultSampleCallback());
					}
				}, needCloseActivity);
			}
		});
	}

	/**
	 * Pays again for a common-goods order; here the status page opens only on "0".
	 */
	public static void directlyCommonGoodsPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainCommonGoods(activity, orderId, new MhhReqCallback<TradeCommonGoods>(activity) {
			protected void onSuccess(final TradeCommonGoods result) {
				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				// The game id comes from b_game_id on the result, as in the other pay-again paths.
				payData.put("gameAppId", result.b_game_id);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							CommonGoodsTradeStatusFragment.go(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, false);
			}
		});
	}

	/**
	 * Pays again for a power-levelling order; there is no taken-first check, and the status page
	 * opened is the ShouChong one.
	 */
	public static void directlyDaiLianPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainDaiLian(activity, orderId, new MhhReqCallback<TradeDailian>(activity) {
			protected void onSuccess(final TradeDailian result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				// Both branches produce JSON here, so itemDetail is never the plain goods name in
				// this flow.
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					// Without a usable envType the JSON still carries the key, as {"envType":""}.
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", "");
					itemDetail = new Gson().toJson(itemDetailMap);
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				// The payment uses pay_order_id, while the page opened after a "0" result below
				// uses order_id.
				payData.put("orderId", result.pay_order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						// In this flow the page opens before the caller's onSuccess, the reverse
						// of the goods and currency flows.
						if ("0".equals(code)) {
							ShouChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);
			}
		});
	}

	/**
	 * Buys a first-recharge item straight from an existing buy order id and search key; -10862805
	 * opens the message-based status page.
	 */
	public static void directlyShouChonguBuyPay(final Activity activity, String buyOrderId, String searchKey, final SampleCallback callback) {
		ServiceApi.buyShouChongDirectly(activity, buyOrderId, searchKey, new MhhReqCallback<TradeDep>(activity) {
			protected void onSuccess(final TradeDep result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				// game_id from the result is used, as the caller supplies no game id.
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						// Page navigation runs before the caller is notified, and onSuccess
						// follows for every code.
						if ("0".equals(code)) {
							ShouChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if ("-10862805".equals(code)) {
							ShouChongTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);

			}

		});

	}

	/**
	 * Buys a first recharge from user-entered game and account details; the payment map and result
	 * routing match directlyShouChonguBuyPay.
	 */
	public static void buyShouChongWithInfo(final Activity activity, int gameId, int numId, String reportPrice, String inputInfoUser, String gameInfoJson, String remark, String originBuy,
			final SampleCallback callback) {
		// All inputs go to ServiceApi unchanged; nothing here validates them before the request.
		ServiceApi.buyShouChongWithInfo(activity, gameId, numId, reportPrice, inputInfoUser, gameInfoJson, remark, originBuy, new MhhReqCallback<TradeDep>(activity) {
			protected void onSuccess(final TradeDep result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if ("0".equals(code)) {
							ShouChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if ("-10862805".equals(code)) {
							ShouChongTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);

			}

		});

	}

	/**
	 * Pays again for a first-recharge order; the charged amount is taken from result.price rather
	 * than total_price.
	 */
	public static void directlyShouChongPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainShouChong(activity, orderId, new MhhReqCallback<TradeDep>(activity) {
			protected void onSuccess(final TradeDep result) {
				// For example a price of 50 scales to 5000.0 and is sent as "5000", the same value
				// used for both payAmount and price.
				Double payAmount = Double.valueOf(result.price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if ("0".equals(code)) {
							ShouChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);

			}

		});

	}

	/**
	 * Buys a follow-up recharge from an existing buy order with a per-item count; the count goes
	 * only to the server request, and the SDK quantity stays 1.
	 */
	public static void buyXuChongDirectly(final Activity activity, String buy_order_id, int each_Num, String searchInfoJson, final SampleCallback callback) {
		ServiceApi.buyXuChongDirectly(activity, buy_order_id, each_Num, searchInfoJson, new MhhReqCallback<TradeCondep>(activity) {
			protected void onSuccess(final TradeCondep result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if ("0".equals(code)) {
							XuChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						// -10862805 opens the message-based follow-up status page; the callback
						// still runs afterwards.
						if ("-10862805".equals(code)) {
							XuChongTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);
			}
		});

	}

	/**
	 * Orders a follow-up recharge from detailed account fields; the result is paid and routed like
	 * buyXuChongDirectly.
	 */
	public static void buyXuChongWithInfo(final Activity activity, final int game_id, int pLev, String immoralPaystyle, int building, String parentEquip, String extra,
			String originSellerName, final SampleCallback callback) {
		ServiceApi.buyXuChongWithInfo(activity, game_id, pLev, immoralPaystyle, building, parentEquip, extra, originSellerName, new MhhReqCallback<TradeCondep>(activity) {
			protected void onSuccess(final TradeCondep result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				// The final game_id parameter is not used for gameAppId; the id comes from the
				// server result.
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if ("0".equals(code)) {
							XuChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if ("-10862805".equals(code)) {
							XuChongTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);

			}

		});

	}

	/**
	 * Pays again for a follow-up recharge order, charging p_real_amount, and opens only the
	 * waiting page on "0".
	 */
	public static void directlyXuChongPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainXuChong(activity, orderId, new MhhReqCallback<TradeCondep>(activity) {
			protected void onSuccess(final TradeCondep result) {
				// p_real_amount, e.g. 9.9, becomes 990 after scaling and rounding.
				Double payAmount = Double.valueOf(result.p_real_amount) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}
				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if ("0".equals(code)) {
							XuChongTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, false);

			}

		});

	}

	/**
	 * Buys a consignment account item through ServiceApi.buyJiShou, returned as a TradeAccount,
	 * with the taken-first check and caller-supplied game id.
	 */
	public static void directlyJiShouBuy(final Activity activity, final int gameId, String gameSessionId, String bookId, String reportPrice, String remark,
			final SampleCallback callback, final boolean needCloseActivity) {

		ServiceApi.buyJiShou(activity, gameId, gameSessionId, bookId, reportPrice, remark, new MhhReqCallback<TradeAccount>(activity) {
			protected void onSuccess(final TradeAccount result) {
				// Same -10305704 handling as the other taken-first checks: a toast, and no payment
				// is started.
				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				Double payAmount = Double.valueOf(result.total_price) * 100;

				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);

				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", gameId);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							// The consignment flow uses goPayWait for "0" instead of goWait.
							JsTradeStatusFragment.goPayWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if ("-10862805".equals(code)) {
							JsTradeStatusFragment.go(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, needCloseActivity);
			}
		});
	}

	/**
	 * Pays again for a consignment order; only "0" opens the payment waiting page.
	 */
	public static void directlyJiShouBuyPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainJiShou(activity, orderId, new MhhReqCallback<TradeAccount>(activity) {
			protected void onSuccess(final TradeAccount result) {
				if (result.result_code == -10305704) {
					ToastUtil.showToast(StringUtil.isNotEmpty(result.return_message) ? result.return_message : "已有买家抢先拍下还未付款，你还有机会。");
					return;
				}

				Double payAmount = Double.valueOf(result.total_price) * 100;
				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);

				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {
						if (callback != null) {
							callback.onSuccess();
						}
						if ("0".equals(code)) {
							JsTradeStatusFragment.goPayWait(activity, result.order_id, new DefaultSampleCallback());
						}
					}
				}, false);
			}
		});
	}

	/**
	 * Orders a play-along service from the given details and pays the returned total as one unit.
	 */
	public static void buyPeiWanWithInfo(final Activity activity, String caifenid, String maxsenior, String msgtelnum, String sellerName, String reportPrice, final SampleCallback callback) {
		ServiceApi.buyPeiWanWithInfo(activity, caifenid, maxsenior, msgtelnum, sellerName, reportPrice, new MhhReqCallback<TradePeiWan>(activity) {
			protected void onSuccess(final TradePeiWan result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;
				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {

						// An else-if links the two codes here, though as distinct strings they
						// could not both match anyway.
						if ("0".equals(code)) {

							PwTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());

						} else if ("-10862805".equals(code)) {
							PwTradeStatusFragment.goFromMessage(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}

				}, false);

			}

		});

	}

	/**
	 * Pays again for a play-along order; only "0" opens the waiting page, and the caller is
	 * notified after it.
	 */
	public static void directlyPeiWanPayAgain(final Activity activity, String orderId, final SampleCallback callback) {
		ServiceApi.payAgainPeiWan(activity, orderId, new MhhReqCallback<TradePeiWan>(activity) {
			protected void onSuccess(final TradePeiWan result) {
				Double payAmount = Double.valueOf(result.total_price) * 100;
				Map<String, Object> payData = new HashMap<String, Object>();
				payData.put("subject", result.goods_name);
				payData.put("itemId", result.book_id);
				payData.put("itemType", result.goods_type);
				String itemDetail;
				if (result.ext != null && StringUtil.isNotEmpty(result.ext.envType)) {
					Map<String, String> itemDetailMap = new HashMap<String, String>();
					itemDetailMap.put("envType", result.ext.envType);
					itemDetail = new Gson().toJson(itemDetailMap);
				} else {
					itemDetail = result.goods_name;
				}

				payData.put("itemDetail", itemDetail);
				payData.put("payAmount", Math.round(payAmount));
				payData.put("orderId", result.order_id);
				payData.put("quantity", 1);
				payData.put("feeSrc", Math.round(Double.valueOf(result.b_fee) * 100));
				payData.put("price", Math.round(payAmount));
				payData.put("feeDest", Math.round(Double.valueOf(result.s_fee) * 100));
				payData.put("userIdDest", "M" + result.s_mid);
				payData.put("orderType", result.order_type);
				payData.put("gameAppId", result.game_id);
				GBaoServiceApi gbaoServiceApi = new GBaoServiceApi(activity);
				gbaoServiceApi.pay(payData, new GBaoApiCallback() {
					@Override
					public void callback(String code, String message) {

						if ("0".equals(code)) {

							PwTradeStatusFragment.goWait(activity, result.order_id, new DefaultSampleCallback());
						}
						if (callback != null) {
							callback.onSuccess();
						}
					}

				}, false);

			}

		});

	}

	/**
	 * The map is read only inside the login callback, so nothing reaches the SDK until
	 * ServiceGHomeApi.login calls back; the caller's callback is invoked only from the SDK pay
	 * result.
	 */
	public void pay(final Map<String, Object> payData, final GBaoApiCallback callback, final boolean needCloseActivity) {
		ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
			@Override
			public void callback() {
				PayInfo payInfo = new PayInfo();
				// Every field is read by key and turned into text, so a missing key becomes ""
				// rather than failing; e.g. a Long 1234 under payAmount becomes "1234".
				payInfo.orderId = convertString(payData.get("orderId"));
				payInfo.userIdDest = convertString(payData.get("userIdDest"));
				payInfo.orderType = convertString(payData.get("orderType"));
				payInfo.itemType = convertString(payData.get("itemType"));
				payInfo.payAmount = convertString(payData.get("payAmount"));
				payInfo.itemId = convertString(payData.get("itemId"));
				payInfo.itemDetail = convertString(payData.get("itemDetail"));
				payInfo.subject = convertString(payData.get("subject"));
				payInfo.quantity = convertString(payData.get("quantity"));
				payInfo.price = convertString(payData.get("price"));
				payInfo.gameAppId = convertString(payData.get("gameAppId"));
				// Only directlyBuy sets mergePay, so for all other callers this field reaches the
				// SDK as an empty string.
				payInfo.mergePay = convertString(payData.get("mergePay"));
				gbaoService.pay(activity, payInfo, new ICallback() {
					@Override
					public void callback(int code, String message, Map<String, String> extra) {
						// The SDK's int code is turned into a decimal string, e.g. -100 becomes
						// "-100"; the message is passed on and the extra map is dropped.
						callback.callback("" + code, message);
					}
				});
			}
		});
	}

	/**
	 * Null maps to an empty string and any other value to its toString, which lets pay read keys
	 * that some callers never set.
	 */
	private String convertString(Object obj) {
		if (obj != null) {
			return obj.toString();
		} else {
			return "";
		}
	}

	public void gotoDownload() {
	}

	/**
	 * Opens the SDK's home page once the app login has called back.
	 */
	public void wallet() {
		ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
			@Override
			public void callback() {
				gbaoService.showHomePage(activity);
			}
		});
	}

	/**
	 * Opens the SDK's coupon page after login, in the same way as wallet.
	 */
	public void coupon() {
		ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
			@Override
			public void callback() {
				gbaoService.showCouponPage(activity);
			}
		});
	}

	/**
	 * The dialog and its DelayLoading wrapper are built on the first call only; later calls reuse
	 * them.
	 */
	public void showLoadingView() {
		if (delayLoading == null) {
			ProgressDialog progressDialog = new ProgressDialog(activity, R.style.CustomProgressBarStyle);
			progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
			delayLoading = new DelayLoading(progressDialog);
		}

		// Nothing is shown while the activity is finishing, since a dialog cannot be attached to a
		// window that is going away.
		if (!activity.isFinishing()) {
			delayLoading.show();
		}
	}

	/**
	 * Safe to call before any show: with no DelayLoading built yet it does nothing.
	 */
	public void hideLoadingView() {
		if (delayLoading != null) {
			delayLoading.hide();
		}
	}
}
