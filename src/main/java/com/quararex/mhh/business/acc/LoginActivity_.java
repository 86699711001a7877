/*
 * Adds view binding and launch helpers to LoginActivity. In onCreate it makes its own notifier the
 * current one, registers itself with it, runs the parent onCreate, restores the previous notifier
 * and then sets the login layout. Every setContentView overload fires that notifier, which calls
 * onViewChanged. That method looks up the login views into inherited fields, attaches click
 * handlers to those present and then calls initView. The nested IntentBuilder_ starts this
 * activity from a Context, a platform Fragment or a support Fragment.
 */
package com.quararex.mhh.business.acc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its one listener, registered in init_, so any content view change
     * re-runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static shared state: installing this activity's own notifier lets the
        // registration in init_ reach it, and restoring the previous one afterwards leaves any
        // outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields are still null during
        // the parent's onCreate and are bound by the notifier fired here.
        setContentView(R.layout.activity_login);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ only
        // because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent call so the new views exist when looked up; each call binds
        // the fields again and attaches new listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The chosen overload decides which object startForResult uses to launch the activity.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the current layout lacks, so any of these fields may
        // be null.
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        ll_phone_countrycode = (LinearLayout) hasViews.internalFindViewById(R.id.ll_phone_countrycode);
        txt_login_phone_countrycode = (TextView) hasViews.internalFindViewById(R.id.txt_login_phone_countrycode);
        edit_login_phone = (EditText) hasViews.internalFindViewById(R.id.edit_login_phone);
        ll_zh_phone = (LinearLayout) hasViews.internalFindViewById(R.id.ll_zh_phone);
        img_login_pic_code = (ImageView) hasViews.internalFindViewById(R.id.img_login_pic_code);
        edit_login_pic_code = (EditText) hasViews.internalFindViewById(R.id.edit_login_pic_code);
        edit_login_smscode = (EditText) hasViews.internalFindViewById(R.id.edit_login_smscode);
        btn_login_getcode = (Button) hasViews.internalFindViewById(R.id.btn_login_getcode);
        btn_login_register = (Button) hasViews.internalFindViewById(R.id.btn_login_register);
        btn_login_submit = (Button) hasViews.internalFindViewById(R.id.btn_login_submit);
        text_agreement_serve = (TextView) hasViews.internalFindViewById(R.id.text_agreement_serve);
        text_agreement_secret = (TextView) hasViews.internalFindViewById(R.id.text_agreement_secret);
        ll_gb_phone = (LinearLayout) hasViews.internalFindViewById(R.id.ll_gb_phone);
        edit_gb_login_pw = (EditText) hasViews.internalFindViewById(R.id.edit_gb_login_pw);
        txt_gb_login_lost_pw = (TextView) hasViews.internalFindViewById(R.id.txt_gb_login_lost_pw);
        // Each listener is attached only when its view exists, so a layout without that view skips
        // it rather than throwing.
        if (btn_login_register != null) {
            btn_login_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goRegist();
                }
            });
        }
        if (txt_gb_login_lost_pw != null) {
            txt_gb_login_lost_pw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goForgetPwd();
                }
            });
        }
        if (btn_login_submit != null) {
            btn_login_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goLogin();
                }
            });
        }
        if (btn_login_getcode != null) {
            btn_login_getcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnCodeClick();
                }
            });
        }
        if (ll_phone_countrycode != null) {
            ll_phone_countrycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCountrycode();
                }
            });
        }
        if (text_agreement_serve != null) {
            text_agreement_serve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goAgreementServe();
                }
            });
        }
        if (text_agreement_secret != null) {
            text_agreement_secret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goAgreementSecret();
                }
            });
        }
        if (img_login_pic_code != null) {
            img_login_pic_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getImgCodeClick();
                }
            });
        }
        // Runs last, once every field is bound and every listener is attached.
        initView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

        /**
         * Set only by the support Fragment constructor; fragment_ is set only by the platform
         * Fragment one, and the Context constructor leaves both null.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, then an Activity
            // context, then any other context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(
                                activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is not used and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context the intent was built with.
            return new PostActivityStarter(context);
        }

    }

}
