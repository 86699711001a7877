/*
 * Drives a phone-number sign-up and password-reset screen. Setup reads the dial code, phone and
 * reset flag from the launching intent, then picks a business type ("2" for sign-up, "3" for
 * reset) and decides whether a password field is shown. Requesting a code first checks the
 * number's status, then opens a drag-image check whose result triggers the SMS send. Submitting
 * sends either a mainland quick register or, for other dial codes, an encrypted register or reset
 * call. Every server reply returns through onRespSuccess keyed by a request type, and successful
 * logins end in parseData4Login, which fills the session and finishes with result 2000.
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
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.RegexUtil;
import com.quararex.mhh.model.ImgCodeBean;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.acc.RegPStatuBean;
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

@EActivity(R.layout.activity_regist)
public class RegistActivity extends BaseDataAcivity{

    @ViewById
    McTitleBarExt titleBar;
    //区号
    @ViewById
    TextView txt_login_phone_countrycode;
    //区号选择布局
    @ViewById
    LinearLayout ll_phone_countrycode;
    //港币、美金密码布局
    @ViewById
    LinearLayout ll_gb_set_pwd;
    //港币、美金账号设置密码
    @ViewById
    EditText edit_gb_reg_pw;
    //港澳优惠码
    @ViewById
    EditText edit_regist_tg_code;
    //手机号
    @ViewById
    EditText edit_login_phone;
    //手机验证码
    @ViewById
    EditText edit_login_smscode;
    //获取短信验证码按钮
    @ViewById
    Button btn_login_getcode;
    //用户协议
    @ViewById
    TextView text_agreement_serve;
    //隐私协议
    @ViewById
    TextView text_agreement_secret;
    //注册按钮
    @ViewById
    Button btn_regist_submit;
    //是否是中国地区
    private boolean isZhOrGb = true;
    //设置关闭计时器
    private CountDownTimer countDownTimer;
    /**
     * Separate 60-second timer that only clears isMoreRefresh when it finishes and never touches
     * the UI.
     */
    private CountDownTimer cdTimeRefresh;
    //手机号
    private String phoneStr;
    //是否是忘记密码
    private boolean isForgetPwd = false;
    //图片验证码布局
    @ViewById
    LinearLayout ll_pic_code_layout;
    //封装Context
    private Context mContext;


    //图片验证码
    @ViewById
    ImageView img_login_pic_code;
    //图片验证码输入框
    @ViewById
    EditText edit_login_pic_code;
    //验证码凭证
    private String checkCodeGuid;
    private String picCode;
    /**
     * Passed to the drag check and used afterwards to choose the SMS call: "2" for sign-up, "3"
     * for password reset; both initView and the dial-code dialog rewrite it.
     */
    private String bizType = "2";
    //判断是过于频繁刷新
    private boolean isMoreRefresh = false;

    /**
     * Runs once after view binding; everything it sets up depends on the launching intent's
     * extras.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @AfterViews
    void initView(){
        mContext = this;
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });
        // The intent is expected to carry key_countrycode, because it is compared with +86 below
        // without a null check.
        String countrycode = getIntent().getStringExtra("key_countrycode");
        // An explicit key_phone wins; otherwise the number stored under gl_phone is prefilled, and
        // the field stays empty if both are blank.
        if(StringUtil.isBlank(getIntent().getStringExtra("key_phone"))){
            if(!StringUtil.isBlank(SharedPreferencesUtil.getSharedPreferencesValue(mContext,"gl_phone",""))){
                String phone = SharedPreferencesUtil.getSharedPreferencesValue(mContext,"gl_phone","");
                edit_login_phone.setText(phone);
            }
        }else{
            String phone = getIntent().getStringExtra("key_phone");
            edit_login_phone.setText(phone);
        }
        L.d("van",countrycode+"----");
        txt_login_phone_countrycode.setText(countrycode);
        // Only +86 counts as mainland; its password layout is hidden because the mainland path
        // registers with phone and SMS code alone.
        if(countrycode.equals("+86")){
            ll_gb_set_pwd.setVisibility(View.GONE);
            isZhOrGb = true;
        }else{
            ll_gb_set_pwd.setVisibility(View.VISIBLE);
            isZhOrGb = false;
        }
        //是否是忘记密码
        isForgetPwd = getIntent().getBooleanExtra("key_is_foret_pwd",false);
        // Reset mode changes both the title and bizType, and later decides which request submit
        // sends for non-mainland numbers.
        if(isForgetPwd){
            titleBar.setTitle("重设密码");
            bizType = "3";
        }else{
            bizType = "2";
            titleBar.setTitle("注册");
        }
        titleBar.setBarBg(R.color.col_303030);
        titleBar.setTitleCol(R.color.toolbar_divider_color_press);

        // Context.getColor(int) needs API 23, hence the runtime guard in addition to the
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getColor(R.color.col_303030));
        }

    }
    /**
     * Checks run in order and stop at the first failure, whose message is shown as the toast at
     * the end; paths that send a request return early, so no toast appears and the loading view
     * stays until a response handler hides it.
     */
    @Click(R.id.btn_regist_submit)
    void goLogin(){
        String toast = "";
        if(StringUtil.isBlank(edit_login_phone.getText().toString())){
            toast = "请输入手机号码";
        }else if(StringUtil.isBlank(edit_login_smscode.getText().toString().trim())){
            toast = "请输入短信验证码";
        }else{
            // Joined as dial code, dash and number, e.g. "+86" and "13800000000" give
            // "+86-13800000000".
            String phone = txt_login_phone_countrycode.getText().toString()+"-"+edit_login_phone.getText().toString().trim();
            String smsCode = edit_login_smscode.getText().toString().trim();
            String tgStr = edit_regist_tg_code.getText().toString().trim();
            if(isZhOrGb){
                // Mainland numbers must be exactly 11 characters after trimming and must also pass
                // RegexUtil.isMobile, which is given the untrimmed text.
                if(edit_login_phone.getText().toString().trim().length()!=11){
                    toast = "请输入正确的手机号码";
                }else if(!RegexUtil.isMobile(edit_login_phone.getText().toString())){
                    toast = "您输入的手机号码格式错误";
                }else{
                    showLoadingView();
                    //中国地区注册请求
                    mobileEasyRegister_1004(phone,smsCode,tgStr);
                    return;
                }
            }else{
                //港、澳、美地区
                if(StringUtil.isBlank(edit_gb_reg_pw.getText().toString().trim())){
                    toast = "请输入密码";
                }else if(edit_gb_reg_pw.getText().toString().trim().length()<6) {
                    toast = "您输入密码小于6位";
                }else{
                    showLoadingView();
                    String pwd = edit_gb_reg_pw.getText().toString().trim();
                    // Both calls take phoneStr, the value saved when a code was last requested,
                    // rather than the phone string built above.
                    if(isForgetPwd){
                        //重置密码
                        gb_resetpasswdlogin_1009(phoneStr,smsCode,pwd);
                    }else{
                        //注册
                        gb_register_1007(phoneStr,smsCode,pwd,tgStr);
                    }

                    return;
                }
            }
        }
        showToast(toast);
    }
    /**
     * Only mainland numbers are checked for length and format; any non-blank number under another
     * dial code goes straight to the status check.
     */
    @Click({R.id.btn_login_getcode})
    void btnCodeClick(){
        String phone = "";
        if(!StringUtil.isBlank(edit_login_phone.getText().toString())){
            if(isZhOrGb){
                if(edit_login_phone.getText().toString().trim().length()!=11){
                    phone = "请输入正确的手机号码";
                    showToast(phone);
                    return;
                }else if(!RegexUtil.isMobile(edit_login_phone.getText().toString())){
                    phone = "您输入的手机号码格式错误";
                    showToast(phone);
                    return;
                }
            }
            // Kept in a field because the non-mainland submit path reuses it later.
            phoneStr = txt_login_phone_countrycode.getText().toString()+"-"+edit_login_phone.getText().toString().trim();
            // The number is URL-encoded because it travels as the form parameter "phone=…", and
            // "+" would otherwise be read as a space.
            String params = "phone="+EncoderUtil.encode(phoneStr);//urlEncoder 编码后的
            //获取请求登录获取短信状态
            status_1003(params);
            return;
        }else{
            phone = "请输入手机号码";
        }
        showToast(phone);
    }
    //选择区号
    @Click(R.id.ll_phone_countrycode)
    void getCountrycode(){
        // The callback updates the dial code and recomputes the mainland flag, the password layout
        // and bizType, mirroring initView.
        final MCountryCodeDialog mcCodeDialog = new MCountryCodeDialog(RegistActivity.this, ResourceUtil.getStyleId(mContext, "gl_dialog_login"), new MCCodeI() {
            @Override
            public void callback(CountryCodeModel model) {
                if (null != model) {
                    txt_login_phone_countrycode.setText(model.getCode());
                    // Picking +86 always sets bizType to "2", while other codes keep "3" in reset
                    // mode.
                    if (model.getCode().equals("+86")) {//国内
                        ll_gb_set_pwd.setVisibility(View.GONE);
                        isZhOrGb = true;
                        bizType = "2";
                    } else {
                        isZhOrGb = false;
                        ll_gb_set_pwd.setVisibility(View.VISIBLE);
                        if(isForgetPwd){
                            bizType = "3";
                        }else{
                            bizType = "2";
                        }
                    }
                    L.d("van---",model.getCode()+"---"+model.getCountry());
                }
            }
        }, "VIEW_TAG_SELECT_COUNTRY_CODE");
        // Dialog display is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mcCodeDialog.selectDialogView("VIEW_TAG_SELECT_COUNTRY_CODE");
                mcCodeDialog.show();
            }
        });
    }
    @Click(R.id.text_agreement_serve)
    void goAgreementServe(){
        WebViewActivity.go(RegistActivity.this, "用户协议","https://www.service.example/pc/my/chat_protocol.html");
    }
    @Click(R.id.text_agreement_secret)
    void goAgreementSecret(){
        WebViewActivity.go(RegistActivity.this,"隐私协议","https://www.service.example/pc/my/private.html");
    }
    /**
     * Tapping the picture fetches a fresh image code.
     */
    @Click({R.id.img_login_pic_code})
    void getImgCodeClick(){
        getLoginCaptcha();
    }
    /**
     * Single dispatcher for every request: type identifies which call answered, and url is the
     * payload that RespParseUtil parses for that type.
     */
    @Override
    public void onRespSuccess(String url, int type) {
        // Type 1000 loads a new image code; its guid is kept so a typed answer can be matched to
        // this picture.
        if(type == 1000){
            ImgCodeBean bean = RespParseUtil.getImgCodeBean(url);
            if(bean != null){
                if(StringUtil.isNotEmpty(bean.data.checkCodeUrl)){
                    String urlStr = bean.data.checkCodeUrl;
                    Glide.with(getApplicationContext())
                            .load(urlStr)
                            .into(img_login_pic_code);
                    checkCodeGuid = bean.data.checkCodeGuid;

                }
            }
        }else if(type == 1001){
            //图片验证码输入错误
            ImgCodeBean bean = RespParseUtil.getImgCodeBean(url);
            // A wrong image-code answer usually comes with a replacement picture; with no picture
            // the response is treated as a successful send and the countdown starts.
            if(bean != null && StringUtil.isNotEmpty(bean.data.checkCodeUrl)){
                String urlStr = bean.data.checkCodeUrl;
                showToast("图形验证码输入错误");
                Glide.with(getApplicationContext())
                        .load(urlStr)
                        .into(img_login_pic_code);
                checkCodeGuid = bean.data.checkCodeGuid;
            }else{
                sendMSGTime();
            }
        }
        else if(type == 100){
            // Key exchange: the server's public key RSA-encrypts the random key and device id, and
            // type 101 returns the token encrypted with that same random key, so Config.RANDOM_KEY
            // must stay unchanged between the two steps.
            String pKey = RespParseUtil.getPkeyBean(url).data.key;
            String deviceId = IMEIUtil.getDeviceIdAndroidId(this);
            String str = "randkey="+EncoderUtil.encode(Config.RANDOM_KEY);
            str += "&deviceid="+EncoderUtil.encode(deviceId);
            String str_text = RSAUtil.rsaEncrypt(str, pKey);
            handshake(str_text);
        }else if(type == 101){
            //握手
            //解密Data  返回token
            String brcodeData = RespParseUtil.getHandShakBean(url).data;
            try {
                // A decryption failure is only logged, and Config.TOKEN keeps its previous value.
                String datade = DESUtil.des3decrypt(brcodeData,Config.RANDOM_KEY);
                Config.TOKEN = JsonUtils.getValue(datade,"token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(type == 1003){
            // Status reply for the code request; nothing happens when data is null.
            RegPStatuBean regPStatuBean = RespParseUtil.getRegPStatuBean(url);
            if(regPStatuBean.data != null){
                if(regPStatuBean.data.result == 0){
                    //0=表示可以注册  1 手机号已经注册 直接关闭界面 登录
                    goGradPic();
                }else if(regPStatuBean.data.result == 1){
                    // An already-registered number is expected when resetting a non-mainland
                    // password, so it continues to the drag check; otherwise the caller gets
                    // result 1000 with the dial code and number to prefill its login form.
                    if(isForgetPwd && !isZhOrGb){
                        goGradPic();
                    }else{
                        showToast(regPStatuBean.data.message+"  请登录！");
                        Intent intent = new Intent();
                        intent.putExtra("key_countrycode",txt_login_phone_countrycode.getText().toString());
                        intent.putExtra("key_phone",edit_login_phone.getText().toString().trim());
                        setResult(1000,intent);
                        goFinishAct();
                    }
                }else{
                    showToast(regPStatuBean.data.message);
                }
            }
        }
        //中国地区手机登陆接口
        else if(type == 1004){
            // The mainland register reply arrives unencrypted and goes directly to the login step.
            VerMobileBean verMobileBean = RespParseUtil.getVerMobileBean(url);
            parseData4Login(verMobileBean.data);
        }
        //点击登录发送短信验证码
        else if(type == 1006){
            //发送验证码成功
            sendMSGTime();
        }
        //港、澳、美地区的登陆
        else if(type == 1007){
            // Non-mainland register replies are encrypted and are decrypted first.
            des3decryptData(url);
        }
       //语音验证
        else if(type == 1008){
            sendMSGTime();
        }
        //重置密码
        else if(type == 1009){
            des3decryptData(url);
        }
        //点击获取短信语音验证码
        else if(type == 1013){
           sendMSGTime();
        }
        //中国地区点击获取短信语音验证码
        else if(type == 1014){
            sendMSGTime();
        }
    }
    /**
     * Gatekeeper before the drag-image check, refused while the throttle flag set by result 40000
     * is active.
     */
    private void goGradPic(){
        //手机号未注册过 去弹框拖动图片
        if(isMoreRefresh){
            showToast("刷新过于频繁，请稍后重试");
            return;
        }

        Intent intent = new Intent(this, DragImgActDialog.class);
        intent.putExtra("key_countrycode",txt_login_phone_countrycode.getText().toString().trim());
        intent.putExtra("key_phone",edit_login_phone.getText().toString().trim());
        intent.putExtra("key_bizType",bizType);
        // Request code 3000; onActivityResult routes on the result code the dialog returns.
        goNextActBund4Result(intent,3000);

    }
    /**
     * Replies 1007 and 1009 carry their login data 3DES-encrypted with Config.RANDOM_KEY inside
     * the same wrapper as the handshake; any failure hides the loading view and asks for a retry,
     * since parseData4Login would otherwise be the one to hide it.
     */
    private void des3decryptData(String url){
        //解密Data  返回登录数据
        String brcodeData = RespParseUtil.getHandShakBean(url).data;
        try {
            L.d("van---",brcodeData);
            String datade = DESUtil.des3decrypt(brcodeData,Config.RANDOM_KEY);
            parseData4Login(RespParseUtil.getVerMobDataBean(datade));
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingView();
            showToast("操作失败，请重试");
        }
    }
    /**
     * Null data is ignored; otherwise the returned ticket is exchanged for the full user profile,
     * and nothing is stored until that call succeeds.
     */
    private void parseData4Login(VerMobileBean.Mdata data){
        if(data != null){
            //userId
            //userticket
            final LoginInfoModel loginInfo = new LoginInfoModel();
            loginInfo.setAutokey(data.autokey);
            loginInfo.setUserid(data.userid);
            loginInfo.setTicket(data.ticket);
            // The autokey, userid and ticket saved above are combined with the phone from the
            // profile before being stored.
            ServiceApi.login(this, data.ticket, new MhhReqCallback<UserInfo>() {
                @Override
                protected void onSuccess(UserInfo data) {
                    hideLoadingView();
                    L.d("van--",data.nickname);
                    ServiceGHomeApi.isLogin = true;
                    loginInfo.setPhone(data.phone);
                    GamePlus.setLoginInfo(mContext, loginInfo);
                    Session.UserInfo = data;
                    Session.save();

                    //登录聊天
                    ServiceChatApi.login(mContext);
                    // Only a fresh registration opens real-name verification; a password reset
                    // skips it.
                    if(isForgetPwd){
                        showMessage("恭喜您，重置密码成功！");
                    }else{
                        showMessage("恭喜您，注册并登录成功！");
                        //登录成功后 打开实名认证
                        goAuth();
                    }
                    // The event tells other screens about the login, and result 2000 tells the
                    // launching screen this one finished with a logged-in user.
                    EventBus.getDefault().post("EVENT_LOGIN_SUCCESS");
                    setResult(2000);
                    goFinishAct();
                }
            });
        }
    }
    /**
     * The verification page address comes from shared preferences under real_name_verify; when it
     * is empty, nothing opens.
     */
    private void goAuth(){
        String url = SharedPreferencesUtil.getSharedPreferencesValue(this, "real_name_verify", "");
        if(StringUtil.isNotEmpty(url)){
            WebViewFragment_.go(this, true, url, new DefaultSampleCallback());
        }
    }
    /**
     * Counts down 60 seconds in 1-second ticks, e.g. 59000 ms left shows "59秒", and keeps the code
     * button unclickable until onFinish restores it; each call creates a new timer, and only the
     * latest is held for cancelling in onDestroy.
     */
    private void sendMSGTime(){
        showToast("短信验证码发送成功");
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //这边写你每秒要执行的内容
                btn_login_getcode.setClickable(false);
                btn_login_getcode.setText(millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                btn_login_getcode.setClickable(true);
                btn_login_getcode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }
    /**
     * Starts the 60-second window that blocks goGradPic after a too-frequent result.
     */
    private void cdTimeReresh(){
        cdTimeRefresh = new CountDownTimer(60000, 1000) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30000 means the drag check passed; it returns the check guid and phone, and bizType
        // chooses the sign-up or reset SMS request.
        if(resultCode == 30000){
            String verCode = data.getStringExtra("key_checkCodeGuid");
            String nullStr = data.getStringExtra("key_phone");
            L.d("van---","---"+verCode+"--"+nullStr+"---"+bizType);
            if(bizType.equals("2")){
                //注册发短信
                drag_sendSms(bizType,verCode,nullStr);
            }else if(bizType.equals("3")){
                //忘记密码
                drag_websmssend(bizType,verCode,nullStr);
            }

        }else if(resultCode ==40000){
            // 40000 means refreshing too often: drag checks are refused until cdTimeRefresh
            // finishes 60 seconds later.
            isMoreRefresh = true;
            //过于频繁
            cdTimeReresh();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so no tick or finish callback runs against views of a
        // destroyed activity.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if(cdTimeRefresh != null){
            cdTimeRefresh.cancel();
        }
    }
}
