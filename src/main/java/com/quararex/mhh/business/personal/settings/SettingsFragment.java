/*
 * Builds the main settings screen: links to help, feedback, general, about, blacklist, account
 * removal, agreement and privacy pages, plus a version check, a message switch, a data-clearing
 * row and a login/logout button. initView sets the switch from the saved message state and the
 * button text from the login state. It then enables event bus delivery so that login and logout
 * events keep the button in step. The button's current text decides what a tap on it does, so
 * every path that changes login state must also update that text.
 */
package com.quararex.mhh.business.personal.settings;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.acc.LoginActivity_;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.BlackListFragment;
import com.quararex.mhh.business.personal.LogoutAccActivity_;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_settings)
public class SettingsFragment extends BaseFragment{

    /**
     * These strings are shown on the logout view and also compared against it in onLogout, so
     * changing one of them changes behaviour.
     */
    private static final String LOGIN_TEXT = "登录";
    private static final String LOGOUT_TEXT = "退出登录";

    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, SettingsFragment_.class, null);
    }

    @ViewById
    TextView logout;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    CheckBox messageSwitch;
    private static final String PAGE_NAME = "more";

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onPause(){
        super.onPause();
    }

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                MessageFragment.goAlone(getActivity());
                return false;
            }
        });

        // Reads the saved state, which is on if nothing was ever saved.
        messageSwitch.setChecked(MessageSwitchManager.readStatus());

        logout.setText(ServiceGHomeApi.isLogin() ? LOGOUT_TEXT : LOGIN_TEXT);

        // Called after the views are bound, so events that reach onGetMessage find logout already
        // set.
        enableEventBus();
    }

    @Click(R.id.layout_help)
    void onHelp(){
        WebViewFragment_.go(getActivity(), "帮助", "https://www.shop.example/pc/my/help.html", new DefaultSampleCallback());
    }

    @Click(R.id.layout_feedback)
    void onFeedback(){
        FeedbackFragment.go(getActivity());
    }

    @Click(R.id.layout_general)
    void onGeneral(){
        GeneralFragment.go(getActivity());
    }

    @Click(R.id.layout_check)
    void onCheckVersion() {
        // Passes true for both flags: the user gets a toast when the app is already up to date,
        // and the request callback receives the activity.
        new AppUpdateManager(getActivity()).start(true, true);
    }

    @Click(R.id.layout_about)
    void onAbout() {
        AboutFragment.go(getActivity());
    }

    @Click(R.id.message_switch)
    void onSwitch(View view) {
        // The click fires after the CheckBox has toggled, so isChecked is the new state that gets
        // sent to observers and saved.
        if (((CheckBox)view).isChecked()) {
            MessageSwitchManager.getInstance().switchOn();
        } else {
            MessageSwitchManager.getInstance().switchOff();
        }
    }

    @Click(R.id.layout_black)
    void goBlackList() {
        if (!isLoginStatu()) {
            ToastUtil.showToast("请先登录");
            return;
        }
        BlackListFragment.go(getActivity());
    }
    @Click(R.id.layout_data)
    void cleanData() {
        try {
            // The size is read before clearing so the toast can report how much was removed. Any
            // exception is only printed, and then no toast is shown.
            String totalCacheSize = CleanDataTool.getTotalCacheSize(getContext());
            boolean isSuccess = CleanDataTool.clearAllCache(getContext());
            String toastMsg = isSuccess ? "清除成功，已清除"+totalCacheSize+"缓存" : "清除失败，请稍后重试";
            ToastUtil.showToast(toastMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.layout_agreement)
    void goAgreeMent(){
        WebViewFragment_.go(getActivity(), "用户协议", "https://www.shop.example/pc/my/gmai_disclaimer.html", new DefaultSampleCallback());
    }

    @Click(R.id.layout_privacy)
    void goPrivacy(){
        WebViewFragment_.go(getActivity(), "隐私政策", "https://www.shop.example/pc/my/private.html", new DefaultSampleCallback());
    }

    @Click(R.id.logout)
    void onLogout() {
        // The choice goes by label: LOGIN_TEXT means the user is logged out, so the tap opens
        // login instead of calling the server.
        if (LOGIN_TEXT.equals(logout.getText().toString())) {
            goNextAct(LoginActivity_.class);
            return;
        }
        ServiceGHomeApi.logout(this, new ServiceGHomeApi.LogoutCallback() {
            @Override
            public void callback() {
                ToastUtil.showToast("退出登录成功");
                // showLoginButton is @UiThread, so the label change is posted to the main thread
                // whichever thread the callback runs on.
                showLoginButton();
            }
        });
    }

    @Click(R.id.layout_account)
    void goLogout() {
        if (!isLoginStatu()) {
            ToastUtil.showToast("请先登录");
            return;
        }
        goNextAct(LogoutAccActivity_.class);
    }

    @UiThread
    void showLoginButton() {
        logout.setText(LOGIN_TEXT);
    }

    @UiThread
    void showLogoutButton() {
        logout.setText(LOGOUT_TEXT);
    }

    /**
     * Delivered on the main thread. Event strings other than the two checked below leave the label
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String event) {

        if(event.equals("EVENT_LOGIN_SUCCESS")){
            showLogoutButton();
        }else if(event.equals("event_logout_success")){
            logout.setText(LOGIN_TEXT);
        }
    }
}
