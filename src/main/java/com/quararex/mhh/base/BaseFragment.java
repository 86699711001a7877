/*
 * Base fragment that ties per-screen bookkeeping to the view lifecycle: Umeng page start and end
 * in onResume and onPause, and GReport hooks when the view is created and destroyed. Subclasses
 * add network request tags, opt in to EventBus and attach keyboard layout listeners. onDestroyView
 * undoes all three before calling super, while getView() still returns the view. The shared map
 * collects extra parameters for the next page or action report and is emptied after each report.
 */
package com.quararex.mhh.base;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.nornetia.gameplus.config.Config;
import com.nornetia.greport.GReport;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {

    /**
     * Tags gathered here are handed to MhhHttp.cancel as one batch when the view is destroyed.
     */
    protected List<String> requestTags = new ArrayList<String>();
    /**
     * Parameters for the next reportPage or reportActive call; both clear it after sending, so
     * values do not leak into a later report.
     */
    public Map<String, String> map = new HashMap<>();

    public void addRequestTag(String requestTag) {
        // Null or empty tags are dropped, while duplicate tags are kept.
        if (TextUtils.isEmpty(requestTag))
            return;

        requestTags.add(requestTag);
    }

    protected List<OnGlobalLayoutListener> globalLayoutListeners = new ArrayList<>();

    /**
     * Guards against a second EventBus register of the same subscriber, which EventBus rejects
     * with an exception.
     */
    private boolean hasRegister = false;

    public void enableEventBus() {
        if (hasRegister) {
            return;
        }

        EventBus.getDefault().register(this);

        hasRegister = true;
    }

    public void disableEventBus() {
        // Runs from onDestroyView even if enableEventBus was never called; resetting the flag lets
        // a recreated view register again.
        EventBus.getDefault().unregister(this);

        hasRegister = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is the page name, matched by onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GReport.onCreate(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Teardown runs before super.onDestroyView, because the listener removal below needs
        // getView() to be non-null.
        disableEventBus();
        MhhHttp.cancel(requestTags);

        if (!globalLayoutListeners.isEmpty()) {
            for (OnGlobalLayoutListener listener : globalLayoutListeners) {
                // API 16 renamed the removal method, so older devices use the deprecated
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getView().getViewTreeObserver()
                            .removeOnGlobalLayoutListener(listener);
                } else {
                    getView().getViewTreeObserver()
                            .removeGlobalOnLayoutListener(listener);
                }
            }
        }

        GReport.onDestroy(this);
        super.onDestroyView();
    }

    protected void reportPage(String refer) {
        PvLog.reportPage(refer, map);
        map.clear();
    }

    public void reportActive(String activeName) {
        PvLog.reportActive(activeName, map);
        map.clear();
    }

    protected void goNextAct(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * Counts as logged in only when all three hold: the service reports a login, Config.TOKEN is
     * not blank, and Session.UserInfo is set.
     */
    protected boolean isLoginStatu() {
        return ServiceGHomeApi.isLogin() && !StringUtil.isBlank(Config
                .TOKEN) && Session.UserInfo != null;
    }

    /**
     * Needs an existing view, since getView() is used right away; call it after onCreateView, for
     * example in onViewCreated.
     */
    protected void controlKeyboardLayout(final View scrollToView) {
        OnGlobalLayoutListener listener = new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, including those its own scrollTo causes, so the
                // scroll follows the keyboard as it opens and closes.
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                getView().getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = getView().getRootView().getHeight() -
                        rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);

                    // Example: visible bottom 1200, target top at y=1150 and height 100 give 1250
                    // - 1200 = 50, so the root scrolls up 50 px to uncover the target.
                    int scrollHeight = (location[1] +
                            scrollToView.getHeight()) - rect.bottom;
                    getView().scrollTo(0, scrollHeight);
                } else {
                    // 键盘隐藏
                    getView().scrollTo(0, 0);
                }
            }
        };
        // Kept so onDestroyView can detach it; each call adds one more listener.
        globalLayoutListeners.add(listener);
        getView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /** Shows the fragment in the activity's container; a null fragment is ignored. */
    public void replaceFragment(int id, Fragment fragment, boolean addBackStack) {
        if (fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(id, fragment);
            // The back stack entry is unnamed, so Back simply undoes this replace.
            if (addBackStack)
                transaction.addToBackStack(null);
            // Commits even after state has been saved, but the change can then be lost if the
            // activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }
}
