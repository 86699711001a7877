/*
 * Adds view binding and argument injection to DianQuanTimeBuyDialogFragment for the
 * fragment_dianquan_time_buy layout. During onCreate, init_ registers the instance with its own
 * notifier and copies the item argument into the item field before the parent's onCreate runs.
 * After the view is created, the notifier calls onViewChanged, which binds the views, wires
 * cancel, buy and area taps to their handlers, and calls init. FragmentBuilder_ puts the item into
 * the arguments Bundle that the fragment reads back.
 */
package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.TagsViewGroup;
import com.quararex.mhh.model.DianQuanExt;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianQuanTimeBuyDialogFragment_
    extends DianQuanTimeBuyDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's item setter and injectFragmentArguments_, so both sides
     * must use the same string.
     */
    public final static String ITEM_ARG = "item";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public DianQuanTimeBuyDialogFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Scopes listener registration to this fragment's notifier during init_ and
        // super.onCreate, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the parent's onCreateView returns null; the fragment manager
            // attaches it, hence attachToRoot false.
            contentView_ = inflater.inflate(R.layout.fragment_dianquan_time_buy, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing all fifteen fields lets the old hierarchy be released and makes
        // internalFindViewById return null.
        contentView_ = null;
        titleBar = null;
        ivCover = null;
        tvTitle = null;
        tvPrice = null;
        etBuyerSdid = null;
        tvRate = null;
        tvTotalPrice = null;
        btnBuy = null;
        quantityListGroup = null;
        scrollView = null;
        tvArea = null;
        viewLoading = null;
        tvRateDetail = null;
        tvPayResult = null;
        tvDescribe = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, inside onCreate and before super.onCreate, so item is already
        // set when the parent class's onCreate runs.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DianQuanTimeBuyDialogFragment_.FragmentBuilder_ builder() {
        return new DianQuanTimeBuyDialogFragment_.FragmentBuilder_();
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    /**
     * Binds fifteen fields, then attaches listeners only to views that were found; btnBuy is both
     * a field and a click target. init runs last, once the fields and listeners are in place.
     */
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        etBuyerSdid = ((EditText) hasViews.internalFindViewById(R.id.etBuyerSdid));
        tvRate = ((TextView) hasViews.internalFindViewById(R.id.tvRate));
        tvTotalPrice = ((TextView) hasViews.internalFindViewById(R.id.tvTotalPrice));
        btnBuy = ((TextView) hasViews.internalFindViewById(R.id.btnBuy));
        quantityListGroup = ((TagsViewGroup) hasViews.internalFindViewById(R.id.quantityListGroup));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        tvRateDetail = ((TextView) hasViews.internalFindViewById(R.id.tvRateDetail));
        tvPayResult = ((TextView) hasViews.internalFindViewById(R.id.tvPayResult));
        tvDescribe = ((TextView) hasViews.internalFindViewById(R.id.tvDescribe));
        // btnCancel is kept only in this local, since its listener is its sole use.
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        if (view_btnCancel!= null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DianQuanTimeBuyDialogFragment_.this.onBtnCancelClick();
                }

            });
        }
        if (btnBuy!= null) {
            btnBuy.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DianQuanTimeBuyDialogFragment_.this.onBtnBuy();
                }

            });
        }
        if (tvArea!= null) {
            tvArea.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DianQuanTimeBuyDialogFragment_.this.onBtnAreaClick();
                }

            });
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no item key, item keeps whatever value it already had; a stored
        // value that is not a DianQuanExt makes the cast throw.
        if (args_!= null) {
            if (args_.containsKey(ITEM_ARG)) {
                item = ((DianQuanExt) args_.getSerializable(ITEM_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DianQuanTimeBuyDialogFragment_.FragmentBuilder_, DianQuanTimeBuyDialogFragment >
    {


        @Override
        public DianQuanTimeBuyDialogFragment build() {
            DianQuanTimeBuyDialogFragment_ fragment_ = new DianQuanTimeBuyDialogFragment_();
            // args is the Bundle filled by item(), so the value reaches the fragment through
            // setArguments, which the framework keeps when it recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the item as a Serializable under ITEM_ARG and returns this builder for chaining,
         * as in builder().item(x).build().
         */
        public DianQuanTimeBuyDialogFragment_.FragmentBuilder_ item(DianQuanExt item) {
            args.putSerializable(ITEM_ARG, item);
            return this;
        }

    }

}
