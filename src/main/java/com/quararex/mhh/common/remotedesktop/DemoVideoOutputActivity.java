/*
 * Hosts the remote desktop video screen supplied by the SDK base activity and lays an inflated
 * control panel over it. The panel's buttons send keyboard events, toggle zoom and right-click
 * mode, or end the session. go() stores a static VideoCheckCallback and launches the activity; the
 * SDK lifecycle hooks below then report start, connect, permission and disconnect failures through
 * that callback. Touch buttons send a key-down on ACTION_DOWN and a key-up on ACTION_UP through
 * notifyBtnClick, and swap their pressed and normal images at those same moments.
 */
package com.quararex.mhh.common.remotedesktop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirovik.remotedesktop.RemoteDesktopSDK;
import com.mirovik.remotedesktop.VideoOutputActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.VideoCheckCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用 SDK 提供的 VideoOutputActivity 作为显示视频和响应 touch 事件的入口.
 *
 */
public final class DemoVideoOutputActivity extends VideoOutputActivity {

    //状态的标志位
    private int scaleFlag = 0;
    /**
     * Together with scaleFlag above, holds toggle state; here 1 means touches are currently sent
     * as right clicks and 0 means they are not, and mouseRight flips it after each press.
     */
    private int mouseRightFlag = 0;

    private static final String TAG = "DEMO";

    private static final boolean ADD_ARROW_BUTTONS = true;

    private static final boolean ADD_WSAD_BUTTONS = false;

    //演示按键背景颜色(半透明)
    private static final int USE_BUTTON_BG_COLOR = Color.parseColor("#70FFFF00");

    /**
     * Static, so it is shared rather than owned by one instance: each call to go() replaces it,
     * and every SDK hook below reports to whichever callback was stored last. It must be set
     * before those hooks run.
     */
    private static VideoCheckCallback mCallback;
    View view;
    /**
     * Overlay controls looked up in onCreate from the inflated layout; initViews dereferences all
     * of them, so it must run after they are assigned.
     */
    ImageView btn_vc_up, btn_vc_down, btn_vc_right, btn_vc_left, btn_vc_exit, btn_vc_scale, btn_vc_space, btn_vc_mouse_right,
            btn_vc_esc;

    /**
     * 启动验货视频界面.
     *
     * @param ctx Android 上下文.
     * @param callback VideoCheckCallback
     */
    public static void go(Activity ctx, VideoCheckCallback callback) {
        // Stored before startActivity so it is in place by the time the new instance's lifecycle
        // and SDK hooks fire.
        mCallback = callback;
        Intent intent = new Intent();
        intent.setClass(ctx, DemoVideoOutputActivity.class);
        // NEW_TASK lets the launch work from a new task context; CLEAR_TOP makes a relaunch clear
        // any activities above an existing instance of this screen in the task rather than
        // stacking on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过View加载新布局
        view = LayoutInflater.from(this).inflate(R.layout.activity_video_check, null);
        //获取加载的控件
        btn_vc_up = (ImageView) view.findViewById(R.id.btn_vc_up);
        btn_vc_left = (ImageView) view.findViewById(R.id.btn_vc_left);
        btn_vc_down = (ImageView) view.findViewById(R.id.btn_vc_down);
        btn_vc_right = (ImageView) view.findViewById(R.id.btn_vc_right);
        btn_vc_exit = (ImageView) view.findViewById(R.id.btn_vc_exit);
        btn_vc_mouse_right = (ImageView) view.findViewById(R.id.btn_vc_mouse_right);
        btn_vc_scale = (ImageView) view.findViewById(R.id.btn_vc_scale);
        btn_vc_space = (ImageView) view.findViewById(R.id.btn_vc_space);
        btn_vc_esc = (ImageView) view.findViewById(R.id.btn_vc_esc);

        //初始化点击事件
        initViews();
        // 添加到 SDK 提供的布局中
        mLayout.addView(view);
    }

    // 传给 SDK 的按键码为 Windows 虚拟键码
    void initViews() {
        // Arrow, space and Esc use touch listeners rather than click listeners so press and
        // release are sent separately and the remote side sees a held key; 38, 40, 37, 39, 32 and
        // 27 are the Windows virtual-key codes for up, down, left, right, space and Escape.
        btn_vc_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    btn_vc_up.setImageResource(R.drawable.nav_rocker_up_down);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    btn_vc_up.setImageResource(R.drawable.nav_rocker_up);
                }
                // Consuming ACTION_DOWN here, through notifyBtnClick's true result, is what makes
                // the view deliver the matching ACTION_UP to this listener.
                return notifyBtnClick(38, eventAction);
            }
        });

        btn_vc_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    btn_vc_down.setImageResource(R.drawable.nav_rocker_lower_down);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    btn_vc_down.setImageResource(R.drawable.nav_rocker_lower);
                }
                return notifyBtnClick(40, eventAction);
            }
        });

        btn_vc_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    btn_vc_left.setImageResource(R.drawable.nav_rocker_left_down);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    btn_vc_left.setImageResource(R.drawable.nav_rocker_left);
                }
                return notifyBtnClick(37, eventAction);
            }
        });

        btn_vc_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    btn_vc_right.setImageResource(R.drawable.nav_rocker_right_down);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    btn_vc_right.setImageResource(R.drawable.nav_rocker_right);
                }
                return notifyBtnClick(39, eventAction);
            }
        });

        // Scale, right-click and exit are single actions or toggles with no key release to send,
        // so a click listener suffices.
        btn_vc_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scale();
            }
        });

        btn_vc_space.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    btn_vc_space.setImageResource(R.drawable.nav_space_down);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    btn_vc_space.setImageResource(R.drawable.nav_space);
                }
                return notifyBtnClick(32, eventAction);
            }
        });

        btn_vc_mouse_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mouseRight();
            }
        });

        btn_vc_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitClick();
            }
        });

        btn_vc_esc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getActionMasked();
                if (eventAction == MotionEvent.ACTION_DOWN) {
                    btn_vc_esc.setImageResource(R.drawable.nav_esc_down);
                } else if (eventAction == MotionEvent.ACTION_UP) {
                    btn_vc_esc.setImageResource(R.drawable.nav_esc);
                }
                return notifyBtnClick(27, eventAction);
            }
        });
    }

    /**
     * Two-state toggle: from 0 it shows the cancel icon, sets 1, enables tap-to-choose zoom in the
     * base class and shows a short toast; from 1 it restores the icon, sets 0 and disables zoom.
     * Only 0 and 1 are ever assigned, so one branch always runs.
     */
    void scale() {
        if (scaleFlag == 0) {   //开启放大
            btn_vc_scale.setImageResource(R.drawable.nav_enlarge_cancel);
            scaleFlag = 1;
            // 开启点选放大区域
            setNeedScale(true);
            showText("\u8bf7\u70b9\u51fb\u9700\u8981\u653e\u5927\u7684\u4f4d\u7f6e", false);
        } else if (1 == scaleFlag) {
            btn_vc_scale.setImageResource(R.drawable.nav_enlarge);
            scaleFlag = 0;
            //关闭放大
            setNeedScale(false);
        }
    }

    /**
     * With mouseRightFlag 0 it shows the cancel icon, asks the SDK to treat touches as right
     * clicks (true) and sets 1; the next press sends false and sets 0. The icon and flag change
     * even when the SDK call returns false, in which case the SDK error toast is shown as well.
     */
    void mouseRight() {
        btn_vc_mouse_right.setImageResource((0 == mouseRightFlag) ? R.drawable.nav_rightclick_cancel : R.drawable.nav_rightclick);
        // 切换触摸屏幕是否视为鼠标右键点击
        if (!RemoteDesktopSDK.setTouchAsRightClick((0 == mouseRightFlag))) {
            showSDKError();
        }
        mouseRightFlag = (0 == mouseRightFlag) ? 1 : 0;
    }

    /**
     * Both dialog buttons report success through the stored callback and finish the activity, but
     * only the second one also calls userDisconnect(0) to end the remote session. Each button
     * posts a different string on the default EventBus.
     */
    void exitClick() {
        String confirm_text = "\u60a8\u662f\u5426\u9a8c\u8d27\u5b8c\u6210\uff1f";
        Spanned text = Html.fromHtml(confirm_text);
        PublicDialog dialog = new PublicDialog(this, "\u8bf7\u786e\u8ba4\u662f\u5426\u9a8c\u8d27\u5b8c\u6210", "\u5426",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.success();
                        EventBus.getDefault().post("close_no_video_activity");
                        finish();
                    }
                }, "\u662f",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.success();
                        EventBus.getDefault().post("close_yes_video_activity");
                        RemoteDesktopSDK.userDisconnect(0);
                        finish();
                    }
                }, text, null);

        dialog.show();
    }

    /**
     * Each SDK hook calls super first so the base activity does its own handling, then reports
     * only the failure cases; success is never reported from these hooks.
     */
    @Override
    protected void onRemoteDesktopSdkStartResult(boolean success) {
        super.onRemoteDesktopSdkStartResult(success);
        if (!success) {
            // On startup failure the SDK's own error message is formatted into the text passed to
            // failed().
            mCallback.failed(String.format("\u542f\u52a8\u6a21\u5757\u5931\u8d25\uff1a%s", RemoteDesktopSDK.getErrorMessage()));
        }
    }

    @Override
    protected void onClientConnectResult(boolean success) {
        super.onClientConnectResult(success);
        if (!success) {
            mCallback.failed("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
        }
    }

    @Override
    protected void onClientConnectAck(boolean allowView, boolean allowControl) {
        super.onClientConnectAck(allowView, allowControl);
        // The two checks are independent: a client that allows neither viewing nor control causes
        // failed() to be called twice, control first.
        if (!allowControl) {
            mCallback.failed("\u5ba2\u6237\u7aef\u4e0d\u5141\u8bb8\u64cd\u4f5c");
        }

        if (!allowView) {
            mCallback.failed("\u5ba2\u6237\u7aef\u4e0d\u5141\u8bb8\u89c2\u770b\u89c6\u9891");
        }
    }

    @Override
    protected void onClientDisconnect() {
        super.onClientDisconnect();
        // Reported as a failure unconditionally, with no check of why the connection ended.
        mCallback.failed("\u5ba2\u6237\u7aef\u7f51\u7edc\u8fde\u63a5\u65ad\u5f00");
    }


    private void showText(String text) {
        // Defaults to the long duration; showSDKError uses this form.
        showText(text, true);
    }

    private void showText(String text, boolean longDuration) {
        Context context = getApplicationContext();
        // true selects LENGTH_LONG, false LENGTH_SHORT; the zoom hint in scale() uses the short
        // one.
        int duration = longDuration == true ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        // Centered with zero offsets so it appears over the video instead of at the toast's
        // default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showSDKError() {
        // Shows the message the SDK reports for its latest failure; callers invoke it right after
        // a command returns false.
        showText(RemoteDesktopSDK.getErrorMessage());
    }

    /**
     * 创建一个按键 Button.
     *
     * @param aiKey ASCII，如字母及小写时，请写大写字母.
     * @return 返回一个 Button View.
     */
    private Button createKeyButton(final int aiKey) {
        // Builds a semi-transparent button labelled with the character for aiKey, e.g. 65 gives
        // "A", which is why lowercase letters must be passed as uppercase codes.
        Button btn_fudao = new Button(this);
        btn_fudao.setBackgroundColor(USE_BUTTON_BG_COLOR);
        btn_fudao.setText(String.valueOf((char) aiKey));
        btn_fudao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Starts true so actions other than down and up, such as ACTION_MOVE, send nothing
                // and show no error.
                boolean result = true;
                // 1 为按下，2 为抬起
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        result = RemoteDesktopSDK.sendKeyboardCommand(aiKey, 1);
                        break;
                    case MotionEvent.ACTION_UP:
                        result = RemoteDesktopSDK.sendKeyboardCommand(aiKey, 2);
                        break;
                }

                if (!result) {
                    showSDKError();
                }
                // Always consumes the touch so the button receives the release that sends the
                // key-up.
                return true;
            }
        });
        return btn_fudao;
    }

    /**
     * 创建一个 Button，并添加到当前 ViewGroup 中.
     *
     * @param aiKey   ASCII，如字母及小写时，请写大写字母.
     * @param left    左边距.
     * @param top     上边距.
     * @param width   宽度.
     * @param height  高度.
     * @return 返回一个 Button View.
     */
    private Button createAndAddKeyButton(int aiKey, int left, int top, int width, int height) {
        Button btn = createKeyButton(aiKey);
        // Positions the button by left and top margins inside the SDK container; width and height
        // go straight into RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        layout.leftMargin = left;
        layout.topMargin = top;
        // 此处 mLayout 是 SDK 中的 VideoOutputActivity 提供的 mLayout View，供添加项目自己的 View
        mLayout.addView(btn, layout);
        return btn;
    }


    /**
     * ACTION_DOWN sends keyCode with state 1 (press) and ACTION_UP with state 2 (release); other
     * actions send nothing. A false SDK result shows its error toast, but the method returns true
     * regardless so the listener keeps consuming the gesture and the release still arrives.
     */
    private boolean notifyBtnClick(int keyCode, int eventAction) {
        boolean result = true;
        // 1 为按下，2 为抬起
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                result = RemoteDesktopSDK.sendKeyboardCommand(keyCode, 1);
                break;
            case MotionEvent.ACTION_UP:
                result = RemoteDesktopSDK.sendKeyboardCommand(keyCode, 2);
                break;
        }

        if (!result) {
            showSDKError();
        }
        return true;
    }

}
