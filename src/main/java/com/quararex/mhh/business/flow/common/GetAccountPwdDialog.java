/*
 * Shows a non-cancelable dialog with account, password and role values, each with a
 * copy-to-clipboard button. The constructor turns empty arguments into hidden rows and buttons,
 * and show() applies those flags when building an OptionDialog from a layout. The close label
 * picks which of two close buttons appears, and the modify-password button forwards its click to
 * the caller's listener.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;

public class GetAccountPwdDialog {
    private FragmentActivity activity;
    private String accountText;
    private String pwdText;
    private String roleText;
    private String accountValue;
    private String pwdValue;
    private String title;
    private String closeText;
    private boolean roleTextVisible = false;
    private boolean pwdTextVisible = false;
    private boolean modifyUrlVisible = false;
    private boolean isEditPwd = false;
    private OptionDialog dialog;

    private String bookId;
    private String orderId;
    private View.OnClickListener listener;

    /**
     * activity must be a FragmentActivity because of the cast. modifyUrl and pwdText are not
     * stored; they only decide whether the modify button and the password row are shown.
     */
    public GetAccountPwdDialog(Activity activity, String title,
                               String accountText, String accountValue, String pwdText,
                               String pwdValue, String roleText, String modifyUrl, String btn1
            , boolean icanEditAccountPwd, View.OnClickListener callback) {
        this.activity = (FragmentActivity) activity;
        this.accountText = accountText;
        this.pwdText = pwdText;
        this.roleText = roleText;
        this.listener = callback;
        this.accountValue = accountValue;
        this.pwdValue = pwdValue;
        this.title = title;
        this.closeText = btn1;
        isEditPwd = icanEditAccountPwd;

        // Each flag is true only for non-empty text, so an empty role hides the role row and its
        // copy button together.
        roleTextVisible = !StringUtil.isEmpty(roleText);
        modifyUrlVisible = !StringUtil.isEmpty(modifyUrl);
        pwdTextVisible = !StringUtil.isEmpty(pwdText);
    }

    public void setParams(String bookId, String orderId) {
        this.bookId = bookId;
        this.orderId = orderId;
    }

    public void show() {

        // closeText must be non-null and exactly one of the two labels; any other text shows
        // neither close button.
        int btn1Visible = closeText.equals("返回") ? View.VISIBLE : View.GONE;
        int btn2Visible = closeText.equals("我知道了") ? View.VISIBLE : View.GONE;

        // The dialog is stored in a field because the close-button listeners created here dismiss
        // it later through that field.
        dialog = OptionDialog.build(activity,
                R.layout.dialog_get_account_pwd).cancelable(false)
                .text(R.id.dialog_title, title)
                .visibility(R.id.dialog_public_btn1, btn1Visible)
                .visibility(R.id.dialog_public_btn2, btn2Visible)
                .text(R.id.txt_account, accountValue)
                .text(R.id.txt_pwd, pwdValue)
                .visibility(R.id.dialog_layout_pwd, pwdTextVisible ? View.VISIBLE : View.GONE)
                .text(R.id.txt_role, roleText)
                .visibility(R.id.dialog_layout_role, roleTextVisible ? View.VISIBLE : View.GONE)
                .visibility(R.id.btn_modify_pwd, modifyUrlVisible ? View.VISIBLE : View.GONE)
                .visibility(R.id.btn_edit_pwd, isEditPwd ? View.VISIBLE : View.GONE)
                .onClickListener(R.id.btn_modify_pwd, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null listener makes the modify-password button do nothing.
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                })
                .onClickListener(R.id.dialog_public_btn1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).onClickListener(R.id.dialog_public_btn2,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                .onClickListener(R.id.btn_copy_account,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                copyText(accountValue);

                            }
                        })
                .onClickListener(R.id.btn_copy_pwd, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyText(pwdValue);

                    }
                })
                .onClickListener(R.id.btn_copy_role, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        copyText(roleText);
                    }
                })
                .onClickListener(R.id.btn_edit_pwd, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).autoDismiss(false)
                .show();

    }


    /**
     * Copies the text with the platform clipboard service, replacing any previous clip, then shows
     * a confirmation toast.
     */
    private void copyText(String text) {
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity
                .getSystemService(activity.CLIPBOARD_SERVICE);
        cmb.setText(text);
        ToastUtil.showToast("复制成功");
    }
}
