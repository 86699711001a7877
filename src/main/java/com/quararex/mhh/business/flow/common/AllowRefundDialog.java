package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_allow_refund)
public class AllowRefundDialog extends DialogFragment {

    @ViewById
    TextView dialog_content, btn_allow_refund;
    @ViewById
    ImageView agree_check;

    private String refund;
    private DefaultSampleCallback callback;
    private boolean isChecked = false;

    /**
     * refund travels in the arguments, so it outlives a re-creation; callback is set after the
     * asynchronous show is queued and is not saved, so a re-created dialog closes itself.
     */
    public void show(FragmentManager fragmentManager, String refund , DefaultSampleCallback callback) {
        super.show(fragmentManager, null);
        Bundle args = new Bundle();
        args.putString("refund", refund);
        setArguments(args);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
        refund = getArguments().getString("refund");
        // The callback belongs to the screen that showed the dialog and can't be saved; one
        // re-created without it has nothing to report its confirm to.
        if (callback == null) dismissAllowingStateLoss();
    }

    @AfterViews
    void initView() {

        // The resource takes a single format argument, the refund text, and the result is parsed
        // as HTML.
        Spanned msg = Html.fromHtml(String.format(getResources().getString(R.string.allow_refund), refund));
        dialog_content.setText(msg);
    }

    /**
     * Toggles consent; image, flag and button enablement switch together.
     */
    @Click(R.id.agree_check)
    void agree() {
        if (isChecked) {
            agree_check.setImageResource(R.drawable.btn_pop_gouxuan);
            isChecked = false;
            btn_allow_refund.setEnabled(false);
        } else {
            agree_check.setImageResource(R.drawable.btn_pop_gouxuan_on);
            isChecked = true;
            btn_allow_refund.setEnabled(true);
        }
    }

    @Click(R.id.btn_cancel)
    void cancel() {
        dismiss();
    }

    @Click(R.id.btn_allow_refund)
    void allow() {
        // Only a ticked box confirms; the callback runs before the dialog is dismissed.
        if (isChecked) {
            callback.onSuccess();
            dismiss();
        }
    }
}
