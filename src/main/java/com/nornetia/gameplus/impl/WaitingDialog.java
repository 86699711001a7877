/*
 * A modal waiting dialog that animates a three-frame loading image and reports a timeout or a user
 * cancel through a LoginCallback. show() starts two daemon timers: one posts LOADING_FLASH every
 * 100 ms to cycle the frames, and the other posts CLOSE_TIMER once after the configured wait. The
 * timer threads only send messages; the main-looper handler does all view updates and callbacks.
 * hide() and dismiss() cancel both timers and clear them. The Back key and touches outside the
 * dialog are blocked.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.ResourceUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingDialog extends Dialog implements View.OnClickListener {
    private Context _ctx;
    private LoginCallback _callback;
    private Timer _loading_timer;
    private Timer _close_timer;
    private TextView cancelBtn;
    private ImageView _loading_flash;
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private final int CLOSE_TIMER = 30;
    private final int LOADING_FLASH = 20;
    /**
     * Frames are numbered 1 to 3; an index outside that range resets to 1.
     */
    private final int DEFUALT_INDEX = 1;
    private final int DEFUALT_MIN = 1;
    private final int DEFUALT_MAX = 3;
    private int _playIndex = 1;
    private int TIMER_PERIOD = 100; // 100毫秒更换一次
    /**
     * This 150000 ms default is replaced in initView by GamePlus.getLoadWaitTime(). initView runs
     * from onCreate during the first show(), before the close timer is scheduled.
     */
    private int CLOSE_TIMER_PERIOD = 150000; // 150秒关闭

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int drawableID;
            switch (msg.what) {
                case LOADING_FLASH:
                    try {
                        // Cycle example: the index goes 1→2→3, then 4 is reset to 1, so the frames
                        // shown are 2, 3, 1, 2, ...
                        _playIndex++;
                        if (_playIndex > DEFUALT_MAX || _playIndex < DEFUALT_MIN) {
                            _playIndex = DEFUALT_INDEX;
                        }
                        // Resolves the names gl_loading01 to gl_loading03 by appending the index.
                        drawableID = ResourceUtil.getDrawableId(_ctx, "gl_loading0"
                                + _playIndex);
                        _loading_flash.setBackgroundResource(drawableID);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reports -10869630 with its message from ErrorCodeUtil and an empty map, then
                // stops the one-shot timer; this branch does not dismiss the dialog.
                case CLOSE_TIMER:
                    if (_callback != null) {
                        _callback
                                .callback(
                                        Integer.valueOf("-10869630"),
                                        ErrorCodeUtil.getMessageByErrorCode(
                                                "-10869630", ""),
                                        new HashMap<>()
                                );
                    }
                    if (_close_timer != null) {
                        _close_timer.cancel();
                        _close_timer = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public WaitingDialog(Context context, LoginCallback callback) {
        super(context);
        _ctx = context;
        _callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(_ctx, "gl_login_waiting_dlg"));
        initView();
    }

    private void initView() {
        // 找到相应的control
        _loading_flash = (ImageView) findViewById(ResourceUtil.getId(_ctx, "loadingimg"));
        cancelBtn = (TextView) findViewById(ResourceUtil.getId(_ctx, "btn_cancel"));
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }
        // Read here because onCreate runs inside the first show(), before show() schedules the
        // close timer.
        CLOSE_TIMER_PERIOD = GamePlus.getLoadWaitTime();
        System.out.println("initView close period=" +CLOSE_TIMER_PERIOD);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent keyEvent) {
                System.out.println("setOnKeyListener onKey keyCode" +keyCode);
                // 拦截返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes both the down and the up events of the Back key.
                    return true;
                }
                return false;
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // The cancel button only reports -10869629; closing the dialog is not done here.
        if (view.getId() == ResourceUtil.getId(_ctx, "btn_cancel") && _callback != null) {
            _callback.callback(Integer.valueOf("-10869629"), ErrorCodeUtil
                    .getMessageByErrorCode("-10869629", ""), new HashMap<>());
        }
    }

    /**
     * Builds and shows the dialog on the UI thread; no reference to it is returned.
     */
    public static void showUI(final Activity act, final LoginCallback callback) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitingDialog waitingDialog = new WaitingDialog(act, callback);
                waitingDialog.show();
            }
        });
    }

    @Override
    public void show() {
        System.out.println("WaitingDialog show");
        super.show();
        if (_loading_timer == null) {
            // The timer is a daemon, so its thread does not keep the process alive.
            _loading_timer = new Timer(true);
        }
        _loading_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = LOADING_FLASH;
                mHandler.sendMessage(msg);
            }
        }, TIMER_PERIOD, TIMER_PERIOD);

        if (_close_timer == null) {
            _close_timer = new Timer(true);
        }
        _close_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println("_close_timer run");
                Message msg = new Message();
                msg.what = CLOSE_TIMER;
                mHandler.sendMessage(msg);
            }
        }, CLOSE_TIMER_PERIOD);
    }

    @Override
    public void hide() {
        System.out.println("WaitingDialog hide");
        super.hide();
        if (_loading_timer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled and the next show()
            // creates a new one.
            _loading_timer.cancel();
            _loading_timer = null;
        }
        if (_close_timer != null) {
            _close_timer.cancel();
            _close_timer = null;
        }
    }

    @Override
    public void dismiss() {
        System.out.println("WaitingDialog dismiss");
        // Cancels and clears both timers so a later show() can recreate them.
        if (_loading_timer != null) {
            _loading_timer.cancel();
            _loading_timer = null;
        }
        if (_close_timer != null) {
            _close_timer.cancel();
            _close_timer = null;
        }
        super.dismiss();
    }
}
