/*
 * Subclass that does the AndroidAnnotations wiring for CancelTradeFragmentCommonGoods. It copies
 * fragment arguments into orderId, state and userType, keeps the inflated view for lookups, and
 * binds views and the btnLeft click. The calls run in order: onCreate registers this object on its
 * own OnViewChangedNotifier and injects arguments; onCreateView inflates fragment_cancel_trade;
 * onViewCreated fires notifyViewChanged, which runs onViewChanged and then initView. onDestroyView
 * drops the view references. FragmentBuilder_ fills the argument Bundle and returns an instance of
 * this subclass.
 */
package com.quararex.mhh.business.flow.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CancelTradeFragmentCommonGoods_
    extends CancelTradeFragmentCommonGoods
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder's setters and injectFragmentArguments_ share these keys, so both sides use the
     * same names.
     */
    public final static String USER_TYPE_ARG = "userType";
    public final static String STATE_ARG = "state";
    public final static String ORDER_ID_ARG = "orderId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that init_ registers this object on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the layout is inflated here without attaching it
        // to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cancel_trade, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        list = null;
        warningBar = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing key leaves the field default: state 0, userType 0, orderId null. State 0 then
        // falls to the default branch of queryCancelTrade.
        if (args_!= null) {
            if (args_.containsKey(USER_TYPE_ARG)) {
                userType = args_.getInt(USER_TYPE_ARG);
            }
            if (args_.containsKey(STATE_ARG)) {
                state = args_.getInt(STATE_ARG);
            }
            if (args_.containsKey(ORDER_ID_ARG)) {
                orderId = args_.getString(ORDER_ID_ARG);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super, when contentView_ is already set, so onViewChanged can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CancelTradeFragmentCommonGoods_.FragmentBuilder_ builder() {
        return new CancelTradeFragmentCommonGoods_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        list = ((ListView) hasViews.internalFindViewById(R.id.list));
        warningBar = ((WarningBar) hasViews.internalFindViewById(R.id.warningBar));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        {
            // The click is bound only if the layout contains a view with id btnLeft.
            View view = hasViews.internalFindViewById(R.id.btnLeft);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        CancelTradeFragmentCommonGoods_.this.back();
                    }

                }
                );
            }
        }
        // initView runs last, after list, warningBar and titleBar are assigned, so it sees the
        // bound views.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CancelTradeFragmentCommonGoods_.FragmentBuilder_, CancelTradeFragmentCommonGoods>
    {


        @Override
        public CancelTradeFragmentCommonGoods build() {
            // Creating this subclass lets onCreate inject the arguments. Example:
            // builder().orderId(id).state(2).build() yields a fragment whose state is 2.
            CancelTradeFragmentCommonGoods_ fragment_ = new CancelTradeFragmentCommonGoods_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key into the inherited args Bundle and returns this for chaining.
         */
        public CancelTradeFragmentCommonGoods_.FragmentBuilder_ userType(int userType) {
            args.putInt(USER_TYPE_ARG, userType);
            return this;
        }

        public CancelTradeFragmentCommonGoods_.FragmentBuilder_ state(int state) {
            args.putInt(STATE_ARG, state);
            return this;
        }

        public CancelTradeFragmentCommonGoods_.FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
