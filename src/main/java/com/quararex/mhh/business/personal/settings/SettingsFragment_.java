/*
 * Extends SettingsFragment to bind its title bar, message switch and logout text, to route the
 * clicks of twelve settings rows to the parent's handlers, and then to call initView. onCreate
 * makes this instance's notifier current while init_ registers the fragment, and onViewCreated
 * fires that notifier, which runs onViewChanged against the root view stored by onCreateView.
 * showLoginButton and showLogoutButton are overridden so that the parent's versions run through
 * UiThreadExecutor on the main thread. onDestroyView clears the three view fields, and builder()
 * creates instances without arguments of their own.
 */
package com.quararex.mhh.business.personal.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_ extends SettingsFragment implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; while it is null, every lookup in internalFindViewById returns
     * null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier comes back after super.onCreate, so the registration made in init_
        // applies only to this instance's notifier.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The settings layout is inflated only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the three fields are cleared; the other clickable rows are held only as locals in
        // onViewChanged and by the view tree itself.
        contentView_ = null;
        titleBar = null;
        messageSwitch = null;
        logout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, by which time onCreateView has
        // stored the root view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These three are kept as fields for the parent to use; a view of the wrong type under one
        // of these ids throws ClassCastException.
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        messageSwitch = ((CheckBox) hasViews.internalFindViewById(R.id.messageSwitch));
        logout = ((TextView) hasViews.internalFindViewById(R.id.logout));
        // The remaining rows are needed only for attaching listeners, so they stay local; any id
        // absent from the layout gives null.
        View view_help = hasViews.internalFindViewById(R.id.help);
        View view_feedback = hasViews.internalFindViewById(R.id.feedback);
        View view_genernal = hasViews.internalFindViewById(R.id.genernal);
        View view_checkversion = hasViews.internalFindViewById(R.id.checkVersion);
        View view_about = hasViews.internalFindViewById(R.id.about);
        View view_black_ui_layout = hasViews.internalFindViewById(R.id.black_ui_layout);
        View view_clean_data = hasViews.internalFindViewById(R.id.clean_data);
        View rl_agreement = hasViews.internalFindViewById(R.id.agreement);
        View rl_privacy = hasViews.internalFindViewById(R.id.privacy);
        View rl_logout = hasViews.internalFindViewById(R.id.rlLogout);
        // Every listener below is attached only when its view was found, so a row missing from the
        // layout is skipped without error.
        if (view_help!= null) {
            view_help.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onHelp();
                }

            }
            );
        }
        if (view_feedback!= null) {
            view_feedback.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onFeedback();
                }

            }
            );
        }
        if (view_genernal!= null) {
            view_genernal.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onGeneral();
                }

            }
            );
        }
        if (view_checkversion!= null) {
            view_checkversion.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onCheckVersion();
                }

            }
            );
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onAbout();
                }

            }
            );
        }
        if (messageSwitch!= null) {
            messageSwitch.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Unlike the other handlers, onSwitch receives the clicked view, which here is
                    // the messageSwitch CheckBox.
                    SettingsFragment_.this.onSwitch(view);
                }

            }
            );
        }
        if (view_black_ui_layout!= null) {
            view_black_ui_layout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.goBlackList();
                }

            }
            );
        }
        if (view_clean_data!= null) {
            view_clean_data.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.cleanData();
                }

            }
            );
        }
        if (rl_agreement!= null) {
            rl_agreement.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.goAgreeMent();
                }

            }
            );
        }
        if (rl_privacy!= null) {
            rl_privacy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.goPrivacy();
                }

            }
            );
        }
        // Two separate logout targets exist: the logout text calls onLogout, while the rlLogout
        // row calls goLogout.
        if (logout!= null) {
            logout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onLogout();
                }

            }
            );
        }
        if (rl_logout!= null) {
            rl_logout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.goLogout();
                }

            }
            );
        }
        // Runs after all fields are set and all listeners attached.
        initView();
    }

    /**
     * Hands the parent's showLoginButton to UiThreadExecutor with an empty id and zero delay, so
     * the work runs on the main thread whatever thread calls this method.
     */
    @Override
    void showLoginButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation from inside the
                // Runnable; a plain call would reach this override again.
                SettingsFragment_.super.showLoginButton();
            }

        }
        , 0);
    }

    @Override
    void showLogoutButton() {
        // Same main-thread routing as showLoginButton, here for the parent's showLogoutButton.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingsFragment_.super.showLogoutButton();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            // Returns the subclass so the view binding, click routing and main-thread overrides
            // apply.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
