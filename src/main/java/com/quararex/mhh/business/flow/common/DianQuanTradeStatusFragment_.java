/*
 * Adds view binding, argument injection and a builder to DianQuanTradeStatusFragment.
 * FragmentBuilder_ stores orderId and isPayWait in a Bundle and attaches it to a new instance. In
 * onCreate, init_ registers the instance on its notifier and copies those arguments into fields
 * before super.onCreate runs. After the view is created, the notifier triggers onViewChanged,
 * which binds the title bar, status prompt, trade item, remark layout, two buttons, top bar and ad
 * bar, and then calls initView. onDestroyView clears every bound field.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeDianQuan;
import com.quararex.mhh.common.widget.AdBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianQuanTradeStatusFragment_ extends DianQuanTradeStatusFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_; both sides must
     * use the same constant or the value is never read back.
     */
    public final static String ORDER_ID_ARG = "orderId";
    public final static String IS_PAY_WAIT_ARG = "isPayWait";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current, so init_ registers this instance on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No hierarchy exists before onCreateView or after onDestroyView, so lookups return null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it is non-null. Otherwise the layout is inflated
        // unattached, because the host attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_trade_dianquan_status, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are bound again from the next view in onViewChanged.
        contentView_ = null;
        titleBar = null;
        trade_status_prompt = null;
        vTrade = null;
        remark_layout = null;
        trade_dianquan_btn1 = null;
        trade_dianquan_btn2 = null;
        dq_trade_topbar = null;
        adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Running here, before super.onCreate, means orderId and isPayWait are already set for the
        // superclass onCreate and for every later callback.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Comes after super.onViewCreated, and contentView_ is set, so the lookups below can find
        // their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DianQuanTradeStatusFragment_.FragmentBuilder_ builder() {
        return new DianQuanTradeStatusFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups are not null-checked. A missing id just leaves the field null, because
        // casting null succeeds.
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        trade_status_prompt = (TextView) hasViews.internalFindViewById(R.id.trade_status_prompt);
        vTrade = (ItemViewTradeDianQuan) hasViews.internalFindViewById(R.id.vTrade);
        remark_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.remark_layout);
        trade_dianquan_btn1 = (TextView) hasViews.internalFindViewById(R.id.trade_dianquan_btn1);
        trade_dianquan_btn2 = (TextView) hasViews.internalFindViewById(R.id.trade_dianquan_btn2);
        dq_trade_topbar = (TradeStatusTopBar) hasViews.internalFindViewById(R.id.dq_trade_topbar);
        adBar = (AdBar) hasViews.internalFindViewById(R.id.adBar);
        // Runs once all eight fields are bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, both fields keep the values they already had.
        if (args!= null) {
            // The containsKey checks keep a field's existing value when its key is absent. For
            // example, builder().orderId("A1").build() sets orderId to "A1" and leaves isPayWait
            // unchanged.
            if (args.containsKey(IS_PAY_WAIT_ARG)) {
                isPayWait = args.getBoolean(IS_PAY_WAIT_ARG);
            }
            if (args.containsKey(ORDER_ID_ARG)) {
                // If orderId(null) was passed to the builder, the key exists and getString gives
                // null, so orderId is set to null.
                orderId = args.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DianQuanTradeStatusFragment_.FragmentBuilder_, DianQuanTradeStatusFragment>
    {


        @Override
        public DianQuanTradeStatusFragment build() {
            DianQuanTradeStatusFragment_ fragment_ = new DianQuanTradeStatusFragment_();
            // Builds this subclass so that injection and binding take part; the accumulated args
            // become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder for chaining. Calling it again overwrites the earlier value for the
         * same key.
         */
        public DianQuanTradeStatusFragment_.FragmentBuilder_ isPayWait(boolean isPayWait) {
            args.putBoolean(IS_PAY_WAIT_ARG, isPayWait);
            return this;
        }

        /**
         * Chainable like isPayWait; the last call wins.
         */
        public DianQuanTradeStatusFragment_.FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
