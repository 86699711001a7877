/*
 * Shows the guest-login screen inside the login dialog and runs a guest login when the continue
 * button is pressed. The layout is chosen by screen orientation before the superclass is built,
 * and initDataAndSetLiscener binds both dialog buttons to onClick. Continue checks the guest
 * switch, any existing login and the dialog's busy flag, then calls GamePlus.my_guestLogin. Its
 * callback checks the response, decrypts and parses the data, saves the guest id and hands the
 * model to the dialog.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_guestLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class GuestLoginView extends ViewHodler implements View.OnClickListener {

    private Button mGuestAccontLoginReturn;
    private Button mGuestAccoutnLoginContinue;
    private static int layoutId;

    public GuestLoginView(Activity context, GLoginDialog mydialog, LoginCallback myCallback) {
        // The layout id is resolved in a static call because it is a constructor argument, needed
        // before any instance field exists.
        this(context, getlayoutId(context), myCallback, mydialog);
        this.mydialog = mydialog;
    }

    private GuestLoginView(Activity context, int layoutId2,
                           LoginCallback myCallback, GLoginDialog mydialog) {

        super(context, layoutId2, myCallback, mydialog);

    }

    public static int getlayoutId(Activity context) {
        // Portrait mode picks the "_portriat" layout name; the id is also kept in the static
        // layoutId shared by every instance.
        layoutId = ResourceUtil.getLayoutId(context, Assembly.isPortrait ? "gl_guest_account_login_portriat" : "gl_guest_account_login");
        return layoutId;
    }

    @Override
    public void initDataAndSetLiscener() {
        System.out.println("init data and setLiscener");
        // Buttons are looked up in the dialog's views, so this layout must already be shown by the
        // dialog when this runs.
        mGuestAccontLoginReturn = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
                "gl_guest_account_return"));
        mGuestAccontLoginReturn.setOnClickListener(this);
        mGuestAccoutnLoginContinue = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
                "gl_guest_account_continue"));
        mGuestAccoutnLoginContinue.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by resource ids looked up by name at click time.
        if (v.getId() == ResourceUtil.getId(myact, "gl_guest_account_return")) {
            //返回账号密码登录界面
            switchViews("VIEW_TAG_INPUT_PASSWORD");

        } else if (v.getId() == ResourceUtil.getId(myact, "gl_guest_account_continue")) {
            //访客登录
            if (!Assembly.guestSubLoginEnable) {
                // Each early rejection reports code -1 with an empty map and returns before the
                // busy flag is set.
                doToastAndCallback(-1, "请先打开游客登录开关。", new HashMap<String, String>());
                return;
            }
            if (GamePlus.isLogin(myact)) {
                doToastAndCallback(-1, "已经登录账号，请先注销。", new HashMap<String, String>());
                return;
            }

            // Ignores repeated taps while a request is in flight.
            if (mydialog.processingFlag) {
                return;
            }

            mydialog.processingFlag = true;

            // A do-while(false) lets any failed check break straight to the closing
            // sendMessage(1).
            my_guestLoginCallback mLoginCallback = new my_guestLoginCallback() {

                @Override
                public void callback(Map<?, ?> result) {
                    do {
                        // A null result or a missing code is reported as a network timeout.
                        if (result == null || result.get("code") == null) {
                            doToastAndCallback(-1, "网络超时，请稍候再试。", new HashMap<String, String>());
                            break;
                        }
                        if (!"0".equals(result.get("code"))) {
                            // Any code other than "0" fails; code "18" also resets the secure key
                            // first.
                            if ("18".equals(result.get("code"))) {
                                //重置密钥
                                GamePlus.resetSecureKey();
                            }
                            doToastAndCallback(-1, result.get("message") + "", new HashMap<String, String>());
                            break;
                        }
                        //返回数据，解密
                        String data = (String) result.get("data");
                        String json = "";
                        try {
                            // If decryption throws, json stays empty and the null check after
                            // bindData reports the error.
                            json = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LoginInfoModel loginInfo = JsonUtils.bindData(json, LoginInfoModel.class);
                        if (loginInfo == null) {
                            doToastAndCallback(-1, "请求数据错误", new HashMap<String, String>());
                            break;
                        }
                        // A result of "1" in the decrypted payload is a failure even though the
                        // outer code was "0".
                        if ("1".equals(loginInfo.getResult())) {
                            doToastAndCallback(-1, loginInfo.getMessage() + "", new HashMap<String, String>());
                            break;
                        }
                        String guestId = JsonUtils.getValue(json, "guestId");
                        if (guestId != null) {
                            // The saved user id is cleared and the guest id stored before the
                            // dialog completes the login.
                            SharedPreferencesUtil.setSharedPreferences(myact, "userid", "");
                            SharedPreferencesUtil.setSharedPreferences(myact, "guestid", guestId);
                            loginInfo.setGuestid(guestId);
                            mydialog.successLogin(loginInfo);
                        } else {
                            doToastAndCallback(-1, "登录返回信息错误。", new HashMap<String, String>());
                        }
                    } while (false);
                    // Runs on every path, success or failure, pairing with the sendMessage(0) sent
                    // before the request.
                    mydialog.sendMessage(1);
                }
            };
            mydialog.sendMessage(0);

            GamePlus.my_guestLogin(myact, mLoginCallback);

        }
    }
}
