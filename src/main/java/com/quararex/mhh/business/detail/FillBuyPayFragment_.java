/*
 * Subclass that supplies the views, click handlers and launch arguments the annotated fragment
 * expects. onCreate reads the arguments into fields. onCreateView inflates the layout when the
 * parent returns no view. onViewCreated fires onViewChanged, which looks up each view, binds the
 * buy and area clicks and then calls initView. FragmentBuilder_ stores values under the *_ARG keys
 * that injectFragmentArguments_ reads back.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleShouChong;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillBuyPayFragment_ extends FillBuyPayFragment implements HasViews, OnViewChangedListener
{
    /**
     * Bundle keys shared by the builder and injectFragmentArguments_; both sides must use the same
     * key.
     */
    public final static String NUM_ARG = "num";
    public final static String CHANNEL_NAME_ARG = "channelName";
    public final static String DEP_ACCOUNT_ARG = "depAccount";
    public final static String APP_NAME_ARG = "appName";
    public final static String IS_XU_CHONG_ARG = "isXuChong";
    public final static String GAME_ID_ARG = "gameId";
    public final static String BOOK_ID_ARG = "bookId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to this fragment's own notifier. The previous
        // notifier is put back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the inflated view, so this returns null before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one. Otherwise the layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_buy_pay, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the super call so the view is in place when onViewChanged looks up its
        // children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FillBuyPayFragment_.FragmentBuilder_ builder() {
        return new FillBuyPayFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields are filled here, before initView, because initView and the fetch callbacks
        // use them.
        tvBuy = ((TextView) hasViews.findViewById(R.id.tvBuy));
        titleBar = ((McTitleBarExt) hasViews.findViewById(R.id.titleBar));
        areaValue = ((TextView) hasViews.findViewById(R.id.areaValue));
        vItemShouchong = ((ItemViewSimpleShouChong) hasViews.findViewById(R.id.vItemShouchong));
        pay_amount = ((TextView) hasViews.findViewById(R.id.pay_amount));
        temp_layout = ((LinearLayout) hasViews.findViewById(R.id.temp_layout));
        area = ((RelativeLayout) hasViews.findViewById(R.id.area));
        // Clicks are bound only when the view was found.
        if (tvBuy != null) {
            tvBuy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillBuyPayFragment_.this.pay();
                }

            }
            );
        }
        if (area != null) {
            area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillBuyPayFragment_.this.selectArea();
                }

            }
            );
        }
        // Called last, so every view field and click handler is already set before the page loads
        // its data.
        initView();
    }

    /**
     * Only keys present in the Bundle overwrite fields. Missing arguments keep their defaults: 0,
     * false or null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(NUM_ARG)) {
                num = args_.getInt(NUM_ARG);
            }
            if (args_.containsKey(CHANNEL_NAME_ARG)) {
                channelName = args_.getString(CHANNEL_NAME_ARG);
            }
            if (args_.containsKey(DEP_ACCOUNT_ARG)) {
                depAccount = args_.getString(DEP_ACCOUNT_ARG);
            }
            if (args_.containsKey(APP_NAME_ARG)) {
                appName = args_.getString(APP_NAME_ARG);
            }
            if (args_.containsKey(IS_XU_CHONG_ARG)) {
                isXuChong = args_.getBoolean(IS_XU_CHONG_ARG);
            }
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getInt(GAME_ID_ARG);
            }
            if (args_.containsKey(BOOK_ID_ARG)) {
                bookId = args_.getString(BOOK_ID_ARG);
            }
        }
    }

    /**
     * Collects values in the inherited args Bundle. build() attaches them to a new instance, typed
     * as the base fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FillBuyPayFragment_.FragmentBuilder_, FillBuyPayFragment>
    {


        @Override
        public FillBuyPayFragment build() {
            FillBuyPayFragment_ fragment_ = new FillBuyPayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FillBuyPayFragment_.FragmentBuilder_ num(int num) {
            args.putInt(NUM_ARG, num);
            return this;
        }

        public FillBuyPayFragment_.FragmentBuilder_ channelName(String channelName) {
            args.putString(CHANNEL_NAME_ARG, channelName);
            return this;
        }

        public FillBuyPayFragment_.FragmentBuilder_ depAccount(String depAccount) {
            args.putString(DEP_ACCOUNT_ARG, depAccount);
            return this;
        }

        public FillBuyPayFragment_.FragmentBuilder_ appName(String appName) {
            args.putString(APP_NAME_ARG, appName);
            return this;
        }

        public FillBuyPayFragment_.FragmentBuilder_ isXuChong(boolean isXuChong) {
            args.putBoolean(IS_XU_CHONG_ARG, isXuChong);
            return this;
        }

        public FillBuyPayFragment_.FragmentBuilder_ gameId(int gameId) {
            args.putInt(GAME_ID_ARG, gameId);
            return this;
        }

        public FillBuyPayFragment_.FragmentBuilder_ bookId(String bookId) {
            args.putString(BOOK_ID_ARG, bookId);
            return this;
        }

    }

}
