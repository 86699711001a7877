/*
 * AndroidAnnotations subclass of DetailSummaryView that inflates view_detail_summary into itself
 * and assigns its seven text-view fields. Each constructor registers the instance with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged to look up the views by id. The build methods create instances in code and call
 * onFinishInflate so that the fields are set before bind.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailSummaryView_
    extends DetailSummaryView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * One notifier per instance, so that notifyViewChanged reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailSummaryView_(Context context) {
        super(context);
        init_();
    }

    public DetailSummaryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailSummaryView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public DetailSummaryView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Calls onFinishInflate itself because the framework does so only when inflating from XML.
     */
    public static DetailSummaryView build(Context context) {
        DetailSummaryView_ instance = new DetailSummaryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detail_summary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the fields are assigned, so superclass code in this hook already sees them.
        super.onFinishInflate();
    }

    /**
     * Registration goes through the static current notifier, so it is replaced with this
     * instance's notifier for the call and then put back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailSummaryView build(Context context, AttributeSet attrs) {
        DetailSummaryView_ instance = new DetailSummaryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSummaryView build(Context context, AttributeSet attrs, int defStyle) {
        DetailSummaryView_ instance = new DetailSummaryView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSummaryView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DetailSummaryView_ instance = new DetailSummaryView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvNo = ((TextView) hasViews.findViewById(R.id.tvNo));
        tvPublish = ((TextView) hasViews.findViewById(R.id.tvPublish));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        tvViewCount = ((TextView) hasViews.findViewById(R.id.tvViewCount));
        tvFavCount = ((TextView) hasViews.findViewById(R.id.tvFavCount));
        tvLeft = ((TextView) hasViews.findViewById(R.id.tvLeft));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
    }

}
