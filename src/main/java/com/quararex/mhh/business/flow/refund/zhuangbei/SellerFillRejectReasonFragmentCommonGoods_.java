/*
 * Subclass that carries out the view binding, argument injection and click wiring declared on
 * SellerFillRejectReasonFragmentCommonGoods. onCreate temporarily installs this fragment's
 * notifier, registers itself and reads the trade argument. onViewCreated then triggers
 * onViewChanged, which looks up the views, wires the confirm click and finally calls initView.
 * FragmentBuilder_ creates instances with the trade stored as a serializable argument.
 */
package com.quararex.mhh.business.flow.refund.zhuangbei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeCommonGoods;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SellerFillRejectReasonFragmentCommonGoods_
    extends SellerFillRejectReasonFragmentCommonGoods
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's trade setter and injectFragmentArguments_.
     */
    public final static String TRADE_ARG = "trade";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this fragment's notifier; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returned no view; inflated without attaching to container.
            contentView_ = inflater.inflate(R.layout.fragment_refund_seller_fill_reject_reason_zhuangbei, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references on destroy; onViewChanged rebinds them when a new view is created.
        this.contentView_ = null;
        this.titleBar = null;
        this.reject_reason = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated ensures contentView_ is already set for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.titleBar));
        reject_reason = ((TemplateInputView) hasViews.internalFindViewById(R.id.reject_reason));
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        // The click handler is attached only when the layout contains a confirm view.
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SellerFillRejectReasonFragmentCommonGoods_.this.rejectRefund();
                }

            }
            );
        }
        // Called last because initView dereferences titleBar and reject_reason, which are assigned
        // just above.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // If the key is absent, trade keeps its current value, which is null on a fresh
            // instance.
            if (args_.containsKey(TRADE_ARG)) {
                trade = ((TradeCommonGoods) args_.getSerializable(TRADE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SellerFillRejectReasonFragmentCommonGoods>
    {


        @Override
        public SellerFillRejectReasonFragmentCommonGoods build() {
            SellerFillRejectReasonFragmentCommonGoods_ fragment_ = new SellerFillRejectReasonFragmentCommonGoods_();
            // args holds whatever the setters, such as trade, put in before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ trade(TradeCommonGoods trade) {
            args.putSerializable(TRADE_ARG, trade);
            return this;
        }

    }

}
