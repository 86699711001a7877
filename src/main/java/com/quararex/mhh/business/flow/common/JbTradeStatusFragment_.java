/*
 * Adds view binding, argument injection and a builder to JbTradeStatusFragment. FragmentBuilder_
 * collects orderId and isPayWait into the argument Bundle of a new instance. In onCreate, init_
 * registers the instance on its notifier and copies the arguments into fields ahead of
 * super.onCreate. onViewCreated fires the notifier, and onViewChanged binds the title bar, trade
 * item, top bar, remark layout, three buttons and ad bar before calling initView. onDestroyView
 * clears all of them.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeJinbi;
import com.quararex.mhh.common.widget.AdBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JbTradeStatusFragment_ extends JbTradeStatusFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder setters write these keys and injectFragmentArguments_ reads them; changing one
     * side alone would lose the value.
     */
    public final static String ORDER_ID_ARG = "orderId";
    public final static String IS_PAY_WAIT_ARG = "isPayWait";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier current, the registration in init_ attaches to
        // onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span from onCreateView to onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass's view if one is returned. Otherwise it inflates the layout without
        // attaching it, since the host does that.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_trade_jinbi_status, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old views; onViewChanged rebinds them when a new view is created.
        contentView_ = null;
        titleBar = null;
        vTrade = null;
        jb_trade_topbar = null;
        remark_layout = null;
        trade_jinbi_btn1 = null;
        trade_jinbi_btn2 = null;
        trade_jinbi_btn0 = null;
        adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injection happens before super.onCreate, so the superclass onCreate and later callbacks
        // already see orderId and isPayWait.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Follows super.onViewCreated, with contentView_ already set, so onViewChanged can find
        // every view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static JbTradeStatusFragment_.FragmentBuilder_ builder() {
        return new JbTradeStatusFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No lookup is null-checked. An absent id leaves its field null, since casting null is
        // allowed.
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        vTrade = (ItemViewTradeJinbi) hasViews.internalFindViewById(R.id.vTrade);
        jb_trade_topbar = (TradeStatusTopBar) hasViews.internalFindViewById(R.id.jb_trade_topbar);
        remark_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.remark_layout);
        trade_jinbi_btn1 = (TextView) hasViews.internalFindViewById(R.id.trade_jinbi_btn1);
        trade_jinbi_btn2 = (TextView) hasViews.internalFindViewById(R.id.trade_jinbi_btn2);
        trade_jinbi_btn0 = (TextView) hasViews.internalFindViewById(R.id.trade_jinbi_btn0);
        adBar = (AdBar) hasViews.internalFindViewById(R.id.adBar);
        // Called after all eight fields are bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A null Bundle leaves orderId and isPayWait as they were.
        if (args!= null) {
            // A key that was never set does not touch its field. For example,
            // builder().isPayWait(true).build() sets isPayWait to true and leaves orderId at its
            // prior value.
            if (args.containsKey(IS_PAY_WAIT_ARG)) {
                isPayWait = args.getBoolean(IS_PAY_WAIT_ARG);
            }
            if (args.containsKey(ORDER_ID_ARG)) {
                // An explicit orderId(null) stores the key, so the field becomes null here.
                orderId = args.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<JbTradeStatusFragment_.FragmentBuilder_, JbTradeStatusFragment>
    {


        @Override
        public JbTradeStatusFragment build() {
            JbTradeStatusFragment_ fragment_ = new JbTradeStatusFragment_();
            // Returns this subclass so injection and binding run; the builder's args become its
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chainable; repeating the call replaces the earlier value.
         */
        public JbTradeStatusFragment_.FragmentBuilder_ isPayWait(boolean isPayWait) {
            args.putBoolean(IS_PAY_WAIT_ARG, isPayWait);
            return this;
        }

        /**
         * Chainable; the last value set is the one injected.
         */
        public JbTradeStatusFragment_.FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
