/*
 * Shows the screen after a guest login and handles its two buttons. Upgrade sets
 * GLoginDialog.update and switches the dialog to the phone input view. Entering the game passes
 * the static mLoginMap to the login callback with code 0, clears the map and dismisses the dialog.
 * The public constructor resolves the layout through getlayoutId before chaining, and
 * initDataAndSetLiscener finds both buttons in the dialog and binds this class as their listener.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class GuestLoginSuccessView extends ViewHodler implements View.OnClickListener {

    /**
     * Static, so all instances share it; it is handed to the login callback and emptied right
     * afterwards, so each entry into the game starts from an empty map.
     */
    static Map<String, String> mLoginMap = new HashMap();
    private Button mLoginGuestEnterGame;
    private Button mLoginGuestUpgrade;
    private static int layoutId;

    public GuestLoginSuccessView(Activity context, GLoginDialog mydialog, LoginCallback mloginCallback) {

        this(context, getlayoutId(context), mloginCallback, mydialog);
        this.mydialog = mydialog;
    }

    private GuestLoginSuccessView(Activity context, int layoutId2,
                                  LoginCallback mloginCallback, GLoginDialog mydialog) {

        super(context, layoutId2, mloginCallback, mydialog);

    }

    public static int getlayoutId(Activity context) {
        // Static so it can be called inside the this(...) argument list, where instance methods
        // are not allowed.
        layoutId = ResourceUtil.getLayoutId(context, Assembly.isPortrait ? "gl_guest_login_success_portrait" : "gl_guest_login_success");
        return layoutId;
    }

    @Override
    public void initDataAndSetLiscener() {
        System.out.println("init data and setLiscener");

        mLoginGuestUpgrade = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
                "gl_btn_login_upgrade"));
        mLoginGuestUpgrade.getPaint().setFakeBoldText(true);
        mLoginGuestEnterGame = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
                "gl_btn_login_upgrade_enter_game"));
        mLoginGuestUpgrade.setOnClickListener(this);
        mLoginGuestEnterGame.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(myact, "gl_btn_login_upgrade")) {
            GLoginDialog.update = true;
            //进入升级界面
            switchViews("VIEW_TAG_INPUT_PHONE");

        } else if (v.getId() == ResourceUtil.getId(myact, "gl_btn_login_upgrade_enter_game")) {
            //进入游戏，隐藏 dialog
            if (mLoginCallback != null) {
                // The callback is skipped when none was given, but the map is still cleared and
                // the dialog still dismissed.
                mLoginCallback.callback(0, "", mLoginMap);
            }
            mLoginMap.clear();
            mydialog.dismiss();

        }
    }

}
