/*
 * Wraps the base buy-dialog fragment so that its arguments, views and click handlers are filled in
 * without the base doing it itself. During onCreate it swaps in this instance's notifier so that
 * init_ registers the fragment with it and copies the "item" and "typeCondition" arguments into
 * fields before the base onCreate runs. Once the view exists, onViewCreated fires that notifier,
 * which calls onViewChanged to look up each view field, attach the buy, coupon and "buy other"
 * click handlers, and finally call init(). onDestroyView clears the content view and the view
 * fields again, and the nested builder packs both arguments into a Bundle for a new instance.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.CommonGoods;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonGoodsBuyDialogFragment_
    extends CommonGoodsBuyDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder's setters and injectFragmentArguments_, so renaming one
     * side alone makes the argument silently go missing.
     */
    public static final String TYPE_CONDITION_ARG = "typeCondition";
    public static final String ITEM_ARG = "item";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public CommonGoodsBuyDialogFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this swap has to come before
        // init_ and the previous notifier has to be restored afterwards; otherwise the listener
        // would be attached to another notifier and onViewChanged would never run for this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so item and typeCondition are already set when the base
        // class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup yields
        // null; the click-wiring blocks in onViewChanged skip null views for this reason.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base may build its own view; only when it returns null is the fallback layout
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_common_goods_buy_pay, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops the fragment from holding a destroyed view hierarchy
        // while it lives on without a view, and a later onViewChanged binds them again.
        contentView_ = null;
        titleBar = null;
        itemViewContainer = null;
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
        temp_layout = null;
        hide_layout = null;
        hidebar = null;
        stock = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base onViewCreated runs first, so at that point the view fields are still unbound;
        // they are filled only by the notification that follows.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommonGoodsBuyDialogFragment_ .FragmentBuilder_ builder() {
        return new CommonGoodsBuyDialogFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the view type in the layout, or a ClassCastException is thrown
        // here.
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        itemViewContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.itemViewContainer));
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
        temp_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.temp_layout));
        hide_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.hide_layout));
        hidebar = ((LinearLayout) hasViews.internalFindViewById(R.id.hidebar));
        stock = ((TextView) hasViews.internalFindViewById(R.id.stock));
        {
            View view = hasViews.internalFindViewById(R.id.btnBuy);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommonGoodsBuyDialogFragment_.this.onBtnBuy();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout_yhq);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommonGoodsBuyDialogFragment_.this.goCouponPage();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_buy_other);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommonGoodsBuyDialogFragment_.this.goGoodList();
                    }

                });
            }
        }
        // Called last, so init() sees every field bound and every click handler attached.
        init();
    }

    private void injectFragmentArguments_() {
        // A missing Bundle or key leaves the field unchanged, which is null on a fresh instance; a
        // value of another type under a key throws ClassCastException on the cast.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ITEM_ARG)) {
                item = ((CommonGoods) args_.getSerializable(ITEM_ARG));
            }
            if (args_.containsKey(TYPE_CONDITION_ARG)) {
                typeCondition = ((TypeCondition) args_.getSerializable(TYPE_CONDITION_ARG));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<CommonGoodsBuyDialogFragment_ .FragmentBuilder_ , CommonGoodsBuyDialogFragment>
    {


        @Override
        public CommonGoodsBuyDialogFragment build() {
            // Always creates this subclass rather than the base type, so argument injection and
            // view binding take place for the returned fragment.
            CommonGoodsBuyDialogFragment_ fragment_ = new CommonGoodsBuyDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Passing null still stores the key, so containsKey is true and the field is set to null
         * on injection.
         */
        public CommonGoodsBuyDialogFragment_ .FragmentBuilder_ item(CommonGoods item) {
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

        public CommonGoodsBuyDialogFragment_ .FragmentBuilder_ typeCondition(TypeCondition typeCondition) {
            args.putSerializable(TYPE_CONDITION_ARG, typeCondition);
            return this;
        }

    }

}
