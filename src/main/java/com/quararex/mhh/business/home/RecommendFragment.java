/*
 * Hosts a WebViewFragment built from the title and url arguments, with its own title bar hidden,
 * and forwards key events to it. The inner fragment is kept in a static field so the static
 * onKeyDown can reach it without an instance, and onDestroyView clears that field.
 */
package com.quararex.mhh.business.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * 为您推荐页面
 */
@EFragment(R.layout.fragment_recommend)
public class RecommendFragment extends BaseFragment {

    @FragmentArg
    String title;
    @FragmentArg
    String url;

    static WebViewFragment webViewFragment;

    @AfterViews
    void initView() {
        webViewFragment = WebViewFragment_.builder().title(title).url(url).showTitle(false).build();
        replaceFragment(R.id.fragment_container, webViewFragment, false);
    }

    public void replaceFragment(int resId, Fragment fragment, boolean isAddToBackStack) {
        if (fragment != null) {
            // This uses the activity's fragment manager, so resId must exist in the activity's
            // current view hierarchy. commitAllowingStateLoss lets the swap go through even after
            // the activity state was saved.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(resId, fragment);
            if (isAddToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 将按键事件交给当前的webViewFragment处理，没有时返回true
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return webViewFragment != null ? webViewFragment.onKeyDown(keyCode, event) : true;
    }

    @Override
    public void onDestroyView() {
        if (webViewFragment != null) {
            webViewFragment = null;
        }
        super.onDestroyView();
    }
}
