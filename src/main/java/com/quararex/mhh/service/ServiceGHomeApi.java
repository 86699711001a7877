/*
 * Tracks the app's login state in a static flag and wraps login, auto-login, logout and ticket
 * requests around the GamePlus and GHome SDKs and ServiceApi. The public overloads wrap the
 * caller's callback in a SafeCallback subclass, which holds the Activity or Fragment only weakly.
 * The wrapper forwards a result only while canCallback reports that owner is still usable. A
 * successful auto-login sets isLogin, stores the user in Session and logs into chat. Logout clears
 * that local state first, then calls the GHome and server logouts one after the other.
 */
package com.quararex.mhh.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.nornetia.gameplus.GamePlus;
import com.quararex.ghome.sdk.GHome;
import com.quararex.ghome.sdk.common.IGHomeApi;
import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ThreadUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.acc.LoginActivity_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ServiceGHomeApi {

    /**
     * Starts false and changes only through this class: it becomes true after a successful
     * auto-login and false on clearLoginStatus, logout or an empty ticket.
     */
    public static boolean isLogin = false;

    public static boolean isLogin() {
        return isLogin;
    }

    public static void login(Fragment fragment, LoginCallback loginCallback) {
        loginImpl(fragment.getActivity(), new SafeLoginCallback(fragment, loginCallback));
    }

    public static void login(Activity activity, LoginCallback loginCallback) {
        loginImpl(activity, new SafeLoginCallback(activity, loginCallback));
    }

    public static void autoLogin(Fragment fragment, LoginCallback loginCallback) {
        // Passing fragment.getActivity() means the auto-login runs on the Fragment's current
        // Activity, while the wrapper checks the Fragment itself.
        autoLoginImpl(fragment.getActivity(), new SafeLoginCallback(fragment, loginCallback));
    }

    /**
     * When the caller passes an Activity, Java picks this overload over autoLogin(Context,
     * LoginCallback) because it is more specific, so the caller's callback is wrapped in
     * SafeLoginCallback.
     */
    public static void autoLogin(Activity activity, LoginCallback loginCallback) {
        autoLoginImpl(activity, new SafeLoginCallback(activity, loginCallback));
    }

    public static void clearLoginStatus() {
        isLogin = false;
        ServiceChatApi.logout(App.getInstance());
    }

    private static void loginImpl(Activity activity, final SafeLoginCallback loginCallback) {

        if (isLogin) {
            loginCallback.callback();
        } else {
            if (!isLogin) {
                Intent intent = new Intent(activity, LoginActivity_.class);
                activity.startActivity(intent);
            }

            // Cancel is reported right after the login screen starts, not when it finishes, so
            // callers always see cancel on this path even if the user logs in on that screen
            // later.
            loginCallback.cancel();
            // 同步cookies
            synCookies(activity);

        }

    }

    public static abstract class LoginCallback {
        // 登录成功
        public abstract void callback();

        // 未登录或登录失败
        public void cancel() {
        }

        public void callbackWithTicket(String ticket) {
        }

    }

    /**
     * Every method posts the forward onto the UI thread through ThreadUtil with the resolved
     * Activity. Nothing is delivered when no Activity can be found, even if canCallback is true.
     */
    public static class SafeLoginCallback extends SafeCallback<LoginCallback> {

        public SafeLoginCallback(Fragment fragment, LoginCallback callback) {
            super(fragment, callback);
        }

        public SafeLoginCallback(Activity activity, LoginCallback callback) {
            super(activity, callback);
        }

        public void callback() {
            final Activity activity = getActivity();
            if (canCallback() && activity != null) {
                ThreadUtil.runOnUiThread(activity, new Runnable() {

                    @Override
                    public void run() {
                        getCallback().callback();
                    }
                });
            }
        }

        public void cancel() {
            final Activity activity = getActivity();
            if (canCallback() && activity != null) {
                ThreadUtil.runOnUiThread(activity, new Runnable() {

                    @Override
                    public void run() {
                        getCallback().cancel();
                    }
                });
            }
        }

        public void callbackWithTicket(final String ticket) {
            final Activity activity = getActivity();
            if (canCallback() && activity != null) {
                ThreadUtil.runOnUiThread(activity, new Runnable() {

                    @Override
                    public void run() {
                        getCallback().callbackWithTicket(ticket);
                    }
                });
            }
        }

    }

    // 自动登录
    public static void autoLogin(final Context context, final LoginCallback callback) {
        // GamePlus is initialised on every auto-login call, before my_autoLogin is invoked.
        GamePlus.my_initGame(context, "791000123");
        L.d("van--", "ServiceGHomeApi---autoLogin");
        GamePlus.my_autoLogin(context, new com.nornetia.gameplus.callback.LoginCallback() {
            @Override
            public void callback(int code, String message, Map<String, String> params) {
                L.d("van---", "ServiceGHomeApi---autoLogin --- " + code + "--" + message);
                // Only code 0 counts as success; any other code, or a failed server login,
                // reports cancel.
                if (code == 0) {
                    String ticket = params.get("ticket");
                    ServiceApi.login(context, ticket, new MhhReqCallback<UserInfo>() {

                        @Override
                        protected void onSuccess(UserInfo data) {
                            // The flag and the saved session are updated before
                            // callback.callback(), so the caller's success handler already sees
                            // the logged-in state. Chat login runs after that handler.
                            isLogin = true;
                            // 更新session
                            Session.UserInfo = data;
                            Session.save();
                            callback.callback();
                            // 登录聊天服务
                            ServiceChatApi.login(context);
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            // The base failure handling runs first, then the caller is told about
                            // the cancel.
                            super.onFailure(e);
                            callback.cancel();
                        }
                    });

                } else {
                    callback.cancel();
                }
            }
        });
    }

    private static void autoLoginImpl(Context context, final SafeLoginCallback loginCallback) {

        // Because context is typed as Context here, this call resolves to the public
        // autoLogin(Context, LoginCallback) and not back to the Activity overload. The anonymous
        // callback only relays each event to the safe wrapper.
        autoLogin(context, new LoginCallback() {
            @Override
            public void callback() {
                loginCallback.callback();
            }

            @Override
            public void cancel() {
                loginCallback.cancel();
            }

            @Override
            public void callbackWithTicket(String ticket) {
                loginCallback.callbackWithTicket(ticket);
            }
        });
    }

    public static void logout(Fragment fragment, LogoutCallback logoutCallback) {
        logoutImpl(fragment.getActivity(), new SafeLogoutCallback(fragment,
                logoutCallback));
    }

    public static void logout(Activity activity, LogoutCallback logoutCallback) {
        logoutImpl(activity, new SafeLogoutCallback(activity,
                logoutCallback));
    }

    private static void logoutImpl(final Activity activity, final SafeLogoutCallback logoutCallback) {
        // Local state and chat are cleared before either remote logout runs, so the app counts as
        // logged out even if those remote calls fail. Cookies are cleared right after the GHome
        // call is started, without waiting for its result.
        isLogin = false;
        Session.UserInfo = null;
        Session.save();
        ServiceChatApi.logout(activity);
        // The GHome status is not checked, so the server logout always follows. The caller's
        // callback runs only when the server logout succeeds, and this path never calls cancel.
        GHome.getInstance().logout(activity, new IGHomeApi.Callback() {

            @Override
            public void callback(int status, String message, Map<String, String> params) {
                ServiceApi.logout(activity, new MhhReqCallback<Void>() {

                    @Override
                    protected void onSuccess(Void data) {
                        logoutCallback.callback();
                    }
                });
            }
        });
        // 同步cookies
        synCookies(activity);
    }

    public static abstract class LogoutCallback {
        public abstract void callback();

        public void cancel() {
        }
    }

    public static class SafeLogoutCallback extends SafeCallback<LogoutCallback> {
        public SafeLogoutCallback(Fragment fragment, LogoutCallback callback) {
            super(fragment, callback);
        }

        public SafeLogoutCallback(Activity activity, LogoutCallback callback) {
            super(activity, callback);
        }

        /**
         * Unlike SafeLoginCallback, this forwards on whatever thread delivers the result, with no
         * UI-thread posting.
         */
        public void callback() {
            if (canCallback()) {
                getCallback().callback();
            }
        }

        public void cancel() {
            if (canCallback()) {
                getCallback().cancel();
            }
        }
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance, which would otherwise throw.
     * The method then removes session cookies and flushes the change with sync.
     */
    private static void synCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();

    }

    /**
     * cancel has package access, so a subclass outside this package cannot override it and keeps
     * the empty default.
     */
    public abstract static class TicketCallback {
        // ticket 获得成功
        public abstract void getTicket(String ticket);

        // ticket 获取失败
        void cancel() {
        }

    }

    public static class SafeTicketCallback extends SafeCallback<TicketCallback> {
        public SafeTicketCallback(Fragment fragment, TicketCallback callback) {
            super(fragment, callback);
        }

        public SafeTicketCallback(Activity activity, TicketCallback callback) {
            super(activity, callback);
        }

        public void getTicket(String ticket) {
            if (canCallback()) {
                getCallback().getTicket(ticket);
            }
        }

        void cancel() {
            if (canCallback()) {
                getCallback().cancel();
            }
        }
    }

    public static void getTicket(Fragment fragment, String app_id, String app_key,
            TicketCallback ticketCallback) {
        getTicketImp(fragment.getActivity(), app_id, app_key, new SafeTicketCallback(fragment,
                ticketCallback));
    }

    public static void getTicket(Activity activity, String app_id, String app_key,
            TicketCallback ticketCallback) {
        getTicketImp(activity, app_id, app_key, new SafeTicketCallback(activity,
                ticketCallback));
    }

    private static void getTicketImp(final Activity activity, String app_id, String app_key,
            final SafeTicketCallback callback) {
        GHome.getInstance().getTicket(activity, app_id, app_key, new IGHomeApi.Callback() {

            @Override
            public void callback(int status, String message, Map<String, String> params) {
                // The status code is ignored and only the ticket decides the outcome: a null or
                // empty ticket cancels and also clears the login state and chat session.
                String ticket = params.get("ticket");
                if (TextUtils.isEmpty(ticket)) {
                    callback.cancel();

                    // 清除登录状态
                    clearLoginStatus();
                } else {
                    callback.getTicket(ticket);
                }
            }
        });
    }

    /**
     * The Activity and Fragment are held weakly so a pending SDK callback does not keep them
     * alive, while the wrapped callback itself is held strongly. Exactly one of the two references
     * is set by each constructor.
     */
    public static class SafeCallback<T> {

        protected WeakReference<Activity> activityRef;

        protected WeakReference<Fragment> fragmentRef;

        protected T callback;

        public SafeCallback(Activity activity, T callback) {
            activityRef = new WeakReference<Activity>(activity);
            fragmentRef = new WeakReference<Fragment>(null);
            this.callback = callback;
        }

        public SafeCallback(Fragment fragment, T callback) {
            activityRef = new WeakReference<Activity>(null);
            fragmentRef = new WeakReference<Fragment>(fragment);
            this.callback = callback;
        }

        protected boolean canCallback() {
            // True if either owner is still reachable and Safeguard.ignorable does not reject it.
            return (activityRef.get() != null && !Safeguard.ignorable(activityRef.get()))
                    || (fragmentRef.get() != null && !Safeguard.ignorable(fragmentRef.get()));
        }

        protected T getCallback() {
            return callback;
        }

        protected Activity getActivity() {
            // Prefers the directly held Activity, falls back to the Fragment's current Activity,
            // and returns null when neither is available.
            return activityRef.get() != null ? activityRef.get()
                    : (fragmentRef.get() != null ? fragmentRef.get().getActivity() : null);
        }

    }
}
