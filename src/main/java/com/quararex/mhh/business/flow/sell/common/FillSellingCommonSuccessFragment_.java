/*
 * Extends FillSellingCommonSuccessFragment to fill its argument fields, view fields and click
 * handlers at fixed lifecycle points. onCreate swaps in a per-instance OnViewChangedNotifier,
 * registers this fragment with it and copies the arguments Bundle into the inherited fields before
 * super.onCreate. onCreateView keeps the superclass view or inflates fragment_sell_common_success,
 * and onViewCreated notifies the listener. onViewChanged then looks up the views, attaches
 * handlers and calls initViews. FragmentBuilder_ writes the arguments that
 * injectFragmentArguments_ later reads under the same keys.
 */
package com.quararex.mhh.business.flow.sell.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleCommonGoods;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingCommonSuccessFragment_
    extends FillSellingCommonSuccessFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root view only between onCreateView and onDestroyView; view lookups outside that
     * span return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keys written by the FragmentBuilder_ setters and read in injectFragmentArguments_; both
     * sides use these constants.
     */
    public final static String BOOKID_ARG = "bookid";
    public final static String IS_ONSHELF_ARG = "isOnshelf";
    public final static String TYPE_CONDITION_ARG = "type_condition";
    public final static String ACCOUNT_INFO_ARG = "accountInfo";
    public final static String COMMON_CFG_ARG = "commonCfg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is saved and restored afterwards, so the swap stays confined to
        // this onCreate. Injection happens before super.onCreate, so the argument fields are
        // already set when the superclass's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Guards lookups made before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast; a type mismatch surfaces as a ClassCastException at the caller's
        // assignment.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if non-null; otherwise the layout is inflated without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sell_common_success, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adBar is set to null here, which is what the ad reply in initViews checks before
        // touching the bar.
        contentView_ = null;
        warningBar = null;
        home_btn = null;
        next_btn = null;
        description = null;
        title = null;
        state = null;
        commonGoodsView = null;
        adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, which the swap in
        // onCreate ensures.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, after super.onViewCreated and
        // after contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null; a view of another class fails the cast.
        warningBar = ((WarningBar) hasViews.internalFindViewById(R.id.warningBar));
        home_btn = ((TextView) hasViews.internalFindViewById(R.id.home_btn));
        next_btn = ((TextView) hasViews.internalFindViewById(R.id.next_btn));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        title = ((McTitleBarExt) hasViews.internalFindViewById(R.id.title));
        state = ((TextView) hasViews.internalFindViewById(R.id.state));
        commonGoodsView = ((ItemViewSimpleCommonGoods) hasViews.internalFindViewById(R.id.commonGoodsView));
        adBar = ((AdBar) hasViews.internalFindViewById(R.id.adBar));
        // Handlers are attached only to views that were found; one missing from the layout is
        // simply skipped.
        if (home_btn!= null) {
            home_btn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingCommonSuccessFragment_ .this.home_btn();
                }

            }
            );
        }
        if (commonGoodsView!= null) {
            commonGoodsView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingCommonSuccessFragment_ .this.commonGoodsView();
                }

            }
            );
        }
        if (next_btn!= null) {
            next_btn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingCommonSuccessFragment_ .this.next_btn();
                }

            }
            );
        }
        // initViews runs only after every view field is bound, because it dereferences title,
        // next_btn and the others directly.
        initViews();
    }

    private void injectFragmentArguments_() {
        // Only keys that are present overwrite fields; with null arguments every field keeps its
        // default, e.g. isOnshelf stays false.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(BOOKID_ARG)) {
                bookid = args.getString(BOOKID_ARG);
            }
            if (args.containsKey(IS_ONSHELF_ARG)) {
                // getBoolean is reached only when the key exists, so its false default never
                // replaces a field here.
                isOnshelf = args.getBoolean(IS_ONSHELF_ARG);
            }
            if (args.containsKey(TYPE_CONDITION_ARG)) {
                type_condition = ((TypeCondition) args.getSerializable(TYPE_CONDITION_ARG));
            }
            if (args.containsKey(ACCOUNT_INFO_ARG)) {
                accountInfo = ((UserAccountInfo) args.getSerializable(ACCOUNT_INFO_ARG));
            }
            if (args.containsKey(COMMON_CFG_ARG)) {
                commonCfg = ((CommonGoodsCfg) args.getSerializable(COMMON_CFG_ARG));
            }
        }
    }

    /**
     * Setters put one entry each into the inherited args Bundle and return this, e.g.
     * builder().bookid("b").isOnshelf(true).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FillSellingCommonSuccessFragment>
    {


        @Override
        public FillSellingCommonSuccessFragment build() {
            // Instantiates the subclass so the binding and argument injection above apply to the
            // fragment that is returned.
            FillSellingCommonSuccessFragment_ fragment_ = new FillSellingCommonSuccessFragment_();
            // Arguments are set before the fragment is attached and are read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ bookid(String bookid) {
            args.putString(BOOKID_ARG, bookid);
            return this;
        }

        public FragmentBuilder_ isOnshelf(boolean isOnshelf) {
            args.putBoolean(IS_ONSHELF_ARG, isOnshelf);
            return this;
        }

        public FragmentBuilder_ type_condition(TypeCondition type_condition) {
            args.putSerializable(TYPE_CONDITION_ARG, type_condition);
            return this;
        }

        public FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
            return this;
        }

        public FragmentBuilder_ commonCfg(CommonGoodsCfg commonCfg) {
            args.putSerializable(COMMON_CFG_ARG, commonCfg);
            return this;
        }

    }

}
