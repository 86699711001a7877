/*
 * A concrete DianquanRemarkView that inflates view_dianquan_remark into itself once and then fills
 * the parent's view fields. Each constructor registers this object on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged to look up the children by id. The static build methods are the way to create one
 * in code, because they call onFinishInflate themselves.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianquanRemarkView_
    extends DianquanRemarkView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout a second time if it is called again on the
     * same instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DianquanRemarkView_(Context context) {
        super(context);
        init_();
    }

    public DianquanRemarkView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DianquanRemarkView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public DianquanRemarkView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static DianquanRemarkView build(Context context) {
        DianquanRemarkView_ instance = new DianquanRemarkView_(context);
        // Views created in code never get onFinishInflate from the framework, so build calls it to
        // inflate the layout and fill the fields before returning.
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notification; otherwise the id lookups in
            // onViewChanged would find no children and every field would stay null.
            inflate(getContext(), R.layout.view_dianquan_remark, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this view's own, this view is registered on
        // it, and the previous notifier is put back. The registration therefore lands on this
        // instance's notifier without disturbing one already in use.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * This is an unchecked cast: the caller's target type decides T, so a wrong type surfaces as a
     * ClassCastException where the result is assigned.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static DianquanRemarkView build(Context context, AttributeSet attrs) {
        DianquanRemarkView_ instance = new DianquanRemarkView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DianquanRemarkView build(Context context, AttributeSet attrs, int defStyle) {
        DianquanRemarkView_ instance = new DianquanRemarkView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static DianquanRemarkView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DianquanRemarkView_ instance = new DianquanRemarkView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once the layout is inflated. Any id missing from the layout leaves the matching field
     * null, and bind in the parent would then fail on it.
     */
    public void onViewChanged(HasViews hasViews) {
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        list = ((LinearLayout) hasViews.internalFindViewById(R.id.list));
        count = ((TextView) hasViews.internalFindViewById(R.id.count));
        no_eval = hasViews.internalFindViewById(R.id.no_eval);
        countLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.countLayout));
    }
}
