/*
 * Builds the purchase dialog fragment for a JishouAccounts item. onCreate registers the fragment
 * with its own notifier and reads the item from the arguments. The fragment_jishou_buy view is
 * then inflated. onViewCreated fires the notifier, which binds every input, text and coupon view,
 * attaches the buy, coupon and buy-other click handlers, and calls init(). onDestroyView clears
 * these bindings. Callers pass the item through builder().item(...), which stores it under
 * ITEM_ARG.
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
import com.quararex.mhh.model.JishouAccounts;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JiShouBuyDialogFragment_
    extends JiShouBuyDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The key is shared by the builder's item setter and injectFragmentArguments_, so both must
     * use this same string.
     */
    public final static String ITEM_ARG = "item";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public JiShouBuyDialogFragment_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ reads the arguments before super.onCreate, so the base class's onCreate already
        // sees item.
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
        onViewChangedNotifier_.notifyViewChanged(this);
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
            // The layout is used only when the base class returns no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_jishou_buy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The bound views, including btn_buy_other which has no click handler here, are cleared so
        // no reference to the old view tree remains.
        super.onDestroyView();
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
        btn_buy_other = null;
        tv_buy_other = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read once per onCreate. A fragment recreated by the system gets the same
        // arguments bundle back and so restores item.
        injectFragmentArguments_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        btn_buy_other = ((ViewGroup) hasViews.internalFindViewById(R.id.btn_buy_other));
        tv_buy_other = ((TextView) hasViews.internalFindViewById(R.id.tv_buy_other));
        {
            // Click handlers are attached only for ids present in the layout; a missing view
            // leaves its handler unreachable.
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
            // The handler goes on the tv_buy_other text, not on the btn_buy_other group bound
            // above.
            View view = hasViews.internalFindViewById(R.id.tv_buy_other);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goOhterGoodList();
                    }

                }
                );
            }
        }
        // init() runs after all bindings and listeners are in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Without the key, item keeps whatever value the base class gave it.
            if (args.containsKey(ITEM_ARG)) {
                // The stored Serializable is cast back to JishouAccounts; any other type under
                // this key throws ClassCastException.
                item = ((JishouAccounts) args.getSerializable(ITEM_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, JiShouBuyDialogFragment>
    {


        @Override
        public JiShouBuyDialogFragment build() {
            JiShouBuyDialogFragment_ fragment_ = new JiShouBuyDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Puts the item into the shared args bundle and returns the builder for chaining before
         * build().
         */
        public FragmentBuilder_ item(JishouAccounts item) {
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

    }

}
