/*
 * Adds view binding to DqRecommendItemView. The constructor registers the instance with its own
 * notifier, and onFinishInflate inflates dianquan_recommend_item into this view once and fires
 * that notifier. onViewChanged then binds dq_name, dq_price and icon and routes taps on buy to
 * onClick().
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DqRecommendItemView_
    extends DqRecommendItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * An instance made in code gets no onFinishInflate call from a layout inflater, so it is
     * called here to add the children and bind the fields before the view is returned.
     */
    public static DqRecommendItemView build(Context context) {
        DqRecommendItemView_ instance = new DqRecommendItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public DqRecommendItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the children from being inflated and bound twice if onFinishInflate is
        // called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dianquan_recommend_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier ties the registration to it; the previous notifier
        // is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        dq_name = ((TextView) hasViews.internalFindViewById(R.id.dq_name));
        dq_price = ((TextView) hasViews.internalFindViewById(R.id.dq_price));
        icon = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        View view_buy = hasViews.internalFindViewById(R.id.buy);
        if (view_buy!= null) {
            view_buy.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    DqRecommendItemView_.this.onClick();
                }

            });
        }
    }

}
