/*
 * Holds the SDK's static configuration and shared state, and performs start-up login. initSDK must
 * be called first: it records the promoter, creates the static REST client and preferences if
 * needed, gathers device, version and channel details, then logs in on a background thread and
 * stores the returned session id in MyPref_. getSessionId and hasLogin read that stored id later,
 * so a session exists only once the background login has finished.
 */
package com.belvatro.bonus.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvatro.bonus.Utils.DevicesUtils;
import com.belvatro.bonus.common.widget.TimeExpiringLruCache;
import com.belvatro.bonus.models.LoginResponse;
import com.belvatro.bonus.models.Response;
import com.belvatro.bonus.service.RestClient;
import com.belvatro.bonus.service.RestClient_;
import com.belvatro.bonus.views.game.GameListFragment;
import com.belvatro.bonus.views.game.GameListFragment_;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;

import java.net.URI;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Although declared as an AndroidAnnotations bean, every member is static, so BonusSDKConfig_ and
 * initSDK both write the same myPref and restClient fields.
 */
@EBean
public class BonusSDKConfig {
    public static final String HTTP_HEADER_NEED_CLIENT_CACHE = "Need-Client-Cache";
    public static final String HTTP_HEADER_SESSION_ID = "Session-Id";

    // 商户
    public static String GMM_APP_PROMOTER = "";
    // app
    public static final String APP_ID = "791000123";
    // source
    public static final String SRC_CODE = "10";

    private static final String TAG = BonusSDKConfig.class.getSimpleName();

    public static final String TAG_REQUEST = "接口请求";
    public static final String TAG_RESPONSE = "接口响应";

    @Pref
    public static MyPref_ myPref;

    @RestService
    public static RestClient restClient;


    public static final String URL_ROOT = "apif.mirovik.com/api";

    public static boolean DEBUG = false;  //默认不开启调试模式

    /**
     * Shared response cache keyed by request URI; 2 * 1024 * 1024 evaluates to 2,097,152 and 3 *
     * 60 * 1000 to 180,000.
     */
    public static final TimeExpiringLruCache<URI, Object> LruCache = new TimeExpiringLruCache<URI, Object>(
            2 * 1024 * 1024, 3 * 60 * 1000);

    /**
     * 初始化SDK 登录，获取SESSION_ID等信息
     */

    public static void initSDK(final Context context, String promoter) {
        // The background task reads this static field when it runs, not a captured copy, so a
        // later initSDK call can change the promoter that an earlier, still-queued login sends.
        GMM_APP_PROMOTER = promoter;
        // The REST client is created only if nothing has set it yet; the login task below needs it
        // non-null.
        if (restClient == null) {
            restClient = new RestClient_(context);
        }
        if (myPref == null) {
            myPref = new MyPref_(context);
        }
        final String deviceId = DevicesUtils.getDeviceId(context);
        SystemInfo systemInfo = new SystemInfo(context);
        String logId = systemInfo.getDeviceId();

        // When SystemInfo reports an empty device id, its log id is sent in that slot instead.
        if (StringUtil.isEmpty(logId)) {
            logId = systemInfo.getLogId();
        }

        // The anonymous task below can only capture effectively final variables, and logId is
        // reassigned above, so these final copies are required.
        final String finalLogId = logId;
        final String phoneType = Build.MODEL;

        // versionName stays empty when the package lookup fails, and the same value is passed
        // twice in the login call.
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        try {
            versionName = manager.getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "获取 versionName 异常", e);
        }

        final String finalVersion = versionName;
        Object channel = null;
        try {
            // The channel comes from the manifest meta-data key CHANNEL_CODE and is read as
            // Object, then converted with toString, so a numeric value also works; a missing
            // bundle or key yields an empty string.
            Bundle metaData = manager.getApplicationInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            channel = metaData != null ? metaData.get("CHANNEL_CODE") : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "获取 channel 异常", e);
        }
        // This check runs before any network work, so an empty promoter only logs and skips login,
        // leaving any previously stored session id untouched.
        if (TextUtils.isEmpty(GMM_APP_PROMOTER)) {
            Log.d(TAG, "初始化SDK商户错误...");
            return;
        }
        final String finalChannel = channel != null ? channel.toString() : "";
        // Login runs on BackgroundExecutor with zero delay so the network call stays off the
        // caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                Response<LoginResponse> loginResponseResponse = restClient.sdk_login(GMM_APP_PROMOTER, deviceId, phoneType, finalVersion, finalChannel, APP_ID, finalVersion, finalLogId);
                // apply saves asynchronously; until this line has run, readers see the empty
                // default.
                myPref.edit().sessionId().put(loginResponseResponse.data.user.sessionId).apply();
            }
        });

    }

    /**
     * 获取推荐fragment
     */
    public static GameListFragment getRecommendFragment() {
        return GameListFragment_.builder().build();
    }

    /**
     * Creates the preferences helper on first use so callers that never ran initSDK can still
     * read; the given context is used only for that first creation.
     */
    public static MyPref_ getMyPref(Context context) {
        if (myPref == null) {
            myPref = new MyPref_(context);
        }
        return myPref;
    }

    /**
     * Returns an empty string both when context is null and when no login has stored an id, since
     * the preference default is empty.
     */
    public static String getSessionId(Context context) {
        if (context != null) {
            return getMyPref(context).sessionId().get();
        }
        return "";

    }


    /**
     * Any non-empty stored session id counts as logged in.
     */
    private static boolean hasLogin() {
        return !TextUtils.isEmpty(myPref.sessionId().get());
    }
}
