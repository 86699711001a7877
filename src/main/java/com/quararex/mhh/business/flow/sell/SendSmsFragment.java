/*
 * Drives a screen where the user requests an SMS code and submits it, in one of two modes chosen
 * by the isRequireVerify argument. A static go method stores the caller's callback in a static
 * field and starts the hosting activity, and the fragment reads that field later. Because the
 * field is static, only one pending caller of each callback kind is held at a time. send_sms
 * requests a code, starts a countdown on the button and opens an SMS observer that can fill in and
 * submit the code. confirm_btn checks the code with the server, reports success to the stored
 * callback once and finishes the activity, while leaving by title bar or back key reports a
 * failure to a pending verify callback.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.SmsCallback;
import com.quararex.mcommon.util.SmsHelper;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.GetPwdSmsCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.SmsVerifyCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.SendSmsGetPwd;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_send_sms)
public class SendSmsFragment extends BaseFragment {

    @ViewById
    WarningBar alert;
    @ViewById
    EditText extcode;
    @ViewById
    TextView confirm_btn, send_sms;
    @ViewById
    McTitleBarExt titleBar;
    private SendSmsGetPwd smsInfo;
    private SmsHelper smsHelper;
    private TimeRemainingUtil timeRemainingUtil;
    private static final int NO_SEND_SMS = com.quararex.mhh.R.drawable.grey_btn;
    /**
     * Static so that the caller set in go is still there when the fragment is created. These
     * fields are shared by all instances, and a later go call replaces an earlier pending
     * callback.
     */
    static SmsVerifyCallback smsVerifyCallback;
    static GetPwdSmsCallback getPwdSmsCallback;
    static SampleCallback checkSmsCallback;
    /**
     * Selects the flow. True uses sendSmsShouchong and verifySms and reports to smsVerifyCallback;
     * false uses sendSmsForSell and checkSmsForSell with validType and reports to
     * checkSmsCallback.
     */
    @FragmentArg
    boolean isRequireVerify = false;
    @FragmentArg
    int validType;
    private boolean checkSuccess = false;


    /**
     * validType is not set here, so the field keeps its default of 0.
     */
    public static void go(Activity activity, SampleCallback callback) {
        checkSmsCallback = callback;
        GenericFragmentActivity.start(activity, SendSmsFragment_.class,
                SendSmsFragment_.builder().isRequireVerify(false)
                        .build()
                        .getArguments());
    }

    public static void go(Activity activity, int validType, DefaultSampleCallback callback) {
        checkSmsCallback = callback;
        GenericFragmentActivity.start(activity, SendSmsFragment_.class,
                SendSmsFragment_.builder().isRequireVerify(false).validType(validType)
                        .build()
                        .getArguments());
    }

    /**
     * Only this overload turns on verify mode; it stores the callback that confirm_btn and
     * doCallBackWithDelay later report to.
     */
    public static void go(Activity activity, SmsVerifyCallback callback) {
        smsVerifyCallback = callback;
        GenericFragmentActivity.start(activity, SendSmsFragment_.class,
                SendSmsFragment_.builder().isRequireVerify(true)
                        .build()
                        .getArguments());
    }

    @AfterViews
    public void init() {
        reportPage("P6.2");
        String mobile = Session.UserInfo.phone;
        // Masks the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901. A
        // phone string without 11 consecutive digits is shown unchanged.
        mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        alert.setText(String.format(getResources().getString(R.string.remind_send_msg), mobile));
        // The title bar's back button takes the same exit path as the hardware back key, so a
        // pending verify callback learns that the page was closed.
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                doCallBackWithDelay();
            }
        });
        // Keeps the confirm button enabled only while the code field has text.
        extcode.addTextChangedListener(new TextChangeListener());
    }

    @Click
    void send_sms() {
        sendSms();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the SMS observer opened on the first successful send; smsHelper is still null if
        // no code was ever sent.
        if (smsHelper != null) smsHelper.closeSmsObserver(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so that the back key
        // reaches the listener below. This is applied again on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Consumes the back key so the default back handling does not also run;
                // doCallBackWithDelay finishes the activity itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    doCallBackWithDelay();
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Click
    void confirm_btn() {
       String validateCode = extcode.getText().toString();
       // An empty field only shows a prompt, and no request is sent.
       if ("".equals(validateCode)) {
           App.showToast("请填写验证码");
       } else {
           // Stops when the fragment is detached, since both requests need the activity.
           if (getActivity() == null)
               return;

           if (isRequireVerify) {
               // smsInfo is set only by a successful sendSms in verify mode, and its
               // sms_context_id ties this code to that send. Without it the user is asked to
               // request a new code.
               if (smsInfo != null) {
                   ServiceApi.verifySms(getActivity(), validateCode, smsInfo.sms_context_id, new MhhReqCallback<SendSmsGetPwd>() {

                       @Override
                       protected void onSuccess(SendSmsGetPwd data) {
                           // The callback is cleared after its first success, so any later
                           // confirmation cannot report again.
                           if (smsVerifyCallback != null) {
                               checkSuccess = true;
                               smsVerifyCallback.onSuccess(data.sms_context_id, data.validCode);
                               smsVerifyCallback = null;
                           }
                           if (getActivity() != null) {
                               getActivity().finish();
                           }
                       }

                       @Override
                       public void onFailure(ServiceException ex) {
                           // A failure keeps the callback, so a retry can still report success.
                           // The code -1 marks a failed check, as against -2 for closing the page.
                           if (smsVerifyCallback != null) {
                               smsVerifyCallback.onFailed(-1, ex.getReturnMessage());
                           }
                           ToastUtil.showToast(ex.getReturnMessage());
                       }
                   });
               } else {
                   App.showToast("请重新获取验证码");
               }
           } else {
               // Check mode sends the code together with validType. Only success is handled here;
               // failures fall to MhhReqCallback's own onFailure, because it is not overridden.
               ServiceApi.checkSmsForSell(validateCode, validType, new MhhReqCallback<Object>(getActivity()) {
                   @Override
                   protected void onSuccess(Object data) {
                       if (checkSmsCallback != null) {
                           checkSmsCallback.onSuccess();
                           checkSmsCallback = null;
                       }
                       if (getActivity() != null) {
                           getActivity().finish();
                       }
                   }
               });
           }
       }
    }


    /**
     * Called when the countdown ends or when a check-mode send fails. It re-enables the button,
     * restores its label, and does nothing once the view is gone.
     */
    private void resetGetValidateCodeButton(int drawable) {
        if (send_sms == null)
            return;
        send_sms.setEnabled(true);
        send_sms.setText("发送验证码");

    }

    private void toggleConfirmBtn(boolean isTextMsg) {
        this.confirm_btn.setEnabled(isTextMsg ? true : false);
    }

    /**
     * Both branches do the same UI work on success. Only verify mode keeps the response, because
     * confirm_btn needs its sms_context_id.
     */
    private void sendSms() {
        if (isRequireVerify) {
            ServiceApi.sendSmsShouchong(new MhhReqCallback<SendSmsGetPwd>(getActivity()) {

                @Override
                protected void onSuccess(SendSmsGetPwd data) {
                    smsInfo = data;
                    reportActive("P6.2_act1");
                    // The button stays disabled until the countdown's timeout handler re-enables
                    // it.
                    send_sms.setEnabled(false);
                    // Stops any countdown left from an earlier send so that two timers never drive
                    // the same label.
                    if (timeRemainingUtil != null) {
                        timeRemainingUtil.stop();
                    }
                    // Fill in the code automatically from the incoming SMS
                    if (smsHelper == null) {
                        // Created once per fragment and reused by later sends; onDestroy closes
                        // it. The pattern captures the text between the colon after the fixed
                        // prefix and the first full-width comma.
                        smsHelper = SmsHelper.getInstance(".*?(?:游麦麦|G买卖)短信验证码:(.*?)，.*", 2, new SmsCallback() {

                            @Override
                            public void verifyCode(String message) {
                                extcode.setText(message);
                                // Submitting right after filling in means that a matching SMS
                                // completes the flow without a tap.
                                confirm_btn();
                            }
                        });
                        smsHelper.openSmsObserver(getActivity());
                    }
                    // Counts down from 60 on the send_sms label; on timeout the button is reset so
                    // that a new code can be requested.
                    timeRemainingUtil = new TimeRemainingUtil(send_sms, "%s后重发", true);
                    timeRemainingUtil.start(60, new TimeRemainingUtil.NPTimeoutHandler() {

                        @Override
                        public void onTimeout() {
                            resetGetValidateCodeButton(NO_SEND_SMS);
                        }
                    });
                }

                @Override
                public void onFailure(ServiceException ex) {
                    // The button is not reset here, since it is disabled only on success and so is
                    // still enabled after a failed send.
                    super.onFailure(ex);
                    App.showToast(ex.getReturnMessage());
                }
            });

        } else {
            ServiceApi.sendSmsForSell(validType, new MhhReqCallback<Object>(getActivity()) {
                @Override
                protected void onSuccess(Object data) {
                    reportActive("P6.2_act1");
                    send_sms.setEnabled(false);
                    if (timeRemainingUtil != null) {
                        timeRemainingUtil.stop();
                    }
                    // Fill in the code automatically from the incoming SMS
                    if (smsHelper == null) {
                        smsHelper = SmsHelper.getInstance(".*?(?:游麦麦|G买卖)短信验证码:(.*?)，.*", 2, new SmsCallback() {

                            @Override
                            public void verifyCode(String message) {
                                extcode.setText(message);
                                confirm_btn();
                            }
                        });
                        smsHelper.openSmsObserver(getActivity());
                    }
                    timeRemainingUtil = new TimeRemainingUtil(send_sms, "%s后重发", true);
                    timeRemainingUtil.start(60, new TimeRemainingUtil.NPTimeoutHandler() {

                        @Override
                        public void onTimeout() {
                            resetGetValidateCodeButton(NO_SEND_SMS);
                        }
                    });
                }

                @Override
                public void onFailure(ServiceException ex) {
                    super.onFailure(ex);
                    // A failed send restores the label and keeps the button usable for another
                    // try.
                    resetGetValidateCodeButton(NO_SEND_SMS);
                    com.nornetia.gameplus.util.ToastUtil.showMessage(getActivity(), ex.getReturnMessage());
                }
            });
        }
    }

    /**
     * Shared exit for the back key and the title bar. A pending verify callback first gets code
     * -2, then the calling thread pauses 100 ms, and then the activity finishes. The check-mode
     * callback is not notified on this path.
     */
    public void doCallBackWithDelay() {
        if (smsVerifyCallback != null) {
            smsVerifyCallback.onFailed(-2, "用户关闭短信验证页面");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getActivity().finish();
    }

    /**
     * Enables confirm_btn only while the field holds text. The other two TextWatcher hooks are
     * required by the interface and do nothing.
     */
    public class TextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {

            String message = arg0.toString();
            if (TextUtils.isEmpty(message)) {
                toggleConfirmBtn(false);
            } else {
                toggleConfirmBtn(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }

}
