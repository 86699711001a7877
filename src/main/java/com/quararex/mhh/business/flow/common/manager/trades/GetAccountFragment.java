/*
 * Shows a frameless dialog with a trade's account and password, each with a copy button, plus an
 * optional button that opens ModifyPwsFragment to change the password. onCreateView reads every
 * value from the arguments bundle and hides the account or password row when its value is empty.
 * It then wires the buttons. The copy buttons read the current TextView text, so after a password
 * change made through the edit flow, the new password is what gets copied.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.ModifyPwdCallback;

/**
 * 查看账号弹出框
 */

public class GetAccountFragment extends DialogFragment {

    ViewGroup dialog_layout_account;
    ViewGroup dialog_layout_pwd;
    TextView txt_account;
    TextView txt_pwd;
    Button btn_copy_account;
    Button btn_copy_pwd;
    Button btn_edit_pwd;
    TextView btn_complete;

    /**
     * bookId and orderId are only passed on to ModifyPwsFragment.go and are never shown in the
     * dialog.
     */
    String bookId;//修改密码专用
    String orderId;//修改密码专用
    String account;
    String pwd;

    /**
     * Comes from the "showedit" argument. A missing key reads as false, which hides the edit
     * button.
     */
    boolean showEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to take effect before the dialog itself is built, and that happens after
        // onCreate, so the style is set first here.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_get_account_dailian, container, false);
        txt_account = (TextView) view.findViewById(R.id.txt_account);
        txt_pwd = (TextView) view.findViewById(R.id.txt_pwd);

        btn_copy_account = (Button) view.findViewById(R.id.btn_copy_account);
        btn_copy_pwd = (Button) view.findViewById(R.id.btn_copy_pwd);

        btn_edit_pwd = (Button) view.findViewById(R.id.btn_edit_pwd);
        btn_complete = (TextView) view.findViewById(R.id.btn_complete);

        dialog_layout_account = (ViewGroup) view.findViewById(R.id.dialog_layout_account);
        dialog_layout_pwd = (ViewGroup) view.findViewById(R.id.dialog_layout_pwd);

        // getArguments() must not be null. The caller has to supply a bundle with the keys bookId,
        // orderId, account, pwd and showedit before the dialog is shown.
        bookId = getArguments().getString("bookId");
        orderId = getArguments().getString("orderId");
        account = getArguments().getString("account");
        pwd = getArguments().getString("pwd");
        showEdit = getArguments().getBoolean("showedit");


        if (!StringUtil.isEmpty(account)) {
            dialog_layout_account.setVisibility(View.VISIBLE);
            txt_account.setText(account);
        } else {
            dialog_layout_account.setVisibility(View.GONE);
        }
        // When the password is empty the whole row is hidden and the edit button's visibility is
        // left as inflated; showEdit is only consulted when a password exists.
        if (!StringUtil.isEmpty(pwd)) {
            dialog_layout_pwd.setVisibility(View.VISIBLE);
            txt_pwd.setText(pwd);
            if (showEdit) {
                btn_edit_pwd.setVisibility(View.VISIBLE);
            } else {
                btn_edit_pwd.setVisibility(View.GONE);
            }
        } else {
            dialog_layout_pwd.setVisibility(View.GONE);
        }


        btn_copy_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the TextView rather than the account field, so it copies exactly what is
                // on screen.
                copyText(txt_account.getText().toString());
            }
        });

        btn_copy_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(txt_pwd.getText().toString());
            }
        });

        btn_edit_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success only txt_pwd is updated and the pwd field keeps the original value.
                // Nothing is done on failure because ModifyPwsFragment already toasts the error.
                ModifyPwsFragment.go(getActivity(), bookId, orderId, new ModifyPwdCallback() {
                    @Override
                    public void onSuccess(String newPwd) {
                        txt_pwd.setText(newPwd);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        });

        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Replaces the clipboard content with msg and confirms with a toast. The fragment must be
     * attached, since getActivity() supplies the clipboard service.
     */
    private void copyText(String msg) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(msg);
        ToastUtil.showToast("复制成功");
    }

}
