/*
 * Adds view binding, a click handler and argument injection to the CompleteAccountFragment screen
 * through the AndroidAnnotations notifier mechanism. In onCreate the optional tradeAccount
 * argument is copied into the inherited field before the superclass onCreate runs. Once the view
 * is created, the notifier calls onViewChanged, which binds eight views, hooks the send_sms text
 * to getCodeClick and then runs initView. onDestroyView releases every bound view, and the nested
 * builder attaches a bundle holding the trade account to a new instance.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompleteAccountFragment_
        extends CompleteAccountFragment
        implements HasViews, OnViewChangedListener
{

    public final static String TRADE_ACCOUNT_ARG = "tradeAccount";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CompleteAccountFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ and super.onCreate run, so the
        // listener registration belongs to this fragment and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view the lookup yields null, which is why the send_sms listener below is
        // guarded.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is used only when the superclass returns no view; attachToRoot is
        // false because the container attaches it later.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_complete_account_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All eight bound fields are nulled so a fragment kept without its view holds none of the
        // old widgets; onViewChanged fills them again on the next view.
        contentView_ = null;
        msg_layout = null;
        accounts = null;
        account_pass = null;
        safe_phone = null;
        etCode = null;
        send_sms = null;
        new_account_info = null;
        cannot_getmsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after the superclass onViewCreated, so bindings, the click
        // handler and initView all follow it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CompleteAccountFragment_.FragmentBuilder_ builder() {
        return new CompleteAccountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        msg_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.msg_layout));
        accounts = ((TemplateInputView) hasViews.internalFindViewById(R.id.accounts));
        account_pass = ((TemplateInputView) hasViews.internalFindViewById(R.id.account_pass));
        safe_phone = ((TemplateTextView) hasViews.internalFindViewById(R.id.safe_phone));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.etCode));
        send_sms = ((TextView) hasViews.internalFindViewById(R.id.send_sms));
        new_account_info = ((McTitleBarExt) hasViews.internalFindViewById(R.id.new_account_info));
        cannot_getmsg = ((TextView) hasViews.internalFindViewById(R.id.cannot_getmsg));
        // The handler is attached only when send_sms exists; each tap calls getCodeClick on this
        // fragment.
        if (send_sms!= null) {
            send_sms.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CompleteAccountFragment_.this.getCodeClick();
                }

            }
            );
        }
        // Called after every field is bound and the click handler is set, so initView sees the
        // final state of the view fields.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A bundle without this key leaves tradeAccount unchanged; the value is restored
            // through Java serialization.
            if (args.containsKey(TRADE_ACCOUNT_ARG)) {
                tradeAccount = ((TradeAccount) args.getSerializable(TRADE_ACCOUNT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CompleteAccountFragment >
    {


        @Override
        public CompleteAccountFragment build() {
            CompleteAccountFragment_ fragment_ = new CompleteAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tradeAccount(TradeAccount _tradeAccount) {
            // Stores the account under the key injectFragmentArguments_ reads, so
            // builder().tradeAccount(t).build() leads to tradeAccount being t after onCreate.
            args.putSerializable(TRADE_ACCOUNT_ARG, _tradeAccount);
            return this;
        }
    }

}
