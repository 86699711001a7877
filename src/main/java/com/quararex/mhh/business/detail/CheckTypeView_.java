/*
 * Subclass of CheckTypeView that inflates R.layout.check_type_view into itself on the first
 * onFinishInflate and assigns the self_check field. The constructors register the view with its
 * own OnViewChangedNotifier. The build factories call onFinishInflate directly, since no XML
 * inflater will, and the notifier then calls onViewChanged once the children exist.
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

public final class CheckTypeView_ extends CheckTypeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen only once, even when onFinishInflate is called both here and by the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CheckTypeView_(Context context) {
        super(context);
        init_();
    }

    public CheckTypeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CheckTypeView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public CheckTypeView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * Returns a fully inflated view; without the explicit onFinishInflate call, self_check would
     * stay null.
     */
    public static CheckTypeView build(Context context) {
        CheckTypeView_ instance = new CheckTypeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.check_type_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only this view is registered on its own notifier, and the previous static notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; an id absent from the layout returns null.
        return ((T) findViewById(id));
    }

    public static CheckTypeView build(Context context, AttributeSet attrs) {
        CheckTypeView_ instance = new CheckTypeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckTypeView build(Context context, AttributeSet attrs, int defStyle) {
        CheckTypeView_ instance = new CheckTypeView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckTypeView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        CheckTypeView_ instance = new CheckTypeView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Assigned only after inflation, so reading self_check before then gives null.
        self_check = ((TextView) hasViews.internalFindViewById(R.id.self_check));
    }

}
