/*
 * Connects JavaScript in a WebView to native features: login through an ILogin, Alipay and WeChat
 * payment, SMS observing, closing the activity and back-key handling. Results go back to the page
 * as a "javascript:fn(...)" URL loaded on the UI thread, so each call carries the name of a global
 * JS function to invoke. The most recently constructed bridge is kept in a static field, as is the
 * WeChat API. This lets handleWeixinPayResult route a result that arrives outside this object to
 * the callback name stored by goWeiXinPay. The WeChat API is created by whichever of
 * hasWeiXinClient or goWeiXinPay runs first.
 */
package com.obvaria.gbao;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.RawSmsCallback;
import com.quararex.mcommon.util.SmsHelper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.ThreadUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class GBaoJs {
    private static final String TAG = "GBaoJs";
    /**
     * Overwritten by every constructor call, so only the latest bridge receives WeChat pay
     * results.
     */
    private static GBaoJs instance;
    private ILogin login;
    private WebView webView;
    private SmsHelper smsHelper;
    /**
     * Shared across instances and created once with the first app id passed in; later calls with
     * another id reuse it.
     */
    private static IWXAPI weixinApi;
    /**
     * Function name saved by goWeiXinPay and read when handleWeixinPayResult fires.
     */
    private String weixinPayCallback;
    /**
     * Function name set by listenBackKeyClick; while non-empty, doBackKeyClick reports the key as
     * handled.
     */
    private String backKeyCallback;

    public GBaoJs(WebView webView, ILogin login) {
        instance = this;
        this.webView = webView;
        this.login = login;
    }

    @JavascriptInterface
    public SystemInfo getSystemInfo() {
        SystemInfo info = new SystemInfo(webView.getContext());
        return info;
    }

    @JavascriptInterface
    public void login(final String appId, final String areaId, final String callback) {
        L.d(TAG, String.format("login(%s)", callback));
        // ILogin.login takes an Activity, so the WebView context is cast to one.
        final Activity context = (Activity) webView.getContext();
        ThreadUtil.runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                // With no ILogin set, the JS callback is never called.
                if (login == null) {
                    return;
                }
                login.login(context, appId, areaId, new ICallback() {
                    @Override
                    public void callback(int resultCode, String resultInfo, Map<String, String> data) {
                        // Only the ticket entry of the result map reaches the page, passed as the
                        // data argument.
                        String ticket = data.get("ticket");
                        doJsCallback(callback, resultCode, resultInfo, ticket);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void listenBackKeyClick(String callback) {
        L.d(TAG, String.format("listenBackKeyClick(%s)", callback));
        this.backKeyCallback = callback;
    }

    @JavascriptInterface
    public String getDeviceId() {
        // Builds a fresh SystemInfo on each call and returns only its IMEI.
        return getSystemInfo().getImei();
    }

    @JavascriptInterface
    public void close() {
        L.d(TAG, "close");
        // Does nothing when there is no WebView or its context is not an Activity.
        if (webView == null || !(webView.getContext() instanceof Activity)) {
            return;
        }
        ((Activity) webView.getContext()).finish();
    }

    @JavascriptInterface
    public void close2(int resultCode) {
        L.d(TAG, "close2");
        // Only a WebActivity context can hand a result code to finish; any other context is
        // ignored.
        if (webView == null || !(webView.getContext() instanceof WebActivity)) {
            return;
        }
        ((WebActivity) webView.getContext()).finish(resultCode);
    }

    @JavascriptInterface
    public void goPay(String payType, String orderInfo, String callback) {
        L.d(TAG, String.format("goPay(%s, %s, %s)", payType, orderInfo, callback));
        // Any other pay type matches neither branch, so the callback is never called.
        if (payType.equals("aliPaySDK")) {
            goAliPay(orderInfo, callback);
        }
        if (payType.equals("weixinPaySDK")) {
            goWeiXinPay(orderInfo, callback);
        }
    }

    @JavascriptInterface
    public void goAliPay(final String orderInfo, final String callback) {
        L.d(TAG, String.format("goAliPay(%s, %s)", orderInfo, callback));
        final Activity activity = (Activity) webView.getContext();
        // The PayTask call blocks, so it runs in doInBackground, and onPostExecute reports back to
        // the page.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                L.d(TAG, "Pay result:" + result);
                PayResult payResult = new PayResult(result);
                // Status 9000 is reported as callback(0, ""). Any other status is passed as the
                // first argument with the result text as the second; for example, 6001 gives
                // callback(-100, "<result>").
                if (payResult.getResultStatus().equals("9000")) {
                    executeJs(String.format("javascript:%s(%s, \"%s\")", callback, 0, ""));
                } else {
                    String status = payResult.getResultStatus();
                    // 6001：用户取消
                    if (status.equals("6001")) {
                        // Remapped so the page sees -100 for this status instead of the raw value.
                        status = "-100";
                    }
                    executeJs(String.format("javascript:%s(%s, \"%s\")", callback, status, payResult.getResult()));
                }
            }
        }.execute();
    }

    @JavascriptInterface
    public int hasWeiXinClient(String appId) {
        // Creates and registers the shared API on first use, with the app id given here.
        if (weixinApi == null) {
            weixinApi = WXAPIFactory.createWXAPI(webView.getContext(), appId);
            weixinApi.registerApp(appId);
        }

        // 0 means WeChat is not installed, 1 means it is installed but isWXAppSupportAPI fails,
        // and 2 means both checks pass.
        int retCode = 2;

        if (!weixinApi.isWXAppInstalled()) {
            retCode = 0;
        } else if (!weixinApi.isWXAppSupportAPI()) {
            retCode = 1;
        }

        L.d(TAG, "hasWeiXinClient:" + retCode);

        return retCode;
    }

    @JavascriptInterface
    public void goWeiXinPay(final String orderInfo, final String callback) {
        L.d(TAG, String.format("goWeiXinPay(%s, %s)", orderInfo, callback));
        // Stored before the request so handleWeixinPayResult can find it; a second call before the
        // result arrives replaces it.
        this.weixinPayCallback = callback;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The order JSON must hold appid, partnerid, prepayid, noncestr, timestamp and
                    // sign. A missing key throws, the exception is caught below, and the page gets
                    // no callback.
                    JSONObject json = new JSONObject(orderInfo);
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    // A fixed package value, not read from the order JSON.
                    req.packageValue = "Sign=WXPay";
                    req.sign = json.getString("sign").toUpperCase();
                    // If hasWeiXinClient already built the API, it is reused even when its app id
                    // differs from the order's.
                    if (weixinApi == null) {
                        weixinApi = WXAPIFactory.createWXAPI(webView.getContext(), req.appId);
                        weixinApi.registerApp(req.appId);
                    }
                    weixinApi.sendReq(req);
                } catch (Exception e) {
                    L.w(TAG, "weixin pay exception");
                    e.printStackTrace();
                }
            }
        };

        ThreadUtil.runOnUiThread(webView.getContext(), runnable);
    }

    public static IWXAPI getWeixinApi() {
        return weixinApi;
    }

    @JavascriptInterface
    public static void handleWeixinPayResult(int errCode, String errStr) {
        if (instance != null) {
            instance.doJsCallback(instance.weixinPayCallback, errCode, errStr, "");
        }
    }

    @JavascriptInterface
    public void startSmsObserver(String smsReaderMatch, final String callback) {
        L.d(TAG, String.format("startSmsObserver(%s, %s)", smsReaderMatch, callback));
        // Any running observer is closed first, so each bridge holds at most one open SmsHelper.
        if (smsHelper != null) {
            stopSmsObserver();
        }
        smsHelper = SmsHelper.getInstance(smsReaderMatch, new RawSmsCallback() {
            public void rawSMS(String sms) {
                // Each SMS text delivered by SmsHelper is sent to the page as callback(0, "",
                // sms).
                doJsCallback(callback, 0, "", sms);
            }
        });
        smsHelper.openSmsObserver(webView.getContext());
    }

    @JavascriptInterface
    public void stopSmsObserver() {
        L.d(TAG, String.format("stopSmsObserver()"));
        if (smsHelper != null) {
            smsHelper.closeSmsObserver(webView.getContext());
            // Cleared so that a later call here or in startSmsObserver does not close the same
            // helper again.
            smsHelper = null;
        }
    }

    @JavascriptInterface
    public void setBackInfo(String json) {
        Gson gson = new Gson();
        // Expects JSON such as {"orderId":"A1","resultCode":"3"}. resultCode must be a decimal
        // integer string; here it becomes 3 and is stored on WebActivity.
        Callback callback = gson.fromJson(json, Callback.class);
        WebActivity.setResultCode(Integer.parseInt(callback.resultCode));
    }

    @JavascriptInterface
    public boolean doBackKeyClick() {
        boolean isHandled = false;
        if (!TextUtils.isEmpty(backKeyCallback)) {
            executeJs(String.format("javascript:%s()", backKeyCallback));
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Builds fn(code, "info", "data"), passing both strings through StringUtil.jsStringEncode
     * before quoting them, so the page always receives an int and two strings.
     */
    private void doJsCallback(String callback, int resultCode, String resultInfo, String data) {
        executeJs(String.format("javascript:%s(%d, \"%s\", \"%s\")", callback, resultCode, StringUtil.jsStringEncode(resultInfo), StringUtil.jsStringEncode(data)));
    }

    /**
     * Every result goes through here. WebView.loadUrl must run on the UI thread, while
     * JavascriptInterface methods run on a background thread, so the call is posted.
     */
    private void executeJs(final String js) {
        L.d(TAG, js);
        ThreadUtil.runOnUiThread(webView.getContext(), new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    /**
     * Gson target for setBackInfo; resultCode is held as a string and parsed afterwards.
     */
    class Callback {
        public String orderId;
        public String resultCode;
    }
}
