/*
 * Builds and wires EvaluateFragment: it carries trade arguments in a Bundle, copies them into the
 * base class's fields, binds that class's view fields and attaches its click handlers.
 * FragmentBuilder_ puts values into a Bundle, and build() attaches it as the fragment's arguments.
 * onCreate then runs init_, which registers this instance with its own notifier and reads every
 * argument back out. onCreateView keeps contentView_ as the root. onViewCreated fires the
 * notifier, which calls onViewChanged to look up the views, add listeners and call initViews.
 * onDestroyView drops every view reference, and the next view creation binds them again.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateMultiInputView;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvaluateFragment_
    extends EvaluateFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are the same strings the builder and injectFragmentArguments_ use as literals, so
     * renaming one means changing the matching literals as well, or the argument is silently never
     * read.
     */
    public static final String DL_TRADE_ARG = "dlTrade";
    public static final String DQ_TRADE_ARG = "dqTrade";
    public static final String IS_BUYER_ARG = "isBuyer";
    public static final String JB_TRADE_ARG = "jbTrade";
    public static final String JS_TRADE_ARG = "jsTrade";
    public static final String SC_TRADE_ARG = "scTrade";
    public static final String TRADE_ARG = "trade";
    public static final String TRADE_TYPE_ARG = "tradeType";
    public static final String XC_TRADE_ARG = "xcTrade";
    public static final String ZB_TRADE_ARG = "zbTrade";
    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; listeners registered during onCreate attach to it, and only
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EvaluateFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier ocvcnSaved = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already filled when the base
        // class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(ocvcnSaved);
    }

    /**
     * Returns null while no view exists, so lookups made outside the view lifecycle yield null
     * fields rather than throwing.
     */
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        if (contentView_ == null)
        {
            return null;
        } else
        {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class may supply its own view; fragment_evaluate is inflated only when it
        // returns null, with attachToRoot false so the container is left for the fragment system
        // to attach.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_evaluate, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        // References are cleared after the base teardown, so no field holds the destroyed view
        // hierarchy; onViewChanged assigns them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        titlebar = null;
        ivCover = null;
        tvTitle = null;
        tvPrice = null;
        tvArea = null;
        tvTime = null;
        kefu_text = null;
        b_s_text = null;
        text_hp = null;
        text_zp = null;
        text_cp = null;
        kefu_layout = null;
        b_s_layout = null;
        remark_layout = null;
        complete = null;
        remark_info = null;
        img_hp = null;
        img_zp = null;
        img_cp = null;
        img_shouchong_flag = null;
        img_xuchong_flag = null;
    }

    /**
     * Must be called while this instance's notifier is the current one, which onCreate ensures.
     */
    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated; by then contentView_ is set, so every lookup in
        // onViewChanged searches the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Each field is looked up by id in contentView_, and an id missing from the layout leaves that
     * field null. Click listeners are attached only to views that were found. initViews runs last,
     * so it sees every binding plus the injected arguments.
     */
    public void onViewChanged(HasViews hasViews)
    {
        titlebar = (McTitleBarExt)hasViews.internalFindViewById(R.id.titlebar);
        ivCover = (ImageView)hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView)hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView)hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView)hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView)hasViews.internalFindViewById(R.id.tvTime);
        kefu_text = (TextView)hasViews.internalFindViewById(R.id.kefu_text);
        b_s_text = (TextView)hasViews.internalFindViewById(R.id.b_s_text);
        text_hp = hasViews.internalFindViewById(R.id.text_hp);
        text_zp = hasViews.internalFindViewById(R.id.text_zp);
        text_cp = hasViews.internalFindViewById(R.id.text_cp);
        kefu_layout = (LinearLayout)hasViews.internalFindViewById(R.id.kefu_layout);
        b_s_layout = (LinearLayout)hasViews.internalFindViewById(R.id.b_s_layout);
        remark_layout = hasViews.internalFindViewById(R.id.remark_layout);
        complete = hasViews.internalFindViewById(R.id.complete);
        remark_info = (TemplateMultiInputView)hasViews.internalFindViewById(R.id.remark_info);
        img_hp = (ImageView)hasViews.internalFindViewById(R.id.img_hp);
        img_zp = (ImageView)hasViews.internalFindViewById(R.id.img_zp);
        img_cp = (ImageView)hasViews.internalFindViewById(R.id.img_cp);
        img_shouchong_flag = (ImageView)hasViews.internalFindViewById(R.id.img_shouchong_flag);
        img_xuchong_flag = (ImageView)hasViews.internalFindViewById(R.id.img_xuchong_flag);
        // One local variable is reused for each clickable view; each null check skips a view
        // missing from the layout.
        View view = text_hp;
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    text_hp();
                }

            }
);
        }
        view = text_zp;
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    text_zp();
                }

            }
);
        }
        view = text_cp;
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    text_cp();
                }

            }
);
        }
        view = complete;
        if (view != null)
        {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    complete();
                }

            }
);
        }
        initViews();
    }

    /**
     * Each key is copied only if it is present, so omitted fields keep their existing values. For
     * example, a Bundle holding only tradeType=3 and isBuyer=true sets those two fields and leaves
     * all eight trade fields unchanged. With no arguments at all, nothing is assigned.
     */
    private void injectFragmentArguments_()
    {
        Bundle args_ = getArguments();
        if (args_ != null)
        {
            if (args_.containsKey("trade"))
            {
                trade = (TradeAccount)args_.getSerializable("trade");
            }
            if (args_.containsKey("dqTrade"))
            {
                dqTrade = (TradeDianQuan)args_.getSerializable("dqTrade");
            }
            if (args_.containsKey("zbTrade"))
            {
                zbTrade = (TradeZhuangBei)args_.getSerializable("zbTrade");
            }
            if (args_.containsKey("jbTrade"))
            {
                jbTrade = (TradeJinBi)args_.getSerializable("jbTrade");
            }
            if (args_.containsKey("jsTrade"))
            {
                jsTrade = (TradeAccount)args_.getSerializable("jsTrade");
            }
            if (args_.containsKey("xcTrade"))
            {
                xcTrade = (TradeCondep)args_.getSerializable("xcTrade");
            }
            if (args_.containsKey("scTrade"))
            {
                scTrade = (TradeDep)args_.getSerializable("scTrade");
            }
            if (args_.containsKey("dlTrade"))
            {
                dlTrade = (TradeDailian)args_.getSerializable("dlTrade");
            }
            if (args_.containsKey("tradeType"))
            {
                tradeType = args_.getInt("tradeType");
            }
            if (args_.containsKey("isBuyer"))
            {
                isBuyer = args_.getBoolean("isBuyer");
            }
        }
    }


    /**
     * Fluent builder: each setter stores one value in the inherited args Bundle and returns the
     * builder for chaining. Calling a setter twice for the same key replaces the earlier value.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EvaluateFragment>
    {

        public EvaluateFragment build()
        {
            EvaluateFragment_ fragment_ = new EvaluateFragment_();
            // Arguments are attached before the fragment is created by the system, which is what
            // lets injectFragmentArguments_ read them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ trade(TradeAccount trade)
        {
            args.putSerializable("trade", trade);
            return this;
        }

        public FragmentBuilder_ dqTrade(TradeDianQuan dqTrade)
        {
            args.putSerializable("dqTrade", dqTrade);
            return this;
        }

        public FragmentBuilder_ zbTrade(TradeZhuangBei zbTrade)
        {
            args.putSerializable("zbTrade", zbTrade);
            return this;
        }

        public FragmentBuilder_ jbTrade(TradeJinBi jbTrade)
        {
            args.putSerializable("jbTrade", jbTrade);
            return this;
        }

        /**
         * jsTrade is a TradeAccount just like trade, but it is stored under its own key and fills
         * a separate field.
         */
        public FragmentBuilder_ jsTrade(TradeAccount jsTrade)
        {
            args.putSerializable("jsTrade", jsTrade);
            return this;
        }

        public FragmentBuilder_ xcTrade(TradeCondep xcTrade)
        {
            args.putSerializable("xcTrade", xcTrade);
            return this;
        }

        public FragmentBuilder_ scTrade(TradeDep scTrade)
        {
            args.putSerializable("scTrade", scTrade);
            return this;
        }

        public FragmentBuilder_ dlTrade(TradeDailian dlTrade)
        {
            args.putSerializable("dlTrade", dlTrade);
            return this;
        }

        public FragmentBuilder_ tradeType(int tradeType)
        {
            args.putInt("tradeType", tradeType);
            return this;
        }

        public FragmentBuilder_ isBuyer(boolean isBuyer)
        {
            args.putBoolean("isBuyer", isBuyer);
            return this;
        }
    }

}
