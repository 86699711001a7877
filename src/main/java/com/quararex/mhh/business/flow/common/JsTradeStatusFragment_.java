/*
 * Adds view binding, argument injection and a builder to JsTradeStatusFragment. FragmentBuilder_
 * puts orderId, isPayWait and isYanHuoWait into the Bundle of a new instance. In onCreate, init_
 * registers the instance on its notifier and injects those three values before super.onCreate.
 * When the view is created, the notifier calls onViewChanged, which binds the title bar, trade
 * item, top bar, remark layout, two buttons and ad bar, then calls initView. onDestroyView nulls
 * these fields.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeJiShou;
import com.quararex.mhh.common.widget.AdBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JsTradeStatusFragment_ extends JsTradeStatusFragment implements HasViews, OnViewChangedListener {

    /**
     * Each key links a builder setter to its read in injectFragmentArguments_; the two sides must
     * use the same constant.
     */
    public final static String ORDER_ID_ARG = "orderId";
    public final static String IS_PAY_WAIT_ARG = "isPayWait";
    public final static String IS_YAN_HUO_WAIT_ARG = "isYanHuoWait";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current routes init_'s registration to onViewChangedNotifier_. The
        // earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view to search before onCreateView or after onDestroyView, so null is
        // returned.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view wins if it is non-null. Otherwise the layout is inflated
        // unattached for the host to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_trade_jishou_status, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound again from the next view in onViewChanged.
        contentView_ = null;
        titleBar = null;
        vTrade = null;
        jishou_trade_topbar = null;
        remark_layout = null;
        trade_jishou_btn1 = null;
        trade_jishou_btn2 = null;
        adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injecting before super.onCreate means the superclass onCreate already sees all three
        // values.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed after super.onViewCreated, with contentView_ set, so the lookups in onViewChanged
        // work.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static JsTradeStatusFragment_.FragmentBuilder_ builder() {
        return new JsTradeStatusFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These results are cast without null checks. A missing id only leaves the field null.
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        vTrade = (ItemViewTradeJiShou) hasViews.internalFindViewById(R.id.vTrade);
        jishou_trade_topbar = (TradeStatusTopBar) hasViews.internalFindViewById(R.id.jishou_trade_topbar);
        remark_layout = (RelativeLayout) hasViews.internalFindViewById(R.id.remark_layout);
        trade_jishou_btn1 = (TextView) hasViews.internalFindViewById(R.id.trade_jishou_btn1);
        trade_jishou_btn2 = (TextView) hasViews.internalFindViewById(R.id.trade_jishou_btn2);
        adBar = (AdBar) hasViews.internalFindViewById(R.id.adBar);
        // Runs after all seven fields are bound.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, the three fields keep their current values.
        if (args!= null) {
            // Each field changes only when its key is present. For example,
            // builder().isYanHuoWait(true).orderId("B2").build() sets isYanHuoWait to true and
            // orderId to "B2", and leaves isPayWait unchanged.
            if (args.containsKey(IS_PAY_WAIT_ARG)) {
                isPayWait = args.getBoolean(IS_PAY_WAIT_ARG);
            }
            if (args.containsKey(IS_YAN_HUO_WAIT_ARG)) {
                isYanHuoWait = args.getBoolean(IS_YAN_HUO_WAIT_ARG);
            }
            if (args.containsKey(ORDER_ID_ARG)) {
                // orderId(null) still stores the key, so this sets orderId to null.
                orderId = args.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<JsTradeStatusFragment_.FragmentBuilder_, JsTradeStatusFragment>
    {


        @Override
        public JsTradeStatusFragment build() {
            JsTradeStatusFragment_ fragment_ = new JsTradeStatusFragment_();
            // Creates this subclass so injection and binding apply; the collected args are
            // attached as arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Chainable; a later call for the same key overwrites this one.
         */
        public JsTradeStatusFragment_.FragmentBuilder_ isPayWait(boolean isPayWait) {
            args.putBoolean(IS_PAY_WAIT_ARG, isPayWait);
            return this;
        }

        /**
         * Same chaining and overwrite behaviour as the other setters.
         */
        public JsTradeStatusFragment_.FragmentBuilder_ isYanHuoWait(boolean isYanHuoWait) {
            args.putBoolean(IS_YAN_HUO_WAIT_ARG, isYanHuoWait);
            return this;
        }

        /**
         * Chainable; the last value given is the one injected.
         */
        public JsTradeStatusFragment_.FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
