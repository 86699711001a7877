/*
 * Shows a one-button confirmation dialog from the dialog_check layout; the constructor stores the
 * texts and listener, and show() fills the title, content and button views and wires the button in
 * one builder chain.
 */
package com.quararex.mhh.common.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mhh.R;

public class CheckDialog {
    private FragmentActivity activity;

    private String title;
    private CharSequence content;
    private String buttonText;
    private View.OnClickListener listener;

    public CheckDialog(FragmentActivity activity, String title, String buttonText, View.OnClickListener listener, CharSequence content) {
        this.activity = activity;
        this.title = title;
        this.buttonText = buttonText;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Unlike the alert dialog, no link listener is ever attached to the content text here.
     */
    public void show() {
        OptionDialog.build(activity, R.layout.dialog_check).cancelable(false)
                .text(R.id.dialog_check_title, title).text(R.id.dialog_check_confirm_btn, buttonText)
                .text(R.id.dialog_check_content, content)
                .onClickListener(R.id.dialog_check_confirm_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener is allowed: the click is then not forwarded anywhere.
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                })
                .show();
    }
}
