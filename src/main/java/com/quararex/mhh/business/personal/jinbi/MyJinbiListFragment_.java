/*
 * Extends MyJinbiListFragment to fill its int fields state and tradeMode from the fragment
 * arguments, look up the list and loading views, and then call initViews. During onCreate this
 * instance's notifier is made the current one, so init_ registers the fragment as its listener.
 * onViewCreated then fires that notifier, which runs onViewChanged against the root view kept by
 * onCreateView. Instances come from builder(), whose setters write the same argument keys that
 * injectFragmentArguments_ reads.
 */
package com.quararex.mhh.business.personal.jinbi;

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

public final class MyJinbiListFragment_ extends MyJinbiListFragment implements HasViews, OnViewChangedListener
{
    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_; renaming one side
     * alone means the value is no longer read.
     */
    public final static String TRADE_MODE_ARG = "tradeMode";
    public final static String STATE_ARG = "state";
    /**
     * Root view set in onCreateView and cleared in onDestroyView; while it is null,
     * internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current before, and it is restored
        // after super.onCreate, so only the registration inside init_ goes to this instance's
        // notifier.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so state and tradeMode already hold their argument values
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; the fallback layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_goods_list_checking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be released; onViewChanged assigns them
        // again when a new view is created.
        contentView_ = null;
        list = null;
        viewLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already stored contentView_ by this point, so the lookups in
        // onViewChanged can find views in it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews){
        // An id that is absent from the layout yields null; a view of another type under the same
        // id throws ClassCastException.
        list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.list));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is read only when present, so a missing key leaves the field at the value
            // the parent gives it; for example builder().state(2).build() sets state to 2 and
            // leaves tradeMode untouched.
            if (args_.containsKey(STATE_ARG)) {
                state = args_.getInt(STATE_ARG);
            }
            if (args_.containsKey(TRADE_MODE_ARG)) {
                tradeMode = args_.getInt(TRADE_MODE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MyJinbiListFragment>
    {


        @Override
        public MyJinbiListFragment build() {
            // Builds this subclass rather than the parent, so the argument injection and view
            // wiring above take effect.
            MyJinbiListFragment_ fragment_ = new MyJinbiListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under STATE_ARG in the shared args bundle and returns the builder so
         * calls can be chained.
         */
        public FragmentBuilder_ state(int state) {
            args.putInt(STATE_ARG, state);
            return this;
        }

        public FragmentBuilder_ tradeMode(int tradeMode) {
            args.putInt(TRADE_MODE_ARG, tradeMode);
            return this;
        }

    }

}
