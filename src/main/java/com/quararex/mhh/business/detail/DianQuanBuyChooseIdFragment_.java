/*
 * Copies the screen's arguments and child views into the fields of DianQuanBuyChooseIdFragment
 * before that class's own logic runs. FragmentBuilder_ puts userListStr and height into the
 * arguments Bundle, and onCreate copies them into fields. onCreateView keeps or inflates the
 * content view. onViewCreated then triggers onViewChanged, which looks up each child view, wires
 * the back button to goBack and calls init() last. onDestroyView clears every view field that
 * onViewChanged binds, so the next view is looked up fresh.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianQuanBuyChooseIdFragment_ extends DianQuanBuyChooseIdFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; both sides must use
     * these same constants or the values are lost.
     */
    public final static String USER_LIST_STR_ARG = "userListStr";
    public final static String HEIGHT_ARG = "height";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById returns null while it is.
     */
    private View contentView_;
    /**
     * Per-instance notifier; onViewCreated uses it to reach the listener registered during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registerOnViewChangedListener call inside init_
        // attaches to it; the previous notifier is restored afterwards so an outer creation in
        // progress keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userListStr and height are already set by the time the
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
        // A non-null view from the parent wins; only on null is the screen layout inflated, with
        // attachToRoot false because the fragment framework adds the view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dianquan_buy_choose_id, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be freed while the fragment itself can
        // outlive it, for example on the back stack.
        contentView_ = null;
        warningBar = null;
        layoutLoading = null;
        historyList = null;
        sdidList = null;
        scrollView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after super.onViewCreated returns, and it routes through
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * A lookup yields null when the layout lacks that id, and the click listener is attached only
     * if the back button exists. init() is called last, so it sees every field already bound.
     */
    public void onViewChanged(HasViews hasViews) {
        warningBar = ((WarningBar) hasViews.internalFindViewById(R.id.warningBar));
        layoutLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.layoutLoading));
        historyList = ((ListView) hasViews.internalFindViewById(R.id.historyList));
        sdidList = ((ListView) hasViews.internalFindViewById(R.id.sdidList));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        View view_backBtn = hasViews.internalFindViewById(R.id.backBtn);
        if (view_backBtn != null) {
            view_backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DianQuanBuyChooseIdFragment_ .this.goBack();
                }
            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only keys that are present overwrite fields; with no arguments or a missing key, the
            // field keeps its default. Example: builder().height(300).build() stores 300 under
            // "height", and after onCreate the height field holds 300.
            if (args_.containsKey(USER_LIST_STR_ARG)) {
                userListStr = args_.getString(USER_LIST_STR_ARG);
            }
            if (args_.containsKey(HEIGHT_ARG)) {
                height = args_.getInt(HEIGHT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< FragmentBuilder_ , DianQuanBuyChooseIdFragment > {


        @Override
        public DianQuanBuyChooseIdFragment build() {
            // Builds this subclass so the binding above applies, then hands it the Bundle that the
            // setters filled.
            DianQuanBuyChooseIdFragment_ fragment_ = new DianQuanBuyChooseIdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userListStr(String userListStr) {
            args.putString(USER_LIST_STR_ARG, userListStr);
            return this;
        }

        public FragmentBuilder_ height(int height) {
            args.putInt(HEIGHT_ARG, height);
            return this;
        }

    }

}
