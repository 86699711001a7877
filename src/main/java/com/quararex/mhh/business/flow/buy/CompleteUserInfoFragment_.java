/*
 * Adds view binding and argument injection to the CompleteUserInfoFragment screen using the
 * AndroidAnnotations notifier mechanism. onCreate copies the optional tradeAccount and isBind
 * arguments into inherited fields before the superclass onCreate runs. When the view is created,
 * the notifier calls onViewChanged, which binds a title bar, seven input views and two selection
 * buttons by id and then calls initView. onDestroyView clears those ten references. The nested
 * builder writes both arguments into a bundle and sets it on a new instance.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompleteUserInfoFragment_
        extends CompleteUserInfoFragment
        implements HasViews, OnViewChangedListener
{

    public final static String TRADE_ACCOUNT_ARG = "tradeAccount";
    public final static String IS_BIND_ARG = "isBind";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CompleteUserInfoFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around init_ and super.onCreate routes the registration to
        // this fragment's own notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists, so every field bound at that time would be null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout resource only when the superclass supplies no view,
        // keeping the result for later lookups.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_ownership_complete_userinfo, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all ten view fields after the view is torn down; they are bound again on the next
        // onViewCreated.
        contentView_ = null;
        change_account_info = null;
        username = null;
        cardno = null;
        email = null;
        phone = null;
        address = null;
        question1 = null;
        answer1 = null;
        question2 = null;
        answer2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after the superclass onViewCreated makes onViewChanged run once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CompleteUserInfoFragment_.FragmentBuilder_ builder() {
        return new CompleteUserInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        change_account_info = ((McTitleBarExt) hasViews.internalFindViewById(R.id.change_account_info));
        username = ((TemplateInputView) hasViews.internalFindViewById(R.id.username));
        cardno = ((TemplateInputView) hasViews.internalFindViewById(R.id.cardno));
        email = ((TemplateInputView) hasViews.internalFindViewById(R.id.email));
        phone = ((TemplateInputView) hasViews.internalFindViewById(R.id.phone));
        address = ((TemplateInputView) hasViews.internalFindViewById(R.id.address));
        // The question slots are selection buttons while answers are input views; each pair is
        // bound separately by id.
        question1 = ((SelectBtnView) hasViews.internalFindViewById(R.id.question1));
        answer1 = ((TemplateInputView) hasViews.internalFindViewById(R.id.answer1));
        question2 = ((SelectBtnView) hasViews.internalFindViewById(R.id.question2));
        answer2 = ((TemplateInputView) hasViews.internalFindViewById(R.id.answer2));
        // initView is reached only after all ten lookups; any id missing from the layout leaves
        // its field null.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TRADE_ACCOUNT_ARG)) {
                tradeAccount = ((TradeAccount) args.getSerializable(TRADE_ACCOUNT_ARG));
            }
            // isBind is stored as an int; without the key the inherited field keeps its current
            // value.
            if (args.containsKey(IS_BIND_ARG)) {
                isBind = args.getInt(IS_BIND_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CompleteUserInfoFragment >
    {


        @Override
        public CompleteUserInfoFragment build() {
            // The builder's bundle becomes the arguments of a new instance, so the framework
            // restores them if the fragment is recreated.
            CompleteUserInfoFragment_ fragment_ = new CompleteUserInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tradeAccount(TradeAccount _tradeAccount) {
            args.putSerializable(TRADE_ACCOUNT_ARG, _tradeAccount);
            return this;
        }

        public FragmentBuilder_ isBind(int _isBind) {
            // Written with putInt under the key read by injectFragmentArguments_, so isBind(1)
            // leads to isBind being 1 after onCreate.
            args.putInt(IS_BIND_ARG, _isBind);
            return this;
        }
    }

}
