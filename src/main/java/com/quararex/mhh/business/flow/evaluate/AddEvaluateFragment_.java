/*
 * Reads the trade, trade type and buyer flag from the fragment's argument Bundle into the parent
 * AddEvaluateFragment's fields, and binds its views. onCreate registers the fragment as a
 * view-change listener on its own notifier and copies the arguments into fields. After
 * onViewCreated fires that notifier, onViewChanged looks up each view, attaches the complete click
 * handler and then calls initViews. onDestroyView clears the view references. The nested builder
 * writes the same keys the injection reads, so the fragment is meant to be created through
 * builder() and not through the bare constructor.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateMultiInputView;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddEvaluateFragment_
    extends AddEvaluateFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters, which write them, and
     * injectFragmentArguments_, which reads them. A key changed on only one side leaves the
     * matching field at its default.
     */
    public final static String TRADE_ARG = "trade";
    public final static String DQ_TRADE_ARG = "dqTrade";
    public final static String ZB_TRADE_ARG = "zbTrade";
    public final static String JS_TRADE_ARG = "jsTrade";
    public final static String DL_TRADE_ARG = "dlTrade";
    public final static String JB_TRADE_ARG = "jbTrade";
    public final static String TRADE_TYPE_ARG = "tradeType";
    public final static String IS_BUYER_ARG = "isBuyer";
    /**
     * Holds the root view from onCreateView. It is null before that call and after onDestroyView,
     * and in both windows internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Belongs to this fragment alone; onViewCreated fires it, so onViewChanged runs once for each
     * view that is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so that registerOnViewChangedListener in
        // init_ registers on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already filled when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T
        extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it builds one; only a null result leads to inflating
        // add_evaluate, with attachToRoot false because the fragment manager attaches it to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.add_evaluate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every looked-up view so that none is held after the view is
        // destroyed; onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        titlebar = null;
        ivCover = null;
        tvTitle = null;
        tvPrice = null;
        tvArea = null;
        tvTime = null;
        report_layout_view = null;
        evaluate_comment_view = null;
        reportSwitch = null;
        select_report_view = null;
        complete = null;
        remark_info = null;
        report_text = null;
        custom_mark = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Runs after super.onViewCreated and calls back into onViewChanged with this fragment as
        // the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddEvaluateFragment_.FragmentBuilder_ builder() {
        return new AddEvaluateFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null instead of failing here.
        titlebar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titlebar));
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        report_layout_view = ((RelativeLayout) hasViews.internalFindViewById(R.id.report_layout_view));
        evaluate_comment_view = ((ItemEvaluateCommentView) hasViews.internalFindViewById(R.id.evaluate_comment_view));
        reportSwitch = ((CheckBox) hasViews.internalFindViewById(R.id.reportSwitch));
        select_report_view = ((LinearLayout) hasViews.internalFindViewById(R.id.select_report_view));
        complete = hasViews.internalFindViewById(R.id.complete);
        remark_info = ((TemplateMultiInputView) hasViews.internalFindViewById(R.id.remark_info));
        report_text = ((TextView) hasViews.internalFindViewById(R.id.report_text));
        custom_mark = hasViews.internalFindViewById(R.id.custom_mark);
        {
            // The view is looked up again rather than read from the complete field. The listener
            // is attached only when the view exists, and a click calls the parent's complete().
            View view = hasViews.internalFindViewById(R.id.complete);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AddEvaluateFragment_.this.complete();
                    }

                }
                );
            }
        }
        // Called last, once every field above is assigned and the click listener is set, so
        // initViews can use them.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A field is set only when its key is present. For example, a Bundle from
            // builder().dqTrade(t).isBuyer(true).tradeType(n) sets dqTrade, isBuyer and tradeType
            // and leaves trade, zbTrade, jbTrade, jsTrade and dlTrade untouched.
            if (args_.containsKey(TRADE_ARG)) {
                trade = ((TradeAccount) args_.getSerializable(TRADE_ARG));
            }
            if (args_.containsKey(DQ_TRADE_ARG)) {
                dqTrade = ((TradeDianQuan) args_.getSerializable(DQ_TRADE_ARG));
            }
            if (args_.containsKey(ZB_TRADE_ARG)) {
                zbTrade = ((TradeZhuangBei) args_.getSerializable(ZB_TRADE_ARG));
            }
            if (args_.containsKey(JB_TRADE_ARG)) {
                jbTrade = ((TradeJinBi) args_.getSerializable(JB_TRADE_ARG));
            }
            if (args_.containsKey(JS_TRADE_ARG)) {
                jsTrade = ((TradeAccount) args_.getSerializable(JS_TRADE_ARG));
            }
            if (args_.containsKey(DL_TRADE_ARG)) {
                dlTrade = ((TradeDailian) args_.getSerializable(DL_TRADE_ARG));
            }
            // Primitives are read only when their key is present, so an absent tradeType keeps the
            // field's own initial value instead of getInt's default of 0.
            if (args_.containsKey(TRADE_TYPE_ARG)) {
                tradeType = args_.getInt(TRADE_TYPE_ARG);
            }
            if (args_.containsKey(IS_BUYER_ARG)) {
                isBuyer = args_.getBoolean(IS_BUYER_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddEvaluateFragment_.FragmentBuilder_, AddEvaluateFragment>
    {


        @Override
        public AddEvaluateFragment build() {
            // Each call to build creates a new fragment, which receives the arguments the setters
            // have put into args so far.
            AddEvaluateFragment_ fragment_ = new AddEvaluateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddEvaluateFragment_.FragmentBuilder_ trade(TradeAccount trade) {
            // Each setter stores its value into args and returns this for chaining; calling the
            // same setter twice keeps the last value, because the key is overwritten.
            args.putSerializable(TRADE_ARG, trade);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ dqTrade(TradeDianQuan dqTrade) {
            args.putSerializable(DQ_TRADE_ARG, dqTrade);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ zbTrade(TradeZhuangBei zbTrade) {
            args.putSerializable(ZB_TRADE_ARG, zbTrade);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ jbTrade(TradeJinBi jbTrade) {
            args.putSerializable(JB_TRADE_ARG, jbTrade);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ jsTrade(TradeAccount jsTrade) {
            args.putSerializable(JS_TRADE_ARG, jsTrade);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ dlTrade(TradeDailian dlTrade) {
            args.putSerializable(DL_TRADE_ARG, dlTrade);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ tradeType(int tradeType) {
            args.putInt(TRADE_TYPE_ARG, tradeType);
            return this;
        }

        public AddEvaluateFragment_.FragmentBuilder_ isBuyer(boolean isBuyer) {
            args.putBoolean(IS_BUYER_ARG, isBuyer);
            return this;
        }

    }

}
