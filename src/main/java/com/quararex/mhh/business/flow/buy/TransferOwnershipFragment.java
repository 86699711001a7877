/*
 * Collects the buyer's name, ID-card number and an SMS code to transfer the order's account to the
 * buyer's bound phone account. Opening the screen shows that account and requests a code at once.
 * It also watches incoming SMS, so a matching message fills in the code and submits on its own.
 * The resend button stays disabled during a request and a 60-second countdown, and it comes back
 * on failure or timeout. The caller's callback is kept statically and is fired and cleared when
 * the view is destroyed, which also stops the SMS watcher.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.SmsCallback;
import com.quararex.mcommon.util.SmsHelper;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_transfer_ownership)
public class TransferOwnershipFragment extends BaseFragment {

    @FragmentArg
    TradeAccount tradeAccount;

    @ViewById
    TemplateTextView etPhone;
    @ViewById
    TemplateInputView username;
    @ViewById
    TemplateInputView cardno;
    @ViewById
    TextView btnConfirm;
    @ViewById
    McTitleBarExt titlebar_check_transfer;
    @ViewById
    EditText etCode;
    @ViewById
    TextView send_sms;
    @ViewById
    WarningBar warning_bar;

    /**
     * Static, so the callback given to go() reaches the instance created later. A second go()
     * overwrites it.
     */
    private static DefaultSampleCallback callback;
    /**
     * Non-null only while an SMS watcher is open. startSmsObserver closes any earlier one first,
     * so two never run at once.
     */
    private SmsHelper smsHelper;
    /**
     * Countdown for the latest successful request. A new success stops the previous countdown
     * before starting its own.
     */
    private TimeRemainingUtil getValidateCodeTimeRemainingUtil;

    public static void go(Activity activity, TradeAccount tradeAccount, DefaultSampleCallback parent) {
        GenericFragmentActivity.start(activity, TransferOwnershipFragment_.class, TransferOwnershipFragment_.builder().tradeAccount(tradeAccount).build().getArguments());
        callback = parent;
    }

    @AfterViews
    void initView() {

        titlebar_check_transfer.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View leftButton) {
                getActivity().finish();
            }
        });
        titlebar_check_transfer.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                ServiceChatApi.openCustomService(getActivity(), tradeAccount);
                return false;
            }
        });

        warning_bar.setText("请确定过户至G家账号");
        etPhone.setText("绑定手机");
        username.setText("姓名");
        cardno.setText("身份证");
        initData();
    }

    private void initData() {
        etPhone.setValue(tradeAccount.buyer_ptaccount);
        // A code is requested as soon as the screen opens, without a tap.
        getValidateCode();
    }

    private void resetGetValidateCodeButton() {
        // The failure reply or the countdown timeout can arrive after the views are released, when
        // send_sms is null.
        if (send_sms != null) {
            send_sms.setEnabled(true);
            send_sms.setText("重发短信");
        }
    }

    // Fills in the code from the incoming verification SMS and submits
    private void startSmsObserver() {
        if (smsHelper != null) {
            stopSmsObserver();
        }
        smsHelper = SmsHelper.getInstance(".*?(?:游麦麦|G买卖)短信验证码:(.*?)，.*", 2, new SmsCallback() {

            @Override
            public void verifyCode(String code) {
                etCode.setText(code);
                // Submits straight away, so an auto-filled code still goes through the name and ID
                // checks and stops at a toast if they fail.
                confirmClicked();
            }
        });
        smsHelper.openSmsObserver(getActivity());
    }

    private void stopSmsObserver() {
        if (smsHelper != null) {
            // The application context stays valid after the activity is gone, for example when
            // this runs from onDestroyView.
            smsHelper.closeSmsObserver(App.getInstance());
            smsHelper = null;
        }
    }

    @Click(R.id.send_sms)
    void getValidateCode() {
        // The watcher opens before the request is sent, so a fast reply SMS is still caught. The
        // button stays disabled until the countdown ends or the request fails.
        startSmsObserver();
        send_sms.setEnabled(false);
        ServiceApi.getValidateCode(new MhhReqCallback<Object>() {

            @Override
            protected void onSuccess(Object data) {
                if (getValidateCodeTimeRemainingUtil != null) {
                    getValidateCodeTimeRemainingUtil.stop();
                }
                // Each tick writes the remaining seconds into send_sms through the "%s后重发" format.
                // After 60 seconds the timeout resets the button.
                getValidateCodeTimeRemainingUtil = new TimeRemainingUtil(send_sms, "%s后重发", true);
                getValidateCodeTimeRemainingUtil.start(60, new TimeRemainingUtil.NPTimeoutHandler() {

                    @Override
                    public void onTimeout() {
                        resetGetValidateCodeButton();
                    }
                });
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // Re-enables resend at once on failure, because no countdown was started.
                resetGetValidateCodeButton();
                ToastUtil.showMessage(getActivity(), e.getReturnMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires the caller on any exit, submitted or not. It then stops the SMS watcher so the
        // watcher does not outlive the screen.
        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }
        stopSmsObserver();
    }

    @TextChange(R.id.etCode)
    void codeTextChange(TextView tv, CharSequence text) {
        // Confirm is enabled only while the code field is non-empty. The code's length is not
        // checked.
        if (text.length() > 0) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }

    }

    @Click(R.id.btnConfirm)
    void confirmClicked() {
        boolean flag = false;
        // The whole name must be two to five characters from the common CJK range. For example,
        // three Chinese characters pass, while any Latin letter or space fails.
        flag = Pattern.matches("[\\u4e00-\\u9fa5]{2,5}", username.getValue());
        if (!flag) {
            App.showToast("姓名格式不正确");
            return;
        }
        // The pattern checks 18 characters: a six-digit area code not starting with 0, a year from
        // 1800 to 2099, a month from 01 to 12, a day pattern, three digits, and a final digit or
        // X/x. For example, 123456199005151234 passes.
        flag = Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", cardno.getValue());
        if (!flag) {
            App.showToast("身份证格式不正确");
            return;
        }
        String sms_code = etCode.getText().toString();
        // Sends the order's bound phone account, not a value the user typed. The activity closes
        // only on success, and errors are left to MhhReqCallback.
        ServiceApi.modifyAccount(getActivity(), tradeAccount.order_id, username.getValue(), cardno.getValue(), tradeAccount.buyer_ptaccount, sms_code, new MhhReqCallback<Object>(getActivity()) {
            @Override
            protected void onSuccess(Object data) {
                getActivity().finish();
            }
        });
    }
}
