/*
 * Gives each screen of the bonus SDK a shared base. It wires the toolbar views, replaces the REST
 * client's template with one that can answer repeated requests from a shared URL cache, and runs
 * network tasks off the UI thread. A request goes through httpRequestAsync, which shows the
 * loading dialog, checks connectivity, and either hands the task to a background executor or shows
 * a retry dialog. Errors thrown by the task are turned into dialogs, a retry offer or a fresh
 * login. Login stores the session id in preferences and on the client header, and logout clears it
 * along with the cache. Dialog fields are created lazily, reused, and released in onDestroy.
 */
package com.belvatro.bonus.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.DevicesUtils;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.database.GameSuggestion;
import com.belvatro.bonus.database.GameSuggestionDao;
import com.belvatro.bonus.models.GameSuggestionsResponse;
import com.belvatro.bonus.models.LoginResponse;
import com.belvatro.bonus.models.Response;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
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

@EActivity
public abstract class ActivityBase extends FragmentActivity implements HasViews {

    private static final String TAG = ActivityBase.class.getSimpleName();
    private LoginCallBackListener loginCallBackListener;
    /**
     * Each toolbar view may stay null when the layout lacks its id, so the setters below return
     * early instead of failing.
     */
    @ViewById(resName = "tvTitle_sdk")
    protected TextView toolBarTitle;
    @ViewById(resName = "ivBack_sdk")
    protected ImageView toolBarLeftButton;
    @ViewById(resName = "tvRight_sdk")
    protected TextView toolBarRightText;
    /**
     * Replaced in doAfterInject by the caching template, and fragments reach the server through
     * this same instance.
     */
    @RestService
    protected RestClient restClient;
    @Bean
    protected GameSuggestionDao gameSuggestionDao;
    /**
     * Kept between offline calls so they reuse one dialog instead of stacking several.
     */
    private AlertDialog mNoNetworkDialog;
    /**
     * A single reusable one-button dialog whose message and button are overwritten on each call.
     */
    private AlertDialog mAlertDialog;
    /**
     * Created lazily in showLoadingProgressDialog and dropped in onDestroy.
     */
    private DelayLoading mDelayLoading;

    /**
     * <p>设置登录回调监听</p>
     *
     * @param loginCallBackListener 登录回调
     */
    public void setLoginCallBackListener(LoginCallBackListener loginCallBackListener) {
        if (loginCallBackListener == null) {
            return;
        }
        this.loginCallBackListener = loginCallBackListener;
    }

    /**
     * Runs after the REST client is injected, so every later call made through restClient goes
     * through the template installed here.
     */
    @AfterInject
    protected void doAfterInject() {
        RestTemplate restTemplate = this.restClient.getRestTemplate();

        // Caching is opt-in per request: only exchange calls whose entity carries a
        // Need-Client-Cache header read or fill the shared cache, and all others go straight to
        // the network.
        RestTemplate cacheRestTemplate = new RestTemplate() {
            // Set by exchange and read by doExecute on the calling thread, so concurrent
            // requests through this template each keep their own flag.
            private final ThreadLocal<Boolean> _needCache = new ThreadLocal<Boolean>();

            private void setCacheble(HttpEntity<?> requestEntity) {
                // A null entity or null headers mean no caching, so an exchange without an entity
                // never touches the cache.
                _needCache.set(requestEntity != null
                        && requestEntity.getHeaders() != null
                        && requestEntity.getHeaders().containsKey("Need-Client-Cache"));
            }

            @Override
            public <T> ResponseEntity<T> exchange(URI url, HttpMethod method,
                                                  HttpEntity<?> requestEntity, Class<T> responseType) throws RestClientException {
                setCacheble(requestEntity);
                return super.exchange(url, method, requestEntity, responseType);
            }

            @Override
            public <T> ResponseEntity<T> exchange(String url, HttpMethod method,
                                                  HttpEntity<?> requestEntity, Class<T> responseType, Object... uriVariables) throws RestClientException {
                setCacheble(requestEntity);
                return super.exchange(url, method, requestEntity, responseType, uriVariables);
            }

            @Override
            public <T> ResponseEntity<T> exchange(String url, HttpMethod method,
                                                  HttpEntity<?> requestEntity, Class<T> responseType, Map<String, ?> uriVariables) throws RestClientException {
                setCacheble(requestEntity);
                return super.exchange(url, method, requestEntity, responseType, uriVariables);
            }

            protected <T> T doExecute(URI url, HttpMethod method,
                                      RequestCallback requestCallback, ResponseExtractor<T> responseExtractor) throws RestClientException {
                // doExecute is where each RestTemplate call finally runs with its URI fully
                // expanded, which is why the cache check sits here.
                if (!Boolean.TRUE.equals(_needCache.get()))
                    return super.doExecute(url, method, requestCallback, responseExtractor);

                // The cache is keyed by the URI alone, so two cached requests to the same path and
                // query share one entry until doLogout evicts it. A stored entry is returned
                // without any network call.
                T res = (T) BonusSDKConfig.LruCache.get(url);
                if (res == null) {
                    Log.d(TAG, "not hit cache url:" + url);
                    // On a miss the response is fetched normally and then stored; if super throws,
                    // nothing is put into the cache.
                    res = super.doExecute(url, method, requestCallback, responseExtractor);
                    BonusSDKConfig.LruCache.put(url, res);
                } else {
                    Log.d(TAG, "hit cache url:" + url);
                }
                return res;
            }
        };
        // Copying the interceptors and converters from the generated template keeps its request
        // setup and response conversion. Without the converters, the replacement could not map
        // responses into the model types.
        cacheRestTemplate.setInterceptors(restTemplate.getInterceptors());
        cacheRestTemplate.setMessageConverters(restTemplate.getMessageConverters());
        this.restClient.setRestTemplate(cacheRestTemplate);
    }

    /**
     * <p>设置ToolBar标题</p>
     *
     * @param title ToolBar标题
     */
    protected void setToolBarTitle(String title) {
        // Silently ignored when the layout has no tvTitle_sdk view.
        if (this.toolBarTitle == null) {
            return;
        }
        this.toolBarTitle.setText(title);
    }

    /**
     * <p>设置ToolBar左侧显示图片，并设置返回点击监听</p>
     *
     * @param drawableId 需要显示图片的drawable id
     */
    protected void setToolBarLeftButton(int drawableId) {
        if (this.toolBarLeftButton == null) {
            return;
        }

        // Each call installs getOnClickBackListener's listener, so subclasses change the back
        // behaviour by overriding that method.
        this.toolBarLeftButton.setImageResource(drawableId);
        this.toolBarLeftButton.setOnClickListener(getOnClickBackListener());
    }

    /**
     * <p>设置ToolBar右侧显示文本，设为可见并设置点击监听，背景图id为-1时不设置背景图</p>
     *
     * @param text         需要显示的文本信息
     * @param drawableResId 背景图id
     */
    protected void setToolBarRightText(String text, int drawableResId) {
        if (this.toolBarRightText == null) {
            return;
        }
        this.toolBarRightText.setVisibility(View.VISIBLE);
        this.toolBarRightText.setText(text);
        // -1 means "keep the current background". For example, setToolBarRightText("Save", -1)
        // only changes the text and the visibility.
        if (drawableResId != -1) {
            this.toolBarRightText.setBackgroundResource(drawableResId);
        }
        // Clicks are forwarded to onToolBarRightTextClick, which subclasses override.
        this.toolBarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarRightTextClick();
            }
        });
    }

    /**
     * <p>实现父类中ToolBar左一按钮的点击事件监听，默认实现返回操作</p>
     *
     * @return Back键监听者
     */
    protected View.OnClickListener getOnClickBackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default back action just closes this activity.
                finish();
            }
        };
    }

    /**
     * <p>ToolBar右一文本的点击事件，供子类实现，默认空实现</p>
     */
    protected void onToolBarRightTextClick() {

    }

    /**
     * Background tasks can call this; the generated subclass posts the toast to the main thread.
     */
    @UiThread
    protected void showTipsInBackground(final CharSequence hint) {
        showTips(hint);
    }

    protected void showTips(CharSequence hint) {
        // No toast is shown while the activity is finishing.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, hint, Toast.LENGTH_LONG).show();
    }

    /**
     * <p>判断是否进行了登录操作</p>
     *
     * @param context 与Activity关联的Context
     * @return 是否已登录
     */
    public boolean hasLogin(Context context) {
        // Login state is only whether a non-empty session id is stored; TextUtils.isEmpty treats a
        // null id as logged out.
        return !TextUtils.isEmpty(BonusSDKConfig.getSessionId(context));
    }

    /**
     * <p>判断网络是否可用</p>
     *
     * @param context 与Activity关联的Context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context and when there is no active network.
        boolean available = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                available = activeNetInfo.isAvailable();
            }
        }
        return available;
    }

    private void tryHttpRequestAsync(final RequestAsyncTask task) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // task.run does the blocking REST calls. Its exceptions are sorted from
                    // transport errors to the SDK's own ServiceException codes.
                    task.run();
                } catch (ResourceAccessException e) {
                    Log.e(TAG, "连接超时", e);
                    // Timeouts and unreachable hosts offer a retry dialog that reruns this same
                    // task.
                    showNetworkOvertimeAlertDialog(task);
                } catch (HttpServerErrorException e) {
                    Log.e(TAG, "服务器连接错误", e);
                    showAlertDialog("服务器连接超时，请稍后在试");
                } catch (HttpClientErrorException e) {
                    Log.e(TAG, "客户端连接错误", e);
                    showAlertDialog("服务器连接超时，请稍后在试");
                } catch (ServiceException e) {
                    Log.e(TAG, "请求异常，code:" + e.getCode() + ", message:" + e.getMessage());

                    // Codes 500 and -10001 are only logged, 400 gets a fixed message, and 2002
                    // drops the session and logs in again. Any other code shows the server's
                    // message.
                    switch (e.getCode()) {
                        case 500:
                            Log.e(TAG, "未知异常 500", e);
                            break;
                        case 400:
                            Log.e(TAG, "请求异常 400", e);
                            showAlertDialog("你填写的信息有误，支付宝绑定失败");
                            break;
                        case -10001:
                            Log.e(TAG, "消息同步异常 -10001", e);
                            break;
                        case 2002:
                            // For 2002 the loading dialog is hidden, the stored session removed
                            // and the cache evicted before a fresh login starts; that login
                            // installs a new Session-Id header when it succeeds.
                            hideLoadingProgressDialog();
                            doLogout(getActivity());
                            login(getActivity());
                            break;
                        default:
                            showAlertDialog(e.getMessage());
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "未知异常", e);
                    // Any other error is handed to the default uncaught-exception handler rather
                    // than swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

                // Reached after success and after each handled case, so the loading dialog is
                // hidden either way.
                hideLoadingProgressDialog();
            }
        });
    }

    /**
     * <p>异步网络请求接口</p>
     *
     * @param task 封装具体请求逻辑的任务
     */
    public void httpRequestAsync(RequestAsyncTask task) {
        // Shorthand that always shows the loading dialog.
        httpRequestAsync(task, true);
    }

    /**
     * <p>异步网络请求接口</p>
     *
     * @param task           封装具体请求逻辑的任务
     * @param showProgressUi 是否需要显示进度条
     */
    public void httpRequestAsync(final RequestAsyncTask task, boolean showProgressUi) {

        // The dialog appears before the connectivity check, so an offline call shows it and then
        // hides it at once.
        if (showProgressUi) {
            showLoadingProgressDialog();
        }

        // When online, the task runs in the background and the method returns; the code below
        // handles only the offline case.
        if (isNetworkAvailable(this)) {
            tryHttpRequestAsync(task);
            return;
        } else {
            hideLoadingProgressDialog();
            // The task is told first, then the user gets the no-network dialog.
            task.onNetworkNotAvailable();
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // An existing dialog is reused with the task it was built with, so its Retry reruns that
        // earlier task until the dialog is dismissed and the field cleared.
        if (mNoNetworkDialog == null) {
            buildNoNetworkDialog(activity, task);
        }
        if (!mNoNetworkDialog.isShowing()) {
            mNoNetworkDialog.show();
        }
    }

    private void buildNoNetworkDialog(Activity activity, final RequestAsyncTask task) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("网络连接不可用，请检查网络设置或点击重试");
        builder.setTitle("提示");

        builder.setNeutralButton("重试",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        // Clearing the field before retrying lets the retry build a new dialog if
                        // the network is still down.
                        if (mNoNetworkDialog != null) {
                            mNoNetworkDialog.dismiss();
                            mNoNetworkDialog = null;
                        }
                        // The retry shows the loading dialog again.
                        httpRequestAsync(task);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        if (mNoNetworkDialog != null) {
                            mNoNetworkDialog.dismiss();
                            mNoNetworkDialog = null;
                        }
                    }
                });

        mNoNetworkDialog = builder.create();

        mNoNetworkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Keys other than Back are left unhandled, so the dialog keeps its default
                // handling for them.
                boolean handled = false;

                // Back dismisses the dialog and clears the field, so the next offline call builds
                // a dialog for its own task.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    mNoNetworkDialog = null;
                    handled = true;
                }

                return handled;
            }
        });

    }

    @UiThread
    protected void showNetworkOvertimeAlertDialog(final RequestAsyncTask task) {
        // Hides the loading dialog left by the failed attempt before asking the user.
        hideLoadingProgressDialog();
        showAlertDialog("网络连接不可用，请检查网络设置或点击重试", "重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 确认
                        new Runnable() {
                            @Override
                            public void run() {
                                httpRequestAsync(task);
                            }
                        }.run();
                    }
                }, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hideLoadingProgressDialog();
                    }
                });
    }

    /**
     * <p>显示加载进度条</p>
     */
    @UiThread
    public void showLoadingProgressDialog() {
        if (mDelayLoading == null) {
            // Built once per activity and reused; after onDestroy clears the field, a later call
            // builds a new one.
            ProgressDialog pd = new ProgressDialog(this, R.style.CustomProgressBarStyle);
            pd.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            mDelayLoading = new DelayLoading(pd);
        }
        // Skipped while finishing, so no dialog is attached to a closing window.
        if (!isFinishing())
            mDelayLoading.show();
    }

    /**
     * <p>隐藏加载进度条</p>
     */
    @UiThread
    public void hideLoadingProgressDialog() {
        // Does nothing when no loading dialog was ever created.
        if (mDelayLoading != null) {
            mDelayLoading.hide();
        }
    }

    @UiThread
    public void showAlertDialog(String message) {
        // Lets the background handlers show a one-button dialog with no click action; the confirm
        // button then only dismisses it.
        showAlertDialog(message, null);
    }

    /**
     * <p>显示提示对话框</p>
     *
     * @param message    对话框显示的提示信息
     * @param onConfirmClickListener 对话框确认(单按钮)监听器
     */
    public void showAlertDialog(String message, final DialogInterface.OnClickListener onConfirmClickListener) {
        if (!isFinishing()) {
            // The first call builds the dialog and later calls overwrite its message and listener,
            // so only the latest message is visible.
            if (mAlertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(message);
                builder.setTitle("提示");
                builder.setNeutralButton("确认", onConfirmClickListener);
                mAlertDialog = builder.create();
            } else {
                mAlertDialog.setMessage(message);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确认", onConfirmClickListener);
            }
            mAlertDialog.show();
        }
    }

    /**
     * <p>显示提示对话框</p>
     *
     * @param message    对话框显示的提示信息
     * @param posBtnText 对话框左侧按钮提示文本
     * @param clickPos   对话框左侧按钮监听器
     * @param negBtnText 对话框右侧按钮提示文本
     * @param clickNeg   对话框右侧按钮监听器
     */
    public void showAlertDialog(CharSequence message, String posBtnText,
                                DialogInterface.OnClickListener clickPos, String negBtnText,
                                DialogInterface.OnClickListener clickNeg) {
        if (isFinishing()) {
            return;
        }
        // Unlike the one-button variant, this builds a new dialog on every call and keeps no
        // reference, so onDestroy does not dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setNeutralButton(posBtnText, clickPos);
        builder.setNegativeButton(negBtnText, clickNeg);

        builder.create().show();
    }

    protected void login(final Activity activity) {

        // imei comes from DevicesUtils, while imeix takes SystemInfo's device id and falls back to
        // its log id when that id is empty.
        String imei = DevicesUtils.getDeviceId(activity);
        SystemInfo info = new SystemInfo(activity);
        String imeix = StringUtil.isEmpty(info.getDeviceId()) ? info.getLogId() : info.getDeviceId();
        String model = Build.MODEL;
        PackageManager packageManager = activity.getPackageManager();
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "获取 versionName 异常", e);
            // A failed lookup falls back to an empty version name instead of aborting the login.
            versionName = "";
        }
        Object channel = null;
        try {
            Bundle metaData = packageManager.getApplicationInfo(activity.getApplicationContext()
                    .getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The channel is read from the CHANNEL_CODE meta-data entry; a missing bundle or key
            // becomes an empty string below.
            channel = metaData != null ? metaData.get("CHANNEL_CODE") : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "获取 channel 异常", e);
        }

        String channelReal = channel == null ? "" : channel.toString();
        // Without a configured promoter no request is sent, and the caller gets no error.
        if (TextUtils.isEmpty(BonusSDKConfig.GMM_APP_PROMOTER)){
            Log.d(TAG, "初始化SDK商户错误...");
            return;
        }

        // versionName is assigned inside a try/catch and so is not effectively final; this copy
        // lets the anonymous task capture it.
        final String finalVersionName = versionName;
        httpRequestAsync(new RequestAsyncTask() {

            @Override
            public void run() throws ServiceException {
                // Runs on the background thread, and a ServiceException here is handled by the
                // code switch in tryHttpRequestAsync.
                Response response = restClient.sdk_login(BonusSDKConfig.GMM_APP_PROMOTER, imei, model, finalVersionName, channelReal,
                        "YOUR_APP_ID", finalVersionName, imeix);

                // The session id is stored first because the header value on the next line is read
                // back from preferences.
                BonusSDKConfig.getMyPref(activity).edit().sessionId().put(((LoginResponse) response.data).user.sessionId).apply();
                // Set before the next call, so getGameSuggestions runs under the new session.
                restClient.setHeader("Session-Id", BonusSDKConfig.getSessionId(activity));

                // 读取游戏推荐
                Response resp = restClient.getGameSuggestions();
                List<GameSuggestion> list = ((GameSuggestionsResponse) resp.data).list;
                gameSuggestionDao.save(list, true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GReport is notified on both create and resume, and onDestroy sends its own notification.
        GReport.onResume(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GReport.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GReport.onDestroy(this);
        // Dialogs still attached when the activity is destroyed would leak their window, so each
        // cached one is dismissed and its field cleared.
        if (mNoNetworkDialog != null) {
            mNoNetworkDialog.dismiss();
            mNoNetworkDialog = null;
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }

        if (mDelayLoading != null) {
            mDelayLoading.hide();
            mDelayLoading = null;
        }

        if (loginCallBackListener != null) {
            loginCallBackListener = null;
        }
    }

    public RestClient getRestClient() {
        return restClient;
    }

    public void doLogout(Context context) {
        // The session id is removed and the whole shared cache evicted together, so responses
        // cached under the old session are not served after logout.
        BonusSDKConfig.getMyPref(context).edit().sessionId().remove().apply();
        clearCache();
    }

    private void clearCache() {
        BonusSDKConfig.LruCache.evictAll();
    }

    /**
     * Returns this same instance, so the getActivity() null checks in this class only matter if a
     * subclass overrides it.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * <h1>登录回调监听</h1>
     *
     */
    public interface LoginCallBackListener {
        /**
         * <p>登录回调</p>
         */
        void loginCallback();
    }
}
