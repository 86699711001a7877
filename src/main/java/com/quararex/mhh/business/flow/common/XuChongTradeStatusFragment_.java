/*
 * Builds a trade status fragment from two arguments, an isPayWait flag and an order id. The
 * builder packs them into the argument bundle, and onCreate copies them into inherited fields
 * before the parent runs. After the view exists, this fragment's own notifier calls onViewChanged,
 * which binds four views and then runs initView. onDestroyView clears the content view and each
 * bound field, so lookups return null until a new view is made.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.View;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeXuChong;
import com.quararex.mhh.common.widget.MultiButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XuChongTradeStatusFragment_
    extends XuChongTradeStatusFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys, written by the builder setters and read back by injectFragmentArguments_.
     */
    public final static String IS_PAY_WAIT_ARG = "isPayWait";
    public final static String ORDER_ID_ARG = "orderId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static XuChongTradeStatusFragment_.FragmentBuilder_ builder() {
        return new XuChongTradeStatusFragment_.FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier goes into the library's shared static slot so that init_
        // registers this fragment on it. The previous notifier is put back afterwards so that
        // components created later do not register here. Arguments are injected before
        // super.onCreate, so the parent already sees orderId and isPayWait.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view is null before onCreateView and after onDestroyView, so callers outside that
        // window get null.
        if (this.contentView_ == null) {
            return null;
        }
        return ((T) this.contentView_.findViewById(id));
    }

    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is used only when the parent returns no view; attachToRoot is false
            // because the container attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_trade_xuchong_status, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references frees the old view tree while the fragment object stays alive,
        // for example on the back stack.
        contentView_ = null;
        this.titleBar = null;
        this.vTrade = null;
        this.xuchong_trade_topbar = null;
        this.remark_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, when contentView_ is already set, so the lookups in onViewChanged can
        // find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        this.vTrade = ((ItemViewTradeXuChong) hasViews.internalFindViewById(R.id.vTrade));
        this.xuchong_trade_topbar = ((com.quararex.mhh.business.flow.common.TradeStatusTopBar) hasViews.internalFindViewById(R.id.xuchong_trade_topbar));
        this.remark_layout = ((MultiButton) hasViews.internalFindViewById(R.id.remark_layout));
        // Called last so initView sees all four fields assigned; an id missing from the layout
        // leaves its field null.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // An absent key keeps the field's declared value; for example
        // builder().orderId("A1").build() sets orderId to "A1" and leaves isPayWait untouched.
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
        extends FragmentBuilder<XuChongTradeStatusFragment_.FragmentBuilder_, XuChongTradeStatusFragment>
    {


        @Override
        public XuChongTradeStatusFragment build() {
            // Instantiates this subclass so that the lifecycle wiring above runs, and hands it the
            // builder's bundle as arguments.
            XuChongTradeStatusFragment_ fragment_ = new XuChongTradeStatusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls chain; calling it again overwrites the earlier value under
         * the same key.
         */
        public XuChongTradeStatusFragment_.FragmentBuilder_ isPayWait(boolean isPayWait) {
            args.putBoolean(IS_PAY_WAIT_ARG, isPayWait);
            return this;
        }

        public XuChongTradeStatusFragment_.FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
