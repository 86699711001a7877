/*
 * Shows a one- or two-button dialog with an optional warning bar and optional link handling in its
 * content. The four constructors differ only in which fields they set, and anything not passed
 * stays null. show() picks the layout from whether a second listener exists, then applies the
 * warning text and the URL listener to the same builder before showing it.
 */
package com.quararex.mhh.common.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;

public class PublicDialog {
    private FragmentActivity activity;

    private String title;
    private CharSequence content;
    private String buttonText1;
    private View.OnClickListener listener1;
    private String buttonText2;
    private View.OnClickListener listener2;
    private String warningText;
    private UrlClickListener urlClickListener;


    public PublicDialog(FragmentActivity activity, String title, String buttonText1, View.OnClickListener listener1, CharSequence content, UrlClickListener urlClickListener) {
        this.activity = activity;
        this.title = title;
        this.buttonText1 = buttonText1;
        this.content = content;
        this.urlClickListener = urlClickListener;
        this.listener1 = listener1;
    }

    /**
     * Two-button form; the second button appears only if listener2 is non-null, because show()
     * selects the layout from the listener rather than from the text.
     */
    public PublicDialog(FragmentActivity activity, String title, String buttonText1, View.OnClickListener listener1, String buttonText2, View.OnClickListener listener2, CharSequence content, UrlClickListener urlClickListener) {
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
     * One-button form with a warning; a null or empty warningText still hides the warning bar.
     */
    public PublicDialog(FragmentActivity activity, String title, String buttonText1, View.OnClickListener listener1, CharSequence content, String warningText, UrlClickListener urlClickListener) {
        this.activity = activity;
        this.title = title;
        this.buttonText1 = buttonText1;
        this.content = content;
        this.urlClickListener = urlClickListener;
        this.listener1 = listener1;
        this.warningText = warningText;
    }

    public PublicDialog(FragmentActivity activity, String title, String buttonText1, View.OnClickListener listener1, String buttonText2, View.OnClickListener listener2, CharSequence content, String warningText, UrlClickListener urlClickListener) {
        this.activity = activity;
        this.title = title;
        this.buttonText1 = buttonText1;
        this.listener1 = listener1;
        this.buttonText2 = buttonText2;
        this.listener2 = listener2;
        this.content = content;
        this.urlClickListener = urlClickListener;
        this.warningText = warningText;
    }

    /**
     * Each call builds a new dialog from the stored fields in three steps: choose and fill the
     * layout, set the warning bar, attach link handling.
     */
    public void show() {
        OptionDialog.Builder builder = null;
        // The layout depends on listener2 alone: for example buttonText2 "Cancel" with a null
        // listener2 gives the one-button dialog_public1, and that text is never shown.
        if (listener2 == null) {
            builder = OptionDialog.build(activity, R.layout.dialog_public1).cancelable(false)
                    .text(R.id.dialog_public_title, title).text(R.id.dialog_public_btn1, buttonText1)
                    .text(R.id.dialog_public_content, content)
                    .onClickListener(R.id.dialog_public_btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener1 != null) {
                                listener1.onClick(v);
                            }
                        }
                    });
        } else {
            builder = OptionDialog.build(activity, R.layout.dialog_public2).cancelable(false)
                    .text(R.id.dialog_public_title, title).text(R.id.dialog_public_btn1, buttonText1)
                    .text(R.id.dialog_public_btn2, buttonText2)
                    .text(R.id.dialog_public_content, content)
                    .onClickListener(R.id.dialog_public_btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener1 != null) {
                                listener1.onClick(v);
                            }
                        }
                    }).onClickListener(R.id.dialog_public_btn2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Always true here, because this branch only runs when listener2 is
                            // non-null.
                            if (listener2 != null) {
                                listener2.onClick(v);
                            }
                        }
                    });
        }
        // The same ids are applied after either branch, so both layouts share them. The bar is set
        // to GONE explicitly when there is no text, so its visibility never depends on the
        // layout's default.
        if (StringUtil.isNotEmpty(warningText)) {
            builder = builder.text(R.id.tv_warning, warningText).visibility(R.id.warning_bar, View.VISIBLE);
        } else {
            builder = builder.visibility(R.id.warning_bar, View.GONE);
        }

        // Link clicks in the content view reach the caller's listener only when one was given;
        // otherwise no link handler is set.
        if (urlClickListener != null) {
            builder = builder.onLinkClickListener(R.id.dialog_public_content, new TextViewUtil.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    urlClickListener.onClick(url);
                }
            });
        }
        builder.show();
    }

}
