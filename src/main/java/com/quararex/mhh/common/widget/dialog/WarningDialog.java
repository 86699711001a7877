/*
 * Shows a warning-styled dialog with one or two buttons and optional link handling in its content
 * text. The constructors only store values; show() picks dialog_warning1 or dialog_warning2 by
 * whether a second listener was given, fills the matching views, attaches the URL listener when
 * present and shows the result.
 */
package com.quararex.mhh.common.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;

public class WarningDialog {
    private FragmentActivity activity;

    private String title;
    private CharSequence content;
    private String buttonText1;
    private String buttonText2;
    private View.OnClickListener listener1;
    private View.OnClickListener listener2;
    private UrlClickListener urlClickListener;

    public WarningDialog(FragmentActivity activity, String title, String buttonText1, View.OnClickListener listener1, CharSequence content, UrlClickListener urlClickListener) {
        this.activity = activity;
        this.title = title;
        this.buttonText1 = buttonText1;
        this.content = content;
        this.urlClickListener = urlClickListener;
        this.listener1 = listener1;
    }

    /**
     * Supplying listener2 is what selects the two-button layout; buttonText2 without it is not
     * displayed.
     */
    public WarningDialog(FragmentActivity activity, String title, String buttonText1, View.OnClickListener listener1, String buttonText2, View.OnClickListener listener2, CharSequence content, UrlClickListener urlClickListener) {
        this.activity = activity;
        this.title = title;
        this.buttonText1 = buttonText1;
        this.listener1 = listener1;
        this.buttonText2 = buttonText2;
        this.listener2 = listener2;
        this.content = content;
        this.urlClickListener = urlClickListener;
    }

    /**
     * Every call creates and shows a new dialog from the stored fields; unlike the public dialog
     * there is no warning bar to toggle.
     */
    public void show() {
        OptionDialog.Builder builder = null;
        // The six-parameter constructor leaves listener2 null, so dialogs made with it always take
        // this one-button branch.
        if (listener2 == null) {
            builder = OptionDialog.build(activity, R.layout.dialog_warning1).cancelable(false)
                    .text(R.id.dialog_warning_title, title).text(R.id.dialog_warning_btn1, buttonText1)
                    .text(R.id.dialog_warning_content, content)
                    .onClickListener(R.id.dialog_warning_btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Button 1's listener may be null, in which case the click is not
                            // forwarded.
                            if (listener1 != null) {
                                listener1.onClick(v);
                            }
                        }
                    });
        } else {
            builder = OptionDialog.build(activity, R.layout.dialog_warning2).cancelable(false)
                    .text(R.id.dialog_warning_title, title).text(R.id.dialog_warning_btn1, buttonText1)
                    .text(R.id.dialog_warning_btn2, buttonText2)
                    .text(R.id.dialog_warning_content, content)
                    .onClickListener(R.id.dialog_warning_btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener1 != null) {
                                listener1.onClick(v);
                            }
                        }
                    }).onClickListener(R.id.dialog_warning_btn2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No null check is needed because this branch is only built when
                            // listener2 is non-null.
                            listener2.onClick(v);
                        }
                    });
        }

        // The URL listener is wired after either layout, against the content id both branches
        // share.
        if (urlClickListener != null) {
            builder = builder.onLinkClickListener(R.id.dialog_warning_content, new TextViewUtil.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    urlClickListener.onClick(url);
                }
            });
        }
        builder.show();
    }

}
