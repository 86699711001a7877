/*
 * Connects the SMS verification fragment to its layout and to two launch arguments,
 * isRequireVerify and validType. onCreate registers the fragment on its own notifier and copies
 * whichever of those keys the arguments hold. After the view is created, onViewChanged binds the
 * send button, confirm button, title bar, code input and warning bar, routes the two buttons to
 * send_sms() and confirm_btn(), and finally calls init(). onDestroyView clears the root and those
 * five fields, so a new view gets a fresh binding.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendSmsFragment_
        extends SendSmsFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * The builder's setters write through these same constants, so renaming a key keeps reader and
     * writer in step.
     */
    public final static String IS_REQUIRE_VERIFY_ARG = "isRequireVerify";
    public final static String VALID_TYPE_ARG = "validType";

    /**
     * Holds the inflated root between onCreateView and onDestroyView. Outside that window it is
     * null and lookups return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier swap makes init_ register this fragment on its own notifier, and
        // restoring the old one keeps the static slot unchanged for others. Arguments are in place
        // before super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view, a lookup returns null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only when the superclass supplies no view is the SMS layout inflated. false for
        // attachToRoot leaves attaching to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_send_sms, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the root and widgets lets the old view hierarchy be collected while the
        // fragment itself remains.
        contentView_ = null;
        send_sms = null;
        confirm_btn = null;
        titleBar = null;
        extcode = null;
        alert = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the superclass has processed the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SendSmsFragment_.FragmentBuilder_ builder() {
        return new SendSmsFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        send_sms = ((TextView) hasViews.internalFindViewById(R.id.send_sms));
        confirm_btn = ((TextView) hasViews.internalFindViewById(R.id.confirm_btn));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        extcode = ((EditText) hasViews.internalFindViewById(R.id.extcode));
        alert = ((WarningBar) hasViews.internalFindViewById(R.id.alert));
        // Listeners are set only for buttons found in the layout. A missing id means that click
        // does nothing.
        if (send_sms != null) {
            send_sms.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    send_sms();
                }
            });
        }
        if (confirm_btn != null) {
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirm_btn();
                }
            });
        }
        // Runs after all five fields are bound, so init() may use any of them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves the field's initial value in place rather than Bundle's false
            // or 0 default.
            if (args_.containsKey(IS_REQUIRE_VERIFY_ARG)) {
                isRequireVerify = args_.getBoolean(IS_REQUIRE_VERIFY_ARG);
            }
            if (args_.containsKey(VALID_TYPE_ARG)) {
                validType = args_.getInt(VALID_TYPE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SendSmsFragment_.FragmentBuilder_, SendSmsFragment> {
        @Override
        public SendSmsFragment build() {
            // Builds the subclass so that injection and binding happen, and attaches the collected
            // arguments to it.
            SendSmsFragment_ fragment_ = new SendSmsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SendSmsFragment_.FragmentBuilder_ isRequireVerify(boolean isRequireVerify) {
            // Returning the builder allows chained calls. A repeated call overwrites the earlier
            // value.
            args.putBoolean(IS_REQUIRE_VERIFY_ARG, isRequireVerify);
            return this;
        }

        public SendSmsFragment_.FragmentBuilder_ validType(int validType) {
            args.putInt(VALID_TYPE_ARG, validType);
            return this;
        }
    }
}
