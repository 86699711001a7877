/*
 * Asks the user to accept a partial refund. show puts the refund details in the arguments and
 * keeps a confirm callback. onCreate reads the details back, and initView writes the amounts into
 * HTML text whose links open a help page. The confirm button reports success only while the
 * agreement box is ticked.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.model.PartialRefundPreInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_allow_partial_refund)
public class AllowPartialRefundDialog extends DialogFragment {

    @ViewById
    TextView dialog_content, btn_allow_partial_refund;
    @ViewById
    ImageView agree_check;

    private PartialRefundPreInfo info;
    private DefaultSampleCallback callback;
    /**
     * Starts unticked and is flipped only by agree, which also enables or disables the confirm
     * button to match, so the two stay in step.
     */
    private boolean isChecked = false;

    /**
     * The info travels in the arguments, so it outlives a re-creation; the callback is a plain
     * field, set right after the asynchronous show is queued, and is not saved, so a re-created
     * dialog closes itself.
     */
    public void show(FragmentManager fragmentManager, PartialRefundPreInfo info , DefaultSampleCallback callback) {
        super.show(fragmentManager, null);
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        setArguments(args);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
        // Requires the arguments that show sets. A dialog created any other way has no arguments
        // to read here.
        info = (PartialRefundPreInfo) getArguments().getSerializable("info");
        // The callback belongs to the screen that showed the dialog and can't be saved; one
        // re-created without it has nothing to report its confirm to.
        if (callback == null) dismissAllowingStateLoss();
    }

    @AfterViews
    void initView() {

        // The string resource takes the partial refund amount as its first placeholder and the
        // sharing amount as its second. The formatted result is then parsed as HTML, so the text
        // can carry markup and links.
        Spanned msg = Html.fromHtml(String.format(getResources().getString(R.string.allow_partial_refund), info.partial_refund_amount, info.sharing_amount));
        dialog_content.setText(msg);

        TextViewUtil.observeUrlClick(dialog_content, new TextViewUtil.OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // Every link in the text leads to help_url, whatever URL was tapped. With no
                // help_url set, the tap does nothing.
                if (!StringUtil.isEmpty(info.help_url)) {
                    WebViewFragment.go(getActivity(), "退款帮助", info.help_url,
                            new DefaultSampleCallback());
                }
            }
        });
    }

    @Click(R.id.agree_check)
    void agree() {
        if (isChecked) {
            agree_check.setImageResource(R.drawable.btn_pop_gouxuan);
            isChecked = false;
            btn_allow_partial_refund.setEnabled(false);
        } else {
            agree_check.setImageResource(R.drawable.btn_pop_gouxuan_on);
            isChecked = true;
            btn_allow_partial_refund.setEnabled(true);
        }
    }

    @Click(R.id.btn_cancel)
    void cancel() {
        dismiss();
    }

    @Click(R.id.btn_allow_partial_refund)
    void allow() {
        // Nothing happens while unticked. Unlike cancel, confirming does not dismiss the dialog,
        // so closing it is left to the callback's owner.
        if (isChecked) {
            callback.onSuccess();
        }
    }
}
