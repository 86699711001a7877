/*
 * AndroidAnnotations subclass of DetailCommentView that inflates view_detail_comment into itself
 * and fills the parent's @ViewById fields. Each constructor registers this instance as a listener
 * on its own notifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up the four views by id. The build factories are for instances
 * made in code: they call onFinishInflate themselves, which the framework does when inflating from
 * XML.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailCommentView_
    extends DetailCommentView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so that a repeated onFinishInflate call does not add the layout's
     * children a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailCommentView_(Context context) {
        super(context);
        init_();
    }

    public DetailCommentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailCommentView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public DetailCommentView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from the framework, so build makes it
     * here before returning.
     */
    public static DetailCommentView build(Context context) {
        DetailCommentView_ instance = new DetailCommentView_(context);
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
        // The notifier is static global state: this one is swapped in so that the registration
        // attaches to it, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailCommentView build(Context context, AttributeSet attrs) {
        DetailCommentView_ instance = new DetailCommentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailCommentView build(Context context, AttributeSet attrs, int defStyle) {
        DetailCommentView_ instance = new DetailCommentView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailCommentView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        DetailCommentView_ instance = new DetailCommentView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called through notifyViewChanged right after inflation; a view missing from the layout
        // would leave its field null.
        tvMoreComment = ((TextView) hasViews.findViewById(R.id.tvMoreComment));
        count = ((TextView) hasViews.findViewById(R.id.count));
        list = ((LinearLayout) hasViews.findViewById(R.id.list));
        viewLoading = ((LoadingLayout) hasViews.findViewById(R.id.viewLoading));
    }

}
