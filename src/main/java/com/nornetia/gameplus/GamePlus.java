/*
 * Static entry point for the game SDK: it sets up the SDK, signs users in and out, launches
 * payments and fetches configuration, and every result comes back through a caller-supplied
 * callback. Most server calls first run my_handshake, which reuses Config.RANDOM_KEY and
 * Config.TOKEN when both are set. Otherwise it makes a new random key, RSA-encrypts it with a
 * public key from the server and stores the token it gets back. Each request then builds a raw
 * query string for SignUtil.sign and a URL-encoded copy of the same fields as the body, usually
 * 3DES-encrypted with Config.RANDOM_KEY, and posts it through GLRequestExecutor.doAsync. Login
 * state is kept in SharedPreferences keys (gl_userid, gl_autokey, gl_ticket and others) and in the
 * static isLogin flag; setLoginInfo writes both and resetSecureKey clears the key, the token and
 * the flag. my_initGame must run first, because the view and pay methods throw
 * IllegalStateException while Config.APP_ID is blank.
 */
package com.nornetia.gameplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.callback.CheckPayOrderStatusCallback;
import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_activateCallback;
import com.nornetia.gameplus.callback.my_activateCodeCallback;
import com.nornetia.gameplus.callback.my_adInfoCallback;
import com.nornetia.gameplus.callback.my_addSubAccountCallback;
import com.nornetia.gameplus.callback.my_autoLoginCallback;
import com.nornetia.gameplus.callback.my_checkNetworkStatusCallback;
import com.nornetia.gameplus.callback.my_checkTokenCallback;
import com.nornetia.gameplus.callback.my_crossAppTicketCallback;
import com.nornetia.gameplus.callback.my_extendAccsCallback;
import com.nornetia.gameplus.callback.my_extendAppListCallback;
import com.nornetia.gameplus.callback.my_getCountryCodesCallback;
import com.nornetia.gameplus.callback.my_getSndaStatusCallback;
import com.nornetia.gameplus.callback.my_guestGetUpcodeCallback;
import com.nornetia.gameplus.callback.my_guestLoginCallback;
import com.nornetia.gameplus.callback.my_guestUpgradeCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.callback.my_isRegisterCallback;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.callback.my_oneStepLoginCallback;
import com.nornetia.gameplus.callback.my_querySubAccountCallback;
import com.nornetia.gameplus.callback.my_registerCallback;
import com.nornetia.gameplus.callback.my_reportRoleCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.callback.my_resetPasswordCallback;
import com.nornetia.gameplus.callback.my_subLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.exception.GamePlusExceptionHandler;
import com.nornetia.gameplus.impl.ActivateDialog;
import com.nornetia.gameplus.impl.CheckPayOrderStatusThread;
import com.nornetia.gameplus.impl.LoginUI;
import com.nornetia.gameplus.impl.PayActivity;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.AdInfoModel;
import com.nornetia.gameplus.model.ExtendAccsModel;
import com.nornetia.gameplus.model.ExtendAppModel;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.model.OrderModel;
import com.nornetia.gameplus.model.ThirdLoginInfoModel;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.AgreementUtil;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.EnvUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.LogIDUtil;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.PhoneInfoUtil;
import com.nornetia.gameplus.util.RSAUtil;
import com.nornetia.gameplus.util.RandomUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.SignUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.gameplus.util.Util;
import com.nornetia.gameplus.viewhodler.GLoginDialog;
import com.nornetia.gameplus.viewhodler.ShowBox;
import com.quararex.ghome.sdk.gameapp.channel.GameAppChannelApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 对外提供完整的SDK接口类
 * 
 */
public class GamePlus {
	/**
	 * Tag passed to LogDebugger.debug by this class and by MyUpgradeCallback.
	 */
	public static final String TAG = GamePlus.class.getSimpleName();

	/**
	 * Set only as the last step of my_initGame; together with an equal Config.APP_ID it makes a
	 * repeated my_initGame call with the same gameId return at once.
	 */
	private static boolean initFlag;
	/**
	 * In-memory login flag, returned by isLogin(Context). setLoginInfo sets it from the model it
	 * stores, and both setLoginInfo(null) and resetSecureKey clear it. It is not persisted, so
	 * after a process restart it reads false until some login path calls setLoginInfo again.
	 */
	private static boolean isLogin;
	private static Activity context;

	private static String userid;
	/**
	 * Passed as the type argument of my_guestgetUpcode; that method compares against
	 * TYPE_RESETPW_GETUPCODE only, so this value and any other value except "2" take the guest
	 * branch.
	 */
	public static final String TYPE_GUEST_GETUPCODE = "1";// 类型1游客登录获取验证码
	/**
	 * In my_guestgetUpcode this value selects the branch that signs and posts only phone and type,
	 * without guestType.
	 */
	public static final String TYPE_RESETPW_GETUPCODE = "2";// 类型2重置密码获取验证码
	private static String gameOrderId;
	private static String areaId;
	private static String productId;
	private static String extend;
	private static PayCallback paycallback;
	/**
	 * Area chosen through my_setGameArea. my_initGame resets it to "", and my_logout and
	 * my_updateUserGameAreaInfo read it through my_getGameArea.
	 */
	private static String gameArea = "";
	/**
	 * Encrypted body of the last my_oneStepLogin request, kept so mHandler can post exactly the
	 * same body again.
	 */
	private static String postStr;
	/**
	 * Signature that matches postStr, also written by my_oneStepLogin and reused by mHandler.
	 */
	private static String sign;
	/**
	 * Starts true. Both pay methods set it to false before they show the guest upgrade prompt, so
	 * code that reads isUpgradeForLogin() can tell a pay-time upgrade from a login-time one.
	 */
	private static boolean isUpgradeForLogin = true;
	
	/**
	 * Only stored and returned here, through my_setGlobalCallback and my_getGlobalCallback.
	 */
	private static GlobalCallback mGlobalCallback;
	
	private static ThirdLoginInfoModel thirdLoginInfoModel;
	
	/**
	 * Receiver for one-step login results, shared by my_oneStepLogin and mHandler. Each
	 * my_oneStepLogin call replaces it, so only the most recent caller gets later replayed
	 * results.
	 */
	private static my_oneStepLoginCallback callback;
	
	public static String MSG_RESETPASS = "GUA#";//设置密码
	public static String MSG_GUESTUPDATE = "GUU#";//一键升级
	public static String MSG_PROFIX = "GU_";//短信前缀
	
	/**
	 * Stays null until one of the setSmsCenter overloads assigns it.
	 */
	public static String smsCenter = null;//服务中心号码

	/**
	 * Only printed by mHandler in this class; callers use it to pass a count along.
	 */
	public static int timeCount = 0;// 计数传值
	/**
	 * The Message.what value that makes mHandler post again. As an unassigned int it is 0 until a
	 * caller sets it, so a message with what 0 also triggers the replay.
	 */
	public static int needLoopsmsup;// 触发轮询上行短信结果的消息类型
	public static int LOOP_TIME_SEND_MSG_SELF = 7;//发送短信倒计时
	public static int LOOP_TIME_SEND_MSG_OTHER = 7;//发送短信倒计时
	public static final int REMOVE_PROGRESS = 1;// 隐藏
	public static final int SHOW_PROGRESS = 0;// 显示
	public static final int MESSAGE_CHECK_FAILURE = 3;// 定时检测未成功
	public static final int MESSAGE_CHECK_SUCCESS = 2;// 定时检测成功返回
	/**
	 * Plain value read and written through getLoadWaitTime and setLoadWaitTime; nothing in this
	 * class uses it for timing.
	 */
	public static int loadWaitTime = 30;

	/**广告条**/
	private static List<AdInfoModel> adInfoModelList;

	/** 收到消息时重新请求一键登录的上行短信结果 **/
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The replay uses the GamePlus.postStr, sign and callback left behind by
			// my_oneStepLogin, so my_oneStepLogin must have run before any matching message
			// arrives. Success and failure both hand the raw result map to that callback. The
			// no-argument Handler constructor binds to the Looper of the thread that first
			// initializes GamePlus, and that thread must have one.
			if (msg.what == GamePlus.needLoopsmsup) {
				System.out.println("handleMessage timecount=" + GamePlus.timeCount);
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLoopsmsupUrl(), GamePlus.postStr, GamePlus.sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						GamePlus.callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						GamePlus.callback.callback(map);
					}
				});
			}
		}
	};

	/***
	 * 初始化方法
	 * 
	 * @param context
	 * @param gameId
	 * @param serviceName
	 */
	public static void my_initGame(Context context, String gameId, String serviceName) {
		// Three-argument form kept for callers; serviceName is dropped and the two-argument
		// my_initGame does all the work.
		my_initGame(context, gameId);
	}
	
	/**
	 * Forwards to ErrorCodeUtil.setErrorCodeList with the current Config.SDK_VERSION and a fixed
	 * "0" in the fourth position; the caller's appId and versionCode pass through unchanged.
	 */
	public static void my_getErrorCode(Activity _context,final String appId,final String versionCode,final boolean isGetErrorCode){
		ErrorCodeUtil.setErrorCodeList(_context,appId, Config.SDK_VERSION,versionCode,"0", isGetErrorCode);
	}
	/**
	 * Delegates straight to AgreementUtil.updateAgreement with the given activity.
	 */
	public static void my_updateAgreement(Activity _context){
		AgreementUtil.updateAgreement(_context);
	}
	/***
	 * 网络检测，结果通过回调返回
	 * @param context
	 * @param _callback
	 */
	public static void my_checkNetworkStatus(Context context, final my_checkNetworkStatusCallback _callback) {
		// Bad arguments throw at once instead of reaching the callback, so callers must pass both
		// values.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		// Posts an empty, unsigned body to the public-key URL and passes whatever map comes back
		// to the caller on success and on failure alike; the caller decides the network state from
		// that map's code.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getPublickeyUrl(), "", "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				_callback.callback(map);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(map);
			}
			
		});
	}

	/**
	 * sdk初始化方法
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param gameId
	 *            当前应用id
	 */
	public static void my_initGame(Context context, String gameId) {
		// Steps run in a fixed order: store the app id and versions, resolve the promoter id, keep
		// the application context, read the market code, upload device info if it changed, install
		// the crash handler, report channel info, and only then set initFlag.
		LogDebugger.println("GamePlus.my_initGame() gameId=" + gameId);
		// A null context or gameId throws before any state changes.
		if (context == null || gameId == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// A call with a different gameId does not return here; it runs the whole setup again and
		// overwrites Config.APP_ID.
		if (initFlag && Config.APP_ID.equals(gameId)) {
			return;
		}
		
		Config.APP_ID = gameId;

		try {
			// If the package cannot be found, the stack trace is printed and Config.APP_VERSION
			// keeps whatever value it had.
			Config.APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Fallback used only when setSdkVersion has not put a non-blank value into
		// Config.SDK_VERSION beforehand.
		if (StringUtils.isBlank(Config.SDK_VERSION)) {
			Config.SDK_VERSION = "3.0.3.8";
		}

		// Promoter id lookup goes from the value in memory, to the APPLICATION_PROMOTERID
		// preference, to manifest meta-data through preInitialize, which also saves any value it
		// finds to preferences for later runs.
		if (StringUtils.isNull(Config.PROMOTERID)) { // 如果promoterId为空,则先从SharedPreferences里面取
			Config.PROMOTERID = SharedPreferencesUtil.getSharedPreferencesValue(context, "APPLICATION_PROMOTERID", "");
			if (StringUtils.isNull(Config.PROMOTERID)) {// 如果还是为空就去mainfest里面取一次
				preInitialize(context);
			}
		}

		// The application context is stored rather than the activity passed in, so EnvUtil does
		// not keep a reference to an activity that may be destroyed.
		EnvUtil.setApplicationContext(context.getApplicationContext());

		// 从manifest中读取marketCode
		ManifestUtil.initMarketCode(context);

		// 这里调用my_activate只为更新激活信息，如果已激活不进行任何操作。
		my_activate(context, null);

		// 初始化Crash日志上传
		if (Assembly.sendReportWhenCrash)
			Thread.setDefaultUncaughtExceptionHandler(new GamePlusExceptionHandler(context.getApplicationContext()));
		// Package name, versionCode, versionName and the market code go to
		// GameAppChannelApi.saveGameAppChannelInfo with three empty strings. Any exception is only
		// printed, so setup still reaches initFlag.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			GameAppChannelApi.saveGameAppChannelInfo(context.getPackageName(), info.versionCode, info.versionName, getMarketCode(), "", "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set only after every earlier step has finished; if one of them throws, initFlag stays
		// false and the next my_initGame call runs everything again.
		initFlag = true;
		
		// Clearing the area here means that after setup my_getGameArea returns "" until
		// my_setGameArea is called.
		gameArea = "";
	}
	
	
	/**
	 * Stores the single global callback; each call replaces the one before.
	 */
	public static void my_setGlobalCallback(GlobalCallback callback){
		LogDebugger.println("GamePlus.my_setGlobalCallback()");
		mGlobalCallback = callback;
	}
	public static GlobalCallback my_getGlobalCallback(){
		LogDebugger.println("GamePlus.my_getGlobalCallback()");
		return mGlobalCallback;
	}

	/***
	 * 该方法用于向服务器请求广告数据
	 * @param context:上下文对象
	 * @param String:adGroup(广告类型，只支持"loginTxtBanner"和"storm")
	 * @param my_adInfoCallback:回调方法
	 */
	public static void my_getAdInfo(Context context, String adGroup, final my_adInfoCallback _callback) {
		// When Assembly.adBannerEnable is off the method returns before any argument check and
		// never calls the callback.
		if(!Assembly.adBannerEnable){
			return;
		}
		LogDebugger.println("GamePlus.my_getAdInfo() adGroup: " + adGroup);
		
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		
		// Only the two groups named here pass; a null or any other group throws
		// IllegalArgumentException.
		if(adGroup == null || !(adGroup.equals("loginTxtBanner") || adGroup.equals("storm"))){
			throw new IllegalArgumentException("Parameter is illegal.");
		}
		
		// Ad requests send adGroup as a plain body with an empty signature and no handshake.
		final String postData = "adGroup=" + adGroup;
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getAdInfo(), postData, "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				// The data entry is read before the callback is checked. The adInfoList field is
				// then taken out of it; if that parse fails, the whole data string is handed to
				// JsonUtils.bindDataList instead.
				String dataStr = map.get("data").toString();
				if(_callback != null){
					try {
						dataStr = new JSONObject(dataStr).getString("adInfoList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					List<AdInfoModel> adInfoModelList = JsonUtils.bindDataList(dataStr, AdInfoModel.class);
					// The parsed list is also cached, so getAdInfoModelList returns it after the
					// callback has run.
					GamePlus.setAdInfoModelList(adInfoModelList);
                    _callback.callback(adInfoModelList);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if(_callback != null){
					// On failure the callback gets null, not an empty list, so callers must check
					// for null.
					_callback.callback(null);
				}
			}
			
		});
	}
	
	/**
	 * sdk登录界面
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param callback
	 *            登录回调
	 */
	public static void my_loginView(Activity context, LoginCallback callback) {
		// Defaults to a non-fullscreen, landscape login view.
		LogDebugger.println("GamePlus.my_loginView()");
		my_loginView(context, callback, false, false);
	}

	/**
	 * sdk登录界面
	 * 
	 * @param _act
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            登录回调
	 * @param _isFullscreen
	 *            是否全屏显示登录界面 （true：全屏显示，false：不全屏显示）
	 * @param _isPortrait
	 *            是否为竖屏显示 （true：竖屏显示，false：横屏显示。 若_isFullscreen = true, 则_isPortrait
	 *            自动设置为true）
	 */
	public static void my_loginView(final Activity _act, final LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait) {
		// A quicklogin file under Config.FILE_SDCARD can supply stored tickets for this app. When
		// the file is absent, unreadable, for another app, rejected by the date check, or holds an
		// empty ticket array, the method falls back to Util.autoLogin with the layout flags set.
		LogDebugger.println("GamePlus.my_loginView() _isFullscreen=" + _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (_act == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// Login views need Config.APP_ID, which only my_initGame sets, so calling this earlier
		// throws IllegalStateException.
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}
		
		final String quickloginfile = Config.FILE_SDCARD + "/com.quararex.ghome/quicklogin";
		File file = new File(quickloginfile);
		// The file is read one byte at a time into memory and decoded as UTF-8 before it is parsed
		// as JSON.
		if (file.exists()) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				InputStream in;
				try {
					in = new FileInputStream(file);
				
				
				int ch;
				while ((ch = in.read()) != -1) {
					buffer.write(ch);
				}
				in.close();
				final JSONObject obj = new JSONObject(buffer.toString("UTF-8"));
				// The file is used only when its appId matches Config.APP_ID and Util.DateCompare
				// accepts its createTime against the current time formatted with Util.sdf.
				// Otherwise the normal auto-login path runs.
				if (obj.getString("appId").equals(Config.APP_ID) && Util.DateCompare(obj.getString("createTime"), Util.sdf.format(new Date(System.currentTimeMillis())))) {
					if (obj.getJSONArray("ticket").length() == 0) {
						// Fullscreen forces portrait: with _isFullscreen true, Assembly.isPortrait
						// ends up true whatever _isPortrait was. Each branch repeats this before
						// Util.autoLogin because the Assembly flags are global.
						Assembly.isFullscreen = _isFullscreen;
						Assembly.isPortrait = _isPortrait;
						if (Assembly.isFullscreen) {
							Assembly.isPortrait = true;
						}
						Util.autoLogin(_act, true, _callback);
						return;
					}
					// A confirm dialog names the stored game. Code 0 from ShowBox takes the first
					// stored ticket, and any other code falls back to Util.autoLogin.
					ShowBox.showUI(_act, "提示", "正通过游麦麦验货模式登录商品名称：\n" + obj.getString("gameName"),
							"确定", "取消", new LoginCallback() {

								@Override
								public void callback(int code, String message, Map<String, String> data) {
									if (code == 0) {
										try {
											Map<String, String> map = new HashMap<String, String>();
											map.put("userid", obj.getString("userId"));
											map.put("ticket", obj.getJSONArray("ticket").getString(0));
											// The caller hears of success before the file is
											// rewritten. If the rewrite throws, the exception is
											// printed and the method returns, so the file still
											// holds the ticket that was just handed out.
											_callback.callback(Integer.parseInt("0"), "登录成功", map);
											// 用掉第一个ticket，其余的写回文件
											JSONObject newobj = new JSONObject();
											JSONArray newticket = new JSONArray();
											// Copies every ticket except index 0 back out. For
											// example ["a","b","c"] reports "a" to the caller and
											// writes ["b","c"]; userId, appId, gameName and
											// createTime are copied unchanged.
											for (int i = 0; i < obj.getJSONArray("ticket").length(); i++) {
												if (i != 0) {
													newticket.put(obj.getJSONArray("ticket").get(i));
												}
											}
											newobj.put("userId", obj.getString("userId"));
											newobj.put("ticket", newticket);
											newobj.put("appId", obj.getString("appId"));
											newobj.put("gameName", obj.getString("gameName"));
											newobj.put("createTime", obj.getString("createTime"));
											Util.saveFileFromBytes(newobj.toString(), quickloginfile);

										} catch (Exception e) {
											e.printStackTrace();
											return;
										}
									} else {
										Assembly.isFullscreen = _isFullscreen;
										Assembly.isPortrait = _isPortrait;
										if (Assembly.isFullscreen) {
											Assembly.isPortrait = true;
										}
										Util.autoLogin(_act, true, _callback);
									}
								}
							}, 2);
				} else {
					Assembly.isFullscreen = _isFullscreen;
					Assembly.isPortrait = _isPortrait;
					if (Assembly.isFullscreen) {
						Assembly.isPortrait = true;
					}
					Util.autoLogin(_act, true, _callback);
					return;
				}
			} catch (Exception e) {
				// Any read or JSON error, such as a missing appId or ticket field, lands here and
				// ends in the normal auto-login path.
				e.printStackTrace();
				Assembly.isFullscreen = _isFullscreen;
				Assembly.isPortrait = _isPortrait;
				if (Assembly.isFullscreen) {
					Assembly.isPortrait = true;
				}
				Util.autoLogin(_act, true, _callback);
				return;
			}
		} else {
			Assembly.isFullscreen = _isFullscreen;
			Assembly.isPortrait = _isPortrait;
			if (Assembly.isFullscreen) {
				Assembly.isPortrait = true;
			}
			Util.autoLogin(_act, true, _callback);
			return;
		}
	}

	/**
	 * Variant that never looks at the quicklogin file: it applies the fullscreen/portrait rule and
	 * goes straight to Util.autoLogin.
	 */
	public static void my_loginView(final Activity _context, final LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait, final boolean channelLogin) {
		LogDebugger.println("GamePlus.my_loginView() _isFullscreen=" + _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}
		 Assembly.isFullscreen = _isFullscreen;
		 Assembly.isPortrait = _isPortrait;
		if(Assembly.isFullscreen){
			Assembly.isPortrait = true;
		}
		
		Util.autoLogin(_context, true, _callback);
	}
	
	/**
	 * Shows the upgrade UI only when the stored login info says guest. Otherwise the callback gets
	 * -100 with an empty map, and the Assembly flags are still updated.
	 */
	public static void my_guestUpgradeView(final Activity _context, final LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait) {
		LogDebugger.println("GamePlus.my_guestupgradeview() _isFullscreen=" + _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}
		Assembly.isFullscreen = _isFullscreen;
		Assembly.isPortrait = _isPortrait;
		if(Assembly.isFullscreen){
			Assembly.isPortrait = true;
		}

		LoginInfoModel info = getLoginInfo(_context);
		
		if (info != null && info.isGuest()) {
			LoginUI.showUpgradeUI(_context, _callback);
			// The flag is set after the UI has been asked to show, so GLoginDialog sees update as
			// true for this session.
			GLoginDialog.update = true;
		} else {
			_callback.callback(-100, "当前不是游客登录，无法完成升级", new HashMap<String, String>());
		}
	}

	/**
	 * Unlike my_guestUpgradeView, this checks the in-memory isLogin flag first, and wrong states
	 * only show a toast; the callback is never called for them.
	 */
	public static void my_upgradeChooseView(final Activity _context, final LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait) {
		LogDebugger.println("GamePlus.my_loginView() _isFullscreen=" + _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		
		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}
		

		if(isLogin(_context)){
			// getLoginInfo returns null only for a null context, and _context was checked above,
			// so isGuest is always called on a real model here.
			if(getLoginInfo(_context).isGuest()){
				Assembly.isFullscreen = _isFullscreen;
				Assembly.isPortrait = _isPortrait;
				if(Assembly.isFullscreen){
					Assembly.isPortrait = true;
				}
				LoginUI.showUpgradeChooseUI(_context, _callback);
			}else{
				ToastUtil.showMessage(_context, "已登录账号不需要升级");
			}
		}else{
			ToastUtil.showMessage(_context, "请先登录游客账号");
		}
	}
	

	
	/**
	 * 游客登入时，支付前弹起该窗口
	 * 
	 * @param _context
	 * @param _callback
	 * @param _isFullscreen
	 * @param _isPortrait
	 */

	public static void my_upgradeViewBeforePay(final Activity _context,
			final LoginCallback _callback, final boolean _isFullscreen,
			final boolean _isPortrait) {
		// Used by both pay methods when the stored account is a guest. It applies the same login
		// and guest checks as my_upgradeChooseView but shows the pay-blocking explanation dialog
		// instead of the choose-upgrade UI.
		LogDebugger.println("GamePlus.my_loginView() _isFullscreen="
				+ _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException(
					"You shound invoke GamePlus.my_initGame() first.");
		}

		// In-memory isLogin must be true and the stored account must be a guest; anything else
		// ends in a toast and no callback.
		if (isLogin(_context)) {
			if (getLoginInfo(_context).isGuest()) {
				Assembly.isFullscreen = _isFullscreen;
				Assembly.isPortrait = _isPortrait;
				if (Assembly.isFullscreen) {
					Assembly.isPortrait = true;
				}
				showUpgradeUI(_context, _callback);
			} else {
				ToastUtil.showMessage(_context, "已登录账号不需要升级");
			}
		} else {
			ToastUtil.showMessage(_context, "请先登录游客账号");
		}
	}

	/**
	 * Shows a two-button ShowBox dialog. ShowBox reports code 0 for the first button ("return to
	 * game"), which does nothing, and -100 for the second ("bind now"), which opens the upgrade UI
	 * with the caller's callback.
	 */
	private static void showUpgradeUI(final Activity myactivity,
			final LoginCallback callback) {
		String title = "游客登录";
		String message = "您现在使用的是游客账号\n" + "为了您的账号信息安全，暂时无法使用支付功能\n"
				+ "请在绑定至G家账号后再次尝试支付";
		String okMsg = "返回游戏";
		String noMsg = "立即绑定";

		ShowBox.showUI(myactivity, title, message, okMsg, noMsg,
				new LoginCallback() {
					@Override
					public void callback(int code, String message,
							Map<String, String> data) {
						switch (code) {
						case 0:
							return;// 什么都不做，继续当前游客登陆
						case -100: // 立即升级
							// The upgrade UI gets the callback given to showUpgradeUI, which is
							// MyUpgradeCallback when reached from the pay methods.
							LoginUI.showUpgradeUI(myactivity, callback);
							GLoginDialog.update = true;
							break;
						default:
							break;
						}
					}
				}, 2);
	}

	/**
	 * 调用注销方法，回调中code为0表示注销成功
	 * 
	 * @param _act
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            注销回调
	 */
	public static void my_logout(final Activity _act, final LogoutCallback _callback) {
		// Logout always ends in dolocalLogout, so the callback always gets code 0. The server is
		// told only when isLogin is true and the handshake works.
		LogDebugger.println("GamePlus.my_logout()");
		if (_act == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// getLoginInfo fills userid only for formal accounts; for guests it is left as the model's
		// default, and the guest id stands in when it is the empty string.
		LoginInfoModel loginInfo = getLoginInfo(_act);
		String userid = loginInfo.getUserid(); // 正式用户id
		final String autokey = loginInfo.getAutokey();
		// 游客时,userid为空
		if (userid.equals("")) {
			userid = loginInfo.getGuestid();// 游客用户id
		}

		// 如果已登陆，则请求server退出
		final String user_id = userid;
		// When the in-memory flag is already false there is nothing to tell the server, so only
		// local state is cleared.
		if (isLogin(_act)) {
			
			my_handshake(_act, new my_handshakeCallback() {

				@Override
				public void callback(Map<?, ?> map) {
					
					// Handshake failure does not block logout; local state is cleared anyway.
					if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
						// 握手失败也做本地退出
						dolocalLogout(_act, _callback);
						return;
					}

					// The signature covers raw area, autokey and user_id. The posted body repeats
					// the same three fields URL-encoded and then 3DES-encrypted with the handshake
					// key.
					StringBuilder sb = new StringBuilder();
					sb.append("area=").append(GamePlus.my_getGameArea());
					sb.append("&autokey=").append(autokey);
					sb.append("&user_id=").append(user_id);

					final String sign = SignUtil.sign(sb.toString());
					sb = new StringBuilder();
					sb.append("area=").append(EncoderUtil.encode(GamePlus.my_getGameArea()));
					sb.append("&autokey=").append(EncoderUtil.encode(autokey));
					sb.append("&user_id=").append(EncoderUtil.encode(user_id));

					String postStr = "";
					try {
						// If encryption throws, postStr stays "" and that empty body is still
						// posted; both outcomes of the request end in local logout.
						postStr = DESUtil.des3encrypt(sb.toString(), Config.RANDOM_KEY);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLogoutUrl(), postStr, sign) {

						@Override
						protected void onSuccess(Map<?, ?> map) {
							GamePlus.dolocalLogout(_act, _callback);
						}

						@Override
						protected void onFailure(Map<?, ?> map) {
							// 退出接口没成功也做本地退出
							GamePlus.dolocalLogout(_act, _callback);
						}
					});
				}
			});

		}else{
			dolocalLogout(_act, _callback);
		}
	}
	
	/**
	 * Runs on the activity's UI thread. resetSecureKey gives a new random key, an empty token and
	 * a false isLogin. setLoginInfo(null) then blanks gl_autokey, gl_userid and gl_ticket but
	 * leaves gl_phone, gl_guestid and gl_subname. A null callback is allowed.
	 */
	private static void dolocalLogout(final Activity _act,final LogoutCallback _callback){
		_act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				resetSecureKey();// 该session不再使用了
				
				GamePlus.setLoginInfo(_act, null);
				if (_callback != null) {
					LogDebugger.println("GamePlus.my_logout callback");
					_callback.callback(Integer.valueOf("0"), "注销成功", new HashMap<String, String>());
				}
			}
		});
	}

	/**
	 * Turns a my_autoLogin reply into a two-argument result: 0 means the decrypted model was saved
	 * with setLoginInfo, and -1 carries a reason. It resets the key first, so the my_autoLogin
	 * call below always performs a full handshake.
	 */
	private static void doAutoLogin(final Context activity, String userId, final String autokey, final Callback callback) {
		resetSecureKey();// 该session不再使用了
		// 授权码为空时直接回调失败
		if (StringUtils.isNull(autokey)) {
			callback.callback(-1, "请您先登录。");
			return;
		}

		my_autoLogin(activity, new my_autoLoginCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				int errCode = -1;
				String message = "";

				// A null map or missing code is reported as a network timeout with code -1.
				if (map == null || map.get("code") == null) {
					message = "网络超时，请稍候再试。";
					callback.callback(errCode, message);
					return;
				}

				// 失败时,data为null
				if (!"0".equals(map.get("code"))) {
					message = map.get("message") + "";
					callback.callback(errCode, message);
					return;
				}

				String data = (String) map.get("data");
				// 解密
				try {
					// The data is 3DES ciphertext under the key just negotiated; if decryption
					// fails it becomes "" and the bindData null check below reports it.
					data = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					data = "";
				}

				LoginInfoModel loginInfoModel = JsonUtils.bindData(data, LoginInfoModel.class);
				if (loginInfoModel == null) {
					message = "响应数据错误";
					callback.callback(errCode, message);
					return;
				}
				// Any result other than "1", null included, counts as success. For example result
				// "0" gives code 0 and saves the model, while result "1" reports -1 with the
				// model's message.
				if (!"1".equals(loginInfoModel.getResult())) {
					errCode = 0;
					// The reply has no phone number, so the stored gl_phone is copied in before
					// setLoginInfo writes the model back.
					loginInfoModel.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(activity,"gl_phone", ""));
					GamePlus.setLoginInfo(activity, loginInfoModel);
					message = "自动登录成功";
					callback.callback(errCode, message);
					return;
				}

				callback.callback(errCode, loginInfoModel.getMessage() + "");
			}
		}, userId, autokey);
	}

	/**
	 * Checks the current token first and falls back to doAutoLogin with the stored userid and
	 * autokey. Both are read before the reply is examined, so they reflect the state when the
	 * check returned.
	 */
	private static void checkTokenWithAutoLogin(final Activity activity, final Callback callback) {
		my_checkToken(activity, new my_checkTokenCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				LoginInfoModel loginInfoModel = GamePlus.getLoginInfo(activity);
				String userId = loginInfoModel.getUserid();
				String autokey = loginInfoModel.getAutokey();

				// A null map means my_checkToken found no local token; it skips the checks below
				// and goes straight to auto-login.
				if (map != null) {
					if (map.get("code") == null) {
						callback.callback(-1, "网络超时，请稍候再试。");
						return;
					}
					if (!"0".equals(map.get("code"))) {
						callback.callback(-1, map.get("message") + "");
						return;
					}

					String data = (String) map.get("data");
					String status = JsonUtils.getValue(data, "status");
					String login_status = JsonUtils.getValue(data, "login_status");

					// token有效
					if ("1".equals(status) && login_status.equals("1")) {
						callback.callback(0, map.get("message") + "");
						return;
					}
				}

				// token无效，进入autoLogin方法
				GamePlus.doAutoLogin(activity, userId, autokey, callback);
			}
		});
	}

	/**
	 * 游戏内充值方法，传入订单号，区域id，交易id，扩展字段
	 * 
	 * @param _orderid
	 *            游戏订单号，由游戏方生成
	 * @param _areaId
	 *            区域id，由游戏方定义
	 * @param _productId
	 *            交易id，由游戏方定义
	 * @param _extend
	 *            扩展字段
	 * @param _callback
	 *            充值回调
	 */
	public static void my_payInGameProduct(final Activity _context, final String _orderid, final String _areaId, final String _productId, final String _extend, final PayCallback _callback) {
		LogDebugger.println("GamePlus.my_payInGame() orderid=" + _orderid + ";areaid=" + _areaId + ";productid=" + _productId + ";extend=" + _extend + ";marketCode=" + ManifestUtil.getMarketCode());
		// areaId and a non-empty productId are required; orderid and extend may be null and go
		// into the order as they are.
		if (_context == null || _areaId == null || _productId == null || _productId.length() < 1) {
			throw new IllegalArgumentException("Parameter is wrong.");
		}

		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}
		//使用productid方式进行支付
		LoginInfoModel loginInfoModel = getLoginInfo(_context);
		// Payment goes on when the stored info has a userid or a guest id, or has an autokey;
		// otherwise the caller gets -10869607 and a toast.
		if (loginInfoModel != null && (!StringUtils.isEmpty(loginInfoModel.getUserid()) || !StringUtils.isEmpty(loginInfoModel.getGuestid())) || !StringUtils.isEmpty(loginInfoModel.getAutokey())) {
			
			// Guests cannot pay. The upgrade prompt is shown with MyUpgradeCallback and -10869625
			// is reported at once, without waiting for the user to pick a button.
			if (loginInfoModel.isGuest()) {
				setUpgradeForLogin(false);
				my_upgradeViewBeforePay(_context, new MyUpgradeCallback(_context), false, Assembly.isPortrait);
				_callback.callback(Integer.valueOf("-10869625"), ErrorCodeUtil.getMessageByErrorCode("-10869625","游客账号不能完成支付"), new HashMap<String, String>());
				return;
			}

			// The order is built only after the token check or auto-login gives code 0; any other
			// code toasts the reason and reports -10869607.
			checkTokenWithAutoLogin(_context, new Callback() {

				@Override
				public void callback(int code, final String message) {
					
					if (code != 0) {
						ToastUtil.showMessage(_context, message);
						_callback.callback(Integer.valueOf("-10869607"),ErrorCodeUtil.getMessageByErrorCode("-10869607", "请先登录！"), new HashMap<String, String>());
						return;
					}

					// The order carries the app id, market code, device, SIM and MAC identifiers,
					// and the token current at this moment.
					final OrderModel orderModel = new OrderModel();
					orderModel.setAppid(Config.APP_ID);
					orderModel.setAreaid(_areaId);
					orderModel.setChannel(ManifestUtil.getMarketCode());
					orderModel.setExtend(_extend);
					orderModel.setOrderid(_orderid);
					orderModel.setProductid(_productId);
					orderModel.setDeviceid(IMEIUtil.getDeviceIdAndroidId(_context));
					orderModel.setSimid(IMEIUtil.getSimId(_context));
					orderModel.setMac(IMEIUtil.getMac(_context));
					orderModel.setToken(Config.TOKEN);

					// With Assembly.aliFastPay set, the method ends here: PayActivity is not
					// started and _callback is not invoked.
					if(Assembly.aliFastPay){
						return;
					}
					GamePlus.goPayActivity(_context, _orderid, _areaId, _productId, _extend,_callback, orderModel);
				}
			});
		} else {
			ToastUtil.showMessage(_context, ErrorCodeUtil.getMessageByErrorCode("-10869607", "请先登录！"));
			_callback.callback(Integer.valueOf("-10869607"), ErrorCodeUtil.getMessageByErrorCode("-10869607", "请先登录！"), new HashMap<String, String>());
		}
	}

	 /**游戏方以金额为主的在游戏内充值的接口
	 * @param _context
	 * @param _orderid 订单号
	 * @param _areaId	区id
	 * @param _itemname	商品名称
	 * @param _money	金额
	 * @param _extend	透传字段
	 * @param _callback
	 */
	public static void my_payInGameMoney(final Activity _context, final String _orderid, final String _areaId, final String _itemname, final String _money, final String _extend, final PayCallback _callback){
		LogDebugger.println("GamePlus.my_payInGame() orderid=" + _orderid + ";areaid="
				+ _areaId + ";itemname=" + _itemname + ";money=" + _money + ";extend=" + _extend + ";marketCode="
				+ ManifestUtil.getMarketCode());
		// Only the context and areaId are checked; itemname, money, orderid and extend pass
		// through unchecked.
		if (_context == null || _areaId == null) {
			throw new IllegalArgumentException("Parameter is wrong.");
		}

		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException(
					"You shound invoke GamePlus.my_initGame() first.");
		}

		LoginInfoModel loginInfoModel = getLoginInfo(_context);
		// Same login gate as my_payInGameProduct: a userid or guest id, or an autokey, lets the
		// flow continue.
		if (loginInfoModel != null
				&& (!StringUtils.isEmpty(loginInfoModel.getUserid()) || !StringUtils
						.isEmpty(loginInfoModel.getGuestid()))
				|| !StringUtils.isEmpty(loginInfoModel.getAutokey())) {

			if (loginInfoModel.isGuest()) {
				setUpgradeForLogin(false);
				my_upgradeViewBeforePay(_context, new MyUpgradeCallback(
						_context), false, Assembly.isPortrait);
				_callback.callback(Integer.valueOf("-10869625"),
						ErrorCodeUtil.getMessageByErrorCode(
								"-10869625",
								"游客账号不能完成支付"), new HashMap<String, String>());
				return;
			}

			checkTokenWithAutoLogin(_context, new Callback() {

				@Override
				public void callback(int code, String message) {
					
					if (code != 0) {
						ToastUtil.showMessage(_context, message);
						_callback.callback(Integer.valueOf("-10869607"),
								ErrorCodeUtil.getMessageByErrorCode(
										"-10869607", "请先登录！"),
								new HashMap<String, String>());
						return;
					}

					final OrderModel orderModel = new OrderModel();
					orderModel.setAppid(Config.APP_ID);
					orderModel.setAreaid(_areaId);
					orderModel.setChannel(ManifestUtil.getMarketCode());
					orderModel.setExtend(_extend);
					orderModel.setOrderid(_orderid);//订单编号
					// Money-based orders send productid "0" and orderType "1", so the server
					// prices by item name and money instead of a product id.
					orderModel.setProductid("0");
					orderModel.setOrderType("1");
					orderModel.setItemname(_itemname);
					orderModel.setMoney(_money);
					orderModel
							.setDeviceid(IMEIUtil
									.getDeviceIdAndroidId(_context));
					orderModel.setSimid(IMEIUtil.getSimId(_context));
					orderModel.setMac(IMEIUtil.getMac(_context));
					orderModel.setToken(Config.TOKEN);

					if (Assembly.aliFastPay) {
						return;
					}

					// An empty product id goes to goPayActivity, so the result map for this flow
					// reports productid as "".
					GamePlus.goPayActivity(_context, _orderid, _areaId, "", _extend,
							_callback, orderModel);
				}
			});
		} else {
			ToastUtil.showMessage(_context,
					ErrorCodeUtil.getMessageByErrorCode(
							"-10869607", "请先登录！"));
			_callback.callback(Integer.valueOf("-10869607"),
					ErrorCodeUtil.getMessageByErrorCode(
							"-10869607", "请先登录！"),
					new HashMap<String, String>());
		}
	}
	
	/**
	 * Sets a static listener on PayActivity and then starts it. Because PayActivity.event is
	 * static, a second payment started before the first one ends replaces the first listener.
	 */
	private static void goPayActivity(final Activity _context, final String _orderid, final String _areaId, final String _productId, final String _extend,
			final PayCallback _callback, final OrderModel orderModel) {
		PayActivity.event = new PayActivity.ExitPayActivityEvent() {

			@Override
			public void onEvent(int type, String message) { // 在ExitPayActivity中响应的返回信息
				// The userid is read when the pay screen reports back, not when the payment
				// started.
				String userid = GamePlus.getLoginInfo(_context).getUserid();
				final Map<String, String> map = new HashMap<String, String>();
				map.put("orderid", _orderid);
				map.put("areaid", _areaId);
				map.put("productid", _productId);
				map.put("extend", _extend);
				map.put("userid", userid);

				// Type -1 reports a cancel. A non-cancel event with an empty message reports a
				// failure. Otherwise the message is used as the order id for a status check.
				if (type == -1) {
					if (_callback != null)
						_callback.callback(Integer.valueOf("-10869609"), ErrorCodeUtil.getMessageByErrorCode("-10869609", "取消支付"), map);

				} else if (StringUtils.isNull(message)) {
					if (_callback != null)
						_callback.callback(Integer.valueOf("-10869604"), ErrorCodeUtil.getMessageByErrorCode("-10869604", "支付失败，请稍后再试"), map);

				} else {
					// The status check uses the current global Assembly.isPortrait; code 0 from
					// the check becomes success, and anything else becomes -10869604.
					GamePlus.checkOrderStatus(_context, message, Assembly.isPortrait, new CheckPayOrderStatusCallback() {

						@Override
						public void callback(int code, String message, Map<String, String> data) {
							// code 0 成功
							if (_callback != null) {
								if (code == 0) {
									_callback.callback(Integer.valueOf("0"), "支付成功。", map);
								} else {
									_callback.callback(Integer.valueOf("-10869604"), ErrorCodeUtil.getMessageByErrorCode("-10869604", "支付失败，请稍后再试"), map);
								}
							}
						}
					});
				}
			}
		};

		Intent intent = new Intent(_context, PayActivity.class);
		// putExtra with an object only accepts a Serializable or Parcelable value, so OrderModel
		// must implement one of them for this to compile.
		intent.putExtra("orderData", orderModel);
		_context.startActivity(intent);
	}

	/**
	 * Builds the order URL from Config.DOMAIN, the URL-encoded cipher, the current token and the
	 * signature, and logs the same URL before returning it.
	 */
	private final static String getOrderUrl(String cipher, String sign) {
		LogDebugger.println(getDomain() + "/v1/gchannel/third/pay/alisimple/order?"
				+ "cipher=" + EncoderUtil.encode(cipher) + "&token=" + Config.TOKEN
				+ "&sign=" + sign);
		return getDomain() + "/v1/gchannel/third/pay/alisimple/order?"
				+ "cipher=" + EncoderUtil.encode(cipher) + "&token=" + Config.TOKEN
				+ "&sign=" + sign;
	}

	/**
	 * Appends orderid to the status path as given, without URL-encoding.
	 */
	private final static String getPayResultUrl(String orderid) {
		return getDomain() + "/v1/gchannel/pay/orderstatus?orderid=" + orderid;
	}

	/**
	 * 账号升级界面
	 */
	public static void my_upgradeView(final Activity _context, final LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait) {
		// Unlike my_guestUpgradeView, this opens the upgrade UI without checking whether the
		// stored account is a guest.
		LogDebugger.println("GamePlus.my_loginView() _isFullscreen=" + _isFullscreen + ";_isPortrait=" + _isPortrait);
		if (_context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}
		Assembly.isFullscreen = _isFullscreen;
		Assembly.isPortrait = _isPortrait;
		if (Assembly.isFullscreen) {
			Assembly.isPortrait = true;
		}

		LoginUI.showUpgradeUI(_context, _callback);
		GLoginDialog.update = true;
	}

	/**
	 * 重置密码
	 * 
	 * @param _context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            登录回调
	 */
	public static void my_resetPwView(Activity _context, LoginCallback _callback, final boolean _isFullscreen, final boolean _isPortrait) {
		// The callback must be non-null here, unlike the other view methods, which only check the
		// activity.
		LogDebugger.println("GamePlus.my_loginView()");
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		if (StringUtils.isBlank(Config.APP_ID)) {
			throw new IllegalStateException("You shound invoke GamePlus.my_initGame() first.");
		}

		Assembly.isFullscreen = _isFullscreen;
		Assembly.isPortrait = _isPortrait;
		if (Assembly.isFullscreen) {
			Assembly.isPortrait = true;
		}

		LoginUI.showResetPwUI(_context, _callback);
	}

	/**
	 * 获取图片验证码
	 */
	public static void my_fetchPicCode(Context context, final String gameId, final my_requestSmsCodeCallback _callback) {
		// The picture-code request is signed but sent without 3DES: the body is just the
		// URL-encoded deviceid and appid.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				// Handshake failures pass the handshake's own map to the caller, so the caller
				// sees the handshake code rather than a picture-code result.
				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("appid").append("=").append(gameId);
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("appid").append("=").append(EncoderUtil.encode(gameId));

				String postStr = sb.toString();
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getPictureCodeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});

	}
	
	/**
	 * 短信验证码的登录
	 * @param context
	 * @param _callback
	 * @param _phoneStr
	 * @param _code
	 */
	public static void my_smsLogin(Context context, final my_loginCallback _callback, final String _phoneStr, final String _code) {
		// The SMS login body is URL-encoded but not 3DES-encrypted. The signed string orders its
		// fields deviceid, code, phone, while the body orders them phone, code, deviceid.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("code").append("=").append(_code);
				requestDatas.append("&").append("phone").append("=").append(_phoneStr);
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("code").append("=").append(EncoderUtil.encode(_code));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));

				String postStr = sb.toString();
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getSmsLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {

						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 用户登录接口，该接口会先调用my_handshake
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            登录回调
	 * @param _phoneStr
	 *            手机号
	 * @param _password
	 *            密码
	 */
	public static void my_login(Context context, final my_loginCallback _callback, final String _phoneStr, final String _password) {
		// The password is signed raw. In the body it is URL-encoded and then 3DES-encrypted
		// together with phone and deviceid under the handshake key.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("password").append("=").append(_password);
				requestDatas.append("&").append("phone").append("=").append(_phoneStr);
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("password").append("=").append(EncoderUtil.encode(_password));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));

				String postStr = sb.toString(); // 加密字符串
				try {
					// If encryption fails, the body becomes "" and is still posted with the
					// signature of the real values.
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}
	
	/**
	 * Stores its callback, body and signature in static fields so mHandler can repeat the same
	 * request later. loopType "3" sends guestType "1" and any other loopType sends "0", so "1"
	 * gives guestType=0&loopType=1.
	 */
	public static void my_oneStepLogin(final Context context, final my_oneStepLoginCallback _callback, final String _loopType) {
			if (context == null || _callback == null) {
				throw new IllegalArgumentException("Parameter is null.");
			}

			callback = _callback;
			final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

			final String _guestType = "3".equals(_loopType) ? "1" : "0";
			// 握手验证key是否过期
			my_handshake(context, new my_handshakeCallback() {

				@Override
				public void callback(Map<?, ?> map) {

					if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
						// 握手
						GamePlus.callback.callback(map);
						return;
					}

					StringBuilder requestDatas = new StringBuilder();
					requestDatas.append("deviceid").append("=").append(deviceid);
					requestDatas.append("&").append("guestType").append("=").append(_guestType);
					requestDatas.append("&").append("loopType").append("=").append(_loopType);

					String param = requestDatas.toString();// 加密字符串
					// Stored statically instead of locally because mHandler must post the same
					// signature that goes with GamePlus.postStr.
					GamePlus.sign = SignUtil.sign(param);// 签名字符串

					StringBuilder sb = new StringBuilder();
					sb.append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
					sb.append("&").append("guestType").append("=").append(EncoderUtil.encode(_guestType));
					sb.append("&").append("loopType").append("=").append(EncoderUtil.encode(_loopType));

					GamePlus.postStr = sb.toString();// 加密字符串
					try {
						GamePlus.postStr = DESUtil.des3encrypt(GamePlus.postStr, Config.RANDOM_KEY);
					} catch (Exception e) {

						e.printStackTrace();
						GamePlus.postStr = "";
					}

					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLoopsmsupUrl(), GamePlus.postStr, GamePlus.sign) {

						@Override
						protected void onSuccess(Map<?, ?> map) {
							GamePlus.callback.callback(map);
						}

						@Override
						protected void onFailure(Map<?, ?> map) {
							GamePlus.callback.callback(map);
						}
					});
				}
			});
		}

	/**
	 * 第三方登陆  qq和微信登陆 
	 * 
	 * @param context
	 * @param _callback
	 * @param _thirdticket 第三方token
	 * @param _thirdType 类型 wx qq
	 */
	public static void my_thirdlogin(final Context context, final my_loginCallback _callback, final String _thirdticket, final String _thirdType) {
		// Sends the third-party ticket and type, along with the package name and an MD5 of
		// "packageName=<package name>" in a body field named sign. That field is separate from the
		// request signature made by SignUtil.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		final String _packageName = context.getPackageName();
		final String _signature = MD5Util.md5("packageName=" + _packageName);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				// 签名串中包名需要编码
				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("packagename").append("=").append(EncoderUtil.encode(_packageName));
				// The MD5 value is appended as is to both strings, since it is already plain
				// hex-like text produced by MD5Util.
				requestDatas.append("&").append("sign").append("=").append(_signature);
				requestDatas.append("&").append("thirdticket").append("=").append(_thirdticket);
				requestDatas.append("&").append("thirdtype").append("=").append(_thirdType);

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("packagename").append("=").append(EncoderUtil.encode(_packageName));
				sb.append("&").append("sign").append("=").append(_signature);
				sb.append("&").append("thirdticket").append("=").append(EncoderUtil.encode(_thirdticket));
				sb.append("&").append("thirdtype").append("=").append(EncoderUtil.encode(_thirdType));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getThirdLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 子账号登录状态更新
	 * 
	 * @param context
	 * @param _callback
	 * @param _userId 用户id
	 * @param _subId 子账号id
	 */
	public static void my_subLogin(final Context context, final my_subLoginCallback _callback, final String _userId, final String _subId) {
		// The signed string URL-encodes subId but uses the raw userId, while the body encodes both
		// and is then 3DES-encrypted.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("subId").append("=").append(EncoderUtil.encode(_subId));
				requestDatas.append("&").append("userId").append("=").append(_userId);

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("userId").append("=").append(EncoderUtil.encode(_userId));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("subId").append("=").append(EncoderUtil.encode(_subId));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getSubLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 获取游客账号接口 完成游客登录
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_guestLogin(final Context context, final my_guestLoginCallback _callback) {
		// logId from LogIDUtil is sent with the device id, so the server can link the guest
		// account to this install.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		final String logId = LogIDUtil.id(context);
		LogDebugger.debug(TAG, "logid=======    " + logId);
		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("logId").append("=").append(logId);
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("logId").append("=").append(EncoderUtil.encode(logId));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));

				String postStr = sb.toString();

				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getGuestLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * Sends the same guest-login request as my_guestLogin, but on success it decrypts the reply
	 * and saves a LoginInfoModel before calling back. The guest id is stored as userid and guestid
	 * is set to "".
	 */
	public static void my_guestLoginWithPay(final Context _context, final my_guestLoginCallback _callback) {
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(_context);
		final String logId = LogIDUtil.id(_context);
		LogDebugger.debug(TAG, "logid=======    " + logId);
		my_handshake(_context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("logId").append("=").append(logId);

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("logId").append("=").append(EncoderUtil.encode(logId));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));

				String postStr = sb.toString();

				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getGuestLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						String dataStr = (String) map.get("data");
						// If decryption or parsing throws, the exception is printed and _callback
						// is never called for this reply.
						try {
							String data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
							JSONObject dataObj = new JSONObject(data);
							String ticket = (String) dataObj.get("ticket");
							String guestid = (String) dataObj.get("guestId");
							// The cast requires result to be a JSON integer; any other JSON type
							// throws ClassCastException and ends in the catch below.
							Integer result = (Integer) dataObj.get("result");
							LoginInfoModel info = new LoginInfoModel();
							info.setUserid(guestid);
							info.setGuestid("");
							info.setResult(result.toString());
							info.setTicket(ticket);
							GamePlus.setLoginInfo(_context, info);
							_callback.callback(map);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
				
				
			}
		});
	}

    /**
     * 获取游客绑定G家时的授权码
     * @param context
     * @param _callback
     * @param type
     * @param phone
     */
	public static void my_guestgetUpcode(final Context context, final my_guestGetUpcodeCallback _callback, final String type, final String phone) {
		// Callback codes: -1 for handshake or network failure, -2 for a timeout-like or unparsable
		// reply, the server code with its msg for a rejection, and 0 with an "upcode" entry for
		// success.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}
		LogDebugger.debug(TAG, "phone ==  " + phone);
		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(-1, "获取授权码失败", new HashMap<String, String>());
					return;
				}
				String sign = "";
				String postStr = "";
				// The reset-password type signs and posts only phone and type. Any other type also
				// adds guestType=1, which the signed string keeps in sorted position ahead of
				// phone.
				if (type.equals(GamePlus.TYPE_RESETPW_GETUPCODE)) {
					StringBuilder requestDatas = new StringBuilder();
					requestDatas.append("phone").append("=").append(phone);
					requestDatas.append("&").append("type").append("=").append(type);
					String param = requestDatas.toString();// 加密字符串
					sign = SignUtil.sign(param);// 签名字符串

					StringBuilder sb = new StringBuilder();
					sb.append("type").append("=").append(EncoderUtil.encode(type));
					sb.append("&").append("phone").append("=").append(EncoderUtil.encode(phone));
					postStr = sb.toString();
				} else {
					StringBuilder requestDatas = new StringBuilder();
					requestDatas.append("guestType").append("=").append("1");
					requestDatas.append("&").append("phone").append("=").append(phone);
					requestDatas.append("&").append("type").append("=").append(type);
					String param = requestDatas.toString();// 加密字符串
					sign = SignUtil.sign(param);// 签名字符串

					StringBuilder sb = new StringBuilder();
					sb.append("type").append("=").append(EncoderUtil.encode(type));
					sb.append("&").append("phone").append("=").append(EncoderUtil.encode(phone));
					sb.append("&").append("guestType").append("=").append("1");
					postStr = sb.toString();
				}

				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getUpcodeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						String message = "网络超时，请稍候再试。";
						if (map == null || map.get("code") == null) {
							if (_callback == null)
								return;
							_callback.callback(-2, message, new HashMap<String, String>());
							return;
						}
						// A non-"0" code is turned into an int with Integer.parseInt and passed
						// along with the server's msg field.
						if (!"0".equals(map.get("code"))) {
							if (_callback == null)
								return;
							_callback.callback(Integer.parseInt(map.get("code").toString()), map.get("msg").toString(), new HashMap<String, String>());
							return;
						}
						String dataStr = (String) map.get("data");
						String data;
						try {
							data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						try {
							JSONObject dataObject = new JSONObject(data);
							if (map == null || map.get("data") == null) {

								_callback.callback(-2, message, new HashMap<String, String>());
								return;
							}
							Map<String, String> waitresulMap = new HashMap<String, String>();
							// The data must decrypt to a JSON object with an upcode field;
							// anything else lands in the catch and reports -2.
							waitresulMap.put("upcode", dataObject.getString("upcode"));
							_callback.callback(0, "", waitresulMap);

						} catch (Exception e) {
							_callback.callback(-2, "游客绑定G家账号失败。", new HashMap<String, String>());
							e.printStackTrace();
						}

					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						if (_callback == null)
							return;
						String message = "获取授权码失败";
						Map<String, String> waitresulMap = new HashMap<String, String>();
						if (map != null && map.get("message") != null) {
							message = map.get("message").toString();
						}
						_callback.callback(-1, message, waitresulMap);
					}
				});
			}
		});
	}

	/**
	 * 游客绑定产生的G家账号接口 完成游客登录
	 * @param context
	 * @param _callback
	 * @param _userId 游客ID
	 * @param _subId 游客随机账号
	 * @param _subName 游客绑定的G家账号
	 */
	public static void my_guestUpgrade(final Context context, final my_guestUpgradeCallback _callback, final String _userId, final String _subId, final String _subName) {
		// retMap starts with subAccounts set to "" and is passed to every outcome, so callers
		// always find the key; only success fills it.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("subAccounts", "");
		final Map<String, String> retMap = resultMap;

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(-2, "获取G家子账号列表失败", retMap);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(deviceid);
				// In this signed string every value except deviceid is URL-encoded, matching how
				// the server is given subId, subName and userId.
				requestDatas.append("&").append("subId").append("=").append(EncoderUtil.encode(_subId));
				requestDatas.append("&").append("subName").append("=").append(EncoderUtil.encode(_subName));
				requestDatas.append("&").append("userId").append("=").append(EncoderUtil.encode(_userId));

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("userId").append("=").append(EncoderUtil.encode(_userId));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("subId").append("=").append(EncoderUtil.encode(_subId));
				sb.append("&").append("subName").append("=").append(EncoderUtil.encode(_subName));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getGuestUpgradeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						if (map == null || map.get("code") == null) {

							if (_callback != null)
								_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
							return;
						}
						if (!"0".equals(map.get("code"))) {
							if (_callback != null)
								_callback.callback(Integer.parseInt(map.get("code").toString()), map.get("msg").toString(), retMap);
							return;
						}
						String dataStr = (String) map.get("data");
						String data;
						try {
							data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						try {
							JSONObject dataObj = new JSONObject(data);
							if (map == null || map.get("code") == null) {
								if (_callback != null)
									_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
								return;
							}

							String errorCode = map.get("code").toString();
							if (!"0".equals(map.get("code"))) {
								if (_callback != null)
									_callback.callback(Integer.parseInt(errorCode), map.get("msg").toString(), retMap);
								return;
							}

							// The subAccs JSON array is turned back into its JSON text, for
							// example ["a","b"], and stored in retMap under subAccounts.
							String subName = dataObj.getJSONArray("subAccs").toString();
							retMap.put("subAccounts", subName);

							if (_callback != null)
								_callback.callback(0, "", retMap);

						} catch (Exception e) {
							if (_callback != null)
								_callback.callback(-2, "获取G家子账号列表失败。", retMap);
							e.printStackTrace();
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						if (_callback != null) {
							if (map != null && map.get("msg") != null) {
								_callback.callback(-1, map.get("msg").toString(), retMap);
							} else {
								_callback.callback(-1, "获取G家子账号列表失败", retMap);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 游客短信验证升级，和游客绑定接口存在相同参数，使用时候注意
	 * @param context
	 * @param _callback
	 * @param _code
	 * @param _guestId
	 * @param _logId
	 * @param _phone
	 */
	public static void verifySmsUpgrade(final Context context, final my_guestUpgradeCallback _callback, final String _code, final String _guestId, final String _logId, final String _phone) {
		// Verifies an SMS code to upgrade a guest. On code "0" it returns seven fields taken from
		// the decrypted reply; handshake or parse failures report -2, and network failure reports
		// -1 with the server message when there is one.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		final Map<String, String> dataMap = new HashMap<String, String>();

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手失败时回调失败
					_callback.callback(-2, "游客绑定G家账号失败", new HashMap<String, String>());
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				// Fields are signed in sorted key order (code, deviceId, guestId, guestType,
				// logId, phone); the body lists them in another order and encodes every value
				// except the fixed guestType.
				requestDatas.append("code").append("=").append(_code);
				requestDatas.append("&").append("deviceId").append("=").append(deviceid);
				requestDatas.append("&").append("guestId").append("=").append(_guestId);
				requestDatas.append("&").append("guestType").append("=").append("1");
				requestDatas.append("&").append("logId").append("=").append(_logId);
				requestDatas.append("&").append("phone").append("=").append(_phone);

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phone));
				sb.append("&").append("code").append("=").append(EncoderUtil.encode(_code));
				sb.append("&").append("guestId").append("=").append(EncoderUtil.encode(_guestId));
				sb.append("&").append("guestType").append("=").append("1");
				sb.append("&").append("logId").append("=").append(EncoderUtil.encode(_logId));
				sb.append("&").append("deviceId").append("=").append(EncoderUtil.encode(deviceid));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getGuestSmsUpgradeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						String message = "网络超时，请稍候再试。";
						if (map == null || map.get("code") == null) {
							if (_callback == null)
								return;
							_callback.callback(-2, message, new HashMap<String, String>());
							return;
						}
						if (!"0".equals(map.get("code"))) {
							if (_callback == null)
								return;
							_callback.callback(Integer.parseInt(map.get("code").toString()), map.get("msg").toString(), new HashMap<String, String>());
							return;
						}
						String dataStr = (String) map.get("data");
						String data;
						try {
							data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						try {
							JSONObject dataObject = new JSONObject(data);
							if (map == null || map.get("code") == null) {

								_callback.callback(-2, message, new HashMap<String, String>());
								return;
							}

							String errorCode = map.get("code").toString();

							if ("0".equals(map.get("code"))) {

								// 记录用户名和ticket登陆返回
								String userid = dataObject.getString("userid");
								String ticket = dataObject.getString("ticket");
								String autokey = dataObject.getString("autokey");
								String activation = dataObject.getString("activation");
								String registered = dataObject.getString("registered");
								String smsGuid = dataObject.getString("smsGuid");
								String tip = dataObject.getString("tip");
								dataMap.put("userid", userid);
								dataMap.put("ticket", ticket);
								dataMap.put("autokey", autokey);
								dataMap.put("activation", activation);
								dataMap.put("registered", registered);
								dataMap.put("smsGuid", smsGuid);
								dataMap.put("tip", tip);
								_callback.callback(0, "", dataMap);
							} else if ("76".equals(errorCode)) {
								_callback.callback(76, "", dataMap);
							} else if ("77".equals(errorCode)) {
								_callback.callback(77, "游戏方升级失败。", new HashMap<String, String>());
							}

						} catch (Exception e) {
							_callback.callback(-2, "游客绑定G家账号失败。", new HashMap<String, String>());
							e.printStackTrace();
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						Map<String, String> resultMap = new HashMap<String, String>();
						if (_callback != null) {
							if (map != null && map.get("message") != null) {
								_callback.callback(-1, map.get("message").toString(), resultMap);
							} else {
								_callback.callback(-1, "游客绑定G家账号失败", resultMap);
							}
						}
					}
				});

			}
		});

	}

	/**
	 * 用户子账号列表查询接口
	 * 
	 * @param context
	 * @param _callback
	 * @param _userId
	 *            用户ID
	 */
	public static void my_querySubAccount(final Context context, final my_querySubAccountCallback _callback, final String _userId) {
		// Same request and reply handling as my_guestUpgrade, but it sends only deviceid and
		// userId and returns the current subAccs list.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String _deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("subAccounts", "");
		final Map<String, String> retMap = resultMap;
		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(-2, "获取G家子账号列表失败", retMap);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(_deviceid);
				requestDatas.append("&").append("userId").append("=").append(_userId);

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("deviceid").append("=").append(EncoderUtil.encode(_deviceid));
				sb.append("&").append("userId").append("=").append(EncoderUtil.encode(_userId));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getQuerySubAccountUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						if (map == null || map.get("code") == null) {

							if (_callback != null)
								_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
							return;
						}
						if (!"0".equals(map.get("code"))) {
							if (_callback != null)
								_callback.callback(Integer.parseInt(map.get("code").toString()), map.get("msg").toString(), retMap);
							return;
						}
						String dataStr = (String) map.get("data");
						String data;
						try {
							data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						try {
							JSONObject dataObj = new JSONObject(data);
							if (map == null || map.get("code") == null) {
								if (_callback != null)
									_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
								return;
							}

							String errorCode = map.get("code").toString();
							if (!"0".equals(map.get("code"))) {
								if (_callback != null)
									_callback.callback(Integer.parseInt(errorCode), map.get("msg").toString(), retMap);
								return;
							}

							String subName = dataObj.getJSONArray("subAccs").toString();
							retMap.put("subAccounts", subName);

							if (_callback != null)
								_callback.callback(0, "", retMap);

						} catch (Exception e) {
							if (_callback != null)
								_callback.callback(-2, "获取G家子账号列表失败。", retMap);
							e.printStackTrace();
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						if (_callback != null) {
							if (map != null && map.get("msg") != null) {
								_callback.callback(-1, map.get("msg").toString(), retMap);
							} else {
								_callback.callback(-1, "获取G家子账号列表失败", retMap);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 子账号添加接口
	 * 
	 * @param context
	 * @param _callback
	 * @param _userId
	 *            用户ID
	 * @param _subName
	 *            用户添加的子账号名
	 */
	public static void my_addSubAccount(final Context context, final my_addSubAccountCallback _callback, final String _userId, final String _subName) {
		// Adds a sub-account name for a user and returns the updated subAccs list in retMap. The
		// signed string uses raw values, while the body URL-encodes them and is then
		// 3DES-encrypted.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String _deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("subAccounts", "");
		final Map<String, String> retMap = resultMap;
		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(-2, "添加G家子账号失败", retMap);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("deviceid").append("=").append(_deviceid);
				requestDatas.append("&").append("subName").append("=").append(_subName);
				requestDatas.append("&").append("userId").append("=").append(_userId);

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("deviceid").append("=").append(EncoderUtil.encode(_deviceid));
				sb.append("&").append("subName").append("=").append(EncoderUtil.encode(_subName));
				sb.append("&").append("userId").append("=").append(EncoderUtil.encode(_userId));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}

				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getAddSubAccountUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						if (map == null || map.get("code") == null) {

							// A null reply or missing code reports -2 with a timeout message here,
							// where the query methods report -10869601.
							if (_callback != null)
								_callback.callback(-2, "网络超时，请稍候再试。", retMap);
							return;
						}
						if (!"0".equals(map.get("code"))) {
							if (_callback != null)
								_callback.callback(Integer.parseInt(map.get("code").toString()), map.get("msg").toString(), retMap);
							return;
						}
						String dataStr = (String) map.get("data");
						String data;
						try {
							data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						try {
							JSONObject dataObj = new JSONObject(data);
							if (map == null || map.get("code") == null) {
								if (_callback != null)
									_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
								return;
							}

							String errorCode = map.get("code").toString();
							if (!"0".equals(map.get("code"))) {
								if (_callback != null)
									_callback.callback(Integer.parseInt(errorCode), map.get("msg").toString(), retMap);
								return;
							}

							String subName = dataObj.getJSONArray("subAccs").toString();
							retMap.put("subAccounts", subName);

							if (_callback != null)
								_callback.callback(0, "", retMap);

						} catch (Exception e) {
							if (_callback != null)
								_callback.callback(-2, "添加G家子账号失败。", retMap);
							e.printStackTrace();
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						if (_callback != null) {
							if (map != null && map.get("msg") != null) {
								_callback.callback(-1, map.get("msg").toString(), retMap);
							} else {
								_callback.callback(-1, "添加G家子账号失败", retMap);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 激活方法，设备信息有变化时上传设备信息
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 */
	public static void my_activate(Context context, final my_activateCallback _callback) {
		// Uploads device info only when it differs from the last value stored after a successful
		// upload. my_initGame calls this with a null callback, which is allowed.
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// 从sharedPreferences读取激活指定的激活信息
		String storeDeviceInfo = SharedPreferencesUtil.getSharedPreferencesValue(context, "KEY_ACTIVATOR_DEVICE_INFO", "");

		// 检查是否需要上传设备信息,检查方式通过比较现有设备信息和本地sharedPreferences存储值比较
		StringBuilder overallDeviceInfo = new StringBuilder();

		// Concatenating with "" turns a null device id into the text "null", so the fingerprint
		// and the body below never hold a Java null.
		String deviceIdValue = "" + IMEIUtil.getDeviceIdAndroidId(context);
		String androidId = IMEIUtil.getAndroidId(context);

		// The fingerprint looks like
		// deviceidAndroidid=D&androidId=A&model=M&systemVersion=S&deviceId=I&mac=C, using the
		// values PhoneInfoUtil reports; a parse failure simply leaves the last four parts out.
		overallDeviceInfo.append("deviceidAndroidid").append("=").append(deviceIdValue).append("&").append("androidId").append("=").append(androidId);

		String phoneInfoJson = PhoneInfoUtil.getInfoJson(context);

		try {

			JSONObject jsonObject = new JSONObject(phoneInfoJson);

			overallDeviceInfo.append("&").append("model").append("=").append(jsonObject.optString("model", ""));
			overallDeviceInfo.append("&").append("systemVersion").append("=").append(jsonObject.optString("systemVersion", ""));
			overallDeviceInfo.append("&").append("deviceId").append("=").append(jsonObject.optString("deviceId", ""));
			overallDeviceInfo.append("&").append("mac").append("=").append(jsonObject.optString("mac", ""));
		} catch (Exception e) {
			// 解析失败时忽略
		}

		// The application context is kept for the async callbacks so they hold no reference to the
		// activity.
		final Context ctx = context.getApplicationContext();

		final String strTmp = overallDeviceInfo.toString();

		LogDebugger.println(strTmp);

		if (!strTmp.equals(storeDeviceInfo)) {

			// 比较不相等，服务器需要重新保存设备信息
			LogDebugger.println("activate device, upload deviceinfo");
			// The activation body holds the full phone-info JSON, the device id, the fixed
			// type=android and the Android id. It is not signed or encrypted and needs no
			// handshake.
			final String postStr = "data" + "=" + EncoderUtil.encode(phoneInfoJson) + "&" + "deviceid" + "=" + EncoderUtil.encode(deviceIdValue) + "&" + "type" + "=android" + "&" + "androidId" + "=" + EncoderUtil.encode(androidId);
			GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getActiveUrl(), postStr, "") {

				@Override
				protected void onSuccess(Map<?, ?> map) {
					// The fingerprint is saved only after a successful upload, so a failed upload
					// is tried again on the next call.
					SharedPreferencesUtil.setSharedPreferences(ctx, "KEY_ACTIVATOR_DEVICE_INFO", strTmp);

					if (_callback != null) {
						_callback.callback(map);
					}
				}

				@Override
				protected void onFailure(Map<?, ?> map) {
					// 失败时再上传一次
					LogDebugger.println("activate device, upload deviceinfo again");
					// One immediate retry follows a failure; if that also fails the raw map is
					// passed on and nothing is stored.
					GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getActiveUrl(), postStr, "") {

						@Override
						protected void onSuccess(Map<?, ?> map) {
							SharedPreferencesUtil.setSharedPreferences(ctx, "KEY_ACTIVATOR_DEVICE_INFO", strTmp);

							if (_callback != null) {
								_callback.callback(map);
							}
						}

						@Override
						protected void onFailure(Map<?, ?> map) {
							if (_callback != null) {
								_callback.callback(map);
							}
						}
					});
				}
			});
		} else {
			// 相等情况下，直接返回已激活

			Map<String, String> resultmap = new HashMap<String, String>();
			// When nothing changed, a success map is built locally with result 1, so callers
			// handle the same shape as a server reply.
			resultmap.put("code", "0");
			resultmap.put("message", "");
			resultmap.put("data", "{\"result\" : " + "1" + ",\"message\" : \"已激活\"}");

			if (_callback != null) {
				_callback.callback(resultmap);
			}
		}
	}

	/**
	 * 完成用户注册，在获取用户输入的注册信息后使用该方法，请求数据采用des3加密
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            注册回调
	 * @param _phoneStr
	 *            手机号
	 * @param _code
	 *            验证码
	 * @param _password
	 *            密码
	 * @param _inviteCode
	 *            邀请码
	 */
	public static void my_register(Context context, final my_registerCallback _callback, final String _phoneStr, final String _code, final String _password, final String _inviteCode) {
		// Register posts phone, code, password, invite code and device id, plus a fixed
		// safe_switch of "1" that appears in both the signed string and the body.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("code").append("=").append(_code);
				requestDatas.append("&").append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("invitecode").append("=").append(_inviteCode);
				requestDatas.append("&").append("password").append("=").append(_password);
				requestDatas.append("&").append("phone").append("=").append(_phoneStr);
				// 安全开关
				requestDatas.append("&").append("safe_switch").append("=").append("1");// 默认1
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("code").append("=").append(EncoderUtil.encode(_code));
				sb.append("&").append("password").append("=").append(EncoderUtil.encode(_password));
				sb.append("&").append("invitecode").append("=").append(EncoderUtil.encode(_inviteCode));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("safe_switch").append("=").append("1");// 默认1
				String postStr = sb.toString();
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getRegisterUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}
	
	/**
	 * Password-free registration: the same fields minus password, posted to a different URL, with
	 * a URL-encoded but not 3DES-encrypted body.
	 */
	public static void my_newRegister(Context context, final my_registerCallback _callback, final String _phoneStr, final String _code, final String _inviteCode){
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("code").append("=").append(_code);
				requestDatas.append("&").append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("invitecode").append("=").append(_inviteCode);
				requestDatas.append("&").append("phone").append("=").append(_phoneStr);
				// 安全开关
				requestDatas.append("&").append("safe_switch").append("=").append("1");// 默认1
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("code").append("=").append(EncoderUtil.encode(_code));
				sb.append("&").append("invitecode").append("=").append(EncoderUtil.encode(_inviteCode));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("safe_switch").append("=").append("1");// 默认1
				String postStr = sb.toString();
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getRegisterWithoutPwdUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 登陆过或者授权码未过期直接使用授权码登陆，如果返回失败，需要游戏提示用户重新登陆
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param callback
	 *            登录回调
	 */
	public static void my_autoLogin(final Context context, final LoginCallback callback) {
		// Uses the stored autokey; with none stored the callback gets -1 right away on the
		// caller's thread. On success it returns the userid and ticket that doAutoLogin has just
		// saved, and otherwise an empty map.
		LoginInfoModel loginInfoModel = getLoginInfo(context);
		// 本地有授权码时才进行自动登录
		if (loginInfoModel != null && !TextUtils.isEmpty(loginInfoModel.getAutokey())) {
			doAutoLogin(context, loginInfoModel.getUserid(), loginInfoModel.getAutokey(), new Callback() {

				@Override
				public void callback(int code, String message) {

					// Reads login info again because doAutoLogin has just replaced it through
					// setLoginInfo.
					LoginInfoModel loginInfoModel = GamePlus.getLoginInfo(context);
					Map<String, String> userInfo = new HashMap<String, String>();

					if (code == 0) {
						userInfo.put("userid", loginInfoModel.getUserid());
						userInfo.put("ticket", loginInfoModel.getTicket());
					}

					callback.callback(code, message, userInfo);
				}
			});

			return;
		}
		callback.callback(-1, "请先登录", new HashMap<String, String>());
	}

	/**
	 * 验证授权码，验证有效后登陆，如果返回失败，需要游戏提示用户重新登陆
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            验证回调
	 * @param userId
	 *            用户id（用户注册获得）
	 * @param _autokey
	 *            授权码（用户登录获得）
	 */
	public static void my_autoLogin(final Context context, final my_autoLoginCallback _callback, final String userId, final String _autokey) {
		// Low-level auto-login request: handshake, then the autokey and device id signed raw and
		// posted URL-encoded and 3DES-encrypted. The raw reply map goes to the caller, and
		// doAutoLogin interprets it.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					System.out.println("自动登陆握手失败>>>>>>>>>");
					_callback.callback(map);
					return;
				}

				StringBuilder params = new StringBuilder();
				params.append("autokey").append("=").append(_autokey);
				params.append("&").append("deviceid").append("=").append(deviceid);
				String sign = SignUtil.sign(params.toString());
				String postStr = "autokey=" + EncoderUtil.encode(_autokey) + "&deviceid=" + EncoderUtil.encode(deviceid);

				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}

				LogDebugger.info("my_autoLogin", "postStr " + postStr);
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getAutoLoginUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						System.out.println("自动登陆成功>>>>>>>>>");
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						System.out.println("自动登陆失败>>>>>>>>>");
						_callback.callback(map);
					}
				});
			}
		});
	}

	/***
	 * 检查当前手机号是否已注册
	 * 
	 * @param context
	 * @param _callback
	 * @param phone
	 */
	public static void my_isRegister(Context context, final my_isRegisterCallback _callback, final String phone) {
		// The registration check sends only the URL-encoded phone, with no handshake, signature or
		// encryption.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		String params = "phone=" + EncoderUtil.encode(phone);
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getIsRegisterUrl(), params, "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				_callback.callback(map);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(map);
			}

		});
	}

	/**
	 * 调用sdk接口时,获取验证码
	 * 
	 * @param context
	 * @param _callback
	 * @param _phoneStr
	 * @param _type
	 */
	public static void my_requestSmsCode(Context context, final my_requestSmsCodeCallback _callback, final String _phoneStr, final String _type) {
		// The SMS code request signs phone and type raw and posts them URL-encoded and
		// 3DES-encrypted after a handshake.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("phone").append("=").append(_phoneStr);
				requestDatas.append("&").append("type").append("=").append(_type);
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("type").append("=").append(EncoderUtil.encode(_type));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}

				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getRequestSmsCodeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 发送验证码 注册前获取验证码
	 * 
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            获取验证码回调
	 * @param _phoneStr
	 *            手机号
	 */
	public static void my_requestRegisterSmsCode(Context context, final my_requestSmsCodeCallback _callback, final String _phoneStr) {
		// Same as my_requestSmsCode with phone as the only field, posted to the registration SMS
		// URL.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("phone").append("=").append(_phoneStr);
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));

				String postStr = sb.toString(); // 加密字符串
				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}

				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getRequestRegisterSmsCodeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 获取验证码
	 * 
	 * @param _phoneStr
	 *            手机号
	 * @param _picCodeID
	 *            图片验证码ID
	 * @param _picCode
	 *            图片验证码
	 * @param _appid
	 *            编号
	 * @param _type
	 *            类型
	 * @param context
	 *            调用sdk的游戏activity（当前context）
	 * @param _callback
	 *            获取验证码回调
	 */
	public static void my_requestLoginSmsCode(final String _phoneStr, final String _picCodeID, final String _picCode, final String _appid, final String _type, Context context, final my_requestSmsCodeCallback _callback) {

		// The context comes sixth among the parameters. Config.APP_VERSION is captured before the
		// handshake, so the version sent is the one set at call time.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String _app_version = Config.APP_VERSION;
		final String deviceId = IMEIUtil.getDeviceIdAndroidId(context);

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				// Fields are signed in the order they are listed here, which is not sorted; the
				// body keeps the same order with encoded values and a fixed src_code of "10", and
				// is not 3DES-encrypted.
				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("phone").append("=").append(_phoneStr);
				requestDatas.append("&").append("checkCodeGuid").append("=").append(_picCodeID);
				requestDatas.append("&").append("checkCode").append("=").append(_picCode);
				requestDatas.append("&").append("appid").append("=").append(_appid);
				requestDatas.append("&").append("deviceid").append("=").append(deviceId);
				requestDatas.append("&").append("type").append("=").append(_type);
				requestDatas.append("&").append("app_version").append("=").append(_app_version);
				requestDatas.append("&").append("src_code").append("=").append("10");

				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("checkCodeGuid").append("=").append(EncoderUtil.encode(_picCodeID));
				sb.append("&").append("checkCode").append("=").append(EncoderUtil.encode(_picCode));
				sb.append("&").append("appid").append("=").append(EncoderUtil.encode(_appid));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceId));
				sb.append("&").append("type").append("=").append(EncoderUtil.encode(_type));
				sb.append("&").append("app_version").append("=").append(EncoderUtil.encode(_app_version));
				sb.append("&").append("src_code").append("=").append("10");

				String postStr = sb.toString();

				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getRequestLoginSmsCodeUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});

			}

		});
	}

	/**
	 * 
	 * 找回密码验证操作
	 * 
	 * @param context
	 * @param _callback
	 * @param _phoneStr
	 * @param _password
	 * @param _code
	 */
	public static void my_resetPassword(Context context, final my_resetPasswordCallback _callback, final String _phoneStr, final String _password, final String _code) {
		// Password reset signs code, password, phone and safe_switch raw, and posts them
		// URL-encoded and 3DES-encrypted under the handshake key.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(map);
					return;
				}

				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("code").append("=").append(_code);
				requestDatas.append("&").append("password").append("=").append(_password);
				requestDatas.append("&").append("phone").append("=").append(_phoneStr);
				// 安全开关
				requestDatas.append("&").append("safe_switch").append("=").append("1");// 默认1
				String param = requestDatas.toString();// 加密字符串
				String sign = SignUtil.sign(param);// 签名字符串

				StringBuilder sb = new StringBuilder();
				sb.append("phone").append("=").append(EncoderUtil.encode(_phoneStr));
				sb.append("&").append("code").append("=").append(EncoderUtil.encode(_code));
				sb.append("&").append("password").append("=").append(EncoderUtil.encode(_password));
				sb.append("&").append("safe_switch").append("=").append("1");// 默认1
				String postStr = sb.toString();

				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}

				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getResetPasswordUrl(), postStr, sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						_callback.callback(map);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						_callback.callback(map);
					}
				});
			}
		});
	}

	/**
	 * 渠道查询激活码接口
	 * 
	 * @param context
	 * @param _callback
	 * @param phone
	 * @param activation
	 */
	public static void my_activateCode(Context context, final my_activateCodeCallback _callback, final String phone, final String activation) {
		// The first callback argument is 1 when the request succeeds and -1 when it fails; the
		// server's own code stays inside the map.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		String params = "phone=" + EncoderUtil.encode(phone) + "&activation=" + EncoderUtil.encode(activation);

		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getActivateCheckUrl(), params, "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				_callback.callback(1, map);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(-1, map);
			}
		});
	}

	/**
	 * 渠道卡密激活接口
	 * 
	 * @param _context
	 * @param _callback
	 * @param phone
	 * @param mid
	 * @param activation
	 * @param mhandler 成功发送消息0，失败发送消息1
	 */
	public static void my_activateCode(final Context _context, final my_activateCodeCallback _callback, final String phone, final String mid, final String activation, final Handler mhandler) {
		// This overload posts mid and activation; phone is not sent. The handler must be non-null:
		// it gets message 0 after the success callback, and message 1 after a failure toast, when
		// _callback is not called at all.
		if (_context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		String params = "mid=" + EncoderUtil.encode(mid) + "&activation=" + EncoderUtil.encode(activation);

		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getActivateCheckUrl(), params, "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				_callback.callback(1, map);
				mhandler.sendEmptyMessage(0);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {

				if (map != null && map.get("message") != null) {
					ToastUtil.showMessage(_context, map.get("message").toString());
				} else {
					ToastUtil.showMessage(_context, "网络超时，请稍候再试");
				}
				mhandler.sendEmptyMessage(1);
			}

		});
	}

	/**
	 * 输入激活码进行软件注册激活
	 * 
	 * @param _act
	 * @param _callback
	 */
	public static void my_activateView(final Activity _act, final my_activateCodeCallback _callback, final boolean _isFullscreen, final boolean _isPortrait) {

		// The layout flags are set before the login check, so they change even when the method
		// only shows a toast.
		Assembly.isFullscreen = _isFullscreen;

		Assembly.isPortrait = _isPortrait;
		if (Assembly.isFullscreen) {
			Assembly.isPortrait = true;
		}

		LoginInfoModel loginInfoModel = getLoginInfo(_act);
		final String userid = loginInfoModel.getUserid();
		final String phone = loginInfoModel.getPhone();

		// A non-empty stored userid is required, meaning a formal account; guests and logged-out
		// users get a toast.
		if (!StringUtils.isNull(userid)) {

			_act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ActivateDialog activateDialog = new ActivateDialog(_act, ResourceUtil.getStyleId(_act, "gl_dialog_login"), _callback, phone, userid);

					// The static flag is cleared before show so the new dialog starts from its
					// not-yet-shown state.
					ActivateDialog.hasShowDialog = false;

					activateDialog.show();
				}
			});
		} else {
			_act.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					ToastUtil.showMessage(_act, "请先登录");
				}
			});

		}

	}

	/**
	 * 游戏方请求到国家代码，显示在注册界面
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_getCountryCodes(Context context, final my_getCountryCodesCallback _callback) {
		// Posts an empty, unsigned body and passes the raw result map back on success and on
		// failure.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getCountryCodesUrl(), "", "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				_callback.callback(map);

			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(map);
			}
		});
	}

	/**
	 * 获取服务状态
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_getSndaStatus(Context context, final my_getSndaStatusCallback _callback) {
		// Same empty-body request pattern as my_getCountryCodes, aimed at the status URL.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getSndaStatusUrl(), "", "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				_callback.callback(map);

			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(map);
			}
		});
	}

	/**
	 * 获取支付票据
	 * 
	 * @param context
	 * @param gameId
	 * @param areaId
	 * @param _callback
	 */
	public static void my_getTicket(final Context context, final String gameId, final String areaId, final GetTicketCallback _callback) {
		// seq is the current time in milliseconds as text, and the current token is included raw
		// in both the signed and the encoded string. Everything is sent in the URL query through
		// GLRequest instead of as a post body.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		final String deviceid = IMEIUtil.getDeviceIdAndroidId(context);
		final String simid = IMEIUtil.getSimId(context);
		final String seq = System.currentTimeMillis() + "";

		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("ticket", "");
		final Map<String, String> retMap = resultMap;

		my_handshake(context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					_callback.callback(-2, "获取票据失败", retMap);
					return;
				}

				// 签名所有字段之和
				StringBuilder requestDatas = new StringBuilder();
				requestDatas.append("appid").append("=").append(gameId);
				requestDatas.append("&").append("areaid").append("=").append(areaId);
				requestDatas.append("&").append("deviceid").append("=").append(deviceid);
				requestDatas.append("&").append("seq").append("=").append(seq);
				requestDatas.append("&").append("simid").append("=").append(simid);
				requestDatas.append("&").append("token").append("=").append(Config.TOKEN);
				String param = requestDatas.toString();
				String sign = SignUtil.sign(param);

				// 业务逻辑
				StringBuilder sb = new StringBuilder();
				sb.append("appid").append("=").append(EncoderUtil.encode(gameId));
				sb.append("&").append("areaid").append("=").append(EncoderUtil.encode(areaId));
				sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				sb.append("&").append("seq").append("=").append(seq);
				sb.append("&").append("simid").append("=").append(EncoderUtil.encode(simid));
				sb.append("&").append("token").append("=").append(Config.TOKEN);
				String postStr = sb.toString(); // 加密字符串

				try {
					postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					postStr = "";
				}

				// The 3DES cipher text is URL-encoded again so it can sit in the query string
				// beside token and sign.
				GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getTicketUrl() + "?cipher=" + EncoderUtil.encode(postStr) + "&token=" + Config.TOKEN + "&sign=" + sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						if (map == null || map.get("code") == null) {
							if (_callback != null) {
								_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
							}
							return;
						}
						if (!"0".equals(map.get("code"))) {
							if (_callback != null) {
								_callback.callback(Integer.parseInt(map.get("code").toString()), map.get("msg").toString(), retMap);
							}
							return;
						}
						String dataStr = (String) map.get("data");
						String data;
						try {
							data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						try {
							JSONObject dataObj = new JSONObject(data);
							if (map == null || map.get("code") == null) {
								if (_callback != null) {
									_callback.callback(Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), retMap);
								}
								return;
							}
							String errorCode = map.get("code").toString();

							if ("0".equals(map.get("code"))) {
								// The decrypted object holds another data field, either an object
								// or JSON text, that carries the ticket. For example
								// {"data":{"ticket":"T"}} puts T into retMap under ticket.
								String ticketDataJson = dataObj.get("data").toString();
								String ticket = new JSONObject(ticketDataJson).get("ticket").toString();
								retMap.put("ticket", ticket);
								if (_callback != null) {
									_callback.callback(0, "", retMap);
								}
							} else {
								if (_callback != null)
									_callback.callback(Integer.parseInt(errorCode), map.get("msg").toString(), retMap);
								return;
							}
						} catch (Exception e) {
							if (_callback != null)
								_callback.callback(-2, "获取票据失败。", retMap);
							e.printStackTrace();
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						if (_callback != null) {
							if (map != null && map.get("msg") != null) {
								_callback.callback(-1, map.get("msg").toString(), retMap);
							} else {
								_callback.callback(-1, "获取票据失败", retMap);
							}
						}
					}
				});

			}

		});
	}

	/***
	 * 向服务器发送随机密钥，生成和返回用户token
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_handshake(final Context context, final my_handshakeCallback _callback) {
		// Returns a success map at once, on the caller's thread, when both key and token exist.
		// Otherwise it rebuilds the session in two requests. Every failure path calls
		// resetSecureKey, so the next call starts a fresh handshake.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// Reuse needs both values: with a key but no token, a new handshake runs and replaces the
		// key.
		if (!(StringUtils.isNull(Config.RANDOM_KEY) || StringUtils.isNull(Config.TOKEN))) {
			Map<String, String> resultmap = new HashMap<String, String>();
			resultmap.put("code", "0");
			resultmap.put("message", "");
			resultmap.put("data", "{\"token\" : " + Config.TOKEN + "}");
			_callback.callback(resultmap);
			return;
		}

		// 每次握手，重新获取随机密钥和清除TOKEN
		resetSecureKey();

		final Map<String, String> failureMap = new HashMap<String, String>();
		failureMap.put("code", "1");
		failureMap.put("message", "");
		failureMap.put("data", "");

		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getPublickeyUrl(), "", "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手
					GamePlus.resetSecureKey();// 清空本地缓存{16位的随机密钥key和加密串token}
					_callback.callback(map);
					return;
				}
				String data = (String) map.get("data");
				// The first reply carries the server public key in its data JSON under "key".
				String key = JsonUtils.getValue(data, "key");

				String deviceid = GamePlus.getDeviceId(context);
				// rsa加密
				StringBuilder postBody = new StringBuilder();
				postBody.append("randkey").append("=").append(EncoderUtil.encode(Config.RANDOM_KEY));
				postBody.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
				// The random key and device id are sent under RSA with the server key, so later
				// 3DES bodies can use Config.RANDOM_KEY as a secret both sides share.
				String rsaEncrypt = RSAUtil.rsaEncrypt(postBody.toString(), key);// 公钥加密
				LogDebugger.info("RSA", "keykey " + key);
				LogDebugger.info("RSA", "deviceid " + deviceid);

				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getHandShakeUrl(), rsaEncrypt, "") {

					@Override
					protected void onSuccess(Map<?, ?> map) {

						if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
							// 握手失败
							GamePlus.resetSecureKey();// 该session不再使用了
							_callback.callback(failureMap);
							return;
						}

						String dataStr = (String) map.get("data");// 返回的加密字符串
						try {
							// The second reply is 3DES ciphertext under the random key just sent;
							// its token field becomes Config.TOKEN for all later requests.
							String data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
							Config.TOKEN = JsonUtils.getValue(data, "token");

							Map<String, String> resultmap = new HashMap<String, String>();
							resultmap.put("code", "0");
							resultmap.put("message", "");
							resultmap.put("data", "{\"token\" : " + Config.TOKEN + "}");
							_callback.callback(resultmap);
							return;

						} catch (Exception e) {
							e.printStackTrace();
						}

						// Reached only when decryption throws; the caller then gets failureMap
						// with code "1" instead of a server map.
						_callback.callback(failureMap);
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						GamePlus.resetSecureKey();// 该session不再使用了
						_callback.callback(map);

					}
				});
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				GamePlus.resetSecureKey();// 该session不再使用了
				_callback.callback(map);
			}
		});
	}

	/***
	 * 检查token是否有效，本地没有token时直接回调null
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_checkToken(Context context, final my_checkTokenCallback _callback) {
		// With no local token the callback gets null synchronously; checkTokenWithAutoLogin treats
		// that null as a signal to auto-login.
		if (context == null || _callback == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		if (StringUtils.isNull(Config.TOKEN)) {
			_callback.callback(null);
			return;
		}

		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getCheckTokenUrl(), "", "") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				_callback.callback(map);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				_callback.callback(map);
			}
		});

	}

	/**
	 * 切换到正式环境
	 * 
	 * @param isRelease
	 *            true是切换到正式环境，false是切换到测试环境
	 */
	public static void setReleaseEnvironment(boolean isRelease) {
		// Switches both Config.DOMAIN and Config.WEB_DOMAIN between the release host and the QA
		// host; getDomain and the URL builders read Config.DOMAIN, so call this before any
		// request.
		LogDebugger.println("GamePlus.setReleaseEnvironment() " + isRelease);
		if (isRelease) {
			Config.DOMAIN = "https://api.sdkhost.example";
			Config.WEB_DOMAIN = "https://api.sdkhost.example";
		} else {
			Config.DOMAIN = "http://qa.api.sdkhost.example";
			Config.WEB_DOMAIN = "http://qa.api.sdkhost.example";
		}
	}

	/**
	 * 将渠道号传入sdk
	 */
	public static void setMarketCode(String marketCode) {
		// Blank values are ignored, so the market code can only be replaced, never cleared,
		// through this method.
		LogDebugger.println("GamePlus.setMarketCode() " + marketCode);
		if (!StringUtils.isBlank(marketCode)) {
			ManifestUtil.marketCode = marketCode;
		}
	}

	/**
	 * 将SDK版本传入sdk，请勿随意修改
	 */
	public static void setSdkVersion(String sdkVersion) {
		// Blank values are ignored; my_initGame applies its own fallback only while
		// Config.SDK_VERSION is still blank.
		LogDebugger.println("GamePlus.setSdkVersion() " + sdkVersion);
		if (!StringUtils.isBlank(sdkVersion)) {
			Config.SDK_VERSION = sdkVersion;
		}
	}

	/**
	 * 设置渠道SDK版本
	 * 
	 * @param channelSdkVersion
	 */
	public static void setChannelSdkVersion(String channelSdkVersion) {
		LogDebugger.println("GamePlus.setChannelSdkVersion() " + channelSdkVersion);
		if (!StringUtils.isBlank(channelSdkVersion)) {
			Config.CHANNEL_SDK_VERSION = channelSdkVersion;
		}
	}

	/**
	 * 设置源代码开发引擎
	 * 
	 * @param gameEngine
	 *            如:JAVA、Untiy3d等
	 */
	public static void setGameEngine(String gameEngine) {
		LogDebugger.println("GamePlus.setGameEngine() " + gameEngine);
		if (!StringUtils.isBlank(gameEngine)) {
			Config.GAME_ENGINE = gameEngine;
		}
	}

	/**
	 * 设置是否显示调试日志,测试阶段可打开此开关，应用发布前一定要关闭
	 * 
	 * @param showDebugLog
	 *            true 打开调试日志，false 关闭调试日志
	 */
	public static void setLogEnabled(boolean showDebugLog) {
		// Only flips Assembly.showDebugLog; the log call above runs whatever the flag was before.
		LogDebugger.println("GamePlus.setLogEnabled() " + showDebugLog);
		Assembly.showDebugLog = showDebugLog;
	}
	
	/**
	 * 设置支付宝是否支持快捷支付
	 * @param aliFastPay
	 */
	public static void setaliFastPay(boolean aliFastPay){
		// When true, both pay methods stop after building the order and do not open PayActivity.
		LogDebugger.println("GamePlus.setaliFastPay() " + aliFastPay);
		Assembly.aliFastPay = aliFastPay;
	}

	/**
	 * Returns the in-memory flag; the context is not used and stored preferences are not
	 * consulted.
	 */
	public static boolean isLogin(Context context) {
		return isLogin;
	}

	/**
	 * 保存登录返回的用户信息，传null时清除登录信息
	 *
	 * @param context
	 * @param loginInfoModel
	 */
	public static void setLoginInfo(Context context, LoginInfoModel loginInfoModel) {
		// Writes the login model to preferences and sets isLogin from it. A null context does
		// nothing, and a null model blanks gl_autokey, gl_userid and gl_ticket and clears the
		// flag.
		LogDebugger.debug(TAG, "setlogininfo@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		if (context == null) {
			return;
		}

		if (loginInfoModel == null) {
			SharedPreferencesUtil.setSharedPreferences(context, "gl_autokey", "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_userid", "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_ticket", "");
			isLogin = false;
			return;
		}

		// 正式用户登录
		if (!loginInfoModel.isGuest()) {
			SharedPreferencesUtil.setSharedPreferences(context, "gl_phone", loginInfoModel.getPhone() + "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_autokey", loginInfoModel.getAutokey() + "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_userid", loginInfoModel.getUserid() + "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_ticket", loginInfoModel.getTicket() + "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_subname", loginInfoModel.getSubName() + "");

			// userid无效，将是否登录置为false
			if (StringUtils.isNull(loginInfoModel.getUserid())) {
				isLogin = false;
				return;
			}
			isLogin = true;
		} else {
			// The guest branch does not touch gl_userid, so getLoginInfo reads this data back as a
			// guest only when gl_userid is already empty.
			SharedPreferencesUtil.setSharedPreferences(context, "gl_autokey", loginInfoModel.getAutokey() + "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_guestid", loginInfoModel.getGuestid() + "");
			SharedPreferencesUtil.setSharedPreferences(context, "gl_ticket", loginInfoModel.getTicket() + "");

			if (StringUtils.isNull(loginInfoModel.getGuestid())) {
				isLogin = false;
				return;
			}
			isLogin = true;
		}
	}

	/**
	 * 从本地读取登录信息
	 * 
	 * @param context
	 * @return
	 */
	public static LoginInfoModel getLoginInfo(Context context) {
		// Builds a new model from preferences on every call and returns null only for a null
		// context. An empty gl_userid yields a guest-shaped model with autokey and guestid;
		// otherwise phone, autokey, userid and subname are filled. The ticket is always read.
		if (context == null) {
			return null;
		}

		LoginInfoModel loginInfoModel = new LoginInfoModel();
		// userid为空时按游客处理

		if (SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_userid", "").equals("")) {
			loginInfoModel.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_autokey", ""));
			loginInfoModel.setGuestid(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_guestid", ""));

		} else {
			loginInfoModel.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_phone", ""));
			loginInfoModel.setAutokey(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_autokey", ""));
			loginInfoModel.setUserid(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_userid", ""));
			loginInfoModel.setSubName(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_subname", ""));
		}
		loginInfoModel.setTicket(SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_ticket", ""));
		return loginInfoModel;
	}

	// 保存错误码版本号
	public static void setErrorCodeVersion(Context context, String versionInfo) {
		// A null context is ignored; otherwise the version is stored under errorcode_version.
		LogDebugger.println("setErrorCodeVersion");
		if (context == null) {
			return;
		}
		SharedPreferencesUtil.setSharedPreferences(context, "errorcode_version", versionInfo);
	}

	// 获取错误码版本号
	public static String getErrorCodeVersion(Context context) {
		// Returns "1.0.0" for a null context, for a missing preference, or when the read throws.
		LogDebugger.println("getErrorCodeVersion");
		if (context == null) {
			return "1.0.0";
		}
		String versionInfo = "1.0.0";
		try {
			versionInfo = SharedPreferencesUtil.getSharedPreferencesValue(context, "errorcode_version", "1.0.0");
		} catch (Exception e) {
			e.printStackTrace();
			versionInfo = "1.0.0";
		}
		LogDebugger.debug(TAG, "return " + versionInfo);
		return versionInfo;
	}

	/**
	 * 重置密钥和token
	 */
	public static void resetSecureKey() {
		// Each reset generates a fresh random key, so any 3DES ciphertext produced under the old
		// key can no longer be decrypted by this client.
		Config.RANDOM_KEY = RandomUtil.getRandomKey();// 随机密钥
		Config.TOKEN = "";// 加密串
		isLogin = false;
	}

	/**
	 * 获取游戏更新地址
	 * @param gameId
	 * @param _callback
	 */
	public static void my_getGameUpdateUrl(final String gameId, final ConfigurationCallback _callback) {
		// On success the data entry is passed as text with code 0; on failure the code is -1 with
		// the server message, or a default when there is none.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getGameUpdateUrl(gameId), "",
				"") {

			@Override
			protected void onSuccess(Map<?, ?> map) {
				String data = map.get("data").toString();
				if (_callback != null) {
					_callback.callback(0, "",
							data);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(-1,
							(map != null && map.get("message") != null) ? map
									.get("message").toString()
									: "网络连接失败", "");
				}
			}
		});
	}
	
	/**
	 * 获取原始渠道配置信息，失败时使用本地记录
	 * @param _channelCode
	 * @param _callback
	 */
	public static void my_getAppConfiguration(final Activity _context,final String _channelCode,final ConfigurationCallback _callback){
		
		// Almost every failure still reports code 0 with the cached gl_initdata value, which is ""
		// when nothing is cached.
		my_handshake(_context, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> map) {
				if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
					// 握手失败使用本地记录
					if (_callback != null) {
						_callback.callback(0, "",
								SharedPreferencesUtil.getSharedPreferencesValue(_context, "gl_initdata", ""));
					}
					return;
				}
				
				// Only the device id is signed and 3DES-encrypted, and that cipher goes into the
				// URL with the channel code and the stored error-code version; the body is empty.
				String parms = "deviceid" + "=" + GamePlus.getDeviceId(_context);
				String sign = SignUtil.sign(parms);
				String post = "";
				try {
					post = DESUtil.des3encrypt(parms, Config.RANDOM_KEY);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
						.getAppConfigurationUrl(post,_channelCode,GamePlus.getErrorCodeVersion(_context)), "", sign) {

					@Override
					protected void onSuccess(Map<?, ?> map) {
						if (map == null || map.get("code") == null) {
							// 网络异常&& 本地没有记录
							if (_callback != null && SharedPreferencesUtil.getSharedPreferencesValue(_context, "gl_initdata", "default").equals("default")) {
								_callback.callback(Integer.valueOf("-10869601"),
										ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), "");
							}
							return;
						}
						if (!"0".equals(map
								.get("code"))) {
							if (_callback != null) {
								_callback.callback(0, "",
										SharedPreferencesUtil.getSharedPreferencesValue(_context, "gl_initdata", ""));
							}
							return;
						}
						
						String dataStr = (String) map.get("data");
						String data;
						try {
							// The reply data is JSON whose clientConfigJson field is 3DES
							// ciphertext. The decrypted text is cached in gl_initdata before the
							// callback, and if parsing or decryption fails the callback gets ""
							// and the cache is left unchanged.
							JSONObject dataObject = new JSONObject(dataStr);
							data = DESUtil.des3decrypt(dataObject.optString("clientConfigJson", ""),
									Config.RANDOM_KEY);
							SharedPreferencesUtil.setSharedPreferences(_context,
									"gl_initdata", data);
						} catch (Exception e) {
							e.printStackTrace();
							data = "";
						}
						if (_callback != null) {
							_callback.callback(0, "",
									data);
						}
					}

					@Override
					protected void onFailure(Map<?, ?> map) {
						if (_callback != null) {
							_callback.callback(0, "",
									SharedPreferencesUtil.getSharedPreferencesValue(_context, "gl_initdata", ""));
						}
					}
				});
			}
	
		});
	}
	
	/*
	 * 获取游戏区域信息
	 */
	public static void my_getAreaConfiguration(final ConfigurationCallback _callback){
		
		// Same pattern as my_getGameUpdateUrl: the data entry as text with code 0, or -1 with the
		// server message or a default.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getAreaConfigurationUrl(), "", "") {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				String data = map.get("data").toString();
				if (_callback != null) {
					_callback.callback(0, "",
							data);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(-1,
							(map != null && map.get("message") != null) ? map
									.get("message").toString()
									: "网络连接失败", "");
				}
			}
		});
		
	}
	
	/*
	 * 获取商品列表信息
	 */
	public static void my_getProductConfiguration(final ConfigurationCallback _callback){
		// Same request and reply shape as my_getAreaConfiguration, aimed at the product URL.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant
				.getProductConfigurationUrl(), "", "") {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				String data = map.get("data").toString();
				if (_callback != null) {
					_callback.callback(0, "",
							data);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(-1,
							(map != null && map.get("message") != null) ? map
									.get("message").toString()
									: "网络连接失败", "");
				}
			}
		});
	}
	
	/**
	 * 设置用户选择的游戏区，并上报给服务器
	 * 
	 * @param context
	 * @param _gameArea
	 */
	public static void my_setGameArea(Context context, String _gameArea) {
		// A null context or an empty area throws. Otherwise the area is stored and reported to the
		// server at once.
		if (context == null || StringUtils.isNull(_gameArea)) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		GamePlus.gameArea = _gameArea;

		my_updateUserGameAreaInfo(context);

	}

	/**
	 * 游戏方获取已选区信息，使用前调用my_setGameArea，以免取用旧区信息
	 * 
	 * @return _gameArea
	 * 
	 */
	public static String my_getGameArea() {
		// Never returns null, so callers can build request strings from it directly.
		return gameArea == null ? "" : gameArea;
	}

	/**
	 * 用户登录时或选择服务区时记录用户选择玩哪个区
	 * 
	 * @param context
	 */
	public static void my_updateUserGameAreaInfo(Context context) {

		// Reports the area only when isLogin is true and both the area and the stored userid are
		// non-empty; otherwise it returns silently.
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		String _userid = getLoginInfo(context).getUserid();
		if (!isLogin(context) || StringUtils.isNull(my_getGameArea()) || StringUtils.isNull(_userid)) {
			return;
		}

		final String deviceid = "" + IMEIUtil.getDeviceIdAndroidId(context);

		LogDebugger.info("deviceid", "deviceid " + deviceid);

		StringBuilder sb = new StringBuilder();
		sb.append("area").append("=").append(EncoderUtil.encode(my_getGameArea()));
		sb.append("&").append("deviceid").append("=").append(EncoderUtil.encode(deviceid));
		sb.append("&").append("userid").append("=").append(EncoderUtil.encode(_userid));

		String postStr = sb.toString();

		String sign = "";

		// Posted URL-encoded with an empty signature and no handlers overridden, so the result is
		// not used here.
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getLoginAreaUrl(), postStr, sign) {});
	}

	/**
	 * 获取扩展应用列表
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_getExtendAppList(final Context context, final my_extendAppListCallback _callback) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		String _userId = getLoginInfo(context).getUserid();
		// When not logged in, or when the userid fails StringUtils.isNULL, the method returns
		// without calling the callback.
		if (!isLogin(context) || StringUtils.isNULL(_userId)) {
			return;
		}

		StringBuilder postBody = new StringBuilder();
		// The userId goes into the body without URL-encoding before 3DES, unlike my_getExtendAccs.
		// There is no handshake, so the current Config.RANDOM_KEY is used as it stands.
		postBody.append("userId").append("=").append(_userId);

		String postStr = postBody.toString();

		StringBuilder params = new StringBuilder();
		params.append("userId").append("=").append(_userId);

		// 签名字符串
		String sign = SignUtil.sign(params.toString());
		String extendPostStr = "";
		try {
			extendPostStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getExtendAppList(), extendPostStr, sign) {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				// The data entry is read and decrypted before the callback check; a decryption
				// failure gives "" to JsonUtils.bindData.
				String dataStr = map.get("data").toString();
				try {
					dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
					LogDebugger.debug(GamePlus.TAG, "response dataStr === " + dataStr);
				} catch (Exception e) {
					e.printStackTrace();
					dataStr = "";
				}
				if (_callback != null) {
					ExtendAppModel extendAppModel = JsonUtils.bindData(dataStr, ExtendAppModel.class);
					_callback.callback(extendAppModel);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(null);
				}
			}
		});
	}

	/**
	 * 获取账号列表 通过网络获取
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_getExtendAccs(final Context context, final my_extendAccsCallback _callback) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// Same login gate as my_getExtendAppList; not logged in means no request and no callback.
		String _userId = getLoginInfo(context).getUserid();
		if (!isLogin(context) || StringUtils.isNULL(_userId)) {
			return;
		}

		StringBuilder params = new StringBuilder();
		params.append("userId").append("=").append(_userId);
		// 签名字符串
		String sign = SignUtil.sign(params.toString());

		StringBuilder postBody = new StringBuilder();
		// The body URL-encodes userId before 3DES, while the signed string keeps it raw.
		postBody.append("userId").append("=").append(EncoderUtil.encode(_userId));

		String postStr = postBody.toString();
		try {
			postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
		} catch (Exception e) {
			e.printStackTrace();
			postStr = "";
		}
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getExtendAccs(), postStr, sign) {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				String dataStr = map.get("data").toString();
				try {
					dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
					LogDebugger.debug(GamePlus.TAG, "response dataStr === " + dataStr);
				} catch (Exception e) {
					e.printStackTrace();
					dataStr = "";
				}
				if (_callback != null) {
					ExtendAccsModel extendAccsModel = JsonUtils.bindData(dataStr, ExtendAccsModel.class);
					_callback.callback(extendAccsModel);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(null);
				}
			}
		});

	}

	/**
	 * 添加账号列表 通过网络获取
	 * 
	 * @param context
	 * @param _callback
	 */
	public static void my_addExtendAccs(final Context context, final my_extendAccsCallback _callback) {
		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// Identical to my_getExtendAccs except for the target URL; the reply is parsed into the
		// same ExtendAccsModel.
		String _userId = getLoginInfo(context).getUserid();
		if (!isLogin(context) || StringUtils.isNULL(_userId)) {
			return;
		}

		StringBuilder params = new StringBuilder();
		params.append("userId").append("=").append(_userId);

		// 签名字符串
		String sign = SignUtil.sign(params.toString());

		StringBuilder postBody = new StringBuilder();
		postBody.append("userId").append("=").append(EncoderUtil.encode(_userId));

		String postStr = postBody.toString();
		try {
			postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
		} catch (Exception e) {
			e.printStackTrace();
			postStr = "";
		}
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.addExtendAccs(), postStr, sign) {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				String dataStr = map.get("data").toString();
				try {
					dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
				} catch (Exception e) {
					e.printStackTrace();
					dataStr = "";
				}
				if (_callback != null) {
					ExtendAccsModel extendAccsModel = JsonUtils.bindData(dataStr, ExtendAccsModel.class);
					_callback.callback(extendAccsModel);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(null);
				}
			}
		});

	}

	/**
	 * 根据跳转的appid获取ticket
	 * 
	 * @param context
	 * @param appid
	 * @param mid
	 * @param packageName
	 * @param _callback
	 */
	public static void my_getCrossAppTicket(Context context, final String appid, final String mid, final String packageName, final my_crossAppTicketCallback _callback) {

		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// Returns silently when not logged in; no handshake runs, so the current key and token are
		// used.
		if (!isLogin(context)) {
			return;
		}
		LogDebugger.debug(TAG, "appid === " + appid + " mid === " + mid + " packageName === " + packageName);

		// The MD5 of "packageName=<target package>" is signed and posted as the field named sign,
		// separate from the SignUtil request signature.
		final String signature = MD5Util.md5("packageName=" + packageName);
		StringBuilder params = new StringBuilder();
		params.append("appid").append("=").append(appid);
		params.append("&").append("mid").append("=").append(mid);
		params.append("&").append("packageName").append("=").append(packageName);
		params.append("&").append("sign").append("=").append(signature);

		// 签名字符串
		String sign = SignUtil.sign(params.toString());// 验证的签名串

		StringBuilder postBody = new StringBuilder();
		postBody.append("appid").append("=").append(EncoderUtil.encode(appid));
		postBody.append("&").append("mid").append("=").append(EncoderUtil.encode(mid));
		postBody.append("&").append("packageName").append("=").append(EncoderUtil.encode(packageName));
		postBody.append("&").append("sign").append("=").append(EncoderUtil.encode(signature));

		String postStr = postBody.toString();
		try {
			postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
		} catch (Exception e) {
			e.printStackTrace();
			postStr = "";
		}
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getCrossAppTicket(), postStr, sign) {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				if (_callback != null) {
					// A missing data entry is reported as a timeout with -2; data that fails to
					// decrypt or lacks a ticket field reports -1.
					if (map == null || map.get("data") == null) {
						_callback.callback(-2, "网络超时，请稍候再试。", new HashMap<String, String>());
						return;
					}
					String dataStr = map.get("data").toString();
					try {
						dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
						dataStr = "";
					}

					JSONObject dataJson;
					try {
						dataJson = new JSONObject(dataStr);
						Map<String, String> dataMap = new HashMap<String, String>();
						dataMap.put("ticket", dataJson.getString("ticket"));
						_callback.callback(0, "", dataMap);
					} catch (Exception e) {
						_callback.callback(-1, "获取票据失败", new HashMap<String, String>());
						e.printStackTrace();
					}

				}

			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(-1, (map.get("message") != null) ? map.get("message").toString() : "获取票据失败", new HashMap<String, String>());
				}
			}
		});
	}
	
	/**
	 * 游戏方上传角色信息
	 * @param context
	 * @param roleName 角色名称
	 * @param level  级别
	 * @param from  来源
	 * @param areaId 区id
	 * @param userId 用户id
	 * @param _callback
	 */
	public static void my_reportRole(Context context, String roleName, String level, String from, String areaId, String userId, final my_reportRoleCallback _callback) {

		if (context == null) {
			throw new IllegalArgumentException("Parameter is null.");
		}

		// Role reports are dropped silently when isLogin is false.
		if (!isLogin(context)) {
			return;
		}

		StringBuilder params = new StringBuilder();
		params.append("roleName").append("=").append(roleName);
		params.append("&").append("level").append("=").append(level);
		params.append("&").append("from").append("=").append(from);
		params.append("&").append("areaId").append("=").append(areaId);
		params.append("&").append("userId").append("=").append(userId);

		// 签名字符串
		String sign = SignUtil.sign(params.toString());

		StringBuilder postBody = new StringBuilder();
		postBody.append("roleName").append("=").append(EncoderUtil.encode(roleName));
		postBody.append("&").append("level").append("=").append(EncoderUtil.encode(level));
		postBody.append("&").append("from").append("=").append(EncoderUtil.encode(from));
		postBody.append("&").append("areaId").append("=").append(EncoderUtil.encode(areaId));
		postBody.append("&").append("userId").append("=").append(EncoderUtil.encode(userId));

		String postStr = postBody.toString();
		try {
			postStr = DESUtil.des3encrypt(postStr, Config.RANDOM_KEY);
		} catch (Exception e) {
			e.printStackTrace();
			postStr = "";
		}
		GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.reportRole(), postStr, sign) {

			@Override
			protected void onSuccess(Map<?, ?> map) {

				if (_callback != null) {
					// On success the decrypted data text is returned under "data" with code 0; a
					// decryption failure returns "" instead of an error code.
					String dataStr = map.get("data").toString();
					try {
						dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
						dataStr = "";
					}
					Map<String, String> retMap = new HashMap<String, String>();
					retMap.put("data", dataStr);
					_callback.callback(0, "", retMap);
				}

			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				if (_callback != null) {
					_callback.callback(-1, (map.get("message") != null) ? map.get("message").toString() : "获取票据失败", new HashMap<String, String>());
				}
			}
		});
	}

	public static String getDomain() {
		return Config.DOMAIN;
	}

	public static String getAppId() {
		return Config.APP_ID;
	}

	public static String getRandomKey() {
		return Config.RANDOM_KEY;
	}

	public static String getToken() {
		return Config.TOKEN;
	}

	public static String getMarketCode() {
		return ManifestUtil.getMarketCode();
	}

	/**
	 * Same identifier the request methods send as deviceid.
	 */
	public static String getDeviceId(Context context) {
		return IMEIUtil.getDeviceIdAndroidId(context);
	}

	/**
	 * Set to false by both pay methods before they show the guest upgrade prompt.
	 */
	public static void setUpgradeForLogin(boolean isUpgrade) {
		GamePlus.isUpgradeForLogin = isUpgrade;
	}

	public static boolean isUpgradeForLogin() {
		return GamePlus.isUpgradeForLogin;
	}

	/**
	 * Only writes Assembly.guestSubLoginEnable.
	 */
	public static void setGuestSubLoginEnable(boolean guestSubLoginEnable) {
		Assembly.guestSubLoginEnable = guestSubLoginEnable;
	}

	/**
	 * Stored under gl_lastlogin_mallaccount; getLastLoginName returns "" when nothing was saved.
	 */
	public static void setLastLoginName(Context context, String lastLoginName) {
		SharedPreferencesUtil.setSharedPreferences(context, "gl_lastlogin_mallaccount", lastLoginName);
	}

	public static String getLastLoginName(Context context) {
		return SharedPreferencesUtil.getSharedPreferencesValue(context, "gl_lastlogin_mallaccount", "");
	}
	
	//获取所属地区服务中心号码
	public static String getSmsCenter() {
		return smsCenter;
	  }
	  
	/**
	 * Direct setter that replaces any value picked by the JSON-based overload.
	 */
	public static void setSmsCenter(String _smsCenter) {
		smsCenter = _smsCenter;
	}
	
	// 按imsi从配置中取服务中心号码，取不到时用default
	public static void setSmsCenter(final Activity _context,String str) {

		try {
            // str must be a JSON object keyed by IMSI. For {"A":"111","default":"222"}, an IMSI of
            // A gives 111 and any other IMSI gives 222.
            JSONObject smsJO=new JSONObject(str);
            String temp=PhoneInfoUtil.getInfo(_context).get("imsi");
            smsCenter=smsJO.optString(temp, null);
            // An empty or absent entry for this IMSI falls back to the default key, which may
            // itself leave smsCenter null.
            if(smsCenter==null||smsCenter.length()==0)smsCenter=smsJO.optString("default", null);
        } catch (JSONException e) {
        	// Malformed JSON is only logged, so smsCenter keeps its previous value.
        	LogDebugger.exception(e.getMessage());
        }
	}
	
	//设置 加载最大等待时间
	public static void setLoadWaitTime(int _loadWaitTime) {
		loadWaitTime = _loadWaitTime;
	  }
	
	public static int getLoadWaitTime() {
		return loadWaitTime;
	  }

	private static void showExitGameAlert(final Activity _context, final String _gameOrderId, final String _areaId, final String _productId, final String _extend,
			final PayCallback _callback,final OrderModel mordermodel) {

		// 对话框
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(ResourceUtil.getLayoutId(_context, "gl_otherpay_dialog"));

		TextView gpay = (TextView) window.findViewById(ResourceUtil.getId(_context, "btn_ok"));
		// The confirm button starts the normal pay screen with the same order and callback before
		// closing the dialog.
		gpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GamePlus.goPayActivity(_context, _gameOrderId, _areaId, _productId, _extend, _callback,mordermodel);
				dlg.dismiss();
			}
		});

		// 取消支付
		TextView cancel_gpay = (TextView) window.findViewById(ResourceUtil.getId(_context, "btn_cancel"));
		// Cancel reports -10869609 with an empty map and closes the dialog; the dialog cannot be
		// dismissed any other way because setCancelable(false) was set.
		cancel_gpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_callback.callback(Integer.valueOf("-10869609"), ErrorCodeUtil.getMessageByErrorCode("-10869609", "支付取消"), new HashMap<String, String>());
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * Sets the global portrait flag and then runs the order-status check asynchronously; the
	 * result arrives through paypRequestCallback.
	 */
	public static void checkOrderStatus(Activity context, String orderId,boolean isPortrait, CheckPayOrderStatusCallback paypRequestCallback) {
		Assembly.isPortrait = isPortrait;
		GLRequestExecutor.doAsync(new CheckPayOrderStatusThread(context, orderId, paypRequestCallback));
	}

	/**
	 * Two-argument result used inside this class by doAutoLogin, checkTokenWithAutoLogin and the
	 * pay methods; 0 means the session is usable.
	 */
	public interface Callback {

		/**
		 * @param errCode 0 成功，其余为失败
		 */
		public void callback(int errCode, String message);
	}

	/**
	 * 在应用启动时从manifest预先得到推广渠道id并保存
	 * 
	 * @param context
	 */
	public static void preInitialize(Context context) {
		// Reads APPLICATION_PROMOTERID from manifest meta-data and saves it to preferences only
		// when non-empty, so my_initGame finds it there on later starts.
		Config.PROMOTERID = ManifestUtil.getMetaData(context, "APPLICATION_PROMOTERID");
		if (!StringUtils.isNull(Config.PROMOTERID)) {
			SharedPreferencesUtil.setSharedPreferences(context, "APPLICATION_PROMOTERID", Config.PROMOTERID);
		}
	}

	/**
	 * Login callback given to the upgrade UI by the pay methods. It shows a toast for code 0 with
	 * the new userid and for code 1 as a cancel; other codes, and code 0 with null data, show
	 * nothing.
	 */
	public static class MyUpgradeCallback implements LoginCallback {

		final Activity context;

		public MyUpgradeCallback(Activity context) {
			this.context = context;
		}

		@Override
		public void callback(int code, String message, Map<String, String> data) {

			LogDebugger.debug(GamePlus.TAG, "MyLoginCallback code " + code);
			String returnInfo = null;
			switch (code) {
			case 0:
				if (data == null) {
					return;
				}
				String userId = data.get("userid");
				returnInfo = "账号升级成功:userid=" + userId;
				break;
			case 1:
				returnInfo = "取消升级";
				break;
			default:
				return;
			}

			ToastUtil.showMessage(context, returnInfo);
		}
	}

	public static ThirdLoginInfoModel getThirdLoginInfoModel() {
		return thirdLoginInfoModel;
	}

	public static void setThirdLoginInfoModel(ThirdLoginInfoModel thirdLoginInfoModel) {
		GamePlus.thirdLoginInfoModel = thirdLoginInfoModel;
	}

	public static List<AdInfoModel> getAdInfoModelList() {
		return adInfoModelList;
	}

	/**
	 * Written by my_getAdInfo after each successful parse, so it holds the most recent ad list or
	 * null.
	 */
	public static void setAdInfoModelList(List<AdInfoModel> adInfoModelList) {
		GamePlus.adInfoModelList = adInfoModelList;
	}
}
