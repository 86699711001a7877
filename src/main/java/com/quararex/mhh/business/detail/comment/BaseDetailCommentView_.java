/*
 * Inflates view_detail_comment into the view itself and then sets every @ViewById field by looking
 * up its id. Each constructor registers this instance with its own change notifier.
 * onFinishInflate inflates the layout and fires that notifier, which runs onViewChanged to fill
 * the fields. The build factories call onFinishInflate right away, so the fields are set before
 * bind is used.
 */
package com.quararex.mhh.business.detail.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.model.BaseGoodInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseDetailCommentView_<T extends BaseGoodInfo>
    extends BaseDetailCommentView<T>
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs again, for example once
     * from build and once from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseDetailCommentView_(Context context) {
        super(context);
        init_();
    }

    public BaseDetailCommentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static <T extends BaseGoodInfo> BaseDetailCommentView<T> build(Context context) {
        BaseDetailCommentView_<T> instance = new BaseDetailCommentView_<T>(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detail_comment, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes into the global current notifier, so this notifier is swapped in
        // briefly and the previous one is put back, leaving other views' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast follows the caller's type, so a mismatch shows up as a
        // ClassCastException where the result is used.
        return ((T) findViewById(id));
    }

    public static <T extends BaseGoodInfo> BaseDetailCommentView<T> build(Context context, AttributeSet attrs) {
        BaseDetailCommentView_<T> instance = new BaseDetailCommentView_<T>(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in view_detail_comment; a missing one leaves its field null.
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        list = ((LinearLayout) hasViews.internalFindViewById(R.id.list));
        tvMoreComment = ((TextView) hasViews.internalFindViewById(R.id.tvMoreComment));
        count = ((TextView) hasViews.internalFindViewById(R.id.count));
        allComment = ((TextView) hasViews.internalFindViewById(R.id.allComment));
        header_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.header_layout));
    }

}
