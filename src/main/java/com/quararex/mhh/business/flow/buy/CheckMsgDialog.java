/*
 * Shows a modal dialog while CheckMsgThread waits. The dialog cannot be dismissed by touch. Its
 * cancel button and the back key both report failure to the thread through docallback(false), and
 * the thread then dismisses the dialog.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

public class CheckMsgDialog extends Dialog {
    private Activity mactivity;
    /**
     * The poller that owns this dialog and closes it when polling ends.
     */
    private CheckMsgThread mthread;

    public CheckMsgDialog(Activity activity, CheckMsgThread thread) {
        super(activity, R.style.gl_dialog_noTitle);
        this.mactivity = activity;
        this.mthread = thread;
        setOwnerActivity(activity);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sendmsg_check);
        // Back no longer dismisses the dialog on its own; onKeyDown routes it to the thread
        // instead.
        setCancelable(false);
        TextView btn_checkDialog_canel = (TextView) findViewById(R.id.btn_checkdialog_cancel);
        btn_checkDialog_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mthread.docallback(false);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mthread.docallback(false);
            // Returning true consumes the key, so the dialog stays until the thread's docallback
            // dismisses it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
