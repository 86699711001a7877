/*
 * Wires the pay-for-booking screen by binding its arguments, views and click handlers onto
 * FillPeiWanBuyPayFragment. FragmentBuilder_ records gameId and bookId in the arguments Bundle,
 * and onCreate copies them into fields before the parent's onCreate runs. After onCreateView
 * supplies the layout, onViewCreated triggers onViewChanged. That method binds the amount, buy,
 * item, area and title-bar views, sends area clicks to selectArea and buy clicks to pay, then
 * calls initView(). onDestroyView nulls each view field again.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimplePeiWan;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillPeiWanBuyPayFragment_ extends FillPeiWanBuyPayFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder writes, and injectFragmentArguments_ reads, under these keys; gameId is stored
     * as an int and bookId as a string.
     */
    public final static String GAME_ID_ARG = "gameId";
    public final static String BOOK_ID_ARG = "bookId";
    /**
     * Holds the content view between onCreateView and onDestroyView; outside that window,
     * internalFindViewById yields null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this fragment's notifier so init_ registers with it, and then puts
        // the earlier notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority; the screen layout is inflated, unattached, only if the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_peiwan_buy_pay, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The widget references are cleared because the fragment can survive its view, and
        // onViewChanged reassigns them when a new view is created.
        contentView_ = null;
        pay_amount = null;
        tvBuy = null;
        vItemPeiwan = null;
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
        // Views are bound only after super.onViewCreated completes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        pay_amount = ((TextView) hasViews.internalFindViewById(R.id.pay_amount));
        tvBuy = ((TextView) hasViews.internalFindViewById(R.id.tvBuy));
        vItemPeiwan = ((ItemViewSimplePeiWan) hasViews.internalFindViewById(R.id.vItemPeiwan));
        area = ((RelativeLayout) hasViews.internalFindViewById(R.id.area));
        areaValue = ((TextView) hasViews.internalFindViewById(R.id.areaValue));
        temp_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.temp_layout));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        // Each click listener is attached only if its view was found, so a layout without area or
        // tvBuy simply loses that action.
        if (area!= null) {
            area.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillPeiWanBuyPayFragment_ .this.selectArea();
                }
            }
            );
        }
        if (tvBuy!= null) {
            tvBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillPeiWanBuyPayFragment_ .this.pay();
                }
            }
            );
        }
        // initView() runs after both the bindings and the listeners are in place.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // getInt is reached only when the key exists, so a missing gameId keeps the field's
            // default rather than reading 0. Example: builder().gameId(7) makes gameId 7 after
            // onCreate.
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getInt(GAME_ID_ARG);
            }
            if (args_.containsKey(BOOK_ID_ARG)) {
                bookId = args_.getString(BOOK_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< FragmentBuilder_ , FillPeiWanBuyPayFragment > {


        @Override
        public FillPeiWanBuyPayFragment build() {
            // Returns this subclass with the args Bundle attached, so the argument injection in
            // onCreate can find gameId and bookId.
            FillPeiWanBuyPayFragment_ fragment_ = new FillPeiWanBuyPayFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gameId(int gameId) {
            args.putInt(GAME_ID_ARG, gameId);
            return this;
        }

        public FragmentBuilder_ bookId(String bookId) {
            args.putString(BOOK_ID_ARG, bookId);
            return this;
        }

    }

}
