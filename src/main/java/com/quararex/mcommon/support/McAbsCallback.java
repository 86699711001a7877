package com.quararex.mcommon.support;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quararex.mcommon.network.ResultCode;
import com.quararex.mcommon.xwidget.LoadingLayout;

import java.lang.ref.WeakReference;

/**
 * Base of the request callbacks of a screen: holds the screen weakly, drops results once it is
 * gone, and drives its LoadingLayout (loading while the request runs, error state on failure).
 */
public abstract class McAbsCallback {

    private final WeakReference<FragmentActivity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final LoadingLayout loading;
    private final boolean alwaysCallback;
    private boolean isLoading;

    public McAbsCallback() {
        // No screen: canCallback() is always false, so alwaysCallback lets the results through
        // anyway.
        this.activityRef = new WeakReference<FragmentActivity>(null);
        this.fragmentRef = new WeakReference<Fragment>(null);
        this.loading = null;
        this.alwaysCallback = true;
    }

    public McAbsCallback(FragmentActivity activity) {
        this(activity, null);
    }

    public McAbsCallback(Fragment fragment) {
        this(fragment, null);
    }

    public McAbsCallback(FragmentActivity activity, LoadingLayout loading) {
        this.activityRef = new WeakReference<FragmentActivity>(activity);
        this.fragmentRef = new WeakReference<Fragment>(null);
        this.loading = loading;
        this.alwaysCallback = false;
        // The loading view shows as soon as the callback is built, not when the request starts.
        startLoading();
    }

    public McAbsCallback(Fragment fragment, LoadingLayout loading) {
        this.activityRef = new WeakReference<FragmentActivity>(null);
        this.fragmentRef = new WeakReference<Fragment>(fragment);
        this.loading = loading;
        this.alwaysCallback = false;
        startLoading();
    }

    /** Results go through even with no screen (the no-argument form). */
    public boolean isAlwaysCallback() {
        return alwaysCallback;
    }

    /** Whether the screen is still there to take the result. */
    public boolean canCallback() {
        // Each constructor sets only one of the two references; the other stays empty.
        return (activityRef.get() != null && !Safeguard.ignorable(activityRef.get()))
                || (fragmentRef.get() != null && !Safeguard.ignorable(fragmentRef.get()));
    }

    public Activity getActivity() {
        if (activityRef.get() != null) return activityRef.get();
        // The fragment's activity, null once the fragment is detached.
        return fragmentRef.get() != null ? fragmentRef.get().getActivity() : null;
    }

    public void startLoading() {
        if (loading != null) {
            isLoading = true;
            loading.showLoadingView();
        }
    }

    public void endLoading() {
        // Does nothing unless startLoading showed the view, so a second call never hides it again.
        if (!isLoading) return;
        isLoading = false;
        if (loading != null) loading.hideLoadingView();
    }

    /** The error state with the message of the result code; a toast where no LoadingLayout is given. */
    public void showLoadingWithException(ResultCode resultCode) {
        String message = messageOf(resultCode);
        if (loading != null) {
            loading.showErrorView(message);
            return;
        }
        Activity activity = getActivity();
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static String messageOf(ResultCode resultCode) {
        // Null and every code not listed get the same fallback message.
        if (resultCode == null) return "未知错误";
        switch (resultCode) {
            case NoNetwork: return "网络未连接，请检查网络设置";
            case RequestTimeout: return "网络请求超时，请稍后再试";
            case NetworkException: return "网络不给力，请稍后再试";
            case ServerException: return "服务器开小差了，请稍后再试";
            default: return "未知错误";
        }
    }
}
