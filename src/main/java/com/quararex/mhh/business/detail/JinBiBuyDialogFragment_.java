/*
 * Builds the purchase dialog fragment for a JinBi item. The flow matches the other buy fragments.
 * onCreate registers the fragment and injects item from the arguments. onCreateView inflates
 * fragment_zbjb_buy if the base class supplies no view. onViewCreated binds the role name and
 * level inputs, the contact inputs, the price and coupon views, attaches the buy, coupon and
 * buy-other click handlers, and then calls init(). onDestroyView nulls the bindings so they are
 * refilled on the next view creation.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.JinBi;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JinBiBuyDialogFragment_
    extends JinBiBuyDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Used by both the builder setter and injectFragmentArguments_, so the stored and read keys
     * always match.
     */
    public final static String ITEM_ARG = "item";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public JinBiBuyDialogFragment_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is installed only while init_ and super.onCreate run, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Fields are bound after the base onViewCreated, so code there cannot yet use them on
        // first creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups without a view return null, and every field would then be bound to null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_zbjb_buy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references cleared here match the fields bound in onViewChanged, so the fragment
        // keeps no views from a destroyed layout.
        contentView_ = null;
        titleBar = null;
        itemViewContainer = null;
        roleName = null;
        roleLevel = null;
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
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // item is set from the arguments before super.onCreate, so the base class can use it from
        // onCreate onward.
        injectFragmentArguments_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        itemViewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.itemViewContainer));
        // roleName and roleLevel are inputs that this fragment binds and the JishouAccounts buy
        // fragment does not.
        roleName = ((TemplateInputView) hasViews.internalFindViewById(R.id.roleName));
        roleLevel = ((TemplateInputView) hasViews.internalFindViewById(R.id.roleLevel));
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
        {
            View view = hasViews.internalFindViewById(R.id.btnBuy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBtnBuy();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_yhq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goCouponPage();
                    }

                }
                );
            }
        }
        {
            // Here the buy-other text opens goGoodList(), whereas the JishouAccounts fragment
            // calls goOhterGoodList().
            View view = hasViews.internalFindViewById(R.id.tv_buy_other);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goGoodList();
                    }

                }
                );
            }
        }
        // init() runs last, once every field and listener is set.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves item unchanged; a present key whose value is not a JinBi throws
            // ClassCastException on the cast.
            if (args.containsKey(ITEM_ARG)) {
                item = ((JinBi) args.getSerializable(ITEM_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, JinBiBuyDialogFragment>
    {


        @Override
        public JinBiBuyDialogFragment build() {
            JinBiBuyDialogFragment_ fragment_ = new JinBiBuyDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the JinBi under ITEM_ARG in the builder's bundle; build() hands that bundle to
         * the new fragment.
         */
        public FragmentBuilder_ item(JinBi item) {
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

    }

}
