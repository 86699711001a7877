/*
 * Subclass that binds the views, arguments and click handlers for DqMatchHomeFragment. onCreate
 * reads currencyId from the arguments and registers this fragment for view-change events.
 * onViewCreated then triggers onViewChanged, which looks up every view by id, attaches the click
 * and item-click listeners, and finally calls initView. onDestroyView clears each view reference,
 * so a later view creation rebinds them from the new layout. FragmentBuilder_ puts currencyId into
 * the argument bundle under CURRENCY_ID_ARG, which is the key the injection step reads back.
 */
package com.quararex.mhh.business.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.model.DqMatchListResponse;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DqMatchHomeFragment_
        extends DqMatchHomeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by the builder and injectFragmentArguments_.
     */
    public static final String CURRENCY_ID_ARG = "currencyId";
    private View contentView_;
    /**
     * Holds the listeners registered during this fragment's onCreate. It is notified once each
     * time the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers, so the listener goes into
        // onViewChangedNotifier_ and not into another notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no content view exists, before onCreateView or after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    /**
     * Uses the parent's view if it returns one. Otherwise it inflates fragment_dq_match_home
     * without attaching it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dq_match_home, container, false);
        }
        return contentView_;
    }

    /**
     * Dropping every view reference stops the fragment from holding the destroyed view tree.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.titleBar = null;
        this.linearLayout_line = null;
        this.dq_price = null;
        this.sell_list = null;
        this.buy_list = null;
        this.iSellBut = null;
        this.iBuyBut = null;
        this.switchBtn = null;
        this.buy_more = null;
        this.sell_more = null;
        this.dq_guide = null;
        this.scroll_layout = null;
        this.sell_buy_divider = null;
        this.icon_dianquan = null;
        this.txt_dianquan = null;
        this.describe_dianquan = null;
    }

    /**
     * Arguments are injected here, before super.onCreate and before any view exists, so currencyId
     * is set by the time initView runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * Notifies after the parent call, so onViewChanged can find views inside the view that
     * onCreateView just returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each listener is attached only if its view exists in the layout. initView is called last, so
     * every field it touches is already bound.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
        linearLayout_line = (LinearLayout) hasViews.internalFindViewById(R.id.linearLayout_line);
        dq_price = (TextView) hasViews.internalFindViewById(R.id.dq_price);
        sell_list = (NonScrollListView) hasViews.internalFindViewById(R.id.sell_list);
        buy_list = (NonScrollListView) hasViews.internalFindViewById(R.id.buy_list);
        iSellBut = hasViews.internalFindViewById(R.id.iSellBut);
        iBuyBut = hasViews.internalFindViewById(R.id.iBuyBut);
        switchBtn = hasViews.internalFindViewById(R.id.switchBtn);
        buy_more = hasViews.internalFindViewById(R.id.buy_more);
        sell_more = hasViews.internalFindViewById(R.id.sell_more);
        dq_guide = hasViews.internalFindViewById(R.id.dq_guide);
        scroll_layout = hasViews.internalFindViewById(R.id.scroll_layout);
        sell_buy_divider = hasViews.internalFindViewById(R.id.sell_buy_divider);
        icon_dianquan = (ImageView) hasViews.internalFindViewById(R.id.icon_dianquan);
        txt_dianquan = (TextView) hasViews.internalFindViewById(R.id.txt_dianquan);
        describe_dianquan = (TextView) hasViews.internalFindViewById(R.id.describe_dianquan);
        // This button has no field. It is looked up only to attach the dismissGuide click.
        View view_btn_dq_guide_know = hasViews.internalFindViewById(R.id.btn_dq_guide_know);
        if (view_btn_dq_guide_know != null) {
            view_btn_dq_guide_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DqMatchHomeFragment_.this.dismissGuide();
                }
            });
        }
        if (buy_more != null) {
            buy_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DqMatchHomeFragment_.this.goDianQuanList();
                }
            });
        }
        if (sell_more != null) {
            sell_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DqMatchHomeFragment_.this.goDianqQuanList();
                }
            });
        }
        if (iSellBut != null) {
            iSellBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DqMatchHomeFragment_.this.goSellDianQuan();
                }
            });
        }
        if (iBuyBut != null) {
            iBuyBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DqMatchHomeFragment_.this.goBuyBtnClicked();
                }
            });
        }
        if (switchBtn != null) {
            switchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DqMatchHomeFragment_.this.goOldDianQuanList();
                }
            });
        }
        if (sell_list != null) {
            sell_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the row object from the list's adapter at the clicked position and
                    // passes it to the handler.
                    DqMatchHomeFragment_.this.onSellItemClicked(((DqMatchListResponse.DqMatchGoods) (parent.getAdapter().getItem(position))));
                }
            });
        }
        if (buy_list != null) {
            buy_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DqMatchHomeFragment_.this.onBuyItemClicked(((DqMatchListResponse.DqMatchGoods) (parent.getAdapter().getItem(position))));
                }
            });
        }
        initView();
    }

    /**
     * If the bundle is absent or has no currencyId key, the field keeps its current value, which
     * is 0 on a new instance.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CURRENCY_ID_ARG)) {
                currencyId = args_.getInt(CURRENCY_ID_ARG);
            }
        }
    }

    /**
     * Builds a DqMatchHomeFragment_ carrying the collected arguments. Callers use getArguments()
     * on the result to start the hosting activity.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DqMatchHomeFragment> {

        @Override
        public DqMatchHomeFragment build() {
            DqMatchHomeFragment_ fragment_ = new DqMatchHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the id under CURRENCY_ID_ARG and returns the builder for chaining.
         */
        public FragmentBuilder_ currencyId(int currencyId) {
            args.putInt(CURRENCY_ID_ARG, currencyId);
            return this;
        }

    }

}
