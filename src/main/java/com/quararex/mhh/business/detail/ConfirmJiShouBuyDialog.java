package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.model.JishouAccounts;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Confirmation dialog for a consignment purchase; the account and price shown come from show().
 */
@EFragment(resName = "dialog_confirm_jishou_buy")
public class ConfirmJiShouBuyDialog extends DialogFragment{

    private JishouAccounts jishouAccounts;
    private DefaultSampleCallback callback;
    @ViewById
    TextView dialog_content;

    @ViewById
    TextView btn_confirm;
    private String price;

    /**
     * The fields are set just after show() is called; the commit is not immediate, so they are in
     * place before initView runs. They are not saved, so a re-created dialog closes itself.
     */
    public void show(FragmentManager manager, JishouAccounts jishouAccounts, String price, DefaultSampleCallback callback){
        this.show(manager,null);
        this.jishouAccounts = jishouAccounts;
        this.callback = callback;
        this.price = price;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
        // The callback belongs to the screen that showed the dialog and can't be saved; one
        // re-created without it has nothing to show or report its confirm to.
        if (callback == null) dismissAllowingStateLoss();
    }

    @AfterViews
    void initView(){
        String content;
        // The password description is shown only when ext1 exists, the flag equals 1 and the
        // description is non-empty; otherwise the shorter message is used.
        if (jishouAccounts.ext1 != null
                && jishouAccounts.ext1.account_pwd_show_flag == 1
                && StringUtil.isNotEmpty(jishouAccounts.ext1.account_pwd_desc)) {
            content = String.format(getResources().getString(R.string.jishou_buy_confirm_msg), jishouAccounts.p_name, jishouAccounts.ext1.account_pwd_desc,price);
        }else{
            content = String.format(getResources().getString(R.string.jishou_buy_confirm_msg_without_pwd), jishouAccounts.p_name,price);
        }
        // The string resources are read as HTML markup.
        Spanned spanned = Html.fromHtml(content);
        dialog_content.setText(spanned);
    }

    @Click(R.id.btn_cancel)
    void cancel(){
        this.dismiss();
    }

    @Click(R.id.btn_confirm)
    void allow(){
        // The callback is run before the dialog is dismissed.
        callback.onSuccess();
        dismiss();
    }
}
