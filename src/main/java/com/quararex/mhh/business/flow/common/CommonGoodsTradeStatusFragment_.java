/*
 * Binds CommonGoodsTradeStatusFragment to its layout and arguments. onCreate copies isPayWait and
 * orderId from the arguments into inherited fields, and onCreateView supplies the layout.
 * onViewCreated fires a notifier that looks up seven views into inherited fields and then calls
 * initView. onDestroyView clears those fields again. Instances come from builder(), which stores
 * the two values under the keys the injection reads.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeCommonGoods;
import com.quararex.mhh.common.widget.AdBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonGoodsTradeStatusFragment_ extends CommonGoodsTradeStatusFragment
    implements HasViews, OnViewChangedListener
{

    public final static String IS_PAY_WAIT_ARG = "isPayWait";
    public final static String ORDER_ID_ARG = "orderId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommonGoodsTradeStatusFragment_() {
    }

    @Override
        public void onCreate(Bundle savedInstanceState) {
            // registerOnViewChangedListener in init_ adds to whichever notifier is current.
            // Swapping in this instance's own notifier makes it the one that receives this
            // fragment, and the previous one is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            init_(savedInstanceState);
            // Arguments are injected before super.onCreate, so the superclass already sees
            // isPayWait and orderId there.
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

    /**
     * Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a view
     * of the wrong type fails where the result is assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A view from the superclass takes precedence. Otherwise the layout is inflated with
            // attachToRoot false, leaving attachment to the fragment manager.
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            if (contentView_ == null) {
                contentView_ = inflater.inflate(R.layout.fragment_trade_common_goods_status, container, false);
            }
            return contentView_;
        }

    @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clearing these stops the fragment from holding a destroyed view hierarchy while it
            // lives on. The next onViewChanged fills them again.
            contentView_ = null;
            titleBar = null;
            vTrade = null;
            zb_trade_topbar = null;
            remark_layout = null;
            trade_zhuangbei_btn1 = null;
            trade_zhuangbei_btn2 = null;
            adBar = null;
        }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // View fields are bound, and initView runs, only after the superclass's onViewCreated
            // returns.
            onViewChangedNotifier_.notifyViewChanged(this);
        }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        vTrade = ((ItemViewTradeCommonGoods) hasViews.internalFindViewById(R.id.vTrade));
        zb_trade_topbar = ((TradeStatusTopBar) hasViews.internalFindViewById(R.id.zb_trade_topbar));
        remark_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.remark_layout));
        trade_zhuangbei_btn1 = ((TextView) hasViews.internalFindViewById(R.id.trade_zhuangbei_btn1));
        trade_zhuangbei_btn2 = ((TextView) hasViews.internalFindViewById(R.id.trade_zhuangbei_btn2));
        adBar = ((AdBar) hasViews.internalFindViewById(R.id.adBar));
        // initView runs after all seven assignments. A field whose id is missing from the layout
        // is null by then.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or keys leave the fields with whatever value they already hold.
        if (args_!= null) {
            if (args_.containsKey(IS_PAY_WAIT_ARG)) {
                isPayWait = args_.getBoolean(IS_PAY_WAIT_ARG);
            }
            if (args_.containsKey(ORDER_ID_ARG)) {
                orderId = args_.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CommonGoodsTradeStatusFragment>
    {


        @Override
        public CommonGoodsTradeStatusFragment build() {
            // Building the subclass, not the parent, is what makes the argument injection and view
            // binding above run.
            CommonGoodsTradeStatusFragment_ fragment_ = new CommonGoodsTradeStatusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isPayWait(boolean isPayWait) {
            // These keys match IS_PAY_WAIT_ARG and ORDER_ID_ARG, so injectFragmentArguments_ finds
            // the values stored here.
            args.putBoolean("isPayWait", isPayWait);
            return this;
        }

        public FragmentBuilder_ orderId(String orderId) {
            args.putString("orderId", orderId);
            return this;
        }

    }

}
