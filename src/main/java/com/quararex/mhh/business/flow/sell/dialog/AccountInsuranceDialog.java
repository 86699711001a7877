/*
 * Shows a frameless confirmation dialog with a title, body text, three tappable links and an
 * agreement checkbox, all supplied through one of the show overloads. Link taps only pass a URL to
 * the caller's UrlClickListener. The confirm button's background follows the checkbox. Cancel
 * dismisses and calls listener1. Confirm shows a toast until the box is checked, then dismisses
 * and calls listener2. Views are bound and initView is called by the AccountInsuranceDialog_
 * subclass, so instances must come from that class.
 */
package com.quararex.mhh.business.flow.sell.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.gestures.GestureDetector;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_onshelf_insurance)
public class AccountInsuranceDialog extends DialogFragment {

    @ViewById
    TextView dialog_content, dialog_title, text_need_know, text_agreement;
    @ViewById
    CheckBox check_agreement;
    @ViewById
    TextView text_agr_acc , btn_confirm;
    private String title;
    private GestureDetector.ClickListener listener1, listener2;
    private CharSequence content;
    private FragmentActivity activity;
    private boolean fixYNFlag;

    /**
     * The fields are set after super.show because show only commits a fragment transaction that
     * runs later, so they are in place before onCreate and initView read them. This overload
     * leaves fixYNFlag untouched, which is false on a new instance, so every link stays visible.
     */
    public void show(FragmentManager fm, String title, GestureDetector.ClickListener listener1, GestureDetector.ClickListener listener2, CharSequence content, UrlClickListener urlClickListener) {
        super.show(fm, null);
        this.title = title;
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.content = content;
        this.urlClickListener=urlClickListener;
    }

    private UrlClickListener urlClickListener;
    /**
     * Same as the other overload, but also stores fixYNFlag; true hides text_need_know and
     * text_agreement in initView, while text_agr_acc stays visible.
     */
    public void show(FragmentManager fm, String title, GestureDetector.ClickListener listener1, GestureDetector.ClickListener listener2, CharSequence content, UrlClickListener urlClickListener,boolean fixYNFlag) {
        super.show(fm, null);
        this.title = title;
        this.listener1 = listener1;
        this.listener2 = listener2;
        this.content = content;
        this.urlClickListener=urlClickListener;
        this.fixYNFlag=fixYNFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle must run before the dialog window is built, which happens after onCreate;
        // STYLE_NO_FRAME leaves all framing to the layout and ThemeDialog.
        setStyle(STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
        // The listeners belong to the screen that showed the dialog and can't be saved; one
        // re-created without them has nothing to report its taps to.
        if (listener1 == null) dismissAllowingStateLoss();
    }

    @AfterViews
    void initView() {
        // content, title and urlClickListener are plain fields and are not saved in arguments; a
        // recreated fragment is dismissed in onCreate.
        dialog_content.setText(content);
        dialog_title.setText(title);
        // Each link only hands its URL to urlClickListener and opening it is left to the caller; a
        // tap with no urlClickListener set throws a NullPointerException.
        text_need_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlClickListener.onClick("http://www.tradeportal.example/pc/my/helpInfo.html?node_id=50014&title=保障理赔问题");
            }
        });
        text_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlClickListener.onClick("http://www.tradeportal.example/pc/my/insurance_protocol.html");
            }
        });
        text_agr_acc.setOnClickListener(v -> urlClickListener.onClick("http://www.tradeportal.example/pc/my/gmai_disclaimer.html"));
        // The grey background is applied here because the change listener below fires only on
        // later changes, not for the state the layout starts in.
        if(!check_agreement.isChecked()){
            btn_confirm.setBackgroundResource(R.drawable.btn_b_bg_d);
        }
        // Checked switches confirm to btn_o_bg and unchecked switches it back to btn_b_bg_d; this
        // only changes the look, since allow checks the box again itself.
        check_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                (isChecked?btn_confirm:btn_confirm).setBackgroundResource(isChecked?R.drawable.btn_o_bg:R.drawable.btn_b_bg_d);
            }
        });
        // 隐藏购买须知和保障协议入口
        if(fixYNFlag){
            text_need_know.setVisibility(View.GONE);
            text_agreement.setVisibility(View.GONE);
        }
    }

    @Click(R.id.btn_cancel)
    void cancel() {
        // listener1 runs after dismiss, so anything it does happens with this dialog already being
        // removed.
        dismiss();
        listener1.onClick();
    }

    @Click(R.id.btn_confirm)
    void allow() {
        // The confirm view is never disabled, so the agreement is enforced here; an unchecked tap
        // only shows a toast and leaves the dialog open.
        if (!check_agreement.isChecked()) {
            App.showToast("请阅读并同意相关协议");
            return;
        }
        dismiss();
        listener2.onClick();
    }
}
