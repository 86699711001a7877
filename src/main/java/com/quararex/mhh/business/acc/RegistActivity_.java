/*
 * Subclass of RegistActivity that sets up the registration screen's views and click handlers, and
 * offers an intent builder for starting this screen. In onCreate it makes its own notifier
 * current, registers itself as a listener, runs the parent onCreate, restores the previous
 * notifier, then sets the activity_regist layout. Each setContentView overload fires the notifier,
 * which calls onViewChanged to look up the views, attach click listeners and finally call
 * initView. IntentBuilder_ picks how to start the activity for a result: through a support
 * fragment, a platform fragment or a plain context.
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

public final class RegistActivity_ extends RegistActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; listeners registered while it is the current static
     * notifier are called back whenever content is set on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current and returns the one it displaced,
        // so the registration in init_ lands on onViewChangedNotifier_ rather than on whatever
        // notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent onCreate runs while this notifier is still current, so anything it registers
        // is also notified when content is set.
        super.onCreate(savedInstanceState);
        // Restoring the displaced notifier keeps later registrations elsewhere from attaching to
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The view fields stay null until this call, because onViewChanged only runs from the
        // overridden setContentView methods after the parent onCreate has returned.
        setContentView(R.layout.activity_regist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with ClassCastException at
        // the explicit casts in onViewChanged.
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call ensures the inflated views exist when onViewChanged
        // looks them up by id.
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
     * Each intent overload returns a builder that remembers its origin, which decides how
     * startForResult launches the screen.
     */
    public static RegistActivity_.IntentBuilder_ intent(Context context) {
        return new RegistActivity_.IntentBuilder_(context);
    }

    public static RegistActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegistActivity_.IntentBuilder_(fragment);
    }

    public static RegistActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RegistActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current content lacks that id, so each listener below is
        // attached only to views that were found.
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        ll_phone_countrycode = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_phone_countrycode));
        txt_login_phone_countrycode = ((TextView) hasViews.internalFindViewById(R.id.txt_login_phone_countrycode));
        edit_login_phone = ((EditText) hasViews.internalFindViewById(R.id.edit_login_phone));
        img_login_pic_code = ((ImageView) hasViews.internalFindViewById(R.id.img_login_pic_code));
        edit_login_pic_code = ((EditText) hasViews.internalFindViewById(R.id.edit_login_pic_code));
        edit_login_smscode = ((EditText) hasViews.internalFindViewById(R.id.edit_login_smscode));
        btn_login_getcode = ((Button) hasViews.internalFindViewById(R.id.btn_login_getcode));
        btn_regist_submit = ((Button) hasViews.internalFindViewById(R.id.btn_regist_submit));
        text_agreement_serve = ((TextView) hasViews.internalFindViewById(R.id.text_agreement_serve));
        text_agreement_secret = ((TextView) hasViews.internalFindViewById(R.id.text_agreement_secret));
        edit_regist_tg_code = ((EditText) hasViews.internalFindViewById(R.id.edit_regist_tg_code));
        ll_pic_code_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_pic_code_layout));
        ll_gb_set_pwd = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_gb_set_pwd));
        edit_gb_reg_pw = ((EditText) hasViews.internalFindViewById(R.id.edit_gb_reg_pw));
        if (btn_regist_submit != null) {
            btn_regist_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistActivity_.this.goLogin();
                }
            });
        }
        if (btn_login_getcode != null) {
            btn_login_getcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistActivity_.this.btnCodeClick();
                }
            });
        }
        if (ll_phone_countrycode != null) {
            ll_phone_countrycode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistActivity_.this.getCountrycode();
                }
            });
        }
        if (text_agreement_serve != null) {
            text_agreement_serve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistActivity_.this.goAgreementServe();
                }
            });
        }
        if (text_agreement_secret != null) {
            text_agreement_secret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistActivity_.this.goAgreementSecret();
                }
            });
        }
        if (img_login_pic_code != null) {
            img_login_pic_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistActivity_.this.getImgCodeClick();
                }
            });
        }
        // initView runs last so it can rely on every field and click listener above; it runs again
        // on each later setContentView call.
        initView();
    }

    /**
     * Builds the launch intent for RegistActivity_ and keeps the fragment it came from, if any, so
     * that results return to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<RegistActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, RegistActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached so getActivity supplies the context used to build the
            // intent.
            super(fragment.getActivity(), RegistActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), RegistActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment, then the context;
            // only one of the two fragment fields is ever set by the constructors.
            if (fragmentSupport!= null) {
                // The support-fragment path passes no launch options, unlike the other branches.
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started normally and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
