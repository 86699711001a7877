/*
 * Sets up the evaluation-list screen by copying its arguments and views into the fields of
 * DqEvaluateListFragment. FragmentBuilder_ stores b_uid, bookid and stats in the arguments.
 * onCreate registers this fragment with its own notifier and injects those values before the
 * parent's onCreate. onCreateView keeps or inflates the list layout. When onViewCreated fires
 * onViewChanged, the list, the four filter buttons, their count labels, the loading view and the
 * title bar are bound, and then initViews() runs. No click listeners are attached here, and
 * onDestroyView clears every bound view field.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class DqEvaluateListFragment_ extends DqEvaluateListFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared between the builder setters and injectFragmentArguments_.
     */
    public final static String BOOKID_ARG = "bookid";
    public final static String STATS_ARG = "stats";
    public final static String B_UID_ARG = "b_uid";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replaced notifier is restored after onCreate, so this fragment's registration goes
        // only to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects b_uid, bookid and stats before the parent's onCreate runs.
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
        // Inflation happens only when the parent's onCreateView returns null; attachToRoot is
        // false because the framework attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_evaluate_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped so a detached view tree is not retained by a fragment
        // that stays alive.
        contentView_ = null;
        list = null;
        btnAll = null;
        btnGoodEval = null;
        btnModerate = null;
        btnNegative = null;
        countAll = null;
        countGoodEval = null;
        countModerate = null;
        countNegative = null;
        viewLoading = null;
        titlebar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the parent's onViewCreated is done.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The four filter buttons are taken as plain views without a cast, while the count labels are
     * cast to TextView. Any missing id leaves its field null, and initViews() runs only once all
     * the fields are set.
     */
    public void onViewChanged(HasViews hasViews) {
        list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.list));
        btnAll = hasViews.internalFindViewById(R.id.btnAll);
        btnGoodEval = hasViews.internalFindViewById(R.id.btnGoodEval);
        btnModerate = hasViews.internalFindViewById(R.id.btnModerate);
        btnNegative = hasViews.internalFindViewById(R.id.btnNegative);
        countAll = ((TextView) hasViews.internalFindViewById(R.id.countAll));
        countGoodEval = ((TextView) hasViews.internalFindViewById(R.id.countGoodEval));
        countModerate = ((TextView) hasViews.internalFindViewById(R.id.countModerate));
        countNegative = ((TextView) hasViews.internalFindViewById(R.id.countNegative));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        titlebar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titlebar));
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Keys are checked one by one, so arguments carrying only bookid leave b_uid and stats
            // at their defaults.
            if (args_.containsKey(B_UID_ARG)) {
                b_uid = args_.getString(B_UID_ARG);
            }
            if (args_.containsKey(BOOKID_ARG)) {
                bookid = args_.getString(BOOKID_ARG);
            }
            if (args_.containsKey(STATS_ARG)) {
                // The cast requires the DianQuan.EvalStats that the stats setter stored under this
                // key.
                stats = ((DianQuan.EvalStats) args_.getSerializable(STATS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< FragmentBuilder_ , DqEvaluateListFragment > {


        @Override
        public DqEvaluateListFragment build() {
            // Always produces this subclass and hands it the Bundle filled by the chained setters.
            DqEvaluateListFragment_ fragment_ = new DqEvaluateListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ b_uid(String b_uid) {
            args.putString(B_UID_ARG, b_uid);
            return this;
        }

        public FragmentBuilder_ bookid(String bookid) {
            args.putString(BOOKID_ARG, bookid);
            return this;
        }

        public FragmentBuilder_ stats(DianQuan.EvalStats stats) {
            args.putSerializable(STATS_ARG, stats);
            return this;
        }

    }

}
