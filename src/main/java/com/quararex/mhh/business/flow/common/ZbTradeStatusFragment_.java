/*
 * Builds a trade status fragment that receives a pay-wait flag and an order id through its
 * arguments. Builder setters write both into a bundle, and onCreate reads them into inherited
 * fields before the parent's onCreate. Once the view is created, the fragment's notifier triggers
 * onViewChanged. That method binds the title bar, trade item, top bar, remark layout, two text
 * buttons and the ad bar, then calls initView. Every one of those references, plus the content
 * view, is cleared in onDestroyView.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeZhuangbei;
import com.quararex.mhh.common.widget.AdBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZbTradeStatusFragment_
    extends ZbTradeStatusFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder and injectFragmentArguments_; changing one side alone breaks
     * argument passing.
     */
    public final static String IS_PAY_WAIT_ARG = "isPayWait";
    public final static String ORDER_ID_ARG = "orderId";
    /**
     * Holds the view returned from onCreateView and is the only tree internalFindViewById
     * searches.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ZbTradeStatusFragment_.FragmentBuilder_ builder() {
        return new ZbTradeStatusFragment_.FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The shared static notifier slot is borrowed so that init_ registers this fragment as a
        // listener, and it is restored once onCreate ends. Injecting arguments before
        // super.onCreate means the parent's onCreate already reads the passed values.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is, before onCreateView or after onDestroyView.
        if (this.contentView_ == null) {
            return null;
        }
        return ((T) this.contentView_.findViewById(id));
    }

    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to this layout only when the parent's onCreateView returns null; the view is
        // not attached here because the fragment's container does that.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_trade_zhuangbei_status, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing all seven bound fields and the root keeps a fragment that outlives its view
        // from holding the old hierarchy.
        contentView_ = null;
        this.titleBar = null;
        this.vTrade = null;
        this.zb_trade_topbar = null;
        this.remark_layout = null;
        this.trade_zhuangbei_btn1 = null;
        this.trade_zhuangbei_btn2 = null;
        this.adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notify step has to follow super.onViewCreated, when contentView_ is set, so each
        // lookup in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        this.vTrade = ((ItemViewTradeZhuangbei) hasViews.internalFindViewById(R.id.vTrade));
        this.zb_trade_topbar = ((com.quararex.mhh.business.flow.common.TradeStatusTopBar) hasViews.internalFindViewById(R.id.zb_trade_topbar));
        this.remark_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.remark_layout));
        this.trade_zhuangbei_btn1 = ((TextView) hasViews.internalFindViewById(R.id.trade_zhuangbei_btn1));
        this.trade_zhuangbei_btn2 = ((TextView) hasViews.internalFindViewById(R.id.trade_zhuangbei_btn2));
        this.adBar = ((AdBar) hasViews.internalFindViewById(R.id.adBar));
        // initView runs only after every field above is assigned; a view whose id is absent from
        // the layout is bound as null.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments bundle, both fields keep their declared values. A missing key is
        // skipped the same way, so builder().isPayWait(true).build() changes only isPayWait.
        if (args_ != null) {
            if (args_.containsKey(IS_PAY_WAIT_ARG)) {
                isPayWait = args_.getBoolean(IS_PAY_WAIT_ARG);
            }
            if (args_.containsKey(ORDER_ID_ARG)) {
                orderId = args_.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ZbTradeStatusFragment_.FragmentBuilder_, ZbTradeStatusFragment>
    {


        @Override
        public ZbTradeStatusFragment build() {
            // Returns this subclass, not the parent, so the lifecycle hooks above take effect; the
            // accumulated bundle becomes the fragment's arguments.
            ZbTradeStatusFragment_ fragment_ = new ZbTradeStatusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ZbTradeStatusFragment_.FragmentBuilder_ isPayWait(boolean isPayWait) {
            args.putBoolean(IS_PAY_WAIT_ARG, isPayWait);
            return this;
        }

        /**
         * Setters return the builder for chaining, and a repeated call replaces the value stored
         * under the key.
         */
        public ZbTradeStatusFragment_.FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
