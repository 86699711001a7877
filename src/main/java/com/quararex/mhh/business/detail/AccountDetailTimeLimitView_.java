/*
 * Subclass of AccountDetailTimeLimitView that inflates R.layout.view_detail_timelimit into itself
 * on the first onFinishInflate, then assigns the four inherited fields used by bind and finish.
 * The constructors only register this view with its own OnViewChangedNotifier. The build factories
 * construct and then call onFinishInflate themselves, while instances inflated from XML get that
 * call from the framework. The first inflation fires the notifier, which runs onViewChanged.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.TimelimitText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountDetailTimeLimitView_ extends AccountDetailTimeLimitView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call neither inflates again nor rebinds.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AccountDetailTimeLimitView_(Context context) {
        super(context);
        init_();
    }

    public AccountDetailTimeLimitView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AccountDetailTimeLimitView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public AccountDetailTimeLimitView_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init_();
    }

    /**
     * For instances made in code: onFinishInflate is called here so the returned view is already
     * inflated and bound. The overloads below differ only in their constructor arguments.
     */
    public static AccountDetailTimeLimitView build(Context context) {
        AccountDetailTimeLimitView_ instance = new AccountDetailTimeLimitView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view, so the lookups in onViewChanged find
            // them.
            inflate(getContext(), R.layout.view_detail_timelimit, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier as the static current one just long enough to register
        // this view on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type shows up as ClassCastException in the caller.
        return ((T) findViewById(id));
    }

    public static AccountDetailTimeLimitView build(Context context, AttributeSet attrs) {
        AccountDetailTimeLimitView_ instance = new AccountDetailTimeLimitView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AccountDetailTimeLimitView build(Context context, AttributeSet attrs, int defStyle) {
        AccountDetailTimeLimitView_ instance = new AccountDetailTimeLimitView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static AccountDetailTimeLimitView build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        AccountDetailTimeLimitView_ instance = new AccountDetailTimeLimitView_(context, attrs, defStyle, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null.
        time_limit = ((TimelimitText) hasViews.internalFindViewById(R.id.time_limit));
        special_price = ((TextView) hasViews.internalFindViewById(R.id.special_price));
        limit_price = ((TextView) hasViews.internalFindViewById(R.id.limit_price));
        begin_time = ((TextView) hasViews.internalFindViewById(R.id.begin_time));
    }

}
