/*
 * Base activity that sends the app's account, captcha and login requests and routes every reply
 * back to its subclass through one shared callback. Each request method builds an OkHttpUtils
 * call, often with the common headers from headers(), and tags it with a numeric request id.
 * MStringCallback parses the reply into a BaseBean and then calls onRespSuccess or onRespFail with
 * that id, so subclasses tell replies apart only by the id. Config.RANDOM_KEY, Config.TOKEN and
 * ServiceGHomeApi.isLogin are static state shared with the rest of the app; resetSecureKey clears
 * them together, and the encrypted requests 1005 to 1009 read the key at the moment they are
 * called.
 */
package com.quararex.mhh.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.RandomUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.common.util.DialogUtil;
import com.quararex.mhh.model.BaseBean;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.util.RespParseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Subclasses must implement onRespSuccess and call the protected request methods; the API_URL_
 * constants and KEY_CODE_789 come from the implemented interfaces.
 */
public abstract class BaseDataAcivity extends BaseActivity implements BaseApi, BaseKey {

    public static final String TYPE = "1";
    public static final String APPID = "YOUR_APP_ID";
    public static final String SRC_CODE = "10";
    public static final String REFERER = Config.REFERER;

    /**
     * Receives the raw response text, not the parsed bean, so the subclass parses it again for its
     * own fields. It is called only after the status check passes, and any exception it throws is
     * caught in onResponse and reported as onRespFail for the same id.
     */
    public abstract void onRespSuccess(String response, int requestId);

    /**
     * Builds a new map on every call, so X-TOKEN always carries the current Config.TOKEN. A
     * request made right after resetSecureKey therefore sends an empty token.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", REFERER);
        headers.put("X-APP-ID", APPID);
        // The version and channel headers are added only when a non-empty value exists, so either
        // one can be absent from a request.
        if (StringUtil.isNotEmpty(SystemInfo.getVersionName(this)))
            headers.put("X-APP-VERSION", SystemInfo.getVersionName(this));
        headers.put("X-HTTP-ENGINE", "android");
        if (StringUtil.isNotEmpty(ManifestUtil.getMarketCode()))
            headers.put("X-Channel", ManifestUtil.getMarketCode());
        headers.put("X-Signature", "");
        // The header device id comes from SystemInfo, while the form parameters named deviceid use
        // IMEIUtil.getDeviceIdAndroidId.
        headers.put("X-DEVICEID", new SystemInfo(this).getDeviceId());
        headers.put("X-TOKEN", Config.TOKEN);
        return headers;
    }

    /**
     * Replaces the encryption key and clears the token and login flag together. After this,
     * isLoginStatu returns false, and later gb_* calls encrypt with the new key.
     */
    public void resetSecureKey() {
        Config.RANDOM_KEY = RandomUtil.getRandomKey();
        Config.TOKEN = "";
        ServiceGHomeApi.isLogin = false;
    }

    /**
     * Both conditions must hold: a login flag that is still set but with a blank token counts as
     * logged out.
     */
    protected boolean isLoginStatu() {
        return ServiceGHomeApi.isLogin() && !StringUtil.isBlank(Config
                .TOKEN);
    }

    /**
     * Sends an empty POST with only the common headers, and its reply arrives as id 100.
     */
    protected void publickey() {
        OkHttpUtils
                .post()
                .url(API_URL_100_PUBLICKEY)
                .headers(headers())
                .id(100)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * Posts the given string as the raw body, not as form fields, and the reply arrives as id 101.
     */
    protected void handshake(String content) {
        OkHttpUtils
                .postString()
                .url(API_URL_101_HANDSHAKE)
                .headers(headers())
                .content(content)
                .id(101)
                .build()
                .execute(new MStringCallback());
    }


    /**
     * Sends only the Referer header instead of the full headers() map, so no token or app version
     * goes with it.
     */
    protected void getLoginCaptcha() {
        OkHttpUtils.
                post()
                .url(API_URL_1000_GETLOGINCAPTCHA)
                .addHeader("Referer", REFERER)
                .addParams("deviceid", IMEIUtil.getDeviceIdAndroidId(BaseDataAcivity.this))
                .addParams("appid", APPID)
                .id(1000)
                .build()
                .execute(new MStringCallback());
    }


    /**
     * Also sends only Referer rather than headers(), with the values as plain form fields that are
     * not encoded.
     */
    protected void checkAndSendLoginSms(String phone, String checkCodeGuid, String checkCode, String type) {
        OkHttpUtils
                .post()
                .url(API_URL_1001_CHECKANDSENDLOGINSMS)
                .addHeader("Referer", REFERER)
                .addParams("phone", phone)
                .addParams("checkCodeGuid", checkCodeGuid)
                .addParams("checkCode", checkCode)
                .addParams("type", type)
                .addParams("app_version" + SystemInfo.getVersionName(this), "")
                .addParams("deviceid", IMEIUtil.getDeviceIdAndroidId(this))
                .addParams("src_code", SRC_CODE)
                .addParams("appid", APPID)
                .id(1001)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * 短信登录
     */
    protected void loginBySmsForMobile(String phone, String code) {
        // Values go as plain form fields, and a network error on this id (1002) resets the secure
        // key and clears the stored login info in onError.
        OkHttpUtils
                .post()
                .url(API_URL_1002_LOGINBYSMSFORMOBILE)
                .headers(headers())
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("deviceid", IMEIUtil.getDeviceIdAndroidId(this))
                .id(1002)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * The caller supplies the already prepared body string, and it is posted as raw content.
     */
    protected void status_1003(String secureKey) {
        OkHttpUtils
                .postString()
                .url(API_URL_1003_status)
                .headers(headers())
                .content(secureKey)
                .id(1003)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * Only code and invitecode go through EncoderUtil.encode, and phone is sent as given. A
     * network error on id 1004 resets the secure key.
     */
    protected void mobileEasyRegister_1004(String phone, String code, String invitecode) {
        OkHttpUtils
                .post()
                .url(API_URL_1004_mobileEasyRegister)
                .headers(headers())
                .addParams("phone", phone)
                .addParams("code", EncoderUtil.encode(code))
                .addParams("invitecode", EncoderUtil.encode(invitecode))
                .addParams("safe_switch", "1")
                .addParams("deviceid", IMEIUtil.getDeviceIdAndroidId(this))
                .id(1004)
                .build()
                .execute(new MStringCallback());

    }

    protected void gb_login_1005(String phone, String pwd) {
        // Builds a query-style string, with each value passed through EncoderUtil.encode, which is
        // then encrypted as a whole. For phone 123 and password ab, the plain text is "phone=" +
        // encode("123") + "&password=" + encode("ab") + "&deviceid=" + encode(device id).
        String params = "phone=" + EncoderUtil.encode(phone) + "&password="
                + EncoderUtil.encode(pwd) + "&deviceid="
                + EncoderUtil.encode(IMEIUtil.getDeviceIdAndroidId(this));
        String secretKey = "";
        try {
            // The key is Config.RANDOM_KEY as it stands now, so calling resetSecureKey before this
            // changes the key used. If encryption throws, the trace is printed and the request
            // still goes out with an empty body.
            secretKey = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(API_URL_1005_GB_login)
                .headers(headers())
                .content(secretKey)
                .id(1005)
                .build()
                .execute(new MStringCallback());
    }


    /**
     * Same encrypt-then-post pattern as 1005, with only the phone in the plain text.
     */
    protected void gb_sendcaptcha_1006(String phone) {
        String params = "phone=" + EncoderUtil.encode(phone);
        String secureKey = "";
        try {
            secureKey = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(API_URL_1006_GB_SENDCAPTCHA)
                .headers(headers())
                .content(secureKey)
                .id(1006)
                .build()
                .execute(new MStringCallback());

    }


    protected void gb_register_1007(String phone, String code, String password, String invitecode) {
        // The order of the fields here is the order in which they appear in the plain text before
        // encryption; safe_switch is appended unencoded.
        String params = "phone=" + EncoderUtil.encode(phone)
                + "&code=" + EncoderUtil.encode(code)
                + "&password=" + EncoderUtil.encode(password)
                + "&invitecode=" + EncoderUtil.encode(invitecode) //邀请码
                + "&deviceid=" + EncoderUtil.encode(
                IMEIUtil.getDeviceIdAndroidId(this))
                + "&safe_switch=1";
        String secureKey = "";
        try {
            secureKey = DESUtil.des3encrypt(params,
                    Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(API_URL_1007_GB_REGISTER)
                .headers(headers())
                .content(secureKey)
                .id(1007)
                .build()
                .execute(new MStringCallback());

    }


    /**
     * Same encrypted pattern with phone and type; on an encryption failure the body stays empty
     * and the request is still sent.
     */
    protected void gb_smssend_1008(String phone, String type) {
        String secureKey = "";
        String params = "phone=" + EncoderUtil.encode(phone)
                + "&type=" + EncoderUtil.encode(type);
        try {
            secureKey = DESUtil.des3encrypt(params,
                    Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(API_URL_1008_GB_SMSSEND)
                .headers(headers())
                .content(secureKey)
                .id(1008)
                .build()
                .execute(new MStringCallback());

    }


    /**
     * Unlike the register request, no device id is part of the encrypted text.
     */
    protected void gb_resetpasswdlogin_1009(String phone, String code, String password) {
        String params = "phone=" + EncoderUtil.encode(phone)
                + "&code=" + EncoderUtil.encode(code)
                + "&password=" + EncoderUtil.encode(password)
                + "&safe_switch=1";
        String secureKey = "";
        try {
            secureKey = DESUtil.des3encrypt(params,
                    Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(API_URL_1009_GB_RESETPASSWDLOGIN)
                .headers(headers())
                .content(secureKey)
                .id(1009)
                .build()
                .execute(new MStringCallback());

    }

    /**
     * 发送短信时，获取滑动验证码信息
     */
    protected void getLoginSlideCaptcha(String type) {
        // Uses the full headers() map and sends the business type as bizType.
        OkHttpUtils
                .post()
                .url(API_URL_1010_GETLOGINSLIDECAPTCHA)
                .headers(headers())
                .addParams("src_code", SRC_CODE)
                .addParams("appid", APPID)
                .addParams("bizType", type)
                .id(1010)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * Fetches whatever URL the caller passes, with no headers at all; the reply is checked like
     * any other id below 2000.
     */
    protected void getSlideCaptcha(String loadUrl) {
        OkHttpUtils
                .get()
                .url(loadUrl)
                .id(1011)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * 滑动验证码
     */
    protected void checkSlideCaptcha(String sessionkey,
                                     String type,
                                     String phone,
                                     String time,
                                     String index) {

        // A GET, so these values are sent as URL query parameters. Its id 1012 is the one id whose
        // failure message is not shown as a toast in onResponse.
        OkHttpUtils
                .get()
                .url("https://www.trade-app.example/api/captcha/checkSlideCaptcha")
                .addParams("src_code", SRC_CODE)
                .addParams("appid", APPID)
                .addParams("bizType", type)
                .addParams("sessionKey", sessionkey)
                .addParams("point", index)
                .addParams("dragDuration", time)
                .addParams("phone", phone)
                .id(1012)
                .build()
                .execute(new MStringCallback());

    }

    /**
     * The phone parameter is filled from the checkCode argument.
     */
    protected void drag_sendSms(String bizType, String checkCodeGuid, String checkCode) {
        OkHttpUtils
                .get()
                .url(API_URL_1013_SENDSMS)
                .headers(headers())
                .addParams("src_code", SRC_CODE)
                .addParams("appid", APPID)
                .addParams("bizType", bizType)
                .addParams("checkCodeGuid", checkCodeGuid)
                .addParams("phone", checkCode)
                .id(1013)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * 扫码登录
     */
    protected void qrlogging_1015(String uuid, String status) {
        // Both QR methods send the uuid as a query parameter with the full headers; this one also
        // passes the status the caller chooses.
        OkHttpUtils
                .get()
                .url(API_URL_1015_QRLOGGING)
                .headers(headers())
                .addParams("uuid", uuid)
                .addParams("status", status)
                .id(1015)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * 扫码登录
     */
    protected void qrlogin_1016(String uuid) {
        OkHttpUtils
                .get()
                .url(API_URL_1016_QRLOGIN)
                .headers(headers())
                .addParams("uuid", uuid)
                .id(1016)
                .build()
                .execute(new MStringCallback());
    }


    /**
     * Differs from drag_sendSms by sending type instead of bizType and by adding supportPic=1;
     * again the phone parameter comes from checkCode.
     */
    protected void drag_websmssend(String type, String checkCodeGuid, String checkCode) {
        OkHttpUtils
                .get()
                .url(API_URL_1014_WEBSMSSEND)
                .headers(headers())
                .addParams("src_code", SRC_CODE)
                .addParams("appid", APPID)
                .addParams("type", type)
                .addParams("supportPic", "1")
                .addParams("checkCodeGuid", checkCodeGuid)
                .addParams("phone", checkCode)
                .id(1014)
                .build()
                .execute(new MStringCallback());
    }

    /**
     * Public and not final, so subclasses can override it; the default only logs the request id.
     */
    public void onRespFail(int requestId) {
        L.d("van", "-----" + requestId);
    }

    /**
     * One new instance is created per request; it holds no state and only forwards to the outer
     * activity's methods.
     */
    private class MStringCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            L.d("van", e.toString());
            // A transport error always reports failure, shows a fixed network toast and hides the
            // loading view, whatever the request id.
            onRespFail(id);
            ToastUtil.showToast("网络出了点状况");
            hideLoadingView();
            // These ids are the SMS login, quick register, password login and register requests. A
            // network error on any of them forces a fresh key and clears the stored login info, so
            // the next attempt starts unauthenticated.
            if (id == 1002 || id == 1004 || id == 1005 || id == 1007) {
                resetSecureKey();
                GamePlus.setLoginInfo(BaseDataAcivity.this, null);
            }

        }

        @Override
        public void onResponse(String response, int id) {
            L.d("van--", id + "----" + response);
            try {
                // Two reply formats are handled: ids of 2000 and above, only 2000 here, succeed
                // when return_code is 0, and lower ids succeed when code is 0.
                if (id >= 2000) {
                    BaseBean baseBean = RespParseUtil.getBaseBean(response);
                    // A reply that does not parse (a null bean) counts as a failure.
                    if (baseBean == null || baseBean.return_code != 0) {
                        onRespFail(id);
                        hideLoadingView();
                    } else {
                        onRespSuccess(response, id);
                    }
                } else {
                    BaseBean baseBean = RespParseUtil.getBaseBean(response);
                    if (baseBean == null || baseBean.code != 0) {
                        onRespFail(id);
                        hideLoadingView();
                        // This code shows the download dialog in addition to the usual failure
                        // handling.
                        if (baseBean != null && baseBean.code == KEY_CODE_789) {
                            DialogUtil.getInstance().stratDownLoadDialog();
                        }
                        // The server message is shown as a toast for every failing id except 1012,
                        // and only when a bean was parsed.
                        if (id != 1012 && baseBean != null) {
                            ToastUtil.showToast(baseBean.msg);
                        }

                    } else {
                        onRespSuccess(response, id);
                    }
                }
            } catch (Exception e) {
                onRespFail(id);
                hideLoadingView();
                e.printStackTrace();
            }
        }
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Static, so one timestamp is shared by every instance of every subclass: a click in one
     * screen can make the next click in another screen count as fast.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click, and the
     * timestamp moves only on accepted clicks. For clicks at 1000, 1300 and 1600 ms the results
     * are false, true, false, because 1600 - 1000 = 600 is not below 500.
     */
    protected synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity after the superclass teardown.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    protected Bitmap getBitMap(String pic) {

        // The input must be bare Base64 text. Android's Base64.decode throws
        // IllegalArgumentException on bad input, and decodeByteArray returns null when the bytes
        // are not an image.
        byte[] bytes = Base64.decode(pic, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 获取验证码
     */
    protected void getOtherSlideCaptcha() {
        // Its id is 2000, so the reply goes through the return_code branch of onResponse rather
        // than the code branch.
        OkHttpUtils
                .post()
                .url("https://www.trade-app.example/gmminf/config/getSlideCaptcha")
                .headers(headers())
                .addParams("src_code", SRC_CODE)
                .addParams("device_id", IMEIUtil.getDeviceIdAndroidId(BaseDataAcivity.this))
                .id(2000)
                .build()
                .execute(new MStringCallback());
    }
}
