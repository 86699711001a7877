/*
 * Modal dialog that collects an activation code and hands it to GamePlus.my_activateCode.
 * Confirming checks that the code is non-empty, uses BaseDialog's processingFlag to accept one
 * request at a time, and posts message 0 to show the progress indicator. The close button and the
 * back key both report -100 with null to the callback, log out and dismiss. The static
 * hasShowDialog flag, shared by all instances, keeps two dialogs from being open together.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.my_activateCodeCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

public class ActivateDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "ActivateDialog ";
    private Activity act;
    private EditText mActivateCode;
    private Button mActivateBut;
    private Button mCloseBut;
    private my_activateCodeCallback mActivecodeCallback;
    private String phoneNum = "";
    private String mid = "";
    private String countryCode = "+86";

    protected int initLayoutId = 0;

    /**
     * Static, so one open dialog blocks the others; each close path in this class sets it back to
     * false.
     */
    public static boolean hasShowDialog = false;

    public static final int MESSAGE_ACTIVATE_SUCCESS = 2000;

    public ActivateDialog(Activity act, int theme, my_activateCodeCallback lc, String phoneNum, String mid) {
        super(act, theme);


        this.act = act;
        setOwnerActivity(act);
        mActivecodeCallback = lc;

        // The layout is looked up by name when the dialog is built, picking the portrait variant
        // when Assembly.isPortrait is set.
        initLayoutId = ResourceUtil.getLayoutId(act, Assembly.isPortrait ? "gl_login_activate_portrait" : "gl_login_activate");

        this.phoneNum = phoneNum;
        this.mid = mid;

        // Outside taps cannot dismiss it, which leaves the close button and the back key; both
        // reset hasShowDialog and log out.
        setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId);
        init();
    }

    public void init() {
        mActivateCode = (EditText) findViewById(ResourceUtil.getId(act, "gl_edit_login_activate"));
        mActivateBut = (Button) findViewById(ResourceUtil.getId(act, "gl_btn_activate"));
        mActivateBut.setOnClickListener(this);

        mCloseBut = (Button) findViewById(ResourceUtil.getId(act, "gl_btn_close"));
        mCloseBut.setOnClickListener(this);
    }

    public void onClick(View v) {

        int id = v.getId();
        if (id == ResourceUtil.getId(act, "gl_btn_activate")) // 点击确定
        {


            String temp_code = mActivateCode.getText().toString().trim();

            if (StringUtils.isNull(temp_code)) {
                ToastUtil.showMessage(act, "请输入激活码");
                return;
            }

            // processingFlag is cleared by BaseDialog's REMOVE_PROGRESS, so further taps are
            // ignored until the progress indicator is removed.
            if (processingFlag == false) {
                processingFlag = true;
                // Message 0 is BaseDialog.SHOW_PROGRESS.
                sendMessage(0);

                // With a phone number the four-argument call is used; otherwise mid is sent
                // together with myhandler.
                if (!StringUtils.isNull(phoneNum)) {
                    GamePlus.my_activateCode(getContext(), mActivecodeCallback, phoneNum, temp_code);
                } else {
                    GamePlus.my_activateCode(getContext(), mActivecodeCallback, phoneNum, mid, temp_code, myhandler);
                }

            }
        } else if (id == ResourceUtil.getId(act, "gl_btn_close")) // 点击关闭
        {
            hasShowDialog = false;
            mActivecodeCallback.callback(-100, null);
            mylogout();
            this.dismiss();
        }


    }

    public void show() {
        LogDebugger.println("ActivateDialog  hasShowDialog=" + hasShowDialog);
        // A first call shows the dialog. A call while the flag is already set, such as a second
        // dialog opened while the first is up, does not show this one; it clears the flag, logs
        // out and dismisses it instead.
        if (!hasShowDialog) {
            hasShowDialog = true;
            super.show();
        } else {
            hasShowDialog = false;
            mylogout();
            this.dismiss();
        }
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hasShowDialog = false;
            mActivecodeCallback.callback(-100, null);
            mylogout();
            this.dismiss();
            // Returning true keeps the default back-key handling from running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.getOwnerActivity();


        LoginInfoModel loginInfo_gl = GamePlus.getLoginInfo(act);
        String userid = loginInfo_gl.getUserid();
        String autokey = loginInfo_gl.getAutokey();
        String phone = loginInfo_gl.getPhone();
        // Prints the stored phone only when both userid and autokey are non-empty.
        if (!StringUtils.isNull(userid) && !StringUtils.isNull(autokey)) {
            System.out.println("phone==  " + phone);

        }

    }

    public void doToast(int resultCode, String detailMsg) {
        ToastUtil.showMessage(act, detailMsg);
    }

    public void mylogout() {
        LogoutCallback mLogOutCallback = new LogoutCallback() {

            @Override
            public void callback(int resultCode,
                                 String detailMessage,
                                 Map<String, String> resultMap) {

                // Code 0 posts message 1, BaseDialog.REMOVE_PROGRESS, to take the progress
                // indicator down; any other code shows the server message from resultMap.
                switch (resultCode) {
                    case 0: {
                        // 注销成功，移除进度框

                        sendMessage(1);

                        break;
                    }

                    default: {
                        ToastUtil.showMessage(act, "注销出错 " + (String) resultMap.get("msg"));
                    }
                }
            }
        };
        GamePlus.my_logout(act, mLogOutCallback);
    }

    /**
     * Created with the no-argument Handler constructor while the dialog is being constructed, so
     * it binds to that thread's Looper and the dialog must be built on a thread that has one.
     * Message 0 closes the dialog and removes the progress indicator; message 1 only removes the
     * progress.
     */
    private Handler myhandler = new Handler() {
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case 0: {
                    hasShowDialog = false;
                    ActivateDialog.this.dismiss();
                    mHandler.sendEmptyMessage(BaseDialog.REMOVE_PROGRESS);
                    break;
                }

                case 1: {
                    mHandler.sendEmptyMessage(BaseDialog.REMOVE_PROGRESS);
                    break;
                }

                default: {
                    break;
                }
            }

            super.handleMessage(msg);
        }

    };
}
