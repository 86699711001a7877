/*
 * Static entry points that open the login dialog at a chosen starting view. showUI stores its
 * callback in a public static field and then, on the UI thread, picks either the password-input
 * view or the login-type chooser according to three Assembly switches. The other methods build the
 * dialog on the calling thread, reset GLoginDialog.hasShowDialog to false before showing it, and
 * pass their callback straight to the dialog. The two methods that open the phone-input view also
 * set GLoginDialog.update to true first.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.viewhodler.GLoginDialog;

/**
 * 这是调用登录的模块
 */
public class LoginUI {

    /**
     * Overwritten by every showUI call and read only when the posted runnable runs, so if showUI
     * is called twice quickly, both dialogs get the newer callback.
     */
    public static LoginCallback callback; // 保存登录回调

    public static void showUI(final Activity act, LoginCallback callback) {
        LoginUI.callback = callback;

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The password view opens only when showGAPPEnable and accountAppLogin_enable both
                // differ from 1 and guest sub-login is off; for example, showGAPPEnable equal to 1
                // opens the chooser instead.
                if(Assembly.showGAPPEnable!=1&&!Assembly.guestSubLoginEnable&&Assembly.accountAppLogin_enable!=1){
                    GLoginDialog dialog=new GLoginDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"), LoginUI.callback,
                            "VIEW_TAG_INPUT_PASSWORD");
                    dialog.show();
                }else {
                    GLoginDialog dialog=new GLoginDialog(act, ResourceUtil.getStyleId(act, "gl_dialog_login"), LoginUI.callback,
                            "VIEW_TAG_CHOOSE_TYPE");
                    dialog.show();
                }

            }
        });
    }

    /**
     * 动态弹出激活窗口
     */
    public static void showActivateUI(final Activity act, LoginCallback callback) {
        // There is no runOnUiThread here, so the caller must already be on the UI thread for the
        // dialog to be created.
        GLoginDialog dialog = new GLoginDialog(act, ResourceUtil.getStyleId(act,
                "gl_dialog_login"), callback, "VIEW_TAG_ACTIVE");
        GLoginDialog.hasShowDialog = false;
        dialog.show();
    }

    /**
     * 动态弹出密码重置窗口
     */
    public static void showResetPwUI(final Activity act, LoginCallback callback) {
        GLoginDialog dialog = new GLoginDialog(act, ResourceUtil.getStyleId(act,
                "gl_dialog_login"), callback, "VIEW_TAG_RESET");
        GLoginDialog.hasShowDialog = false;
        dialog.show();
    }

    /**
     * 动态弹出升级绑定窗口
     */
    public static void showUpgradeUI(final Activity act, LoginCallback callback) {
        GLoginDialog dialog = new GLoginDialog(act, ResourceUtil.getStyleId(act,
                "gl_dialog_login"), callback, "VIEW_TAG_INPUT_PHONE");
        // showUpgradeUI and showGuestUpgradeUI have identical bodies: the phone-input view with
        // the update flag set.
        GLoginDialog.update = true;
        GLoginDialog.hasShowDialog = false;
        dialog.show();
    }

    /**
     * 动态弹出升级成功窗口
     */
    public static void showUpgradeChooseUI(final Activity act, LoginCallback callback) {
        GLoginDialog dialog = new GLoginDialog(act, ResourceUtil.getStyleId(act,
                "gl_dialog_login"), callback, "VIEW_TAG_UPGRADE_SUCCESS");
        GLoginDialog.hasShowDialog = false;
        dialog.show();
    }

    /**
     * 动态弹出游客升级 窗口（充值时用）
     */
    public static void showUpgradeUIBeforePay(final Activity act, LoginCallback callback) {
        GLoginDialog dialog = new GLoginDialog(act, ResourceUtil.getStyleId(act,
                "gl_dialog_login"), callback, "VIEW_TAG_GUEST_UPGRADE_BEFORE_PAY");
        GLoginDialog.hasShowDialog = false;
        dialog.show();
    }

    /**
     * 游客升级
     */
    public static void showGuestUpgradeUI(final Activity act, LoginCallback callback) {
        GLoginDialog dialog = new GLoginDialog(act, ResourceUtil.getStyleId(act,
                "gl_dialog_login"), callback, "VIEW_TAG_INPUT_PHONE");
        GLoginDialog.update = true;
        GLoginDialog.hasShowDialog = false;
        dialog.show();
    }
}
