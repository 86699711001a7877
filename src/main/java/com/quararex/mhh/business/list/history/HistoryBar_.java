/*
 * Subclass that inflates the history bar layout into itself and binds its views and close click.
 * Each constructor registers this object with its own OnViewChangedNotifier; onFinishInflate then
 * inflates the layout once and fires that notifier, which calls onViewChanged to look up the
 * views. The build factories call onFinishInflate themselves because a view constructed in code is
 * not inflated from XML, so the framework never calls it.
 */
package com.quararex.mhh.business.list.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryBar_
        extends HistoryBar
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a repeated onFinishInflate call from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HistoryBar_(Context context) {
        super(context);
        init_();
    }

    public HistoryBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HistoryBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HistoryBar build(Context context) {
        HistoryBar_ instance = new HistoryBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_history_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The global current notifier is swapped for this view's own one just long enough to
        // register, then restored, so the registration does not land on whichever notifier was
        // current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static HistoryBar build(Context context, AttributeSet attrs) {
        HistoryBar_ instance = new HistoryBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HistoryBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        HistoryBar_ instance = new HistoryBar_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHistory = (TextView) hasViews.internalFindViewById(R.id.tvHistory);
        tvHistoryItem = (TextView) hasViews.internalFindViewById(R.id.tvHistoryItem);
        ivClose = (ImageView) hasViews.internalFindViewById(R.id.ivClose);
        // If the layout has no ivClose view, no click handler is attached and the close tap cannot
        // reach HistoryBar.ivClose.
        if (ivClose != null) {
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HistoryBar_.this.ivClose();
                }
            });
        }
    }
}
