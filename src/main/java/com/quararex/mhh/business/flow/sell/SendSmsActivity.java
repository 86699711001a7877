/*
 * Runs the SMS verification step of selling an account. On start it asks the server to send a
 * code, watches incoming SMS to fill the code in automatically, and runs a 60-second countdown
 * before the send button can be used again. confirm_btn submits the typed code. On success the
 * flow branches on the static sampleCallback set by go: with a callback it re-shelves the goods
 * identified by bookId and reports back, and without one it opens FillSellingGoodsActivity with
 * the game and book ids. onDestroy unregisters the SMS observer that sendSms opened.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.util.SmsCallback;
import com.quararex.mcommon.util.SmsHelper;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_send_sms)
public class SendSmsActivity extends BaseActivity {

    @ViewById
    TextView confirm_btn, introduce;
    @ViewById
    EditText extcode;
    @ViewById
    Button send_sms;
    @ViewById
    TitleBar titleBar;

    @Extra
    String bookId;
    @Extra
    long mGameId;
    @Extra
    String mGameName;

    /**
     * Static so that go can hand it over without putting it in the Intent. Each call to go
     * overwrites it, including with null, and null selects the path to the goods form in
     * confirm_btn.
     */
    static SampleCallback sampleCallback;

    /**
     * Kept so that a resend can stop the running countdown before starting a new one.
     */
    private TimeRemainingUtil timeRemainingUtil;
    /**
     * Created only on the first successful send and closed in onDestroy.
     */
    private SmsHelper smsHelper;
    private static final int SEND_SMS = R.drawable.btn_solid_red;
    private static final int NO_SEND_SMS = R.drawable.grey_btn;

    /**
     * bookId identifies the registered sale record; it is passed to the re-shelf call or on to the
     * goods form.
     */
    public static void go(Activity context, long gameId, String gameName, String bookId, SampleCallback callback) {
        sampleCallback = callback;
        SendSmsActivity_.intent(context).mGameId(gameId).mGameName(gameName).bookId(bookId).start();
    }

    @AfterViews
    public void init() {
        introduce.setText(introduce.getText().toString().replace("*", Session.UserInfo.phone));
        // 初始化时自动调用发送短信验证码
        sendSms();

        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加对验证码的实时监控
        extcode.addTextChangedListener(new TextChangeListener());
    }

    /**
     * 重新发送短信验证码
     */
    @Click
    void send_sms() {
        sendSms();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销短信监听
        if (smsHelper != null) {
            smsHelper.closeSmsObserver(this);
        }
    }

    @Click
    void confirm_btn() {
        String extCode = extcode.getText().toString();
        // Catches an empty field, for example when confirm is tapped before the TextWatcher has
        // ever run.
        if ("".equals(extCode)) {
            App.showToast("请填写验证码");
        } else {
            ServiceApi.sendAndCheckSmsForSell(extCode, new MhhReqCallback<Object>() {

                @Override
                protected void onSuccess(Object result) {
                    if (sampleCallback != null) {
                        // Re-shelving runs only after the code check passes. This screen closes
                        // and the callback fires only once that second request also succeeds.
                        ServiceApi.goodsReShelf(bookId, new MhhReqCallback<Object>(SendSmsActivity.this) {

                            @Override
                            protected void onSuccess(Object result) {
                                SendSmsActivity.this.finish();
                                sampleCallback.onSuccess();
                            }
                        });
                    } else {

                        finish();
                        // No account was chosen before the SMS check: the form starts without one.
                        FillSellingGoodsActivity.go(SendSmsActivity.this, mGameId, mGameName, bookId, null, null, null);
                    }

                }

                @Override
                public void onFailure(ServiceException serviceException) {
                    // The server's message is shown as a toast and the screen stays open, so the
                    // user can correct the code and retry.
                    ToastUtil.showMessage(SendSmsActivity.this, serviceException.getReturnMessage());
                }
            });
        }
    }

    private void resetGetValidateCodeButton(int drawable) {
        send_sms.setEnabled(true);
        send_sms.setText("发送验证码");
    }

    private void toggleConfirmBtn(boolean flag) {
        if (flag) {
            confirm_btn.setEnabled(true);
        } else {
            confirm_btn.setEnabled(false);
        }
    }

    /**
     * Requests a code by calling the same endpoint used for checking, with an empty code. The send
     * button is re-enabled either when the countdown ends or when the request fails.
     */
    private void sendSms() {
        ServiceApi.sendAndCheckSmsForSell("", new MhhReqCallback<Object>() {

            @Override
            protected void onSuccess(Object result) {
                send_sms.setEnabled(false);
                // A resend can happen while a countdown is still running, so the old timer is
                // stopped to keep two timers from driving the same button.
                if (timeRemainingUtil != null) {
                    timeRemainingUtil.stop();
                }
                if (smsHelper == null) {
                    // The pattern's capture group marks the code within a matching SMS. verifyCode
                    // writes the code it receives into the input field, which then enables confirm
                    // through the TextWatcher.
                    smsHelper = SmsHelper.getInstance(".*?游麦麦短信验证码:(.*?)，.*", new SmsCallback() {
                        @Override
                        public void verifyCode(String verifyCode) {
                            extcode.setText(verifyCode);
                        }
                    });
                    smsHelper.openSmsObserver(SendSmsActivity.this);
                }
                timeRemainingUtil = new TimeRemainingUtil(send_sms, "%s后重发", true);
                // When the 60-count ends, resetGetValidateCodeButton re-enables the button and
                // restores its label.
                timeRemainingUtil.start(60, new TimeRemainingUtil.NPTimeoutHandler() {
                    @Override
                    public void onTimeout() {
                        resetGetValidateCodeButton(NO_SEND_SMS);
                    }
                });
            }

            @Override
            public void onFailure(ServiceException serviceException) {
                super.onFailure(serviceException);
                resetGetValidateCodeButton(NO_SEND_SMS);
                ToastUtil.showMessage(SendSmsActivity.this, serviceException.getReturnMessage());
            }
        });
    }

    public class TextChangeListener implements TextWatcher {

        public TextChangeListener() {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text, even a single space, enables confirm; empty text disables it.
            if (TextUtils.isEmpty(s.toString())) {
                // 禁用提交按钮
                toggleConfirmBtn(false);
            } else {
                toggleConfirmBtn(true);
            }
        }

    }
}
