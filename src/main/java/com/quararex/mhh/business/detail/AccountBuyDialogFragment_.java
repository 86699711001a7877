/*
 * Adds view binding, argument injection and a builder to AccountBuyDialogFragment. The builder
 * stores an Accounts item in the arguments bundle. onCreate copies that item into the item field
 * and registers this fragment on its own view-change notifier. onViewCreated then fires the
 * notifier, so onViewChanged looks up each view field in the inflated layout, attaches the click
 * handlers and finally calls init. onDestroyView clears the same fields, so they refer to views
 * only between onViewCreated and onDestroyView.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountBuyDialogFragment_
    extends AccountBuyDialogFragment
    implements HasViews, OnViewChangedListener
{

    public final static String ITEM_ARG = "item";
    private View contentView_;
    /**
     * Per-instance notifier; the listener registered during init_ lands here and is notified once
     * the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ runs, so
        // registerOnViewChangedListener attaches to it, then puts back whichever notifier was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so item is already set by the time the superclass's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so lookups return
        // null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority; the fragment_jishou_buy layout is
        // inflated only when that call returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_jishou_buy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment instance lives on, and keeps later code from reaching stale views.
        contentView_ = null;
        titleBar = null;
        itemViewContainer = null;
        phone = null;
        contactQQ = null;
        tvTip = null;
        tvTotalPrice = null;
        btnBuy = null;
        warningBar = null;
        layout_yhq = null;
        tv_yhq_money = null;
        tv_use_yhq = null;
        tv_yhq_money_all = null;
        tv_yhq_money_cut = null;
        layout_yhq_yh = null;
        tv_buy_other = null;
        select_ins = null;
        tv_ins_tip = null;
        tip_ins = null;
        check_agreement = null;
        tv_agreement = null;
        txt_ins_price = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view, so the fields
        // are bound from this view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById and yields null if the layout has no view
        // with that id.
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        itemViewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.itemViewContainer));
        phone = ((TemplateInputView) hasViews.internalFindViewById(R.id.phone));
        contactQQ = ((TemplateInputView) hasViews.internalFindViewById(R.id.contactQQ));
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        tvTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.tvTotalPrice));
        btnBuy = ((TextView) hasViews.internalFindViewById(R.id.btnBuy));
        warningBar = ((WarningBar) hasViews.internalFindViewById(R.id.warningBar));
        layout_yhq = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_yhq));
        tv_yhq_money = ((TextView) hasViews.internalFindViewById(R.id.tv_yhq_money));
        tv_use_yhq = ((TextView) hasViews.internalFindViewById(R.id.tv_use_yhq));
        tv_yhq_money_all = ((TextView) hasViews.internalFindViewById(R.id.tv_yhq_money_all));
        tv_yhq_money_cut = ((TextView) hasViews.internalFindViewById(R.id.tv_yhq_money_cut));
        layout_yhq_yh = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_yhq_yh));
        tv_buy_other = ((TextView) hasViews.internalFindViewById(R.id.tv_buy_other));
        select_ins = ((SelectBtnView) hasViews.internalFindViewById(R.id.select_ins));
        tv_ins_tip = ((TextView) hasViews.internalFindViewById(R.id.tv_ins_tip));
        tip_ins = ((ViewGroup) hasViews.internalFindViewById(R.id.tip_ins));
        check_agreement = ((CheckBox) hasViews.internalFindViewById(R.id.check_agreement));
        tv_agreement = ((TextView) hasViews.internalFindViewById(R.id.tv_agreement));
        txt_ins_price = ((TextView) hasViews.internalFindViewById(R.id.txt_ins_price));
        // Click handlers are attached only to views that were found, so a layout without one of
        // these ids simply loses that action instead of crashing.
        if (btnBuy!= null) {
            btnBuy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBtnBuy();
                }
            });
        }
        if (tv_agreement!= null) {
            tv_agreement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAgreement();
                }
            });
        }
        if (layout_yhq!= null) {
            layout_yhq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goCouponPage();
                }
            });
        }
        if (tv_buy_other!= null) {
            tv_buy_other.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goGoodList();
                }
            });
        }
        if (select_ins!= null) {
            select_ins.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    select_ins();
                }
            });
        }
        if (tv_ins_tip!= null) {
            tv_ins_tip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goInsTip();
                }
            });
        }
        // Runs last, when every field and listener is in place, so init can rely on the bound
        // views.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // item is left unchanged when the arguments lack the key, e.g. when the fragment was
            // built without calling item(...) on the builder.
            if (args.containsKey(ITEM_ARG)) {
                item = ((Accounts) args.getSerializable(ITEM_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AccountBuyDialogFragment>
    {


        @Override
        public AccountBuyDialogFragment build() {
            // Creates this subclass rather than AccountBuyDialogFragment itself, so the binding
            // and argument injection above take effect.
            AccountBuyDialogFragment_ fragment_ = new AccountBuyDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ item(Accounts item) {
            // The value goes in with putSerializable because injectFragmentArguments_ reads it
            // back with getSerializable under the same key.
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

    }

}
