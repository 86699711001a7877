/*
 * Completes ItemNewEvaluateView at run time. build constructs the view and calls onFinishInflate
 * itself, which inflates item_new_evaluate_view into this view once and notifies the view's own
 * notifier. That notification runs onViewChanged, which looks up every @ViewById field and
 * attaches the two reply buttons to replyComment and replyAddComment. init_ registers this view on
 * its own notifier by briefly swapping it in as the current static notifier and restoring the
 * previous one.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.buy.MyGridView;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.makeramen.RoundedImageView;

public final class ItemNewEvaluateView_ extends ItemNewEvaluateView
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so only this view's onViewChanged runs when its layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice when the framework also calls onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public ItemNewEvaluateView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here is what fills the fields; a view from the constructor alone has
     * null views until onFinishInflate runs.
     */
    public static ItemNewEvaluateView build(Context context) {
        ItemNewEvaluateView_ instance = new ItemNewEvaluateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_new_evaluate_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Restoring the previous notifier keeps an enclosing view's registration intact when this
        // view is built inside another generated view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type fails with ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Each lookup is by id in the inflated layout; an id missing from the layout leaves that field
     * null.
     */
    public void onViewChanged(HasViews hasViews) {
        evaluate_name = ((TextView) hasViews.internalFindViewById(R.id.evaluate_name));
        evaluate_content = ((TextView) hasViews.internalFindViewById(R.id.evaluate_content));
        evaluate_grid = ((MyGridView) hasViews.internalFindViewById(R.id.evaluate_grid));
        add_evaluate_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.add_evaluate_layout));
        add_evaluate_content = ((TextView) hasViews.internalFindViewById(R.id.add_evaluate_content));
        add_evaluate_grid = ((MyGridView) hasViews.internalFindViewById(R.id.add_evaluate_grid));
        add_evaluate_report = ((TextView) hasViews.internalFindViewById(R.id.add_evaluate_report));
        comment_time = ((TextView) hasViews.internalFindViewById(R.id.comment_time));
        seller_name = ((TextView) hasViews.internalFindViewById(R.id.seller_name));
        pic_buyer = ((RoundedImageView) hasViews.internalFindViewById(R.id.pic_buyer));
        credit_level = ((MyRatingBar) hasViews.internalFindViewById(R.id.credit_level));
        reply_comment = ((TextView) hasViews.internalFindViewById(R.id.reply_comment));
        reply_add_comment = ((TextView) hasViews.internalFindViewById(R.id.reply_add_comment));
        seller_reply_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.seller_reply_layout));
        evaluate_reply_remark = ((TextView) hasViews.internalFindViewById(R.id.evaluate_reply_remark));
        evaluate_reply_grid = ((MyGridView) hasViews.internalFindViewById(R.id.evaluate_reply_grid));
        seller_add_reply_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.seller_add_reply_layout));
        evaluate_add_reply_remark = ((TextView) hasViews.internalFindViewById(R.id.evaluate_add_reply_remark));
        evaluate_add_reply_grid = ((MyGridView) hasViews.internalFindViewById(R.id.evaluate_add_reply_grid));
        // Listeners are attached only if the button exists in the layout.
        if (reply_comment != null) {
            reply_comment.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ItemNewEvaluateView_.this.replyComment();
                }

            }
            );
        }
        if (reply_add_comment != null) {
            reply_add_comment.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ItemNewEvaluateView_.this.replyAddComment();
                }

            }
            );
        }
    }

}
