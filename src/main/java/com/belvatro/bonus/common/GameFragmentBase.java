/*
 * Base fragment that runs REST calls on a background executor and turns their failures into
 * dialogs. httpRequestAsync shows a delayed loading indicator and checks connectivity. It then
 * either passes the task to tryHttpRequestAsync or shows a retry dialog. tryHttpRequestAsync maps
 * each exception type and service code to an alert, a retry prompt or a fresh login. doAfterInject
 * wraps the injected client's RestTemplate so that requests carrying a Need-Client-Cache header
 * are answered from a shared LRU cache keyed by URL, and onDetach clears the two reusable dialog
 * fields.
 */
package com.belvatro.bonus.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.DevicesUtils;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.config.MyPref_;
import com.belvatro.bonus.database.GameSuggestion;
import com.belvatro.bonus.database.GameSuggestionDao;
import com.belvatro.bonus.models.GameSuggestionsResponse;
import com.belvatro.bonus.models.LoginResponse;
import com.belvatro.bonus.models.Response;
import com.belvatro.bonus.models.User;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.RestClient;
import com.belvatro.bonus.service.ServiceException;
import com.nornetia.greport.GReport;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.xwidget.DelayLoading;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@EFragment
public abstract class GameFragmentBase extends Fragment {
    private static final String TAG = GameFragmentBase.class.getSimpleName();
    /**
     * Kept between calls so repeated offline requests reuse one dialog. It is set to null whenever
     * it is dismissed through its buttons, through Back or in onDetach.
     */
    private AlertDialog mNoNetworkDialog;
    /**
     * Shared single-button alert; showAlertDialog reuses it by replacing its message and its
     * button listener.
     */
    private AlertDialog mAlertDialog;
    /**
     * Created on first use by showLoadingProgressDialog and reused afterwards.
     */
    private DelayLoading mDelayLoading;

    @RestService
    protected RestClient restClient;

    @Bean
    protected GameSuggestionDao gameSuggestionDao;

    /**
     * Invoked at the end of a successful login task, on the background thread that ran the task.
     */
    private LoginCallBackListener loginCallBackListener;

    public interface LoginCallBackListener {
        void loginCallback();
    }

    /**
     * A null argument is ignored, so any existing listener stays; clearLoginCallBackListener is
     * the way to remove it.
     */
    public void setLoginCallBackListener(LoginCallBackListener loginCallBackListener) {
        if (loginCallBackListener == null) return;

        this.loginCallBackListener = loginCallBackListener;
    }

    public void clearLoginCallBackListener() {
        if (this.loginCallBackListener != null) {
            this.loginCallBackListener = null;
        }
    }

    /**
     * Runs after restClient is injected and swaps in a caching RestTemplate. Only the interceptors
     * and message converters are copied over from the original template.
     */
    @AfterInject
    protected void doAfterInject() {
        RestTemplate restTemplate = restClient.getRestTemplate();
        RestTemplate clienCache = new RestTemplate() {
            // Set by each exchange call and read in doExecute; each thread keeps its own flag, so
            // concurrent calls do not see each other's flag.
            private final ThreadLocal<Boolean> _needCache = new ThreadLocal<Boolean>();

            // True only when the entity and its headers are non-null and the header
            // Need-Client-Cache is present; the header's value is not read.
            private void setCacheble(HttpEntity<?> requestEntity) {
                _needCache.set(requestEntity != null && requestEntity.getHeaders() != null && requestEntity
                        .getHeaders().containsKey("Need-Client-Cache"));
            }

            // Each exchange overload records the cache flag before delegating, because doExecute,
            // where the cache decision is made, receives a request callback and not the entity
            // with its headers.
            @Override
            public <T> ResponseEntity<T> exchange(URI url, HttpMethod method,
                                                  HttpEntity<?> requestEntity, Class<T> responseType)
                    throws RestClientException {
                setCacheble(requestEntity);
                return super.exchange(url, method, requestEntity, responseType);
            }

            @Override
            public <T> ResponseEntity<T> exchange(String url, HttpMethod method,
                                                  HttpEntity<?> requestEntity, Class<T> responseType,
                                                  Object... uriVariables) throws RestClientException {
                setCacheble(requestEntity);
                return super.exchange(url, method, requestEntity, responseType,
                        uriVariables);
            }

            @Override
            public <T> ResponseEntity<T> exchange(String url, HttpMethod method,
                                                  HttpEntity<?> requestEntity, Class<T> responseType,
                                                  Map<String, ?> uriVariables) throws RestClientException {
                setCacheble(requestEntity);
                return super.exchange(url, method, requestEntity, responseType,
                        uriVariables);

            }

            @SuppressWarnings("unchecked")
            @Override
            protected <T> T doExecute(URI url, HttpMethod method,
                                      RequestCallback requestCallback,
                                      ResponseExtractor<T> responseExtractor) throws RestClientException {
                // Without the flag the request goes straight to the network and its result is not
                // cached.
                if (!Boolean.TRUE.equals(_needCache.get())) {
                    return super.doExecute(url, method, requestCallback,
                            responseExtractor);
                }

                // The key is the full URI, query included, so a URL returns the first stored
                // result whatever the method or body. Entries stay until they are evicted or until
                // clearCache empties the cache on logout.
                Object data = BonusSDKConfig.LruCache.get(url);
                if (data == null) {
                    Log.d(TAG, "not hit cache url:" + url);
                    data = super.doExecute(url, method, requestCallback,
                            responseExtractor);
                    BonusSDKConfig.LruCache.put(url, data);
                } else {
                    Log.d(TAG, "hit cache url:" + url);
                }
                // The cached object is cast to the caller's type without a check, so a cached URL
                // must always be requested with the same response type.
                return (T) data;
            }

        };

        clienCache.setInterceptors(restTemplate.getInterceptors());
        clienCache.setMessageConverters(restTemplate.getMessageConverters());
        restClient.setRestTemplate(clienCache);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                flag = networkInfo.isAvailable();
            }
        }
        return flag;
    }

    private void tryHttpRequestAsync(final RequestAsyncTask task) {
        BackgroundExecutor
                .execute(new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            task.run();
                        } catch (ResourceAccessException e) {
                            Log.e(TAG, "连接超时", e);

                            // A timeout or an unreachable host leads to a retry prompt that sends
                            // the same task again.
                            showNetworkOvertimeAlertDialog(task);
                        } catch (HttpServerErrorException e) {
                            Log.e(TAG, "服务器连接错误", e);
                            // Both 5xx and 4xx HTTP errors show the same server-timeout message.
                            showAlertDialog("服务器连接超时，请稍后在试");
                        } catch (HttpClientErrorException e) {
                            Log.e(TAG, "客户端连接错误", e);
                            showAlertDialog("服务器连接超时，请稍后在试");
                        } catch (ServiceException e) {
                            Log.e(TAG,
                                    "请求异常，code:" + e.getCode() + ", message:"
                                            + e.getMessage());
                            // Code 400 shows a fixed message, 500 and -10001 are only logged, 2002
                            // starts a new login, and any other code shows the exception's
                            // message.
                            switch (e.getCode()) {
                                case 400:
                                    Log.e(TAG, "请求异常 400", e);
                                    showAlertDialog("你填写的信息有误，支付宝绑定失败");
                                    break;

                                case 500:
                                    Log.e(TAG, "未知异常 500", e);
                                    break;

                                case -10001:
                                    Log.e(TAG, "消息同步异常 -10001", e);
                                    break;

                                case 2002:
                                    //返回2002时注销并重新登录
                                    hideLoadingProgressDialog();
                                    // Logout removes the stored session id and empties the
                                    // response cache before login requests a new session.
                                    doLogout(getActivity());
                                    login(getActivity());
                                    break;

                                default:
                                    showAlertDialog(e.getMessage());
                            }
                        }catch (Throwable t) {
                            Log.e(TAG, "未知异常", t);
                            // Any other throwable is forwarded to the default uncaught exception
                            // handler instead of being swallowed.
                            Thread.getDefaultUncaughtExceptionHandler()
                                    .uncaughtException(Thread.currentThread(), t);
                        }

                        // Runs after success and after each handled exception, so the indicator is
                        // hidden either way.
                        hideLoadingProgressDialog();
                    }

                });
    }

    public void httpRequestAsync(RequestAsyncTask task) {
        httpRequestAsync(task, true);
    }

    public void httpRequestAsync(RequestAsyncTask task, boolean isShowWaitDialog) {
        if (isShowWaitDialog) {
            showLoadingProgressDialog(); // show as early at possible
        }

        if (isNetworkAvailable(getActivity())) {
            tryHttpRequestAsync(task);
            return;
        }

        // Offline, the indicator shown above is hidden and the task is told through
        // onNetworkNotAvailable. The retry dialog is then shown only if the activity is still
        // alive.
        hideLoadingProgressDialog();

        task.onNetworkNotAvailable();

        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing())
            return;
        // An existing dialog is reused, so its retry button runs the task it was first built with,
        // not the current one.
        if (mNoNetworkDialog == null) {
            mNoNetworkDialog = buildNoNetworkDialog(activity, task);
        }

        if (!mNoNetworkDialog.isShowing()) {
            mNoNetworkDialog.show();
        }
    }

    private AlertDialog buildNoNetworkDialog(Activity atv,
                                             final RequestAsyncTask task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(atv);
        builder.setMessage("网络连接不可用，请检查网络设置或点击重试");
        builder.setTitle("提示");
        // Retry clears the cached dialog before calling httpRequestAsync, so a retry that is still
        // offline builds a new dialog for the same task.
        builder.setNeutralButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mNoNetworkDialog != null) {
                    mNoNetworkDialog.dismiss();
                    mNoNetworkDialog = null;
                }
                httpRequestAsync(task);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mNoNetworkDialog != null) {
                    mNoNetworkDialog.dismiss();
                    mNoNetworkDialog = null;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Back closes the dialog and clears mNoNetworkDialog, so the next offline call
                // builds a dialog for its own task.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    mNoNetworkDialog = null;
                    return true;
                }
                return false;
            }
        });
        return alertDialog;
    }

    /**
     * Retry sends the task through httpRequestAsync again, which rechecks connectivity and shows
     * the loading indicator.
     */
    @UiThread
    protected void showNetworkOvertimeAlertDialog(final RequestAsyncTask task) {
        hideLoadingProgressDialog();
        showAlertDialog("网络连接不可用，请检查网络设置或点击重试", "重试",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequestAsync(task);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideLoadingProgressDialog();
                    }
                });
    }

    /**
     * The ProgressDialog is wrapped in DelayLoading once and then reused. It is shown only while
     * the activity is attached and not finishing.
     */
    @UiThread
    public void showLoadingProgressDialog() {
        if (null == mDelayLoading && getActivity() != null) {

            ProgressDialog pregressDialog = new ProgressDialog(getActivity(), R.style.CustomProgressBarStyle);
            pregressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            mDelayLoading = new DelayLoading(pregressDialog);

        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            mDelayLoading.show();
        }

    }

    @UiThread
    public void hideLoadingProgressDialog() {
        if (mDelayLoading != null) {
            mDelayLoading.hide();
        }
    }

    public void showAlertDialog(final String txt) {
        showAlertDialog(txt, null);
    }

    /**
     * Builds or updates the shared dialog on the UI thread and shows it; like the other overload
     * it returns early for a null or finishing activity.
     */
    @UiThread
    public void showAlertDialog(final String txt,
                                final DialogInterface.OnClickListener onclick) {

        if (getActivity() == null || getActivity().isFinishing()) return;

        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(txt);
            builder.setTitle("提示");
            builder.setNeutralButton("确认", onclick);
            mAlertDialog = builder.create();
        } else {
            // The reused dialog keeps the activity it was built with until onDetach drops it.
            mAlertDialog.setMessage(txt);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确认", onclick);
        }
        mAlertDialog.show();

    }

    public void showAlertDialog(CharSequence message, String btLeftTxt,
                                DialogInterface.OnClickListener onLeftClick, String btRightTxt,
                                DialogInterface.OnClickListener onRightClick) {
        // 避免activity已经死掉，但是还执行回调
        if (getActivity() == null || getActivity().isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setNeutralButton(btLeftTxt, onLeftClick);
        builder.setNegativeButton(btRightTxt, onRightClick);
        builder.create().show();
    }

    /**
     * Gathers the device ids, model, app version and the manifest CHANNEL_CODE meta-data. If a
     * promoter is configured, it then runs the login chain through httpRequestAsync with the
     * loading indicator.
     */
    protected void login(final Activity activity) {
        final String deviceId = DevicesUtils.getDeviceId(activity);
        final SystemInfo info = new SystemInfo(activity);
        //为了避免偶现的deviceId、logId获取不到
        final String deviceIdEx = StringUtil.isEmpty(info.getDeviceId()) ? info.getLogId() : info.getDeviceId();
        final String model = Build.MODEL;

        final PackageManager packageMgr = activity.getPackageManager();
        // Stays empty if the package lookup fails, so the request still goes out with a blank
        // version.
        String versionTmp = "";
        try {
            PackageInfo packInfo = packageMgr.getPackageInfo(
                    activity.getPackageName(), 0);
            versionTmp = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "获取 versionName 异常", e);
        }
        final String version = versionTmp;

        Object channelTmp = null;
        try {
            ApplicationInfo appInfo = packageMgr.getApplicationInfo(
                    activity.getApplicationContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            channelTmp = appInfo.metaData != null ? appInfo.metaData.get("CHANNEL_CODE") : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "获取 channel 异常", e);
        }
        // Without a promoter the method returns before any request is made or any indicator is
        // shown.
        if (TextUtils.isEmpty(BonusSDKConfig.GMM_APP_PROMOTER)) {
            Log.d(TAG, "初始化SDK商户错误...");
            return;
        }
        final String channel =  channelTmp != null?channelTmp.toString():"";
        httpRequestAsync(new RequestAsyncTask() {

            @Override
            public void run() throws ServiceException {
                // Steps run in order on the background thread: log in, store the session id, send
                // it as the Session-Id header, then fetch game suggestions and save them with flag
                // true. Any exception stops the chain and goes to the handlers in
                // tryHttpRequestAsync.
                Response<LoginResponse> data = restClient.sdk_login(
                        BonusSDKConfig.GMM_APP_PROMOTER, deviceId, model, version,
                        channel, "YOUR_APP_ID", version, deviceIdEx);
                MyPref_.MyPrefEditor_ myEditor = BonusSDKConfig.getMyPref(activity).edit();
                User user = data.data.user;
                myEditor.sessionId().put(user.sessionId);
                myEditor.apply();

                Log.d(TAG, "zzz---sdkLogin SessionId saved");

                // The header value is read back from preferences, so it carries the id that apply
                // has just written.
                restClient.setHeader("Session-Id", BonusSDKConfig.getSessionId(activity));
                Response<GameSuggestionsResponse> gameSuggestionsResp = restClient.getGameSuggestions();
                List<GameSuggestion> list = gameSuggestionsResp.data.list;

                gameSuggestionDao.save(list, true);
                //处理回调
                if (loginCallBackListener != null) {
                    loginCallBackListener.loginCallback();
                }
            }
        });

    }

    /**
     * Later cached requests go to the network again because the shared cache is emptied here.
     */
    public void doLogout(Context context) {
        Log.d(TAG, "zzz---sdkLoginOut--->>> ");
        BonusSDKConfig.getMyPref(context).edit().sessionId().remove().apply();
        clearCache();
    }

    private void clearCache() {
        BonusSDKConfig.LruCache.evictAll();
    }

    public RestClient getRestClient() {
        return restClient;
    }


    @Override
    public void onResume() {
        super.onResume();
        GReport.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GReport.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GReport.onDestroy(this);
    }

    /**
     * Dismisses and drops both dialogs so later calls build new ones for the next activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mNoNetworkDialog != null) {
            mNoNetworkDialog.dismiss();
            mNoNetworkDialog = null;
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }
}
