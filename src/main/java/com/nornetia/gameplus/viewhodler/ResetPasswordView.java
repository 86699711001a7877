/*
 * Runs the SMS-code step of a login dialog. It requests a text code, which in code-only mode needs
 * a picture code first, and runs a resend countdown. It then submits a registration or a password
 * reset, chosen by the static isregistered flag and the dialog's loginByPwd. When the SMS route
 * fails, getUpcode fetches an upcode and shows a box asking the user to text it from their own
 * phone. hasOtherPhoneSend then polls the server until that text is seen or a retry limit is used
 * up. Static flags set from outside and LoginInputPasswordView.phoneNum shape every request, and
 * results reach the user through doToastAndCallback, switchViews and the dialog.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_guestGetUpcodeCallback;
import com.nornetia.gameplus.callback.my_oneStepLoginCallback;
import com.nornetia.gameplus.callback.my_registerCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.callback.my_resetPasswordCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.PhoneSendMessageUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One screen of GLoginDialog. It finds its widgets through the dialog by resource name and handles
 * every click itself in onClick.
 */
public class ResetPasswordView extends ViewHodler implements
        View.OnClickListener {

    /**
     * Request type sent with the reset and code-login SMS requests, next to TYPE_GUEST_UPGRADE for
     * the guest-upgrade request.
     */
    private static final String TYPE_RESET = "2";

    private Button mCloseButton;
    private EditText mCode;
    private EditText mPassword;
    private Button mGetCode;
    private Button mResetPw;
    /**
     * Static because getlayoutId fills it while the constructor is still building its super()
     * arguments; each call overwrites it.
     */
    private static int layoutId;
    private TextView mcannotGetMsg;
    /**
     * TYPE_CANNOT_RECEIVE_MSG, TYPE_MSG_CHANNEL_CLOSE and TYPE_TEMP_UNABLE_TOGET choose the title
     * and text of the box in getUpcode; getsmsCode picks one from the server error code.
     */
    private static final int TYPE_CANNOT_RECEIVE_MSG = 1;
    private static final int TYPE_MSG_CHANNEL_CLOSE = 2;
    private static final int TYPE_TEMP_UNABLE_TOGET = 3;
    /**
     * When true, initDataAndSetLiscener taps the get-code button at once, so a code request goes
     * out as the screen opens.
     */
    public static boolean ifperformClick=false;
    /**
     * Chooses the flow: false means sign-up requests in getsmsCode and resetPassword, true means
     * the reset or guest-upgrade requests.
     */
    public static boolean isregistered=false;
    private TextView mSimCodeSendMessage;
    /**
     * getsmsCode branches on this field: false sends the user straight to the upcode box. Each
     * upcode callback sets it back to true.
     */
    public static boolean ifneedChcekSimType=true;
    /**
     * Seconds for the resend countdown; getCodeTime holds the seconds left, and any value above 0
     * blocks a new request.
     */
    private final int CODE_TIME_MAX = 60;
    private int getCodeTime = 0;
    private EditText mPicCode,mInviteCode;
    private ImageView mPicCodeImg;
    /**
     * Set from picture-code responses; the guid goes out with the typed picture code so the server
     * can match them.
     */
    private String pictureCodeUrl = null, pictureCodeGuid = null;
    /**
     * Filled from GamePlus.getSmsCenter() in init and written into the upcode instructions as the
     * number to text.
     */
    public static String smsCenter="";
    private static final String TYPE_GUEST_UPGRADE = "3";
    /**
     * Latest upcode from the server, built into the box text as the body of the text the user
     * should send.
     */
    public static String upcode ="";


    /**
     * Static so the constructor can call it inside super(...), before the instance exists. Picks
     * the portrait or landscape layout from Assembly.isPortrait.
     */
    public static int getlayoutId(final Activity myact){
        if(Assembly.isPortrait) {
            layoutId = ResourceUtil.getLayoutId(myact, "gl_login_reset_password_portrait");
        }
        else {
            layoutId = ResourceUtil.getLayoutId(myact, "gl_login_reset_password");
        }

        return layoutId;
    }

    public ResetPasswordView(Activity myact, GLoginDialog dialog, LoginCallback callback) {
        // The layout id is resolved first so the base class can inflate the right layout for the
        // current orientation.
        super(myact, getlayoutId(myact), callback, dialog);
        this.mydialog = dialog;
    }

    @Override
    public void initDataAndSetLiscener() {
        // Starts the picture-code request before the views are found; its answer comes back later,
        // and updatePicCode skips the image while mPicCodeImg is still null.
        fetchPictureCode();
        System.out.println("init data and setLiscener");
        smsCenter = GamePlus.getSmsCenter();
        mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close"));
        mCloseButton.setOnClickListener(this);

        mCode = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_login_code"));
        mCode.setText("");
        mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_login_pw"));
        mPassword.setText("");
        mInviteCode = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_login_invite_code"));
        mInviteCode.setText("");
        mcannotGetMsg = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_cannot_getmsg"));
        // With no SMS center there is no number to text an upcode to, so the "can't get the
        // message" link is hidden rather than made clickable.
        if (GamePlus.getSmsCenter() != null){
            mcannotGetMsg.setOnClickListener(this);
        }
        else
            mcannotGetMsg.setVisibility(View.INVISIBLE);
        mResetPw = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_login_reset_password"));
        mResetPw.setOnClickListener(this);
        mSimCodeSendMessage = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "gl_text_sendcode_message"));

        mPicCode = (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_login_pic_code"));
        mPicCodeImg = (ImageView) mydialog.findViewById(ResourceUtil.getId(myact, "gl_img_login_pic_code"));
        mPicCodeImg.setOnClickListener(this);

        mGetCode = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_login_getcode"));
        mGetCode.setTextColor(0xFFDD2026);
        mGetCode.setOnClickListener(this);
        // performClick runs onClick and then getsmsCode right away. mPicCode is already found
        // above, so the picture-code check can read it.
        if (ifperformClick)
            mGetCode.performClick();

        LinearLayout layout = (LinearLayout) mydialog.findViewById(ResourceUtil.getId(myact, "gl_login_pwd_layout"));
        LinearLayout picCodeLayout =(LinearLayout)mydialog.findViewById(ResourceUtil.getId(myact, "gl_login_pic_code_layout"));
        // Top margin in dip for the SMS-code row: 200 leaves room for the picture-code row, and
        // 150 is used when the password row shows instead.
        int lyH=200;
        // Password mode shows the new-password row and hides the picture code, and code-only mode
        // does the reverse. getsmsCode, resetPassword and fetchPictureCode branch on the same
        // loginByPwd flag.
        if (mydialog.loginByPwd) {
            layout.setVisibility(View.VISIBLE);
            picCodeLayout.setVisibility(View.GONE);
            lyH=150;
        }
        else {
            layout.setVisibility(View.GONE);
            picCodeLayout.setVisibility(View.VISIBLE);
        }
        RelativeLayout codeLayout = (RelativeLayout) mydialog.findViewById(ResourceUtil.getId(myact, "gl_login_sms_code_layout"));
        RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams)codeLayout.getLayoutParams();
        // Converted to pixels by dip2px; for example 200 dip at densityDpi 320 gives 320 / 160 *
        // 200 = 400 px.
        parm.setMargins(dip2px(24), dip2px(lyH), dip2px(24), 0);
        codeLayout.setLayoutParams(parm);
        LinearLayout layout1 = (LinearLayout) mydialog.findViewById(ResourceUtil.getId(myact, "gl_login_invite_code_layout"));
        RelativeLayout.LayoutParams parm1 =(RelativeLayout.LayoutParams) layout1.getLayoutParams();
        // The invite-code row and the submit button get fixed offsets of 250 and 300 dip,
        // whichever mode is shown.
        parm1.setMargins(dip2px(24), dip2px(250), dip2px(24), 0);
        layout1.setLayoutParams(parm1);
        Button button = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_login_reset_password"));
        RelativeLayout.LayoutParams parm11 = (RelativeLayout.LayoutParams)button.getLayoutParams();
        parm11.setMargins(dip2px(24), dip2px(300), dip2px(24), 0);

        button.setLayoutParams(parm11);

    }
    /**
     * Scales by densityDpi / 160 and truncates to int; for example 24 dip at 480 dpi gives 3.0 *
     * 24 = 72 px.
     */
    private int dip2px(int dip) {
        float desity = mydialog.getContext().getResources().getDisplayMetrics().density;
        int dpi = mydialog.getContext().getResources().getDisplayMetrics().densityDpi;
        int pixel = (int) (dpi / 160.0f * dip);
        return pixel;
    }
    @Override
    public void onClick(View view) {
        // Ids are looked up by name on each click because the resources are reached through
        // ResourceUtil rather than generated constants.
        int viewId = view.getId();
        if (viewId == ResourceUtil.getId(myact, "gl_btn_close")){
            gobackView();
        }
        else if (viewId == ResourceUtil.getId(myact, "gl_btn_login_getcode")){
            // Passes the static ifneedChcekSimType; getsmsCode itself reads the static field to
            // choose its branch.
            getsmsCode(ifneedChcekSimType);
        }
        else if (viewId == ResourceUtil.getId(myact, "gl_btn_login_reset_password")){
            resetPassword();
        }
        else if(viewId == ResourceUtil.getId(myact, "gl_btn_cannot_getmsg")){
            showCannotGetMsgBox();
        }
        else if (viewId == ResourceUtil.getId(myact, "gl_img_login_pic_code")) {
            fetchPictureCode();
        }

    }
    /**
     * The request path depends on isregistered, loginByPwd and GLoginDialog.update. The response
     * either starts the countdown through UpdateGetcode, loads a new picture code, or leads to the
     * upcode box.
     */
    public void getsmsCode(boolean ifneedCheck){
        if (ifneedChcekSimType){
            String toastmessage ="";
            // A countdown is running or a request is pending, so a repeat tap only shows a warning
            // toast.
            if (this.getCodeTime > 0) {
                toastmessage = "请不要频繁请求";
                ToastUtil.showMessage(myact, toastmessage);
                return;
            }
            final String code = this.mPicCode.getText().toString().trim();
            // The picture code is needed only in code-only mode, where it is sent with the SMS
            // request.
            if (!this.mydialog.loginByPwd && StringUtils.isNull(code)) {
                toastmessage = "请输入图片验证码！";
                ToastUtil.showMessage(myact, toastmessage);
                return;
            }

            // Set before the request goes out so taps made while waiting for the reply hit the
            // guard above. The error branches put it back to 0.
            this.getCodeTime = CODE_TIME_MAX;
            my_requestSmsCodeCallback callback = new my_requestSmsCodeCallback() {
                @Override
                public void callback(Map<?, ?> map) {
                    // No reply or no code: the timer is cleared so the user can ask again at once.
                    if (map == null || map.get("code") == null) {
                        doToastAndCallback(-10869601,ErrorCodeUtil.getMessageByErrorCode("-10869601","网络超时，请稍候再试"), new HashMap<String, String>());
                        getCodeTime = 0;
                    }else if (!"0".equals(map.get("code"))) {
                        // Code "18" makes GamePlus reset its secure key before the error is
                        // reported.
                        if("18".equals(map.get("code"))){
                            GamePlus.resetSecureKey();
                        }
                        // simtype is only logged here; getUpcode runs its own check.
                        int simtype = PhoneSendMessageUtil.checkgPhoneType(ResetPasswordView.this.myact);
                        System.out.println("simtype==  " + simtype + " code ===  " + map.get("code"));
                        // These server codes open the upcode box as type 2, 1 or 3, and the error
                        // toast below is still shown.
                        if ("-10264039".equals(map.get("code"))) {
                            getUpcode(2,ifneedCheck);
                        } else if ("-10264022".equals(map.get("code"))) {
                            getUpcode(1,ifneedCheck);
                        } else if ("1022".equals(map.get("code")) || "1023".equals(map.get("code")) || "1024".equals(map.get("code"))) {
                            getUpcode(3,ifneedCheck);
                        }
                        doToastAndCallback(Integer.valueOf(map.get("code").toString()),ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(), map.get("message").toString()), new HashMap<String, String>());
                        // UpdateGetcode runs with getCodeTime at 0, decrements it to -1, takes the
                        // else branch, sets it to 0 and re-enables the get-code button.
                        getCodeTime = 0;
                        UpdateGetcode();
                    } else {
                        String data = (String) map.get("data");
                        // In code-only mode the data is plain JSON, and the reply may carry a
                        // returnMsg that is shown as it stands.
                        if (!ResetPasswordView.this.mydialog.loginByPwd) {

                            String message = (String) map.get("returnMsg");
                            if (message != null && message.length() > 0) {
                                doToastAndCallback(Integer.valueOf(map.get("code").toString()), message, new HashMap<String, String>());
                            }
                            String nextAction = JsonUtils.getValue(data, "nextAction");
                            String checkCodeGuid = JsonUtils.getValue(data, "checkCodeGuid");
                            String checkCodeUrl = JsonUtils.getValue(data, "checkCodeUrl");

                            // No nextAction means the code was sent. UpdateGetcode starts the
                            // countdown, so 60 shows as "(59)" on the first tick.
                            if (nextAction == null) {
                                UpdateGetcode();

                                MessageHasSend();
                                ToastUtil.showMessage(myact, "短信验证码已发送，请注意查收");
                                return;
                            } else {
                                // nextAction "8" with a new guid and url means the picture code
                                // was wrong. The new image is loaded and the timer cleared so the
                                // user can retry without waiting.
                                if ("8".equals(nextAction) && checkCodeGuid != null && checkCodeUrl != null) {
                                    ToastUtil.showMessage(myact, "验证码错误");
                                    pictureCodeUrl = checkCodeUrl;
                                    pictureCodeGuid = checkCodeGuid;
                                    updatePicCode(pictureCodeUrl);
                                    getCodeTime = 0;
                                    return;
                                } else {
                                    doToastAndCallback(Integer.valueOf(map.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(), map.get("message").toString()), new HashMap<String, String>());
                                }
                            }
                            return;
                        } else {
                            // In password mode the data is 3DES-encrypted with Config.RANDOM_KEY.
                            // A decryption error is only printed, and parsing goes on with the
                            // initial value.
                            String decodedata = "";
                            try {
                                decodedata = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            GeneralModel info = JsonUtils.bindData(decodedata, GeneralModel.class);
                            if (info == null) {
                                doToastAndCallback(Integer.valueOf(map.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(String.valueOf(map.get("code")), "请求数据错误"), new HashMap<String, String>());
                                return;
                            } else if ("0".equals(info.getResult())) {

                                MessageHasSend();

                            } else if ("1".equals(info.getResult())) {
                                doToastAndCallback(Integer.valueOf(map.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(String.valueOf(map.get("code")), info.getMessage()), new HashMap<String, String>());
                                getCodeTime = 0;
                            } else {
                                MessageHasSend();
                            }
                            // Starts the countdown after a send, or just restores the button when
                            // the "1" branch has set the timer to 0.
                            UpdateGetcode();
                            return;
                        }
                    }
                }

            };

            // The else below belongs to the outer if. Not registered means a sign-up code request:
            // password mode sends only the phone, and code-only mode also sends the picture guid
            // and typed code. Registered means guest upgrade when GLoginDialog.update is set,
            // otherwise reset.
            if (!isregistered)
                if (this.mydialog.loginByPwd) {
                    System.out.println("register");
                    GamePlus.my_requestRegisterSmsCode(this.myact, callback, LoginInputPasswordView.phoneNum);
                } else {
                    GamePlus.my_requestLoginSmsCode(LoginInputPasswordView.phoneNum, this.pictureCodeGuid, code, Config.APP_ID, TYPE_RESET, this.myact, callback);
                }
            else if (GLoginDialog.update) {
                System.out.println("update");
                GamePlus.my_requestSmsCode(this.myact, callback, LoginInputPasswordView.phoneNum, TYPE_GUEST_UPGRADE);
            } else {
                System.out.println("reset");
                GamePlus.my_requestSmsCode(this.myact, callback, LoginInputPasswordView.phoneNum, TYPE_RESET);
            }
        }
        else {
            // With the check turned off the user goes straight to the upcode box. simtype then
            // stays 1, so the box with the text instructions is shown.
            getUpcode(1,false);
        }
    }
    /**
     * The "can't get the message" link opens the type-1 box and checks the phone first.
     */
    private void showCannotGetMsgBox(){
        getUpcode(1,true);
    }
    /**
     * Fetches an upcode, then shows a box chosen by type and simtype. A simtype of 0 offers a jump
     * to the set-password view; any other value shows texting instructions with upcode and
     * smsCenter. Each box acts only when ShowBox reports state -100.
     */
    public void getUpcode(int type,boolean ifCheckSimType){
        my_guestGetUpcodeCallback my_guestGetUpcodeCallback = new my_guestGetUpcodeCallback() {
            @Override
            public void callback(int errcode, String message, Map<String, String> map) {
                if (errcode == 0) {
                    upcode = map.get("upcode");
                    int simtype=1;
                    System.out.println("ifchecksimtype !!!!!!!!!!!!!"+ifCheckSimType);
                    // Without the check simtype keeps its default of 1, which always selects the
                    // texting-instructions variant.
                    if (ifCheckSimType)
                        simtype = PhoneSendMessageUtil.checkgPhoneType(myact);

                    switch (type){
                        case TYPE_CANNOT_RECEIVE_MSG :
                            if (simtype == 0){
                                ShowBox.showUI(myact, "无法收到验证码？", "短信验证码可能被拦截\n您可以尝试使用该账号注册手机发送短信的方法直接设置密码；移动运营商将收取相应短信费用", "返回", "立即设置密码", new LoginCallback() {

                                    @Override
                                    public void callback(int state, String message,Map<String, String> extra) {
                                        if(state == -100){
                                            switchViews("VIEW_TAG_SETPASSWORD_AND_ENTERGAME");
                                        }
                                    }
                                },2);
                            }else {
                                // The text builds the message body from upcode and names smsCenter
                                // as the number; its confirm button starts polling through
                                // hasOtherPhoneSend.
                                String content="短信验证码可能被拦截\n您可以尝试使用该账号对应手机编辑短信“gua#新密码#"+ upcode+"”发送到"+smsCenter+"直接设置密码；新密码需为6-15位数字或字母，此授权码10分钟内有效，请及时发送；移动运营商将收取相应的短信费用";
                                ShowBox.showUI(myact, "无法收到验证码？", content, "返回", "我已发送短信", new LoginCallback() {

                                    @Override
                                    public void callback(int state, String message,Map<String, String> extras) {
                                        if(state == -100){
                                            hasOtherPhoneSend(myact);
                                        }
                                    }
                                },2);
                            }

                            break;
                        case TYPE_MSG_CHANNEL_CLOSE:
                            if (simtype == 0){
                                ShowBox.showUI(myact, "无法收到验证码？", "短信验证码可能被拦截\n您可以尝试使用该账号注册手机发送短信的方法直接设置密码；移动运营商将收取相应短信费用", "返回", "立即设置密码", new LoginCallback() {

                                    @Override
                                    public void callback(int state, String message,Map<String, String> extras) {
                                        if(state == -100){
                                            switchViews("VIEW_TAG_SETPASSWORD_AND_ENTERGAME");
                                        }
                                    }
                                },2);
                            }else {
                                // Same flow as the type-1 box, with a different title and opening
                                // line.
                                String content="抱歉为您带来不便\n您可以尝试使用该账号注册手机编辑短信“gua#新密码#"+ upcode+"”发送到"+smsCenter+"直接设置密码；新密码需为6-15位数字或字母，此授权码10分钟内有效，请及时发送；移动运营商将收取相应的短信费用";
                                ShowBox.showUI(myact, "短信通道因故关闭", content, "返回", "我已发送短信", new LoginCallback() {

                                    @Override
                                    public void callback(int state, String message,Map<String, String> extras) {
                                        if(state == -100){
                                            hasOtherPhoneSend(myact);
                                        }
                                    }
                                },2);
                            }
                            break;
                        case TYPE_TEMP_UNABLE_TOGET:
                            if (simtype == 0){
                                ShowBox.showUI(myact, "暂时无法获取短信验证码", "您获取短信验证码过于频繁\n您可以尝试使用该账号注册手机发送短信的方法直接设置密码；移动运营商将收取相应短信费用", "返回", "立即设置密码", new LoginCallback() {

                                    @Override
                                    public void callback(int state, String message,Map<String, String> extras) {

                                        if(state == -100){
                                            switchViews("VIEW_TAG_SETPASSWORD_AND_ENTERGAME");
                                        }
                                    }
                                },2);
                            }else {
                                // Same flow again, with wording for codes requested too often.
                                String content="您获取短信验证码过于频繁\n您可以尝试使用该账号注册手机编辑短信“gua#新密码#"+ upcode+"”发送到"+smsCenter+"直接设置密码；新密码需为6-15位数字或字母，此授权码10分钟内有效，请及时发送；移动运营商将收取相应的短信费用";
                                ShowBox.showUI(myact, "暂时无法获取短信验证码", content, "返回", "我已发送短信", new LoginCallback() {

                                    @Override
                                    public void callback(int state, String message, Map<String, String> extras) {
                                        if(state == -100){
                                            hasOtherPhoneSend(myact);
                                        }
                                    }
                                },2);
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    // The callback may run off the UI thread, so the error toast is posted to it.
                    myact.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.showMessage(myact, message);
                        }
                    });
                }
                // Runs for success and failure alike: sendMessage(1) closes the sendMessage(0)
                // made before the request, and the check flag is re-armed for the next get-code
                // tap.
                mydialog.sendMessage(1);
                ifneedChcekSimType=true;

            }
        };

        mydialog.sendMessage(0);
        // Type "2" and the phone number from the password screen go with every upcode request made
        // here.
        GamePlus.my_guestgetUpcode(myact, my_guestGetUpcodeCallback, "2",LoginInputPasswordView.phoneNum);
    }

    /**
     * One countdown tick. It decrements getCodeTime on the UI thread; while the value stays above
     * 0 it updates the button label and starts a thread that sleeps one second and calls back in.
     * From 60 the labels run "(59)" down to "(1)", and the call that reaches 0 restores the
     * button.
     */
    private void UpdateGetcode() {
        // If the dialog has closed the chain stops here, and getCodeTime keeps its last value.
        if (!mydialog.isShowing())
            return;

        this.myact.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCodeTime--;
                if (getCodeTime > 0) {
                    if (ResetPasswordView.this.mGetCode != null) {
                        ResetPasswordView.this.mGetCode.setClickable(false);
                        ResetPasswordView.this.mGetCode.setEnabled(false);
                        ResetPasswordView.this.mGetCode.setTextColor(0xFFbfbfbf);
                        ResetPasswordView.this.mGetCode.setText("(" + getCodeTime + ")");
                    }
                    // tick the countdown once per second
                    new Thread(new Runnable() {
                        @Override
                        public void run() {


                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {

                                e.printStackTrace();
                            }
                            UpdateGetcode();

                        }
                    }).start();

                } else {
                    // Clamps the -1 left by the error paths back to 0 so the guard in getsmsCode
                    // lets the next request through.
                    getCodeTime = 0;
                    if (ResetPasswordView.this.mGetCode != null) {
                        ResetPasswordView.this.mGetCode.setClickable(true);
                        ResetPasswordView.this.mGetCode.setEnabled(true);
                        ResetPasswordView.this.mGetCode.setText(ResourceUtil.getStringId(ResetPasswordView.this.myact, "gl_get_code"));
                        ResetPasswordView.this.mGetCode.setTextColor(0xFFDD2026);
                    }
                    GetCodeTimeout();
                }
            }
        });
    }

    /**
     * Clears the SMS-sent hint text once the countdown ends, posted to the UI thread.
     */
    private void GetCodeTimeout() {
        myact.runOnUiThread( new Runnable() {

            @Override
            public void run() {
                ResetPasswordView.this.mSimCodeSendMessage.setText("");
            }
        });
    }

    /**
     * Shows the "code sent" message looked up under a fixed error code, with the display type that
     * ErrorCodeUtil gives for that code.
     */
    private void MessageHasSend() {

        this.myact.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertAndToastUtil.showMessage(ResetPasswordView.this.myact,(ErrorCodeUtil.getMessageByErrorCode("-10869627", "短信验证码已发送")),
                        ErrorCodeUtil.getTypeByErrorCode(String.valueOf("-10869627")));
            }
        });
    }

    /**
     * Used only in code-only mode. Stores the guid and url of a fresh picture code and shows it; a
     * reply missing either value is reported as a data error and leaves the old ones in place.
     */
    private void fetchPictureCode() {
        if (this.mydialog.loginByPwd)
            return;
        my_requestSmsCodeCallback callback = new my_requestSmsCodeCallback() {
            @Override
            public void callback(Map<?, ?> map) {
                if (map == null || map.get("code") == null) {
                    doToastAndCallback(-10869601,ErrorCodeUtil.getMessageByErrorCode("-10869601",
                                    "网络超时，请稍候再试"), new HashMap<String, String>());
                    return;
                }
                if (!"0".equals(map.get("code"))) {
                    doToastAndCallback(Integer.valueOf(map.get("code").toString()),
                            ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(), map.get("message").toString()), new HashMap<String, String>());
                    return;
                }

                String data = (String) map.get("data");
                String checkCodeGuid = JsonUtils.getValue(data, "checkCodeGuid");
                String checkCodeUrl = JsonUtils.getValue(data, "checkCodeUrl");

                if (checkCodeGuid == null || checkCodeUrl == null) {
                    doToastAndCallback(Integer.valueOf(map.get("code").toString()),
                            ErrorCodeUtil.getMessageByErrorCode(String.valueOf(map.get("code")), "请求数据错误"),
                            new HashMap<String, String>());
                } else {
                    pictureCodeUrl = checkCodeUrl;
                    pictureCodeGuid = checkCodeGuid;
                    updatePicCode(pictureCodeUrl);
                }
            }
        };
        GamePlus.my_fetchPicCode(myact, Config.APP_ID, callback);

    }

    /**
     * Loads the image as a GIF with the disk cache off, so a refreshed code image is fetched again
     * rather than read from disk.
     */
    private void updatePicCode(final String providePicUrl) {
        if (mPicCodeImg == null || providePicUrl == null)
            return;

        ResetPasswordView.this.myact.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Glide.with(ResetPasswordView.this.mydialog.getContext()).asGif().load(providePicUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(ResetPasswordView.this.mPicCodeImg);
            }
        });
    }

    /**
     * Checks input, then submits a sign-up or a reset. The password is required only in password
     * mode, the SMS code always.
     */
    private void resetPassword() {
        final String password = mPassword.getText().toString().trim();
        final String code = mCode.getText().toString().trim();
        final String invitecode =  mInviteCode.getText().toString().trim();
        if (mydialog.loginByPwd && StringUtils.isNull(password)) {
            ToastUtil.showMessage(myact, "请输入新密码！");
            return;
        } else if (StringUtils.isNull(code)) {
            ToastUtil.showMessage(myact, "请输入验证码！");
            return;
        } else if (mydialog.processingFlag) {
            return;
        }

        mydialog.processingFlag = true;

        if (!isregistered) {
            my_registerCallback my_registerCallback = new my_registerCallback() {
                @Override
                public void callback(Map<?, ?> map) {
                    if (map == null || map.get("code") == null) {
                        doToastAndCallback(-10869601,ErrorCodeUtil.getMessageByErrorCode("-10869601","网络超时，请稍候再试。"), new HashMap<String, String>());
                    } else if (!"0".equals(map.get("code"))) {
                        if("18".equals(map.get("code"))){
                            GamePlus.resetSecureKey();
                        }
                        doToastAndCallback(Integer.valueOf(map.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(), map.get("message").toString()),
                                new HashMap<String, String>());
                    } else {
                        String data = (String) map.get("data");
                        // Sign-up data is encrypted only in password mode; in code-only mode it is
                        // parsed as it arrives.
                        if (mydialog.loginByPwd) {
                            String decodedata = "";
                            try {
                                decodedata = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            data = decodedata;
                        }
                        LoginInfoModel info = JsonUtils.bindData(data, LoginInfoModel.class);
                        if (info == null) {
                            doToastAndCallback(-10869602,
                                    ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
                        } else if ("0".equals(info.getResult())) {

                            info.setPhone(LoginInputPasswordView.phoneNum);
                            // The activation check reads the same data string that was parsed into
                            // info, decrypted in password mode.
                            if ("1".equals(JsonUtils.getValue(data, "activation"))) { // 等于1则跳转开启保护页面
                                ActivateView.mloginInfo = info;
                                switchViews("VIEW_TAG_ACTIVE");
                            } else {
                                mydialog.successLogin(info);
                            }
                        } else {
                            doToastAndCallback(-10869602,
                                    ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
                        }
                    }
                    // Runs after every outcome of the sign-up request.
                    mydialog.sendMessage(1);
                }
            };
            // Password mode sends the new password with the code; code-only mode sends the phone,
            // SMS code and invite code.
            if (mydialog.loginByPwd)
                GamePlus.my_register(myact, my_registerCallback, LoginInputPasswordView.phoneNum, code, password,invitecode);
            else
                GamePlus.my_newRegister(this.myact, my_registerCallback, LoginInputPasswordView.phoneNum, code, invitecode);

        } else {
            // The reset path always receives encrypted data and opens ActivateView or logs in, the
            // same way as sign-up.
            my_resetPasswordCallback callback = new my_resetPasswordCallback() {

                @Override
                public void callback(Map<?, ?> map) {
                    if (map == null || map.get("code") == null) {
                        doToastAndCallback(-10869601,ErrorCodeUtil.getMessageByErrorCode("-10869601","网络超时，请稍候再试。"), new HashMap<String, String>());
                    } else if (!"0".equals(map.get("code"))) {
                        if("18".equals(map.get("code"))){
                            GamePlus.resetSecureKey();
                        }
                        doToastAndCallback(Integer.valueOf(map.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(), map.get("message").toString()),
                                new HashMap<String, String>());
                    } else {
                        String data = (String) map.get("data");
                        String decodedata = "";
                        try {
                            decodedata = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LoginInfoModel info = JsonUtils.bindData(decodedata, LoginInfoModel.class);
                        if (info == null) {
                            doToastAndCallback(-10869602,
                                    ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
                        } else if ("0".equals(info.getResult())) {

                            info.setPhone(LoginInputPasswordView.phoneNum);
                            if ("1".equals(JsonUtils.getValue(decodedata, "activation"))) { // 等于1则跳转开启保护页面
                                ActivateView.mloginInfo = info;
                                switchViews("VIEW_TAG_ACTIVE");
                            } else {
                                mydialog.successLogin(info);
                            }
                        } else {
                            doToastAndCallback(-10869602,
                                    ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
                        }
                    }
                    mydialog.sendMessage(1);
                }

            };
            // Marks the request as started; the callback above ends with sendMessage(1).
            mydialog.sendMessage(0);
            GamePlus.my_resetPassword(myact, callback, LoginInputPasswordView.phoneNum, password, code);
        }
    }
    /**
     * Lets other code fill the SMS-code box; nothing happens if the view is not set up yet or s is
     * null.
     */
    public void setsmsCode(String s) {

        if (mCode != null && s != null)
            mCode.setText(s);
    }
    /**
     * Asks the server through my_oneStepLogin whether the user's own text has arrived. Code "0"
     * logs in or opens ActivateView. Code "70" means not yet, and the retry goes through
     * GamePlus.mHandler. Other codes, or no reply, end with an error.
     */
    public void hasOtherPhoneSend(Activity act) {
        my_oneStepLoginCallback callback = new my_oneStepLoginCallback() {
            @Override
            public void callback(Map<?, ?> map) {
                // Counts callbacks across retries. From 0 with a limit L, the first L replies of
                // "70" schedule another try and reply L+1 shows the failure box.
                GamePlus.timeCount++;
                if (map == null || map.get("code") == null) {
                    mydialog.sendMessage(1);
                    doToastAndCallback(-10869601,ErrorCodeUtil.getMessageByErrorCode("-10869601","网络超时"), new HashMap<String, String>());
                } else if ("0".equals(map.get("code"))) {
                    mydialog.sendMessage(1);
                    String data = (String) map.get("data");
                    String decodedata = "";
                    try {
                        decodedata = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LoginInfoModel info = JsonUtils.bindData(decodedata, LoginInfoModel.class);
                    if (info == null) {
                        doToastAndCallback(Integer.valueOf(-10869602), ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
                    } else if ("1".equals(info.getResult())) {
                        doToastAndCallback(Integer.valueOf(-10869615), ErrorCodeUtil.getMessageByErrorCode("-10869615", "注册失败"), new HashMap<String, String>());
                    } else {

                        if ("1".equals(JsonUtils.getValue(decodedata, "activation"))) { // 等于1则跳转开启保护页面
                            ActivateView.mloginInfo = info;
                            switchViews("VIEW_TAG_ACTIVE");
                        } else {
                            mydialog.successLogin(info);
                        }
                    }
                } else if ("70".equals(map.get("code"))) {

                    // not received yet: poll again until the retry limit is reached
                    if(GamePlus.timeCount <= GamePlus.LOOP_TIME_SEND_MSG_SELF){
                        Message msg = new Message();
                        // Posts needLoopsmsup to the shared GamePlus handler after 2000 ms instead
                        // of calling again here.
                        msg.what = GamePlus.needLoopsmsup;
                        GamePlus.mHandler.sendMessageDelayed(msg, 2000L);
                    }else{
                        mydialog.sendMessage(1);

                        // Resets the count so a later round of polling starts again from 0.
                        GamePlus.timeCount = 0;

                        ShowBox.showUI(myact, "设置密码失败", "对不起，尚未收到有效的设置密码短信,请确认设置密码的账号与该手机号一致，新密码为6-15位数字或字母", "返回", "重新发送",  new LoginCallback() {

                            @Override
                            public void callback(int state, String message,Map<String, String> extra) {
                                if(state == -100){
                                    // "Send again" reopens the type-1 upcode box without the phone
                                    // check, which gives a fresh upcode and the texting
                                    // instructions.
                                    getUpcode(1,false);

                                }
                            }
                        },2);
                    }
                } else {
                    mydialog.sendMessage(1);
                    doToastAndCallback(-10869602, ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"), new HashMap<String, String>());
                }
            }
        };
        GamePlus.my_oneStepLogin(act, callback, "1");
        // Sent after the request is issued; the callback branches that end the flow send the
        // matching 1.
        mydialog.sendMessage(0);
    }
}
