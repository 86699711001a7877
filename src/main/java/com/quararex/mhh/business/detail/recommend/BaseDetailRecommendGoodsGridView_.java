/*
 * Generated view subclass that inflates the recommend-grid layout into itself and assigns the grid
 * field. Every constructor calls init_, which registers this view as a listener on its own
 * notifier. onFinishInflate then inflates the layout once and has that notifier call
 * onViewChanged, where the grid is looked up by id. The build factories are for views made in
 * code: they construct an instance and call onFinishInflate themselves, since only layout
 * inflation would call it otherwise.
 */
package com.quararex.mhh.business.detail.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseDetailRecommendGoodsGridView_ extends BaseDetailRecommendGoodsGridView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated once; any later call skips
     * straight to super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BaseDetailRecommendGoodsGridView_(Context context) {
        super(context);
        init_();
    }

    public BaseDetailRecommendGoodsGridView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BaseDetailRecommendGoodsGridView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public BaseDetailRecommendGoodsGridView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Use these instead of new, which would leave the grid field null until something calls
     * onFinishInflate.
     */
    public static BaseDetailRecommendGoodsGridView build(Context context) {
        BaseDetailRecommendGoodsGridView_ instance = new BaseDetailRecommendGoodsGridView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseDetailRecommendGoodsGridView build(Context context, AttributeSet attrs) {
        BaseDetailRecommendGoodsGridView_ instance = new BaseDetailRecommendGoodsGridView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseDetailRecommendGoodsGridView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BaseDetailRecommendGoodsGridView_ instance = new BaseDetailRecommendGoodsGridView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static BaseDetailRecommendGoodsGridView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        BaseDetailRecommendGoodsGridView_ instance = new BaseDetailRecommendGoodsGridView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detail_recommend_goods, this);
            // Runs after inflation so the id lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier used for registration is a static slot. It is swapped to this instance's
        // notifier for the registration and then restored, leaving any notifier set by an
        // enclosing view in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a mismatched type fails only where the caller uses the
        // result, as in the explicit GridView cast below.
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the inflated layout has no view with this id.
        recommend_goods_list = ((GridView) hasViews.internalFindViewById(R.id.recommend_goods_list));
    }

}
