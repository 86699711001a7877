/*
 * Shows a frameless dialog asking the user to accept a privacy policy. The HTML text includes a
 * link to the policy page, and tapping the label opens that page in an in-app web view. The back
 * key is swallowed, so the two buttons are the only way out. Agreeing stores a flag under
 * Config.SHOW_PRIVATE_POLICY_KEY, posts a sticky EventBus string and closes the dialog;
 * disagreeing ends the process. View fields and click bindings come from AndroidAnnotations, so
 * initView runs only after those fields have been assigned.
 */
package com.quararex.mhh;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.business.home.WebViewFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_dialog_private_policy)
public class PrivatePolicyDialog extends DialogFragment {
    /**
     * Passes a null tag, so this fragment cannot later be looked up by tag.
     */
    public void show(FragmentManager manager) {
        super.show(manager, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before the superclass creates anything, so the dialog is built
        // frameless with ThemeDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        agree_label.setText(Html.fromHtml("<font color='#333333'>尊敬的用户，你好<br/>请你务必阅读、充分理解 </font><a href='http://www.tradehub.example/pc/my/private.html' style='color:#0096ff'>\"隐私政策\"</a>\n" +
                "            <font color='#333333'>各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在\"隐私设置\"中查看、变更、删除你的个人信息并管理你的授权。</br>未经过你的授权同意，我们不会主动向任何第三方共享你的个人信息。</font>"));
        agree_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewFragment.go(getActivity(),"隐私政策","http://www.tradehub.example/pc/my/private.html",null);
            }
        });

        // The dialog cannot be dismissed with the back key
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes the back event; every other key returns false and gets
                // default handling.
                if(keyCode == KeyEvent.KEYCODE_BACK)return true;
                return false;
            }
        });
    }


    @ViewById
    Button agree_button;

    @ViewById
    Button disagree_button;

    @ViewById
    TextView agree_label;

    @Click(R.id.agree_button)
    void clickAgree() {
        // Records acceptance by storing 1 as a long under the policy key.
        SharedPreferencesUtil.setSharedPreferences(getActivity(), Config.SHOW_PRIVATE_POLICY_KEY, 1L);
        // Posted sticky so that a subscriber registering after this dialog closes still receives
        // the event.
        EventBus.getDefault().postSticky("Evvent_key_perm");
        dismiss();
    }

    @Click(R.id.disagree_button)
    void clickDisagree() {
        // Terminates the whole process rather than just closing the dialog.
        System.exit(0);
    }
}
