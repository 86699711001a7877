/*
 * Modal dialog that plays a loading animation until the user leaves it. Leaving with either the
 * return button or the back key reports failure code -10869604 with a "payment failed, try later"
 * message through the owning CheckPayOrderStatusThread's doCallback. Neither path dismisses the
 * dialog here.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.util.ResourceUtil;

public class CheckPayOrderStatusDialog extends Dialog implements View.OnClickListener {
    private int initLayoutId = 0;
    private Activity mActivity = null;
    private CheckPayOrderStatusThread mOwnerThread = null;

    public CheckPayOrderStatusDialog(Activity activity, CheckPayOrderStatusThread ownerThread) {
        super(activity, ResourceUtil.getStyleId(activity, "gl_dialog_noTitle"));
        mActivity = activity;
        mOwnerThread = ownerThread;
        setOwnerActivity(activity);

        // The layout is looked up by name, using the portrait variant when Assembly.isPortrait is
        // set.
        initLayoutId = ResourceUtil.getLayoutId(mActivity, Assembly.isPortrait ? "gl_pay_check_order_status_portrait" : "gl_pay_check_order_status");

        // Outside taps do not close it, so the button and the back key are the user's exits, and
        // both report through the owner thread.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId);
        ImageView imgView = (ImageView) findViewById(ResourceUtil.getId(mActivity, "gl_pay_check_order_status_pay_loading_id"));
        imgView.setBackgroundResource(ResourceUtil.getAnimId(mActivity, "gl_pay_loading"));
        final AnimationDrawable aniDrawable = (AnimationDrawable) imgView.getBackground();
        // Starting is posted to the view's queue, so the animation begins once the view is
        // attached rather than from inside onCreate.
        imgView.post(new Runnable() {
            @Override
            public void run() {
                aniDrawable.start();
            }
        });
        Button returnBtn = (Button) findViewById(ResourceUtil.getId(mActivity, "gl_pay_check_order_status_return_game_btn_id"));
        returnBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtil.getId(mActivity, "gl_pay_check_order_status_return_game_btn_id")) {
            // 点击了返回游戏按钮事件
            mOwnerThread.doCallback(Integer.parseInt("-10869604"), "支付失败，请稍后再试.", null);
        }
    }

    /**
     * 系统返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 当系统点击了返回键时 **/
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击了系统返回键事件
            mOwnerThread.doCallback(Integer.parseInt("-10869604"), "支付失败，请稍后再试.", null);
            // Consuming the back key keeps the default handling from cancelling the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
