/*
 * Extends BaseMyGoodListFragment with the view lookup, argument injection and click wiring that
 * the AndroidAnnotations API drives. onCreate registers the fragment with its own
 * OnViewChangedNotifier and copies the optional "state" argument into the state field before the
 * superclass runs. onViewCreated then fires the notifier, whose callback onViewChanged binds the
 * list, filter buttons and loading view, attaches the four filter click handlers and calls
 * initViews. onDestroyView drops those references, and FragmentBuilder_ creates an instance with
 * the state argument set.
 */
package com.quararex.mhh.business.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.model.BaseGoodInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class BaseMyGoodListFragment_<T extends BaseGoodInfo> extends BaseMyGoodListFragment<T> implements HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder's state() and injectFragmentArguments_; if the two used different
     * strings, a value set on the builder would never reach the state field.
     */
    public final static String STATE_ARG = "state";

    /**
     * Root view from onCreateView; it is null before that call and again after onDestroyView, and
     * internalFindViewById returns null in both windows.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the old
        // one, so the registration in init_ attaches the fragment to its own notifier; restoring
        // the old one afterwards keeps an enclosing component's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so state already holds the argument value when the
        // superclass's onCreate reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; fragment_my_goods_list is inflated only when
        // the superclass returns null, with attachToRoot false because the fragment manager adds
        // the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_goods_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields stops the fragment from holding a destroyed view tree;
        // onViewChanged fills them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        list = null;
        btnAll = null;
        btnOnSell = null;
        btnSold = null;
        btnOffShelf = null;
        viewLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only here, after the content view exists and super.onViewCreated has
        // run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static <T extends BaseGoodInfo> BaseMyGoodListFragment_.FragmentBuilder_<T> builder() {
        return new BaseMyGoodListFragment_.FragmentBuilder_<T>();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; click handlers below are attached
        // only to views that were found.
        list = (PullToRefreshListView) hasViews.internalFindViewById(R.id.list);
        btnAll = hasViews.internalFindViewById(R.id.btnAll);
        btnOnSell = hasViews.internalFindViewById(R.id.btnOnSell);
        btnSold = hasViews.internalFindViewById(R.id.btnSold);
        btnOffShelf = hasViews.internalFindViewById(R.id.btnOffShelf);
        viewLoading = (LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading);
        if (btnAll != null) {
            btnAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseMyGoodListFragment_.this.filterAllClicked();
                }
            });
        }
        if (btnOnSell != null) {
            btnOnSell.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseMyGoodListFragment_.this.filterOnSellClicked();
                }
            });
        }
        if (btnSold != null) {
            btnSold.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseMyGoodListFragment_.this.filterSoldClicked();
                }
            });
        }
        if (btnOffShelf != null) {
            btnOffShelf.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BaseMyGoodListFragment_.this.filterOffShelfClicked();
                }
            });
        }
        // Runs last, so initViews sees every bound field and the click handlers already in place.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no "state" key, state keeps the superclass's value; a bundle built
        // with state(2) sets it to 2.
        if (args_!= null) {
            if (args_.containsKey(STATE_ARG)) {
                state = args_.getInt(STATE_ARG);
            }
        }
    }

    public static class FragmentBuilder_<T extends BaseGoodInfo>
            extends FragmentBuilder<BaseMyGoodListFragment_.FragmentBuilder_<T>, BaseMyGoodListFragment<T>> {

        @Override
        public BaseMyGoodListFragment<T> build() {
            // The builder's args bundle becomes the fragment's arguments, later read by
            // injectFragmentArguments_ in onCreate.
            BaseMyGoodListFragment_<T> fragment_ = new BaseMyGoodListFragment_<T>();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BaseMyGoodListFragment_.FragmentBuilder_<T> state(int state) {
            args.putInt(STATE_ARG, state);
            return this;
        }
    }

}
