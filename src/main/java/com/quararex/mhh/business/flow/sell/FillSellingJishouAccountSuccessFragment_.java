/*
 * Carries out what the annotations on the parent class declare. In onCreate it copies bookid,
 * isOnshelf and accountInfo out of the argument bundle. It then inflates the layout, finds each
 * annotated view by id, attaches click listeners that call the parent's handlers, and finally runs
 * initViews. The steps must happen in this order: onCreate registers this instance with its own
 * notifier, onCreateView stores the root view, and onViewCreated fires the notifier so that
 * onViewChanged runs. onDestroyView sets every view field to null, which is why the parent's ad
 * callback checks adBar.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJishou;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingJishouAccountSuccessFragment_ extends FillSellingJishouAccountSuccessFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder writes these keys and injectFragmentArguments_ reads them back, so a key change
     * must apply to both sides.
     */
    public static final String IS_ONSHELF_ARG = "isOnshelf";
    public static final String ACCOUNT_INFO_ARG = "accountInfo";
    public static final String BOOKID_ARG = "bookid";
    /**
     * One notifier per instance, so onViewChanged fires only for this fragment's own views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_'s registration attaches to it, then
        // restores the previous notifier so later components register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; lookups made then come back
        // null, and the click wiring below is skipped.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the layout is inflated without
        // attaching it, since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sell_jishou_success, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree. Async callbacks that arrive later find null
        // fields, so they must check for them.
        contentView_ = null;
        warningBar = null;
        home_btn = null;
        next_btn = null;
        description = null;
        title = null;
        state = null;
        jishouView = null;
        adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while this instance's notifier is the current one, so the listener registers there.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so contentView_ is already set when
        // onViewChanged looks up the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FillSellingJishouAccountSuccessFragment_.FragmentBuilder_ builder() {
        return new FillSellingJishouAccountSuccessFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is cast to its declared widget type; a missing id gives null.
        warningBar = (WarningBar) hasViews.internalFindViewById(R.id.warningBar);
        home_btn = (TextView) hasViews.internalFindViewById(R.id.home_btn);
        next_btn = (TextView) hasViews.internalFindViewById(R.id.next_btn);
        description = (TextView) hasViews.internalFindViewById(R.id.description);
        title = (McTitleBarExt) hasViews.internalFindViewById(R.id.title);
        state = (TextView) hasViews.internalFindViewById(R.id.state);
        jishouView = (ItemViewSimpleJishou) hasViews.internalFindViewById(R.id.jishouView);
        adBar = (AdBar) hasViews.internalFindViewById(R.id.adBar);
        // A button absent from the layout gets no listener instead of failing.
        if (home_btn != null) {
            home_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillSellingJishouAccountSuccessFragment_.this.home_btn();
                }
            });
        }
        if (jishouView != null) {
            jishouView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillSellingJishouAccountSuccessFragment_.this.jishouView();
                }
            });
        }
        if (next_btn != null) {
            next_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillSellingJishouAccountSuccessFragment_.this.next_btn();
                }
            });
        }
        // initViews is called only after every field is assigned. It uses title and next_btn
        // without null checks, so the layout must contain both.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its Java default: null for bookid and
        // accountInfo, false for isOnshelf.
        if (args_ != null) {
            if (args_.containsKey(BOOKID_ARG)) {
                bookid = args_.getString(BOOKID_ARG);
            }
            if (args_.containsKey(IS_ONSHELF_ARG)) {
                isOnshelf = args_.getBoolean(IS_ONSHELF_ARG);
            }
            if (args_.containsKey(ACCOUNT_INFO_ARG)) {
                accountInfo = ((UserAccountInfo) args_.getSerializable(ACCOUNT_INFO_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FillSellingJishouAccountSuccessFragment_.FragmentBuilder_, FillSellingJishouAccountSuccessFragment> {

        @Override
        public FillSellingJishouAccountSuccessFragment build() {
            // Builds the subclass, not the parent, so the argument injection and view binding
            // above actually run.
            FillSellingJishouAccountSuccessFragment_ fragment_ = new FillSellingJishouAccountSuccessFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FillSellingJishouAccountSuccessFragment_.FragmentBuilder_ bookid(String bookid) {
            args.putString(BOOKID_ARG, bookid);
            return this;
        }

        public FillSellingJishouAccountSuccessFragment_.FragmentBuilder_ isOnshelf(boolean isOnshelf) {
            args.putBoolean(IS_ONSHELF_ARG, isOnshelf);
            return this;
        }

        public FillSellingJishouAccountSuccessFragment_.FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
            return this;
        }
    }
}
