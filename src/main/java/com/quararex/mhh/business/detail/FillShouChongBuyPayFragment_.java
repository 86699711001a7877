/*
 * Generated by AndroidAnnotations from FillShouChongBuyPayFragment. onCreate copies the Bundle
 * arguments into the @FragmentArg fields, and onCreateView inflates the layout. onViewCreated
 * makes the notifier call onViewChanged, which finds each view, attaches the area and buy click
 * handlers and then runs initView. onDestroyView drops the view references. FragmentBuilder_
 * writes arguments under the same key constants that injectFragmentArguments_ reads back.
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

public final class FillShouChongBuyPayFragment_
        extends FillShouChongBuyPayFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; changing one side
     * alone stops that argument from arriving.
     */
    public static final String GAME_ID_ARG = "gameId";
    public static final String IS_XU_CHONG_ARG = "isXuChong";
    public static final String BOOK_ID_ARG = "bookId";
    public static final String APP_NAME_ARG = "appName";
    public static final String CHANNEL_NAME_ARG = "channelName";
    public static final String NUM_ARG = "num";
    public static final String DEP_ACCOUNT_ARG = "depAccount";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one so the registration in init_ lands
        // on it, and puts the earlier notifier back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the arguments are already in the fields during the
        // parent's creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Uses the parent's view when it supplies one, and otherwise inflates the layout without
        // attaching it, leaving that to the fragment manager.
        contentView_ = super.onCreateView(inflater, container,
                savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_buy_pay,
                    container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields lets the destroyed hierarchy be released; onViewChanged assigns
        // them again if the view is recreated.
        super.onDestroyView();
        contentView_ = null;
        pay_amount = null;
        tvBuy = null;
        vItemShouchong = null;
        area = null;
        areaValue = null;
        temp_layout = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so lookups through internalFindViewById
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pay_amount = (TextView) hasViews.internalFindViewById(R.id.pay_amount);
        tvBuy = (TextView) hasViews.internalFindViewById(R.id.tvBuy);
        vItemShouchong = (ItemViewSimpleShouChong) hasViews.internalFindViewById(R.id.vItemShouchong);
        area = (RelativeLayout) hasViews.internalFindViewById(R.id.area);
        areaValue = (TextView) hasViews.internalFindViewById(R.id.areaValue);
        temp_layout = (LinearLayout) hasViews.internalFindViewById(R.id.temp_layout);
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        // A view missing from the layout stays null and gets no click handler.
        if (area != null) {
            area.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillShouChongBuyPayFragment_.this.selectArea();
                }
            });
        }
        if (tvBuy != null) {
            tvBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillShouChongBuyPayFragment_.this.pay();
                }
            });
        }
        // initView runs last, after every view and handler is set, and again on each view
        // recreation, which also resends the page-info request.
        initView();
    }

    /**
     * Only keys present in the Bundle overwrite fields; the rest keep their Java defaults (0,
     * false or null).
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getInt(GAME_ID_ARG);
            }
            if (args_.containsKey(IS_XU_CHONG_ARG)) {
                isXuChong = args_.getBoolean(IS_XU_CHONG_ARG);
            }
            if (args_.containsKey(BOOK_ID_ARG)) {
                bookId = args_.getString(BOOK_ID_ARG);
            }
            if (args_.containsKey(APP_NAME_ARG)) {
                appName = args_.getString(APP_NAME_ARG);
            }
            if (args_.containsKey(CHANNEL_NAME_ARG)) {
                channelName = args_.getString(CHANNEL_NAME_ARG);
            }
            if (args_.containsKey(NUM_ARG)) {
                num = args_.getInt(NUM_ARG);
            }
            if (args_.containsKey(DEP_ACCOUNT_ARG)) {
                depAccount = args_.getString(DEP_ACCOUNT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends
            FragmentBuilder<FragmentBuilder_, FillShouChongBuyPayFragment> {

        @Override
        public FillShouChongBuyPayFragment build() {
            // build always creates the generated subclass, so the annotation wiring is in place.
            FillShouChongBuyPayFragment_ fragment_ = new FillShouChongBuyPayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gameId(int gameId) {
            args.putInt(GAME_ID_ARG, gameId);
            return this;
        }

        public FragmentBuilder_ isXuChong(boolean isXuChong) {
            args.putBoolean(IS_XU_CHONG_ARG, isXuChong);
            return this;
        }

        public FragmentBuilder_ bookId(String bookId) {
            args.putString(BOOK_ID_ARG, bookId);
            return this;
        }

        public FragmentBuilder_ appName(String appName) {
            args.putString(APP_NAME_ARG, appName);
            return this;
        }

        public FragmentBuilder_ channelName(String channelName) {
            args.putString(CHANNEL_NAME_ARG, channelName);
            return this;
        }

        public FragmentBuilder_ num(int num) {
            args.putInt(NUM_ARG, num);
            return this;
        }

        public FragmentBuilder_ depAccount(String depAccount) {
            args.putString(DEP_ACCOUNT_ARG, depAccount);
            return this;
        }
    }

}
