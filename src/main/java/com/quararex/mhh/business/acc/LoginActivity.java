/*
 * Login screen with two paths: a +86 number signs in with an SMS code obtained after a drag-image
 * check in DragImgActDialog, and any other country code signs in with a password. initView calls
 * resetSecureKey when there is neither a token nor a logged-in flag, then calls publickey. In
 * onRespSuccess, the key response is used to RSA-encrypt a device payload for handshake, and the
 * handshake reply is 3DES-decrypted with Config.RANDOM_KEY into Config.TOKEN. Both login paths end
 * in parseData4Login, which exchanges a ticket for a UserInfo, stores session state and closes
 * with result 20000; child screens report back through onActivityResult result codes.
 */
package com.quararex.mhh.business.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.CountryCodeModel;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.RSAUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseDataAcivity;
import com.quararex.mhh.base.WebViewActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.RegexUtil;
import com.quararex.mhh.model.ImgCodeBean;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.acc.VerMobileBean;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.mhh.util.RespParseUtil;
import com.quararex.mhh.util.StatusBarUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseDataAcivity {
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    LinearLayout ll_phone_countrycode, ll_zh_phone;
    @ViewById
    TextView txt_login_phone_countrycode;//区号
    @ViewById
    EditText edit_login_phone, edit_login_pic_code, edit_login_smscode;
    @ViewById
    ImageView img_login_pic_code;//图片验证码
    @ViewById
    Button btn_login_getcode, btn_login_register, btn_login_submit;
    @ViewById
    TextView text_agreement_serve;
    @ViewById
    TextView text_agreement_secret;
    @ViewById
    LinearLayout ll_gb_phone;
    @ViewById
    EditText edit_gb_login_pw;
    @ViewById
    TextView txt_gb_login_lost_pw;
    /**
     * Sixty-second timer that keeps the get-code button disabled after an SMS is reported sent; it
     * is cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private boolean isZhOrGb = true;//true为+86手机号 false为其他区号手机号，默认是+86手机号登录

    /**
     * The same business type is passed to the drag-check dialog and to drag_sendSms, so both steps
     * of a code request carry one value.
     */
    private String bizType = "1";
    /**
     * Guid of the picture captcha on screen, replaced whenever a 1000 or 1001 response carries a
     * new image URL.
     */
    private String checkCodeGuid;

    private boolean isMoreRefresh = false;//刷新过于频繁判断
    /**
     * Clears isMoreRefresh after 60 seconds; it is started only when the drag dialog returns
     * 40000.
     */
    private CountDownTimer cdTimeRefresh;

    /**
     * Activity reference used inside the anonymous callbacks of parseData4Login and for
     * shared-preference reads.
     */
    private Context mContext;

    /**
     * Runs after view injection; the status-bar colour call is also guarded by a runtime SDK
     * check, matching the RequiresApi level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @AfterViews
    void initView() {
        mContext = this;
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
        // The key is reset only when both conditions hold, but publickey below runs on every open.
        if (StringUtil.isBlank(Config.TOKEN) && !ServiceGHomeApi.isLogin) {
            //+申请修改密钥
            resetSecureKey();
        }
        publickey();
        // Prefills from the saved gl_phone value: "+852-12345678" splits into "+852" and
        // "12345678" and switches to the password layout, while a value without '-' is shown as a
        // +86 number and the default SMS layout is kept.
        if (!StringUtil.isBlank(SharedPreferencesUtil.getSharedPreferencesValue(mContext, "gl_phone", ""))) {
            String phone = SharedPreferencesUtil.getSharedPreferencesValue(mContext, "gl_phone", "");
            if (phone.contains("-")) {
                String[] strs = phone.split("-");
                txt_login_phone_countrycode.setText(strs[0]);
                edit_login_phone.setText(strs[1]);
                setHideView(strs[0]);
            } else {
                txt_login_phone_countrycode.setText("+86");
                edit_login_phone.setText(phone);
            }
        }
        titleBar.setBarBg(R.color.col_303030);
        titleBar.setTitleCol(R.color.toolbar_divider_color_press);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getColor(R.color.col_303030));
        }
    }

    /**
     * Only the exact code "+86" selects the SMS layout; any other code, including an empty one,
     * selects the password layout. isZhOrGb must match the visible layout, because goLogin chooses
     * the login path from the flag, not from the views.
     */
    private void setHideView(String str) {
        if (str.equals("+86")) {
            ll_zh_phone.setVisibility(View.VISIBLE);
            ll_gb_phone.setVisibility(View.GONE);
            isZhOrGb = true;
        } else {
            ll_gb_phone.setVisibility(View.VISIBLE);
            ll_zh_phone.setVisibility(View.GONE);
            isZhOrGb = false;
        }
    }

    //注册
    @Click(R.id.btn_login_register)
    void goRegist() {
        // Opens the registration screen with request code 100, prefilled with the current code and
        // number; the false flag separates this from the forgot-password flow, which opens the
        // same activity.
        if (!isFastClick()) {
            Intent intent = new Intent(this, RegistActivity_.class);
            intent.putExtra("key_countrycode", txt_login_phone_countrycode.getText().toString().trim());
            intent.putExtra("key_phone", edit_login_phone.getText().toString().trim());
            intent.putExtra("key_is_foret_pwd", false);
            goNextActBund4Result(intent, 100);
        }
    }

    //忘记密码
    @Click(R.id.txt_gb_login_lost_pw)
    void goForgetPwd() {
        // Same screen as registration, with the flag set true and request code 200.
        if (!isFastClick()) {
            Intent intent = new Intent(this, RegistActivity_.class);
            intent.putExtra("key_countrycode", txt_login_phone_countrycode.getText().toString().trim());
            intent.putExtra("key_phone", edit_login_phone.getText().toString().trim());
            intent.putExtra("key_is_foret_pwd", true);
            goNextActBund4Result(intent, 200);
        }
    }

    //登录
    @Click(R.id.btn_login_submit)
    void goLogin() {
        // Checks run in order and msg keeps only the first problem found, shown as one toast at
        // the end; a request is sent only while msg stays null.
        String msg = null;
        if (!StringUtil.isBlank(edit_login_phone.getText().toString())) {
            // Code and number are joined by '-', e.g. "+86" and "13800000000" give
            // "+86-13800000000", the same shape as the saved gl_phone value.
            String phoneZhGb = txt_login_phone_countrycode.getText().toString() + "-" + edit_login_phone.getText().toString().trim();
            L.d("van--", phoneZhGb);
            if (isZhOrGb) {
                // A +86 number must be exactly 11 characters after trimming and then pass
                // RegexUtil.isMobile before the SMS code is looked at.
                if (edit_login_phone.getText().toString().trim().length() != 11) {
                    msg = "请输入正确的手机号码";
                } else if (!RegexUtil.isMobile(edit_login_phone.getText().toString())) {
                    msg = "您输入的手机号码格式错误";
                } else {
                    if (!StringUtil.isBlank(edit_login_smscode.getText().toString())) {
                        showLoadingView();
                        final String smsCode = edit_login_smscode.getText().toString().trim();
                        if (!isFastClick())
                            loginBySmsForMobile(phoneZhGb, smsCode);

                    } else {
                        msg = "请输入短信验证码";
                    }

                }
            } else {
                // Other country codes skip the length and pattern checks; only a non-blank
                // password is required.
                if (!StringUtil.isBlank(edit_gb_login_pw.getText().toString())) {
                    final String gbPw = edit_gb_login_pw.getText().toString().trim();
                    showLoadingView();
                    if (!isFastClick())
                        gb_login_1005(phoneZhGb, gbPw);

                } else {
                    msg = "请输入密码";
                }

            }
        } else {
            msg = "请输入手机号码";
        }

        if (msg != null) {
            showToast(msg);
        }
    }

    //短信获取验证码
    @Click(R.id.btn_login_getcode)
    void btnCodeClick() {
        // The 11-character and isMobile checks apply whatever country code is selected. Unless the
        // refresh lock is set, DragImgActDialog opens with request code 3000; the SMS itself is
        // sent later, when that dialog returns 30000.
        String msg = null;
        if (StringUtil.isBlank(edit_login_phone.getText().toString())) {
            msg = "请输入手机号码";
        } else if (edit_login_phone.getText().toString().trim().length() != 11)
            msg = "请输入正确的手机号码";
        else {
            L.d("van--", RegexUtil.isMobile(edit_login_phone.getText().toString()) + "");
            if (!RegexUtil.isMobile(edit_login_phone.getText().toString())) {
                msg = "您输入的手机号码格式错误";
            } else if (!isMoreRefresh) {
                Intent intent = new Intent(this, DragImgActDialog.class);
                intent.putExtra("key_countrycode", txt_login_phone_countrycode.getText().toString().trim());
                intent.putExtra("key_phone", edit_login_phone.getText().toString().trim());
                intent.putExtra("key_bizType", bizType);
                goNextActBund4Result(intent, 3000);
            } else {
                msg = "刷新过于频繁，请稍后重试";
            }

        }
        if (msg != null) {
            showToast(msg);
        }
    }

    //选择国家
    @Click(R.id.ll_phone_countrycode)
    void getCountrycode() {
        L.d("van", "--getCountrycode-");
        // The chosen CountryCodeModel comes back through MCCodeI; a null choice leaves code and
        // layout unchanged, otherwise setHideView switches the layout to match.
        final MCountryCodeDialog dialog = new MCountryCodeDialog(this, ResourceUtil.getStyleId(this, "gl_dialog_login"), new MCCodeI() {

            @Override
            public void callback(CountryCodeModel code) {
                if (code != null) {
                    txt_login_phone_countrycode.setText(code.getCode());
                    setHideView(code.getCode());
                    L.d("van---", code.getCode() + "---" + code.getCountry());
                }
            }
        }, "VIEW_TAG_SELECT_COUNTRY_CODE");

        // Selecting the dialog's view by tag and showing it are posted to the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.selectDialogView("VIEW_TAG_SELECT_COUNTRY_CODE");
                dialog.show();
            }
        });

    }

    // 用户协议
    @Click(R.id.text_agreement_serve)
    void goAgreementServe() {
        WebViewActivity.go(this, "用户协议", "https://www.trade-portal.example/pc/my/chat_protocol.html");
    }

    // 隐私协议
    @Click(R.id.text_agreement_secret)
    void goAgreementSecret() {
        WebViewActivity.go(this, "隐私协议", "https://www.trade-portal.example/pc/my/private.html");
    }

    // 获取图片验证码
    @Click(R.id.img_login_pic_code)
    void getImgCodeClick() {
        getLoginCaptcha();
    }

    @Override
    public void onRespSuccess(String response, int reqCode) {
        // Every successful response is dispatched by the request code it was sent with; codes not
        // listed here are ignored.
        if (reqCode == 1000) {
            ImgCodeBean imgCodeBean = RespParseUtil.getImgCodeBean(response);
            // A captcha is loaded only when the response has a non-empty URL, and its guid
            // replaces checkCodeGuid so later checks refer to the image on screen.
            if (imgCodeBean != null && StringUtil.isNotEmpty(imgCodeBean.data.checkCodeUrl)) {
                String imgUrl = imgCodeBean.data.checkCodeUrl;
                Glide.with(getApplicationContext()).load(imgUrl).into(img_login_pic_code);
                checkCodeGuid = imgCodeBean.data.checkCodeGuid;
            }
        } else if (reqCode == 1001) {
            ImgCodeBean imgCodeBean = RespParseUtil.getImgCodeBean(response);
            // For 1001, a returned image means the entered picture code was wrong, and a fresh
            // captcha is shown; no image is treated as the SMS having gone out, so the countdown
            // starts.
            if (imgCodeBean != null && StringUtil.isNotEmpty(imgCodeBean.data.checkCodeUrl)) {
                showToast("图形验证码输入错误");
                String imgUrl = imgCodeBean.data.checkCodeUrl;
                Glide.with(getApplicationContext()).load(imgUrl).into(img_login_pic_code);
                checkCodeGuid = imgCodeBean.data.checkCodeGuid;
            } else {
                cdownTime();
            }
        } else if (reqCode == 1013) {
            cdownTime();
        } else if (reqCode == 100) {
            // The server key from this response RSA-encrypts a URL-encoded query string made of
            // Config.RANDOM_KEY and the device id, which handshake then sends.
            String sKey = RespParseUtil.getPkeyBean(response).data.key;
            String imei = IMEIUtil.getDeviceIdAndroidId(this);
            String randKey = "randkey=" + EncoderUtil.encode(Config.RANDOM_KEY);
            String data_reqData = randKey + "&deviceid=" + EncoderUtil.encode(imei);
            String eData = RSAUtil.rsaEncrypt(data_reqData, sKey);
            handshake(eData);
        } else if (reqCode == 101) {
            String data = RespParseUtil.getHandShakBean(response).data;
            try {
                // The reply is 3DES-decrypted with the same Config.RANDOM_KEY sent in the
                // handshake, and its token field becomes Config.TOKEN; a decrypt failure is only
                // printed, so the token keeps its old value.
                String token = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                Config.TOKEN = JsonUtils.getValue(token, "token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (reqCode == 1002) {
            // Only a non-null data block goes on to parseData4Login.
            VerMobileBean verMobileBean = RespParseUtil.getVerMobileBean(response);
            if (verMobileBean.data != null)
                parseData4Login(verMobileBean.data);
        } else if (reqCode == 1005) {//非+86手机号密码登录
            // This reply is encrypted like the handshake reply: the data field is 3DES-decrypted
            // with Config.RANDOM_KEY before it is parsed into Mdata.
            String data = RespParseUtil.getHandShakBean(response).data;
            try {
                String str = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                VerMobileBean.Mdata mdata = RespParseUtil.getVerMobDataBean(str);
                if (mdata != null)
                    parseData4Login(mdata);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cdownTime() {
        showToast("短信验证码发送成功");
        // 60000 ms in 1000 ms ticks. Each tick disables the button and shows whole seconds left,
        // e.g. 59999 ms shows "59秒", and onFinish makes the button clickable again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            //倒计时
            @Override
            public void onTick(long millisUntilFinished) {
                btn_login_getcode.setClickable(false);
                btn_login_getcode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btn_login_getcode.setClickable(true);
                btn_login_getcode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    private void parseData4Login(VerMobileBean.Mdata data) {
        // autokey, userid and ticket are copied now; the phone is added only once ServiceApi.login
        // returns the UserInfo, just before the model goes to GamePlus.setLoginInfo.
        final LoginInfoModel model = new LoginInfoModel();
        model.setAutokey(data.autokey);
        model.setUserid(data.userid);
        model.setTicket(data.ticket);

        //用ticket登录
        ServiceApi.login(this, data.ticket, new MhhReqCallback<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo info) {
                hideLoadingView();
                // Sets the flag that initView checks, saves the session, logs in to chat, posts
                // EVENT_LOGIN_SUCCESS on EventBus and returns 20000 to the caller before
                // finishing.
                ServiceGHomeApi.isLogin = true;
                model.setPhone(info.phone);
                GamePlus.setLoginInfo(mContext, model);
                Session.UserInfo = info;
                Session.save();
                ServiceChatApi.login(mContext);
                EventBus.getDefault().post("EVENT_LOGIN_SUCCESS");
                setResult(20000);
                goFinishAct();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, not requestCode: 1000 fills in the code and number
        // returned by the register or forgot-password screen, and 2000 means login completed
        // there, so this screen also returns 20000 and closes.
        if (resultCode == 1000) {
            String countryCode = data.getStringExtra("key_countrycode");
            String phone = data.getStringExtra("key_phone");
            txt_login_phone_countrycode.setText(countryCode);
            edit_login_phone.setText(phone);
        } else if (resultCode == 2000) {
            setResult(20000);
            goFinishAct();
        } else if (resultCode == 30000) {//请求发送短信验证码
            // The drag dialog returns 30000 with the verified guid and phone, and the SMS is
            // requested with the same bizType used to open it.
            String realCheckCodeGuid = data.getStringExtra("key_checkCodeGuid");
            String phone = data.getStringExtra("key_phone");
            drag_sendSms(bizType, realCheckCodeGuid, phone);
        } else if (resultCode == 40000) {//刷新过于频繁
            // 40000 sets the lock checked in btnCodeClick and starts the timer that releases it.
            isMoreRefresh = true;
            cdTimeReresh();
        }

    }

    //60秒内限定频繁刷新
    private void cdTimeReresh() {
        // Ticks do nothing; only onFinish matters, releasing the lock 60000 ms after start.
        cdTimeRefresh = new CountDownTimer(60000, 1000) {
            //倒计时
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isMoreRefresh = false;
            }
        };
        cdTimeRefresh.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either timer may still be null if it was never started; cancelling stops callbacks from
        // touching views after destruction.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (cdTimeRefresh != null)
            cdTimeRefresh.cancel();
    }
}
