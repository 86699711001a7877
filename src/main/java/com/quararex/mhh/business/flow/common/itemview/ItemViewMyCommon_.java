/*
 * Completes ItemViewMyCommon by inflating its layout and binding its child views and clicks.
 * Construction registers the instance with a notifier of its own. A build factory then triggers
 * onFinishInflate, which adds item_my_goods as children once and fires that notifier. The
 * resulting onViewChanged call finds each child by id, stores it in the parent's fields, and
 * attaches listeners that route the three buttons to their handlers. When the view is inflated
 * from XML, the framework makes the onFinishInflate call instead, so bind works only after one of
 * these two paths has run.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewMyCommon_ extends ItemViewMyCommon implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation so that repeat onFinishInflate calls add no second copy of the
     * layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewMyCommon_(Context context) {
        super(context);
        init_();
    }

    public ItemViewMyCommon_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewMyCommon_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewMyCommon_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Constructs and inflates in one step; a direct constructor call leaves all view fields null
     * until onFinishInflate runs.
     */
    public static ItemViewMyCommon build(Context context) {
        ItemViewMyCommon_ instance = new ItemViewMyCommon_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_goods, this);
            // Runs onViewChanged on this view after the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass call runs every time, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener works on the static current notifier, so this instance's
        // notifier is made current just for the call and the prior one is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
	public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the real type is checked only where onViewChanged casts the
        // result.
        return (T) findViewById(id);
    }

    public static ItemViewMyCommon build(Context context, AttributeSet attrs) {
        ItemViewMyCommon_ instance = new ItemViewMyCommon_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyCommon build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewMyCommon_ instance = new ItemViewMyCommon_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewMyCommon build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewMyCommon_ instance = new ItemViewMyCommon_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        // Kept as a plain View, so no cast is needed.
        bottomBar = hasViews.internalFindViewById(R.id.bottomBar);
        tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
        tvButton1 = ((TextView) hasViews.internalFindViewById(R.id.tvButton1));
        tvButton2 = ((TextView) hasViews.internalFindViewById(R.id.tvButton2));
        tvButton3 = ((TextView) hasViews.internalFindViewById(R.id.tvButton3));
        tv_judge_price=(TextView) hasViews.internalFindViewById(R.id.tv_judge_price);
        ins_fee=(TextView) hasViews.internalFindViewById(R.id.ins_fee);
        // Listeners are attached only for buttons the layout has, and each one calls the matching
        // handler on the parent.
        if (tvButton1 != null) {
            tvButton1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyCommon_.this.onButton1Clicked();
                }
            });
        }
        if (tvButton2 != null) {
            tvButton2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyCommon_.this.onButton2Clicked();
                }
            });
        }
        if (tvButton3 != null) {
            tvButton3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ItemViewMyCommon_.this.onButton3Clicked();
                }
            });
        }
    }

}
