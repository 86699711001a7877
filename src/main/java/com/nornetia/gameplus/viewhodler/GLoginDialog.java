package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.impl.WaitingDialog;
import com.nornetia.gameplus.model.LoginInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录对话框：按视图标签（"VIEW_TAG_..."）显示一个登录步骤。Each step's layout becomes the dialog's
 * content, and the step (a ViewHodler) finds its widgets through the dialog. Steps are kept on a
 * stack, so gobackView returns to the previous one and closes the dialog from the first.
 */
public class GLoginDialog extends Dialog {

    /** The phone step upgrades a guest account instead of logging in. */
    public static boolean update = false;
    public static boolean hasShowDialog = false;

    /** A login request of a step is running; the steps do not start a second one. */
    public boolean processingFlag = false;
    public boolean loginByPwd = false;
    public boolean restpw = false;
    public boolean register = false;

    private final Activity act;
    private final LoginCallback callback;
    private final ArrayList<String> tags = new ArrayList<String>();
    private ViewHodler current;
    private WaitingDialog waitingDialog;

    /** what 0 shows the waiting dialog, 1 closes it and ends the running request. */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (waitingDialog != null && !waitingDialog.isShowing() && !act.isFinishing()) {
                    waitingDialog.show();
                }
            } else {
                processingFlag = false;
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            }
        }
    };

    public GLoginDialog(Activity act, int theme, LoginCallback callback, String viewTag) {
        super(act, theme);
        this.act = act;
        this.callback = callback;
        setCancelable(false);
        selectDialogView(viewTag);
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /** The waiting dialog shown by sendMessage(0); cancelling it reports through cancelCallback. */
    public void setIsWaitingDlg(boolean waiting, LoginCallback cancelCallback) {
        waitingDialog = waiting ? new WaitingDialog(act, cancelCallback) : null;
    }

    private ViewHodler create(String tag) {
        if ("VIEW_TAG_CHOOSE_TYPE".equals(tag)) return new SelectLoginModeView(act, this, callback);
        if ("VIEW_TAG_INPUT_PASSWORD".equals(tag)) return new LoginInputPasswordView(act, this, callback);
        if ("VIEW_TAG_ACTIVE".equals(tag)) return new ActivateView(act, this, callback);
        if ("VIEW_TAG_RESET".equals(tag)) return new ResetPasswordView(act, this, callback);
        if ("VIEW_TAG_INPUT_PHONE".equals(tag)) return new InputPhoneView(act, this, callback);
        if ("VIEW_TAG_SELECT_COUNTRY_CODE".equals(tag)) return new CountryCodeView(act, this, callback);
        if ("VIEW_TAG_GUEST_GET_CODE".equals(tag)) return new GuestGetCodeView(act, this, callback);
        if ("VIEW_TAG_SETPASSWORD_AND_ENTERGAME".equals(tag)) return new SetPasswordAndEnterGameView(act, this, callback);
        if ("VIEW_TAG_ACCOUNT_SET_PW".equals(tag)) return new SetPasswordView(act, this, callback);
        if ("VIEW_TAG_UPGRADE_SUCCESS".equals(tag) || "VIEW_TAG_ACCOUNT_UPDATE_SUCCESS".equals(tag))
            return new GuestUpdateSuccessView(act, this, callback);
        if ("VIEW_TAG_ACCOUNT_UPDATE_FAIL".equals(tag)) return new GuestUpdateFailedView(act, this, callback);
        if ("VIEW_TAG_GUEST_UPGRADE_BEFORE_PAY".equals(tag)) return new GuestUpdateBeforePayView(act, this, callback);
        return null;
    }

    private void show(String tag) {
        ViewHodler view = create(tag);
        if (view == null) {
            return;
        }
        current = view;
        setContentView(view.getRootViewId());
        view.initDataAndSetLiscener();
    }

    public void selectDialogView(String tag) {
        tags.add(tag);
        show(tag);
    }

    public void gobackView() {
        if (tags.size() <= 1) {
            dismiss();
            return;
        }
        tags.remove(tags.size() - 1);
        show(tags.get(tags.size() - 1));
    }

    /**
     * Stores the login, reports it to the login callback with the user's ids and ticket, and
     * closes the dialog.
     */
    public void successLogin(LoginInfoModel info) {
        GamePlus.setLoginInfo(act, info);
        processingFlag = false;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("userid", info.isGuest() ? info.getGuestid() : info.getUserid());
        data.put("ticket", info.getTicket());
        data.put("autokey", info.getAutokey());
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                dismiss();
                if (callback != null) {
                    callback.callback(0, "登录成功", data);
                }
            }
        });
    }
}
