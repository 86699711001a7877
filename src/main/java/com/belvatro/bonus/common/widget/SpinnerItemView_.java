/*
 * Subclass of SpinnerItemView that inflates the spinner_item layout into itself and sets the
 * inherited textView field from it. The constructors hook this instance to a private notifier. The
 * build factories create the view and call onFinishInflate, which inflates the layout and notifies
 * once, leading to onViewChanged.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvatro.bonus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpinnerItemView_ extends SpinnerItemView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so a later call, such as one from XML inflation, adds no
     * second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SpinnerItemView build(Context context) {
        SpinnerItemView_ spinnerItemView_ = new SpinnerItemView_(context);
        spinnerItemView_.onFinishInflate();
        return spinnerItemView_;
    }

    public SpinnerItemView_(Context context) {
        super(context);
        init_();
    }

    public static SpinnerItemView build(Context context, AttributeSet attrs) {
        SpinnerItemView_ spinnerItemView_ = new SpinnerItemView_(context, attrs);
        spinnerItemView_.onFinishInflate();
        return spinnerItemView_;
    }

    public SpinnerItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Each build overload mirrors a constructor and returns the view already inflated. This is how
     * SpinnerPopWindow's adapter creates its rows.
     */
    public static SpinnerItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SpinnerItemView_ spinnerItemView_ = new SpinnerItemView_(context, attrs, defStyleAttr);
        spinnerItemView_.onFinishInflate();
        return spinnerItemView_;
    }

    public SpinnerItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.spinner_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base onFinishInflate runs on every call, whether or not this call inflated the
        // layout.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is made current briefly and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = (TextView) hasViews.findViewById(R.id.textView);
    }

}
