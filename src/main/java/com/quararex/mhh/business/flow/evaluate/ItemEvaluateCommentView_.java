/*
 * Subclass that inflates item_evaluate_commit_view into this LinearLayout and fills the parent's
 * @ViewById fields once the views exist. Each constructor calls init_() to register the instance
 * with its own notifier. onFinishInflate() then inflates the layout and notifies, which calls
 * onViewChanged() to look up every field by id. The build() factories construct an instance and
 * call onFinishInflate() themselves, because a view created in code gets no such call from a
 * layout inflater.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemEvaluateCommentView_ extends ItemEvaluateCommentView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, because onFinishInflate() can be reached both from build()
     * and from inflation out of XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemEvaluateCommentView_(Context context) {
        super(context);
        init_();
    }

    public ItemEvaluateCommentView_(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemEvaluateCommentView build(Context context) {
        ItemEvaluateCommentView_ instance = new ItemEvaluateCommentView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(),R.layout.item_evaluate_commit_view,this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier just long enough to register attaches the listener
        // to onViewChangedNotifier_ only, and restoring the previous notifier leaves any outer
        // registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ItemEvaluateCommentView build(Context context,
                                                AttributeSet attrs) {
        ItemEvaluateCommentView_ instance = new ItemEvaluateCommentView_(
                context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned only here, so the parent's bind() and setCommentLevel() must run
        // after onFinishInflate() has notified.
        grid_evaluate_comment_img = (GridView) hasViews
                .internalFindViewById(R.id.grid_evaluate_comment_img);
        comment_time = (TextView) hasViews
                .internalFindViewById(R.id.comment_time);
        evaluate_comment = (TextView) hasViews
                .internalFindViewById(R.id.evaluate_comment);
        comment_level_text = (TextView) hasViews
                .internalFindViewById(R.id.comment_level_text);
        comment_level_pic = (ImageView) hasViews
                .internalFindViewById(R.id.comment_level_pic);
    }

}
