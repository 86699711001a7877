/*
 * Extends CancelTradeFragmentPeiWan, binding its layout views, back button and fragment arguments
 * at fixed lifecycle points. In onCreate the fragment registers on its own notifier through init_,
 * and userType, state and orderId are read from the arguments before the superclass runs.
 * onCreateView stores the root view searched by internalFindViewById. onViewCreated triggers
 * onViewChanged, which fills list, warningBar, titleBar and btnLeft and calls initView.
 * onDestroyView resets these fields, and FragmentBuilder_ packages arguments under the same keys.
 */
package com.quararex.mhh.business.flow.refund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CancelTradeFragmentPeiWan_
        extends CancelTradeFragmentPeiWan
        implements HasViews, OnViewChangedListener {

    /**
     * These keys must stay identical between FragmentBuilder_ and injectFragmentArguments_ for
     * arguments to reach their fields.
     */
    public final static String USER_TYPE_ARG = "userType";
    public final static String ORDER_ID_ARG = "orderId";
    public final static String STATE_ARG = "state";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier routes the listener registration in init_ to this instance.
        // The restore after super.onCreate returns the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Injection happens first, so userType, state and orderId are available inside the
        // superclass's onCreate.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only a null view from the superclass leads to inflating fragment_cancel_trade,
        // unattached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cancel_trade, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed, clearing these fields stops later lookups or callers from
        // reaching detached views.
        contentView_ = null;
        list = null;
        warningBar = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after super.onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = hasViews.internalFindViewById(R.id.list);
        warningBar = hasViews.internalFindViewById(R.id.warningBar);
        titleBar = hasViews.internalFindViewById(R.id.titleBar);
        View view_btnLeft = hasViews.internalFindViewById(R.id.btnLeft);
        if (view_btnLeft != null) {
            view_btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CancelTradeFragmentPeiWan_.this.back();
                }
            });
        }
        // initView is called after all view fields are assigned, so it may rely on them.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(USER_TYPE_ARG)) {
                // When the bundle or a key is missing, the corresponding field keeps its existing
                // value.
                userType = args.getInt(USER_TYPE_ARG);
            }
            if (args.containsKey(STATE_ARG)) {
                state = args.getInt(STATE_ARG);
            }
            if (args.containsKey(ORDER_ID_ARG)) {
                orderId = args.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CancelTradeFragmentPeiWan> {


        @Override
        public CancelTradeFragmentPeiWan build() {
            CancelTradeFragmentPeiWan_ fragment_ = new CancelTradeFragmentPeiWan_();
            // Each chained setter adds one key, and unset keys are simply absent from the
            // resulting arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ userType(int userType) {
            args.putInt(USER_TYPE_ARG, userType);
            return this;
        }

        public FragmentBuilder_ state(int state) {
            args.putInt(STATE_ARG, state);
            return this;
        }

        public FragmentBuilder_ orderId(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
