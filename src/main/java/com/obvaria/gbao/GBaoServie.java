package com.obvaria.gbao;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obvaria.gbao.config.Config;
import com.obvaria.gbao.config.RequestConstant;
import com.obvaria.gbao.handler.CrashHandler;
import com.obvaria.gbao.http.HttpRequest;
import com.obvaria.gbao.http.ThreadExecutor;
import com.obvaria.gbao.interfaces.ExitWebCallBack;
import com.obvaria.gbao.interfaces.PayCallBack;
import com.obvaria.gbao.utils.JsonHelper;
import com.obvaria.gbao.utils.LogDebugger;
import com.obvaria.gbao.utils.MapUtil;
import com.obvaria.gbao.utils.PackageHelper;
import com.obvaria.gbao.utils.SignHelper;
import com.obvaria.gbao.utils.ToastUtil;
import com.obvaria.gbao.utils.UniqueID;
import com.obvaria.gbao.utils.YouYunSmsHelper;
import com.obvaria.gbao.utils.YouYunSmsObserver;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GBaoServie {

	private static ContentObserver mYouYunSmsObserver;
	public static String verifyCode;


	static String TAG = "GBaoServie";
	private static boolean initFlag = false;
	
	/**
	 * Runs on the main thread. msg.obj must be a SmsInfo. Only texts from the two listed senders
	 * are scanned: the first run of six digits becomes verifyCode, so "code 123456" gives
	 * "123456". Otherwise the previous value stays.
	 */
	protected static Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(final Message msg) {
			YouYunSmsHelper.SmsInfo curSms = (YouYunSmsHelper.SmsInfo) msg.obj;
			if (curSms.getPhoneNumber().equals("10690079")
					|| curSms.getPhoneNumber().equals("10690882")) {
				String pcode = "[0-9]{6}";
				Pattern pattern = Pattern.compile(pcode); // 匹配的模式
				Matcher m = pattern.matcher(curSms.getSmsbody());
				if (m.find()) {
					verifyCode = m.group();
				}
			}
			LogDebugger.info(TAG, "verifyCode: "+verifyCode);
		}
	};

	
	/**
	 * Defaults: env 0, debug logging off, portrait.
	 */
	public static void my_initGame(Context context){
		my_initGame(context, 0);
	}
	public static void my_initGame(Context context, int env){
		my_initGame(context, env, false, true);
	}
	
	
	/**
	 * 初始化分爱游戏sdk
	 * 
	 * @param context
	 * @param env 环境标识
	 * @param isDebug 是否显示debug日志信息
	 * @param orientation true--竖屏,false--横屏
	 */
	public static void my_initGame(Context context, int env, boolean isDebug, boolean orientation) {
		LogDebugger.debug(TAG, "init successful...");
		Config.env = env;
		Config.showDebugLog = isDebug;
		Config.orientation = orientation;
		// 检测游戏错误
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			Config.app_version = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PackageHelper alipay = new PackageHelper(context);
		if (alipay.isInstalled()) {
			Config.hasAlipayClient = true;
		} else {
			Config.hasAlipayClient = false;
		}
		initFlag = true;
	}

	/**
	 * 调用计费接口
	 * 
	 * @param context
	 * @param ticket
	 */
	public static void my_payOrder(final Context context, String ticket, Map<String, Object> reqMap, final PayCallBack callback, final Activity activity) {
		// A sorted copy: parameters come out in ascending key order, as the signature source
		// needs, and the caller's map is left untouched.
		TreeMap<String, Object> tmap = reqMap != null ? new TreeMap<String, Object>(reqMap) : new TreeMap<String, Object>();
		// A null ticket or a null or empty reqMap only shows a toast; no request is made.
		if (ticket != null && reqMap != null && !reqMap.isEmpty()) {
			if (!initFlag) {
				ToastUtil.showMessage(context, "请先初始化sdk");
			} else {
				// 读短信
				openSmsObserver(context);
				// StringBuffer is filled on the worker thread and read here. It ends up holding
				// either the returned ticket or "-1" on failure.
				final StringBuffer shortTicket = new StringBuffer();
				// 同步获取相对较短的ticket 信息
				ThreadExecutor.doAsync(new HttpRequest(getTicketUrl(ticket)) {

					@Override
					protected void onSuccess(Map<?, ?> data) {
						Map<String, String> maps = JsonHelper.toMap(data.get(
								"data").toString());
						shortTicket.append(maps.get("ticket"));
					}

					@Override
					protected void onFailure(Map<?, ?> data) {
						shortTicket.append("-1");
					}
				});
				// Spins until the request appends something, so the calling thread blocks for the
				// whole ticket request.
				while (shortTicket.length() == 0) {
				}

				if ("-1".equals(shortTicket.toString())) {
					ToastUtil.showMessage(context, "登录票据获取异常");
				} else {
					String s = shortTicket.toString();
					LogDebugger.info(TAG, "short ticket: "+s);
					
					tmap.put("hasAliClient", Config.hasAlipayClient);
					tmap.put("ticket", s);
					// Built before merchant_name is put into tmap, so merchant_name appears in the
					// URL once, from the appended part. It is still part of the signed source.
					String urlForUrl = RequestConstant.getPayWeb()
							+ MapUtil.parsedFromMap(tmap, true);
					// Signing parameters are added only for env 0.
					if (Config.env == 0) {

						long timeStamp = new Date().getTime();
						tmap.put("merchant_name", Config.MERCHANTNAME);
						String source = MapUtil.parsedFromMap(tmap, false)
								+ Config.SIGNKEY;
						urlForUrl += "&merchant_name=" + Config.MERCHANTNAME
								+ "&signature_method=MD5" + "&timestamp="
								+ timeStamp + "&signature="
								+ SignHelper.md5(source);
						LogDebugger.debug(TAG, "hps url: " + urlForUrl);
					}

					// 获取订单信息
					ThreadExecutor.doAsync(new HttpRequest(urlForUrl) {

						@Override
						protected void onSuccess(Map<?, ?> data) {
							String url;
							try {
								Map<String, Object> maps = JsonHelper
										.toMap(data.get("data").toString());
								String urlType = "";
								if (maps.get("urlType") != null) {
									urlType = String.valueOf(maps.get("urlType"));
								}
								// A missing redirectUrl throws and falls through to the error
								// page. urlType is appended raw after the query built from the
								// remaining keys.
								String redirectUrl = maps.get("redirectUrl").toString();
								maps.remove("urlType");
								maps.remove("redirectUrl");
								url = redirectUrl + MapUtil.parsedFromMap(maps, true) + urlType;
								LogDebugger.debug(TAG, "url: " + url);
							} catch (Exception e) {
								e.printStackTrace();
								LogDebugger.debug(TAG, e.getMessage());
								url = "file:///android_asset/error.html";
							}
							Intent it = new Intent(context, WebActivity.class);
							it.putExtra("PARAM_URL", url);
							it.putExtra("needTip",true);
							LogDebugger.debug(TAG, url);

							// Static hook, replaced on every call, so only the latest request is
							// reported. It closes the SMS observer, then passes WebActivity's
							// resultCode and resultMsg to the callback.
							WebActivity.exit = new ExitWebCallBack() {

								
								@Override
								public void onEvent() {
									LogDebugger.debug(TAG, "call back from the web...");
									closeSmsObserver(context);
									
									if (null != callback) {
										callback.callBack(String.valueOf(WebActivity.resultCode), WebActivity.resultMsg);
									}
								}
							};

							// The caller's activity is finished before the web page starts.
							if (null != activity) {
								activity.finish();
							}
							context.startActivity(it);
						}

						@Override
						protected void onFailure(Map<?, ?> data) {
							ToastUtil.showMessage(context, "页面获取异常");
						}
					});
				}
			}
		} else {
			ToastUtil.showMessage(context, "请求参数不合法");
		}
	}

	private static String getTicketUrl(String st) {
		String uniqueId = UniqueID.getUIDofStr();
		String getTicketUrl = RequestConstant.getShorterTicket() + "?st=" + st
				+ "&uniqueId=" + uniqueId;
		if (Config.env == 0) {
			String source = "";
			// 签名规则：参数按名称升序拼接，末尾接上私钥
			long timeStamp = new Date().getTime();
			// Keys in ascending order, no separators, key last. For example:
			// "merchant_name=Mst=SuniqueId=U" + SIGNKEY. The timestamp is sent but not signed
			// here.
			source = ("merchant_name=" + Config.MERCHANTNAME + "st=" + st
					+ "uniqueId=" + uniqueId + Config.SIGNKEY);
			getTicketUrl += "&merchant_name=" + Config.MERCHANTNAME
					+ "&signature_method=MD5" + "&timestamp=" + timeStamp
					+ "&signature=" + SignHelper.md5(source);

		}
		LogDebugger.debug(TAG, "getTicketUrl url: " + getTicketUrl);

		return getTicketUrl;
	}

	/**
	 * 转账接口
	 * 
	 * @param context
	 * @param ticket 账户的ticket
	 */
	public static void my_accountDeposit(final Context context, String ticket, final PayCallBack cb) {
		if (ticket == null) {
			ToastUtil.showMessage(context, "请求参数不合法");
		} else {
			if (!initFlag) {
				ToastUtil.showMessage(context, "请先初始化sdk");
			} else {
				
				openSmsObserver(context);
				
				final StringBuffer shortTicket = new StringBuffer();
				// 同步获取相对较短的ticket 信息
				ThreadExecutor.doAsync(new HttpRequest(getTicketUrl(ticket)) {

					@Override
					protected void onSuccess(Map<?, ?> data) {
						Map<String, String> maps = JsonHelper.toMap(data.get(
								"data").toString());
						shortTicket.append(maps.get("ticket"));
					}

					@Override
					protected void onFailure(Map<?, ?> data) {
						shortTicket.append("-1");
					}
				});
				while (shortTicket.length() == 0) {
				}

				if ("-1".equals(shortTicket.toString())) {
					ToastUtil.showMessage(context, "登录票据获取异常");
				} else {
					String s = shortTicket.toString();
					LogDebugger.info(TAG, "short ticket: "+s);
					
					Intent it = new Intent(context, WebActivity.class);
					String urlForUrl = RequestConstant.getDepositWeb() + "?ticket="
							+ s + "&hasAliClient=" + Config.hasAlipayClient;
					if (Config.env == 0) {
						long timeStamp = new Date().getTime();
						// Signed fields in ascending key order: hasAliClient, merchant_name,
						// signature_method, ticket, timestamp, then the key.
						String source = "hasAliClient=" + Config.hasAlipayClient
								+ "merchant_name=" + Config.MERCHANTNAME
								+ "signature_method=MD5" + "ticket=" + s
								+ "timestamp=" + timeStamp + Config.SIGNKEY;

						urlForUrl += "&merchant_name=" + Config.MERCHANTNAME
								+ "&signature_method=MD5" + "&timestamp="
								+ timeStamp + "&signature="
								+ SignHelper.md5(source);

						LogDebugger.debug(TAG, "hps url: " + urlForUrl);
					}

					// 获取订单信息
					ThreadExecutor.doAsync(new HttpRequest(urlForUrl) {

						@Override
						protected void onSuccess(Map<?, ?> data) {
							String url;
							try {
								Map<String, Object> maps = JsonHelper
										.toMap(data.get("data").toString());
								String urlType = "";
								if (maps.get("urlType") != null) {
									urlType = String.valueOf(maps.get("urlType"));
								}
								String redirectUrl = maps.get("redirectUrl").toString();
								maps.remove("urlType");
								maps.remove("redirectUrl");
								url = redirectUrl + MapUtil.parsedFromMap(maps, true) + urlType;
								LogDebugger.debug(TAG, "url: " + url);
							} catch (Exception e) {
								e.printStackTrace();
								LogDebugger.debug(TAG, e.getMessage());
								url = "file:///android_asset/error.html";
							}
							// Unlike the pay flow, no needTip extra is set and no caller activity
							// is finished.
							Intent it = new Intent(context, WebActivity.class);
							it.putExtra("PARAM_URL", url);
							LogDebugger.debug(TAG, url);
							WebActivity.exit = new ExitWebCallBack() {
								
								@Override
								public void onEvent() {
									LogDebugger.debug(TAG, "call back from the web...");
									closeSmsObserver(context);
									if (null != cb) {
										cb.callBack(String.valueOf(WebActivity.resultCode), WebActivity.resultMsg);
									}
								}
							};
							context.startActivity(it);
						}

						@Override
						protected void onFailure(Map<?, ?> data) {
							ToastUtil.showMessage(context, "页面获取异常");
						}
					});
				}
			}
		}
	}

	/**
	 * handleMessage casts obj to SmsInfo, so messages sent through these methods must carry one.
	 */
	protected final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	protected final void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	/**
	 * 打开短信监听
	 */
	private static void openSmsObserver(Context ctx) {
		Log.v(TAG, "openSmsObserver");
		PackageHelper helper = new PackageHelper(ctx);
		if (!helper.checkPermission("android.permission.READ_SMS")) {
			Log.e(TAG, "no read_sms permission registered in manifest file.");
		} else {
			ContentResolver cr = ctx.getContentResolver();
			mYouYunSmsObserver = new YouYunSmsObserver(mHandler, cr);
			cr.registerContentObserver(YouYunSmsHelper.SMS_URI_ALL, true, mYouYunSmsObserver);
		}
	}

	/**
	 * 关闭短信监听
	 */
	static void closeSmsObserver(Context ctx) {
		// Unregisters only when the permission is held and an observer exists. Clearing the field
		// makes a second call do nothing.
		Log.v(TAG, "closeSmsObserver");
		PackageHelper helper = new PackageHelper(ctx);
		if (helper.checkPermission("android.permission.READ_SMS")
				&& mYouYunSmsObserver!= null) {
			ctx.getContentResolver().unregisterContentObserver(
					mYouYunSmsObserver);
			mYouYunSmsObserver = null;
		}
	}

}
