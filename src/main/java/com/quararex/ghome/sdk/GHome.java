/*
 * Wraps the GamePlus SDK behind the IGHomeApi methods inherited from GHomeApiBase, as one shared
 * instance. Each call posts its work to the activity's UI thread, calls the matching GamePlus
 * method and relays the GamePlus result through doCallback with a tag number: 1 for initialize, 2
 * for login, 3 for pay and 4 for logout. Static flags carry state between calls. initFlag makes a
 * repeat initialize report at once. hasLoginView stops a second login view from opening until the
 * first one ends in success or cancel, or until the global callback clears it.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.content.Intent;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.AgreementUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.quararex.ghome.sdk.common.Constants;
import com.quararex.ghome.sdk.common.GHomeApiBase;
import com.quararex.ghome.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GHome extends GHomeApiBase {

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GHome getInstance() {
        if (instance == null) {
            instance = new GHome();
        }
        return instance;
    }

    /**
     * If initFlag is already set, reports tag 1 at once; otherwise it initializes GamePlus,
     * applies the option defaults, and reports either success or ERROR_INIT_FAILED with a toast.
     * An exception thrown before initFlag is set leaves it false, so a later call runs the full
     * setup again.
     */
    @Override
    public void initialize(Activity activity, final String gameId, final IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.initialize() -> gameId=" + gameId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initFlag) {
                    doCallback(activity, callback, 0, "", new HashMap<String, String>());
                } else {
                    try {
                        GamePlus.setSdkVersion(Version.VERSION);
                        GamePlus.my_initGame(activity, gameId);

                        try {
                            // Empty config: every option falls back to its default value
                            JSONObject arg = new JSONObject();
                            // With the empty object each optInt returns its default, so
                            // orientationFlag is 2 and every enable flag is 0; aliFastPay_enable
                            // has no default given, so optInt yields 0 for it.
                            int logFlag = arg.optInt("log_enable", 0),
                                    fullScreenFlag = arg.optInt("full_screen", 0),
                                    orientationFlag = arg.optInt("orientation", 2),
                                    guestVisibility = arg.optInt("guest_enable", 0),
                                    adBannerVisibility = arg.optInt("adBanner_enable", 0),
                                    showGAPPEnable = arg.optInt("gapp_enable", 0),
                                    aliFastPayEnable = arg.optInt("aliFastPay_enable"),
                                    needGetCode = arg.optInt("needGetCode", 0),
                                    smsLoginEnable = arg.optInt("smsLogin_enable", 0),
                                    debug_enable = arg.optInt("debug_enable", 0),
                                    accountAppLoginEnable = arg.optInt("accountAppLogin_enable", 0);
                            String accountAppPackageName = arg.optString("accountAppPackageName", ""),
                                    accountAppDownloadUrl = arg.optString("accountAppDownloadUrl", ""),
                                    agreementVersion = arg.optString("agreementVersion", "1.0.0");
                            // isFullScreen is fixed at false, and orientation 2 makes isPortrait
                            // true; login and guest upgrade pass both to their GamePlus views.
                            isFullScreen = false;
                            isPortrait = orientationFlag == 2;
                            GamePlus.setLogEnabled(logFlag == 1);
                            GamePlus.setGuestSubLoginEnable(guestVisibility == 1);
                            GamePlus.setaliFastPay(aliFastPayEnable == 1);
                            Assembly.smsLogin_enable = smsLoginEnable;
                            Assembly.showGAPPEnable = showGAPPEnable;
                            Assembly.accountAppLogin_enable = accountAppLoginEnable;
                            Assembly.accountAppPackageName = accountAppPackageName;
                            Assembly.accountAppDownloadUrl = accountAppDownloadUrl;
                            Assembly.agreementVersion = agreementVersion;
                            // has() is false for the empty object, so setSmsCenter is reached only
                            // if smsCenterNo is present in arg.
                            if (arg.has("smsCenterNo")) {
                                String smsCenterNo = arg.optString("smsCenterNo", "");
                                GamePlus.setSmsCenter(activity, smsCenterNo);

                            }
                            Assembly.adBannerEnable = adBannerVisibility != 0;
                            // With debug_enable at its default 0, the GamePlus message prefixes
                            // keep their existing values.
                            if (debug_enable == 1) {
                                GamePlus.MSG_PROFIX = "GT_";
                                GamePlus.MSG_RESETPASS = "GTP#";
                                GamePlus.MSG_GUESTUPDATE = "GTU#";
                            }
                            // Passes the channel code "A1"; needGetCode defaults to 0, so the last
                            // argument is false.
                            GamePlus.my_getErrorCode(activity, gameId, CHANNEL_MARKET_CODE, needGetCode == 1);
                            // The agreement update opens only when AgreementUtil reports that
                            // agreementVersion, "1.0.0" by default, needs updating.
                            if (AgreementUtil.isAgreementNeedUpdate(activity, Assembly.agreementVersion)) {
                                GamePlus.my_updateAgreement(activity);
                            }
                            // Set before the global callback is registered and before success is
                            // reported, so any later initialize call reports at once instead of
                            // repeating setup.
                            initFlag = true;


                            // A code equal to the string "-10869624" clears hasLoginView, so login
                            // can open a new view, and sends tag 1 through the initialize
                            // callback.
                            GamePlus.my_setGlobalCallback(new GlobalCallback() {
                                @Override
                                public void callback(Map<?, ?> map) {
                                    if ("-10869624".equals(map.get("code"))) {
                                        hasLoginView = false;
                                        doCallback(activity, callback, 1, "", new HashMap<String, String>());
                                    }
                                }
                            });
                            doCallback(activity, callback, 1, "初始化成功", "", 0, "初始化成功", new HashMap<String, String>());
                        } catch (Exception e) {
                            e.printStackTrace();
                            doToastAndCallback(activity, callback, 1, "初始化失败:" + e.getMessage(), "", Constants.ERROR_INIT_FAILED, "初始化失败", new HashMap<String, String>());
                        }
                    } catch (Exception e) {
                        // Reached when setSdkVersion or my_initGame throws; it reports the same
                        // failure as the inner handler.
                        e.printStackTrace();
                        doToastAndCallback(activity, callback, 1, "初始化失败:" + e.getMessage(), "", Constants.ERROR_INIT_FAILED, "初始化失败", new HashMap<String, String>());
                    }
                }

            }
        });
    }

    /**
     * Only clears initFlag, so the next initialize runs the full GamePlus setup again;
     * hasLoginView, act and loginCallback keep their values.
     */
    @Override
    public void destroy(Activity activity) {
        LogDebugger.println("GHome.destroy()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFlag = false;

                LogDebugger.println("GHome.destroy() -> end");
            }
        });
    }

    /**
     * Saves the activity and callback so onNewIntent can reopen login with them; while
     * hasLoginView is true, the call returns without any callback.
     */
    @Override
    public void login(Activity activity, IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.login()");
        act = activity;
        loginCallback = callback;
        if (hasLoginView) {
            LogDebugger.println("login view existed");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set when the runnable runs, and cleared only by a success or cancel result below
                // or by the global callback from initialize.
                hasLoginView = true;
                GamePlus.my_loginView(activity, new LoginCallback() {
                    @Override
                    public void callback(int code, String msg, Map<String, String> bundle) {
                        // Only success (0) or user cancel (-100) closes the login view
                        if (code == 0 || code == Constants.ERROR_CODE_LOGIN_CANCEL) {
                            hasLoginView = false;
                            // Tagged 2; for any other code nothing reaches the game's callback and
                            // the view stays marked open.
                            doCallback(activity, callback, 2, msg, "", code, msg, bundle);
                        }
                    }
                }, isFullScreen, isPortrait);
            }
        });
    }

    /**
     * Stores the "thirdLogin" extra, false when absent, and when it is true calls login again with
     * the activity and callback saved by the last login call, so login must have been called
     * before.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogDebugger.println("GHome.onNewIntent()");
        isThirdLogin = intent.getBooleanExtra("thirdLogin", false);
        if (isThirdLogin) {
            login(act, loginCallback);
        }
    }

    /**
     * Copies the arguments into final locals for the runnable and forwards the GamePlus logout
     * result unchanged, tagged 4.
     */
    @Override
    public void logout(Activity activity, IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.logout()");
        final IGHomeApi.Callback callback_ = callback;
        final Activity activity_ = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlus.my_logout(activity_, new LogoutCallback() {
                    @Override
                    public void callback(int code, String msg, Map<String, String> bundle) {
                        doCallback(activity_, callback_, 4, msg, "", code, msg, bundle);
                    }
                });
            }
        });
    }

    /**
     * Registers GHomeWXPayHandler before paying and unregisters it once GamePlus returns a result,
     * which is forwarded tagged 3.
     */
    @Override
    public void pay(Activity activity, String orderSn, String areaId, String productId, String paymethod, IGHomeApi.Callback callback) {
        GHomeWXPayHandler.getInstance().handle();
        LogDebugger.println("GHome.pay() ->orderId=" + orderSn + " areaId=" + areaId + " productId=" + productId + " extend=" + paymethod);
        final String orderId_ = orderSn;
        final String areaId_ = areaId;
        final String commodityName_ = productId;
        // The paymethod argument goes into money_ and so becomes the fifth argument of
        // my_payInGameProduct.
        final String money_ = paymethod;
        final IGHomeApi.Callback callback_ = callback;
        final Activity activity_ = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlus.my_payInGameProduct(activity_, orderId_, areaId_, commodityName_, money_, new PayCallback() {
                    @Override
                    public void callback(int code, String msg, Map<String, String> bundle) {
                        doCallback(activity_, callback_, 3, msg, "", code, msg, bundle);
                        GHomeWXPayHandler.getInstance().destroy();
                    }
                });
            }
        });
    }

    /**
     * Same flow as the product pay above, but through my_payInGameMoney with separate money and
     * paymethod values.
     */
    @Override
    public void pay(Activity activity, String orderSn, String areaId, String itemName, String money, String paymethod, IGHomeApi.Callback callback) {
        GHomeWXPayHandler.getInstance().handle();
        LogDebugger.println("GHome.pay() ->orderId=" + orderSn + " areaId=" + areaId + " itemName=" + itemName + " money=" + money + " extend=" + paymethod);
        final String orderId_ = orderSn;
        final String areaId_ = areaId;
        final String commodityName_ = itemName;
        final String money_ = money;
        final String paymethod_ = paymethod;
        final IGHomeApi.Callback callback_ = callback;
        final Activity activity_ = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlus.my_payInGameMoney(activity_, orderId_, areaId_, commodityName_, money_, paymethod_, new PayCallback() {
                    @Override
                    public void callback(int code, String msg, Map<String, String> bundle) {
                        doCallback(activity_, callback_, 3, msg, "", code, msg, bundle);
                        GHomeWXPayHandler.getInstance().destroy();
                    }
                });
            }
        });
    }

    /**
     * Calls the base doExtend with a null callback, then handles commands 1006 and 1009 itself and
     * answers all others with -10869613, the value of ERROR_OPERATION_NOT_SUPPORTED; messages come
     * from ErrorCodeUtil, with the given text as fallback.
     */
    @Override
    public void doExtend(Activity activity, int code, Map<String, String> params, IGHomeApi.Callback callback) {
        LogDebugger.println("GHome.doExtend() ->command=" + code + " params=" + params);
        super.doExtend(activity, code, params, null);
        final int command = code;
        final IGHomeApi.Callback callback1 = callback;
        final Map<String, String> map = params;
        final Activity activity1 = activity;

        Map<String, String> result = new HashMap<String, String>();
        // Echoes the command as a string; for example, command 1007 gives
        // {doExtendRequestCommand=1007} and falls through to the unsupported branch.
        result.put("doExtendRequestCommand", String.valueOf(command));
        // 1006: update market code
        if (command == 1006) {
            if (map == null) {
                // -10869612 equals ERROR_PARAMS_ERROR; this callback gets an empty map rather than
                // result.
                doCallback(activity1, callback1, Integer.valueOf("-10869612").intValue(), ErrorCodeUtil.getMessageByErrorCode("-10869612", "参数错误"), new HashMap<String, String>());
            } else {
                // A map without a marketCode key passes null to setMarketCode.
                GamePlus.setMarketCode(map.get("marketCode"));
                doCallback(activity1, callback1, Integer.valueOf("0").intValue(), ErrorCodeUtil.getMessageByErrorCode("0", "操作成功"), result);
            }
        // 1009: upgrade guest to a regular account
        } else if (command == 1009) {
            GamePlus.my_guestUpgradeView(activity1, new LoginCallback() {

                @Override
                public void callback(int code, String data, Map<String, String> bundle) {
                    System.out.println("MyLoginCallback code " + code);
                    // A success with a null bundle sends no callback at all.
                    if (code == 0) {
                        if (bundle != null) {
                            doCallback(activity1, callback1, Integer.valueOf("0").intValue(), ErrorCodeUtil.getMessageByErrorCode("0", "升级成功"), bundle);
                        }
                    } else {
                        // Failure codes from GamePlus are forwarded as they are, with data as the
                        // fallback message.
                        doCallback(activity1, callback1, code, ErrorCodeUtil.getMessageByErrorCode(String.valueOf(code), data), bundle);
                    }
                }
            }, isFullScreen, isPortrait);

        } else {
            doCallback(activity1, callback1, Integer.valueOf("-10869613").intValue(), ErrorCodeUtil.getMessageByErrorCode("-10869613", "暂不支持"), result);
        }
    }

    @Override
    public String getChannelCode() {
        return CHANNEL_MARKET_CODE;
    }

    private static GHome instance = null;
    private static final String CHANNEL_MARKET_CODE = "A1";
    /**
     * isFullScreen and isPortrait are set in initialize and read by the login and guest upgrade
     * views.
     */
    private static boolean initFlag = false, isFullScreen, isPortrait, hasLoginView;
    /**
     * The last activity and callback given to login, reused by onNewIntent.
     */
    private Activity act;
    private IGHomeApi.Callback loginCallback;
    /**
     * Written by onNewIntent from the intent's thirdLogin extra.
     */
    public static boolean isThirdLogin = false;
}
