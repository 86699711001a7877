/*
 * Full-screen page where the user types a new password for a trade and submits it from the title
 * bar menu. Callers start it with go, which stores the result callback in a static field and opens
 * the page inside GenericFragmentActivity with book_id and order_id as arguments; init then sets
 * up the title bar and the input. A menu click runs the local check in modifyPwd and sends
 * ServiceApi.ModifyPassword only if the check passes. The outcome is reported through the stored
 * callback, and the page closes on success.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.ModifyPwdCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_modify_personal_info)
public class ModifyPwsFragment extends BaseFragment {
    /**
     * AndroidAnnotations fills this from the argument whose key matches the field name, which is
     * why go uses "book_id" and "order_id".
     */
    @FragmentArg
    String book_id;
    @FragmentArg
    String order_id;
    @ViewById
    TemplateInputView edit_value;

    @ViewById
    McTitleBarExt titleBar;

    /**
     * Static, so one callback serves every instance. Each go call replaces it, and the request
     * callbacks below use whichever callback was stored last.
     */
    static ModifyPwdCallback mCallback;


    public static void go(Activity fromActivity, String bookId, String order_id, ModifyPwdCallback callback) {
        mCallback = callback;
        Bundle args = new Bundle();
        args.putSerializable("book_id", bookId);
        args.putSerializable("order_id", order_id);
        // ModifyPwsFragment_ is the AndroidAnnotations subclass that injects the arguments and
        // views, so it must be the class started, not this one.
        GenericFragmentActivity.start(fromActivity, ModifyPwsFragment_.class, args);
    }

    @AfterViews
    void init() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        edit_value.setText("新密码");
        edit_value.setHint("请输入你修改后的新密码");
        titleBar.setStyle(R.style.TopTitleSellSubmit);
        titleBar.setTitle("编辑密码");
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // A failed check has already shown its toast inside modifyPwd, so no request is
                // sent in that case.
                if (modifyPwd()) {
                    ServiceApi.ModifyPassword(getActivity(), book_id, order_id, edit_value.getValue(), new MhhReqCallback<Void>() {
                        @Override
                        protected void onSuccess(Void data) {

                            // Reads the input again, so the caller receives the text exactly as
                            // typed and untrimmed, which is also what the request sent.
                            mCallback.onSuccess(edit_value.getValue());
                            ToastUtil.showToast("修改密码成功");
                            getActivity().finish();
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            // super.onFailure keeps MhhReqCallback's own failure handling. After
                            // it, the caller's callback hears of the failure and the server's
                            // message is toasted.
                            super.onFailure(e);
                            mCallback.onFailed();
                            ToastUtil.showToast(e.getReturnMessage());
                        }
                    });
                }
                // Returning true marks the menu click as handled even when validation failed.
                return true;
            }
        });
    }

    /**
     * Returns true only when the input is non-blank after trimming and isChinese finds nothing;
     * otherwise it toasts the reason and returns false. For example, null or "   " both toast
     * "请输入密码！". The trimmed copy is used only for this check.
     */
    private boolean modifyPwd() {
        String msg = "";
        String pwdCommit = edit_value.getValue();
        if (pwdCommit != null && pwdCommit.trim().length() != 0) {
            pwdCommit = pwdCommit.trim();
            if (isChinese(pwdCommit)) {
                msg = "密码不能包含中文";
            } else {
                return true;
            }
        } else {
            msg = "请输入密码！";
        }
        ToastUtil.showToast(msg);
        return false;
    }

    /**
     * Scans the characters in order and returns true at the first one that passes the range test.
     * An empty string returns false.
     */
    static boolean isChinese(String strName) {
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if ((c >= 0x4E00) && (c <= 0x29FA5)) {
                return true;
            }
        }
        return false;
    }
}
