/*
 * Extends MyCommonListFragment to put its arguments and views into the parent's fields. onCreate
 * reads the arguments and registers this object for view callbacks. onCreateView inflates
 * fragment_my_goods_list unless the base class supplies a view. onViewCreated then triggers
 * onViewChanged, which looks up each view by id and only then calls initViews. onDestroyView
 * clears these references again, and FragmentBuilder_ packs state and goodsType into the arguments
 * bundle.
 */
package com.quararex.mhh.business.personal.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class MyCommonListFragment_
    extends MyCommonListFragment
    implements HasViews, OnViewChangedListener
{

    public final static String STATE_ARG = "state";
    public final static String GOODS_TYPE_ARG = "goodsType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in only around init_, so the registration made
        // there goes to this fragment. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are copied into fields before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView; the cast to T is
        // unchecked, so callers must ask for the right view type.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_goods_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields stay null from here until the next onViewChanged fills them again.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyCommonListFragment_.FragmentBuilder_ builder() {
        return new MyCommonListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view field is filled before initViews runs, because initViews uses list and the
        // tab views right away.
        list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.list));
        btnAll = ((View) hasViews.internalFindViewById(R.id.btnAll));
        btnOnSell = ((View) hasViews.internalFindViewById(R.id.btnOnSell));
        btnSold = ((View) hasViews.internalFindViewById(R.id.btnSold));
        btnOffShelf = ((View) hasViews.internalFindViewById(R.id.btnOffShelf));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or missing key leaves the field at its int default of 0.
        if (args != null) {
            if (args.containsKey("state")) {
                state = args.getInt("state");
            }
            if (args.containsKey("goodsType")) {
                goodsType = args.getInt("goodsType");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyCommonListFragment_.FragmentBuilder_, MyCommonListFragment>
    {


        @Override
        public MyCommonListFragment build() {
            // Each build returns a new fragment instance carrying the builder's argument bundle.
            MyCommonListFragment_ fragment_ = new MyCommonListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyCommonListFragment_.FragmentBuilder_ state(int state) {
            args.putInt("state", state);
            return this;
        }

        public MyCommonListFragment_.FragmentBuilder_ goodsType(int goodsType) {
            args.putInt("goodsType", goodsType);
            return this;
        }

    }

}
