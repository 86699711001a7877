/*
 * Wires BuyConfirmFragment's fields from its arguments and view. onCreate makes its own notifier
 * current, registers itself and reads trade from the arguments before super.onCreate, then
 * restores the previous notifier. onCreateView falls back to a fixed layout. onViewCreated fires
 * the notifier, so onViewChanged looks up the views, hooks the three buttons and calls initView.
 * builder() makes instances with trade in their arguments.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written in the generated form: BuyConfirmFragment binds its buttons by literal ids (0x7f0b00xx), which
 * AndroidAnnotations 3.3.2 does not take because they are not in R.id; the layout gives the
 * buttons those ids through the dimen entries that values/public.xml fixes.
 */
public final class BuyConfirmFragment_
    extends BuyConfirmFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder's trade setter and injectFragmentArguments_, so both write and read
     * the same key.
     */
    public final static String TRADE_ARG = "trade";
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById searches only this
     * view.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so trade is already set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps objects created later from registering with this
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a view every lookup gives null, so onViewChanged would leave the fields null and
        // hook no buttons.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Runs only when the superclass returns no view; attachToRoot is false because the
            // fragment manager adds the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_buyer_check_buy_confirm, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references lets the old views go while the fragment lives on, e.g. on
        // the back stack; onViewChanged sets them again.
        vTrade = null;
        tvTip = null;
        tvTime = null;
        btnGetAccount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super, so the superclass sees the view first; this triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BuyConfirmFragment_.FragmentBuilder_ builder() {
        return new BuyConfirmFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vTrade = ((ItemViewTrade) hasViews.internalFindViewById(R.id.vTrade));
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        // Looked up by a literal id, and the same id gets the get-account click below; the field
        // is null if the layout lacks that id.
        btnGetAccount = ((Button) hasViews.internalFindViewById(2131427488));
        {
            View view = hasViews.internalFindViewById(2131427488);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuyConfirmFragment_.this.getAccountClicked();
                    }

                }
                );
            }
        }
        {
            // No field for this button, only its click, which calls refundClicked.
            View view = hasViews.internalFindViewById(2131427490);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuyConfirmFragment_.this.refundClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(2131427487);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BuyConfirmFragment_.this.confirmClicked();
                    }

                }
                );
            }
        }
        // Called last, so initView sees every field and listener already set.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only a present key overwrites trade; otherwise the field keeps its value.
            if (args_.containsKey(TRADE_ARG)) {
                trade = ((TradeAccount) args_.getSerializable(TRADE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BuyConfirmFragment_.FragmentBuilder_, BuyConfirmFragment>
    {

        @Override
        public BuyConfirmFragment build() {
            // Builds the subclass, so the wiring above runs even though callers see a
            // BuyConfirmFragment.
            BuyConfirmFragment_ fragment_ = new BuyConfirmFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BuyConfirmFragment_.FragmentBuilder_ trade(TradeAccount trade) {
            // Stored as Serializable, so a recreated fragment reads trade again from its
            // arguments.
            args.putSerializable(TRADE_ARG, trade);
            return this;
        }

    }

}
