/*
 * Subclass of RealnameVerifyFragment that copies the orderId and goodsType arguments into its
 * fields and binds the title bar, two input views and warning bar once the view exists. onCreate
 * registers this object with its own notifier and reads the arguments before the parent's onCreate
 * runs. onCreateView keeps the root view, and onViewCreated fires the notifier, which runs
 * onViewChanged to look up the views and then call initView. The nested builder packs the two
 * arguments into a Bundle for a new instance.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealnameVerifyFragment_ extends RealnameVerifyFragment implements HasViews, OnViewChangedListener {

    public static final String GOODS_TYPE_ARG = "goodsType";
    public static final String ORDER_ID_ARG = "orderId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ attach to
        // onViewChangedNotifier_. The previous notifier is restored afterwards, so later
        // registrations go wherever they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so orderId and goodsType are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the layout is inflated without attaching it to
        // container, because the fragment manager adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_realname_verify, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views keeps them from being held after the view is
        // destroyed. They are looked up again on the next onViewChanged.
        contentView_ = null;
        titleBar = null;
        username = null;
        cardno = null;
        warning_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the id maps to that widget type. An id missing from the layout leaves
        // its field null when initView runs.
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        username = (TemplateInputView) hasViews.internalFindViewById(R.id.username);
        cardno = (TemplateInputView) hasViews.internalFindViewById(R.id.cardno);
        warning_bar = (WarningBar) hasViews.internalFindViewById(R.id.warning_bar);
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A field is overwritten only when its key is present, so an absent argument keeps the
            // field's initial value.
            if (args_.containsKey(ORDER_ID_ARG)) {
                orderId = ((String) args_.getString(ORDER_ID_ARG));
            }
            if (args_.containsKey(GOODS_TYPE_ARG)) {
                goodsType = ((int) args_.getInt(GOODS_TYPE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RealnameVerifyFragment>
    {


        @Override
        public RealnameVerifyFragment build() {
            // The subclass is the one instantiated, so the argument injection and view binding
            // above take place for the built fragment.
            RealnameVerifyFragment_ fragment_ = new RealnameVerifyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

        public FragmentBuilder_ goodsType(int goodsType) {
            args.putInt(GOODS_TYPE_ARG, goodsType);
            return this;
        }

    }

}
