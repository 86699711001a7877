/*
 * Binds the point-coupon purchase screen: it takes its arguments and about a dozen child views
 * into the fields of DianQuanBuyDialogFragment and routes clicks to that class's methods.
 * FragmentBuilder_ packs item, sdid and sdid_name into the arguments Bundle, and onCreate injects
 * them before the parent's onCreate runs. After the view exists, onViewCreated fires
 * onViewChanged. That method looks up each widget, attaches listeners for the buyer-id icon, the
 * buy button, the coupon row, the agreement text and the buy-other link, and then calls init().
 * onDestroyView nulls all the view fields.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleDianQuanBuy;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianQuanBuyDialogFragment_ extends DianQuanBuyDialogFragment implements HasViews, OnViewChangedListener {

    /**
     * Keys read by injectFragmentArguments_ and written by the builder setters; "sdid_name"
     * differs from its constant name, so code should use the constant.
     */
    public final static String ITEM_ARG = "item";
    public final static String SDID_ARG = "sdid";
    public final static String SDID_NAME_ARG = "sdid_name";
    /**
     * Non-null only between onCreateView and onDestroyView; internalFindViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes registerOnViewChangedListener in init_ target this fragment's own notifier, then
        // restores whichever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Argument fields are filled before super.onCreate, so they are set by the time the
        // parent's onCreate runs.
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
        // The parent may supply its own view; only a null result falls back to inflating the
        // purchase layout, unattached, so the framework can attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dianquan_buy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so each widget reference is dropped here to free the
        // old tree; onViewChanged rebinds them all for the next view.
        contentView_ = null;
        titleBar = null;
        dianQuanBuyItemView = null;
        etBuyerSdid = null;
        tvRate = null;
        tvTotalPrice = null;
        btn_buy = null;
        quantityListGroup = null;
        scrollView = null;
        layout_yhq= null;
        tv_yhq_money= null;
        tv_use_yhq= null;
        tv_buy_other= null;
        check_agreement= null;
        tv_agreement= null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the parent's own onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Fields are bound in order, each lookup returning null if its id is absent. Listeners follow,
     * so any handler that reads these fields sees them already set, and init() runs only after
     * both steps.
     */
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        dianQuanBuyItemView = ((ItemViewSimpleDianQuanBuy) hasViews.internalFindViewById(R.id.dianQuanBuyItemView));
        etBuyerSdid = ((EditText) hasViews.internalFindViewById(R.id.etBuyerSdid));
        tvRate = ((TextView) hasViews.internalFindViewById(R.id.tvRate));
        tvTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.tvTotalPrice));
        btn_buy = ((TextView) hasViews.internalFindViewById(R.id.btn_buy));
        quantityListGroup = ((TagsViewGroup) hasViews.internalFindViewById(R.id.quantityListGroup));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        layout_yhq = (((ViewGroup)hasViews.internalFindViewById(R.id.layout_yhq)));
        tv_yhq_money = ((TextView) hasViews.internalFindViewById(R.id.tv_yhq_money));
        tv_use_yhq = ((TextView) hasViews.internalFindViewById(R.id.tv_use_yhq));
        tv_buy_other = ((TextView) hasViews.internalFindViewById(R.id.tv_buy_other));
        check_agreement = (((CheckBox)hasViews.internalFindViewById(R.id.check_agreement)));
        tv_agreement = ((TextView) hasViews.internalFindViewById(R.id.tv_agreement));
        // The buyer-id icon is kept only as a local, because nothing but its click handler needs
        // it.
        View view_iBuyerSdid = hasViews.internalFindViewById(R.id.ivBuyerSdid);
        if (view_iBuyerSdid != null) {
            view_iBuyerSdid.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DianQuanBuyDialogFragment_ .this.onBuyerSdidClick();
                }
            }
            );
        }
        // btn_buy, layout_yhq, tv_agreement and tv_buy_other reuse the fields just bound, and each
        // listener is skipped when its view is missing from the layout.
        if (btn_buy!= null) {
            btn_buy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DianQuanBuyDialogFragment_ .this.onBtnBuy();
                }
            }
            );
        }
        if (layout_yhq!= null) {
            layout_yhq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DianQuanBuyDialogFragment_ .this.goCouponPage();
                }
            }
            );
        }
        if (tv_agreement!= null) {
            tv_agreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DianQuanBuyDialogFragment_ .this.onAgreement();
                }
            }
            );
        }
        if (tv_buy_other!= null) {
            tv_buy_other.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DianQuanBuyDialogFragment_ .this.goGoodList();
                }
            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The DianQuan cast expects the serializable stored by the builder's item setter; a
            // value of another type under this key would throw ClassCastException here.
            if (args_.containsKey(ITEM_ARG)) {
                item = ((DianQuan) args_.getSerializable(ITEM_ARG));
            }
            // sdid and sdid_name are set independently; a key that is absent leaves its field at
            // its default value.
            if (args_.containsKey(SDID_ARG)) {
                sdid = args_.getString(SDID_ARG);
            }
            if (args_.containsKey(SDID_NAME_ARG)) {
                sdid_name = args_.getString(SDID_NAME_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< FragmentBuilder_ , DianQuanBuyDialogFragment > {


        @Override
        public DianQuanBuyDialogFragment build() {
            // Creates this subclass so that view binding and argument injection apply, and
            // attaches the shared args Bundle.
            DianQuanBuyDialogFragment_ fragment_ = new DianQuanBuyDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder, so calls chain, for example
         * builder().item(d).sdid(s).build().
         */
        public FragmentBuilder_ item(DianQuan item) {
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

        public FragmentBuilder_ sdid(String sdid) {
            args.putString(SDID_ARG, sdid);
            return this;
        }

        public FragmentBuilder_ sdid_name(String sdid_name) {
            args.putString(SDID_NAME_ARG, sdid_name);
            return this;
        }

    }

}
