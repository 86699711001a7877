/*
 * Concrete subclass that inflates the bar's layout into itself and wires its fields and clicks.
 * Each constructor registers the instance with its own OnViewChangedNotifier. Inflation happens in
 * onFinishInflate, which the static build methods call for bars created in code and the framework
 * calls after the bar is inflated from XML. After inflating, the notifier calls onViewChanged,
 * which looks up pay_amount and tvNext and routes clicks on tvAdvise and tvNext to goAdvise and
 * goNext.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayDetailBottomBarView_ extends PayDetailBottomBarView implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation happen at most once per instance, however many times onFinishInflate is
     * called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PayDetailBottomBarView_(Context context) {
        super(context);
        init_();
    }

    public PayDetailBottomBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PayDetailBottomBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created with new gets no onFinishInflate from the framework, so build calls it to
     * inflate the layout and bind the fields before returning.
     */
    public static PayDetailBottomBarView build(Context context) {
        PayDetailBottomBarView_ instance = new PayDetailBottomBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this as the root so the layout's views become children;
            // notifyViewChanged follows so fields are bound only once those views exist.
            inflate(getContext(), R.layout.view_shou_chong_detail_bottom_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static register call attaches the listener to it,
        // then restores the previous notifier so any other registration in progress is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view with that id, or a
        // ClassCastException occurs where the result is assigned.
        return (T) findViewById(id);
    }

    public static PayDetailBottomBarView build(Context context, AttributeSet attrs) {
        PayDetailBottomBarView_ instance = new PayDetailBottomBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PayDetailBottomBarView build(Context context, AttributeSet attrs, int defStyle) {
        PayDetailBottomBarView_ instance = new PayDetailBottomBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields stay null if the layout has no view with that id.
        pay_amount = ((TextView) hasViews.internalFindViewById(R.id.pay_amount));
        tvNext = ((TextView) hasViews.internalFindViewById(R.id.tvNext));
        {
            View view = hasViews.internalFindViewById(R.id.tvAdvise);
            // Click wiring is skipped when the view is absent from the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PayDetailBottomBarView_.this.goAdvise();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvNext);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PayDetailBottomBarView_.this.goNext();
                    }
                });
            }
        }
    }
}
