/*
 * Shows a one-button alert from the dialog_alert layout. The constructor only stores the title,
 * content, button text and both listeners; show() fills the title, content and button views, wires
 * the confirm button, and adds link handling for the content text only when a URL listener was
 * given.
 */
package com.quararex.mhh.common.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;

public class AlertDialog {
    private FragmentActivity activity;

    private String title;
    private CharSequence content;
    private String buttonText;
    private View.OnClickListener listener;
    private UrlClickListener urlClickListener;

    public AlertDialog(FragmentActivity activity, String title, String buttonText, View.OnClickListener listener, CharSequence content, UrlClickListener urlClickListener) {
        this.activity = activity;
        this.title = title;
        this.buttonText = buttonText;
        this.content = content;
        this.urlClickListener = urlClickListener;
        this.listener = listener;
    }

    /**
     * Each call builds and shows a new dialog from the stored fields; a null click listener is
     * allowed, and the button click is then forwarded nowhere.
     */
    public void show() {
        OptionDialog.Builder builder = OptionDialog.build(activity, R.layout.dialog_alert).cancelable(false)
                .text(R.id.dialog_alert_title, title).text(R.id.dialog_alert_confirm_btn, buttonText)
                .text(R.id.dialog_alert_content, content)
                .onClickListener(R.id.dialog_alert_confirm_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
        // Without a URL listener no link handler is attached to the content view, so tapped links
        // reach no caller code.
        if (urlClickListener != null) {
            builder = builder.onLinkClickListener(R.id.dialog_alert_content, new TextViewUtil.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    urlClickListener.onClick(url);
                }
            });
        }
        builder.show();
    }
}
