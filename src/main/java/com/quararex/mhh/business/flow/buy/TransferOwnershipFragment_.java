/*
 * Backs the ownership-transfer check screen for a trade account, adding to
 * TransferOwnershipFragment the binding of its input views, SMS and confirm buttons and warning
 * bar through the AndroidAnnotations runtime. The builder stores the TradeAccount in the argument
 * Bundle, and onCreate injects it into tradeAccount. onCreateView then supplies the layout, and
 * onViewCreated triggers onViewChanged. That callback binds the views, attaches click handlers to
 * send_sms and btnConfirm and a text watcher to etCode, then calls initView. onDestroyView clears
 * every view field.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferOwnershipFragment_ extends TransferOwnershipFragment implements HasViews, OnViewChangedListener {

    /**
     * Key shared by FragmentBuilder_.tradeAccount and injectFragmentArguments_; both sides must
     * use the same string.
     */
    public final static String TRADE_ACCOUNT_ARG = "tradeAccount";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only for the length of onCreate, so the
        // registration in init_ targets it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so tradeAccount is already set when the superclass's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null and the wiring below is skipped.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass returned no view. It is not attached
        // here, because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buyer_check_transfer_ownership, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so the fragment holds no views after they are
        // destroyed; onViewChanged rebinds them when the view is created again.
        contentView_ = null;
        titlebar_check_transfer = null;
        username = null;
        cardno = null;
        etPhone = null;
        etCode = null;
        send_sms = null;
        btnConfirm = null;
        warning_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, so the bindings below resolve against
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TransferOwnershipFragment_.FragmentBuilder_ builder() {
        return new TransferOwnershipFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget class in the layout or a ClassCastException is thrown; a
        // missing id leaves the field null.
        titlebar_check_transfer = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titlebar_check_transfer));
        username = ((TemplateInputView) hasViews.internalFindViewById(R.id.username));
        cardno = ((TemplateInputView) hasViews.internalFindViewById(R.id.cardno));
        etPhone = ((TemplateTextView) hasViews.internalFindViewById(R.id.etPhone));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.etCode));
        send_sms = ((TextView) hasViews.internalFindViewById(R.id.send_sms));
        btnConfirm = ((TextView) hasViews.internalFindViewById(R.id.btnConfirm));
        warning_bar = ((WarningBar) hasViews.internalFindViewById(R.id.warning_bar));
        // The null checks let the layout omit a button without crashing; that action then simply
        // has no handler.
        if (send_sms != null) {
            send_sms.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferOwnershipFragment_.this.getValidateCode();
                }

            });
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TransferOwnershipFragment_.this.confirmClicked();
                }

            });
        }
        // etCode is looked up again as a plain TextView and captured as final so the watcher can
        // pass it back. codeTextChange runs on every edit with the full current text: typing 3
        // after "12" calls it once with "123".
        final TextView tEtCode = ((TextView) hasViews.internalFindViewById(R.id.etCode));
        if (tEtCode != null) {
            tEtCode.addTextChangedListener(new TextWatcher() {


                // Only onTextChanged forwards anything; the before and after callbacks are left
                // empty.
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int beforecount, int count) {
                    TransferOwnershipFragment_.this.codeTextChange(tEtCode, charSequence);
                }

                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // Called after all bindings and listeners are set, so initView can use every field.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A null Bundle or a missing key leaves tradeAccount unchanged; a key stored as null sets
        // it to null.
        if (args != null) {
            if (args.containsKey(TRADE_ACCOUNT_ARG)) {
                tradeAccount = ((TradeAccount) args.getSerializable(TRADE_ACCOUNT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, TransferOwnershipFragment> {


        public TransferOwnershipFragment build() {
            // Builds this subclass so the lifecycle hooks above run, and attaches the builder's
            // Bundle as its arguments.
            TransferOwnershipFragment_ fragment_ = new TransferOwnershipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tradeAccount(TradeAccount tradeAccount) {
            // Passing null still stores the key, so after injection tradeAccount is null rather
            // than keeping an earlier value.
            args.putSerializable(TRADE_ACCOUNT_ARG, tradeAccount);
            return this;
        }

    }

}
