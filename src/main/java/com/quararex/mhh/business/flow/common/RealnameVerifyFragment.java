/*
 * Asks for a name and ID number before receipt can be confirmed, and checks both locally when the
 * title-bar finish item is tapped. It then calls verifyforRealname and, after that succeeds,
 * confirmBuyJs, and closes the screen when confirmation succeeds. The static callback is reported
 * as success in onDestroyView whatever the outcome was.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.SmsHelper;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.service.ServiceApi;

import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 实名认证
 */
@EFragment(R.layout.fragment_realname_verify)
public class RealnameVerifyFragment extends BaseFragment {
    @ViewById
    WarningBar warning_bar;
    @ViewById
    TemplateInputView username;
    @ViewById
    TemplateInputView cardno;


    @ViewById
    McTitleBarExt titleBar;

    @FragmentArg
    String orderId;
    @FragmentArg
    int goodsType;

    private TimeRemainingUtil getValidateCodeTimeRemainingUtil;

    private SmsHelper smsHelper;


    public static void go(Activity activity, String orderId, int goodsType, DefaultSampleCallback callback) {
        GenericFragmentActivity.start(activity, RealnameVerifyFragment_.class,
                RealnameVerifyFragment_.builder().orderId(orderId).goodsType(goodsType).build().getArguments());
        // Each launch overwrites the shared static callback; onDestroyView fires and clears it.
        RealnameVerifyFragment.callback = callback;
    }

    private static DefaultSampleCallback callback;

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
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                if (item.id == R.id.finish) {
                    // The whole value must be 2 to 5 characters in the range U+4E00–U+9FA5;
                    // letters, digits or spaces fail.
                    String RULE = "[\\u4e00-\\u9fa5]{2,5}";//仅支持汉字匹配
                    if (!Pattern.matches(RULE, username.getValue())) {
                        App.showToast("姓名格式不正确");
                        return false;
                    }
                    // Requires 18 characters: a non-zero digit plus five digits, a year beginning
                    // 18, 19 or 20, month 01–12, a day of 01–29, 10, 20, 30 or 31, three digits,
                    // and a digit or X/x at the end. The day is not checked against the month, and
                    // the last character is not checksum-verified.
                    String RULE_CARDNO = "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$"; //身份证
                    if (!Pattern.matches(RULE_CARDNO, cardno.getValue())) {
                        App.showToast("身份证格式不正确");
                        return false;
                    }

                    ServiceApi.verifyforRealname(orderId, goodsType, username.getValue(), cardno.getValue(), new MhhReqCallback<Object>(getActivity()) {
                        @Override
                        protected void onSuccess(Object o) {
                            App.showToast("实名认证成功");
                            // Receipt is confirmed only after verification succeeds; failures of
                            // either call go to MhhReqCallback's own handling.
                            ServiceApi.confirmBuyJs(getActivity(),orderId,new MhhReqCallback<Object>(getActivity()) {
                                @Override
                                protected void onSuccess(Object o) {
                                    // The activity may already be gone when the confirmation reply
                                    // arrives.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    });
                }
                // Every path returns false, including a successful submit.
                return false;
            }
        });

        warning_bar.setText("确认收货前需要进行实名认证");
        username.setText("姓名");
        cardno.setText("身份证");
    }


    /**
     * Nulling the helper makes repeated calls do nothing.
     */
    private void stopSmsObserver() {
        if (smsHelper != null) {
            smsHelper.closeSmsObserver(App.getInstance());
            smsHelper = null;
        }
    }

    /**
     * 页面关闭时会回调
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reports onSuccess even if verification never completed.
        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }
        stopSmsObserver();
    }

}
