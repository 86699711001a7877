/*
 * Generated subclass that inflates the item layout into itself and assigns the five view fields
 * that ItemViewRecommendGoods.bind relies on. Each constructor registers the view with its own
 * notifier through init_. onFinishInflate inflates once and then triggers onViewChanged, which
 * finds each child by id. The static build methods construct an instance and call onFinishInflate
 * directly, which is how the grid adapter creates cells in code.
 */
package com.quararex.mhh.business.detail.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewRecommendGoods_ extends ItemViewRecommendGoods
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again and duplicating the
     * children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewRecommendGoods_(Context context) {
        super(context);
        init_();
    }

    public ItemViewRecommendGoods_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewRecommendGoods_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Three factories match the three constructors; build(context) is the one the recommend grid's
     * adapter calls.
     */
    public static ItemViewRecommendGoods build(Context context) {
        ItemViewRecommendGoods_ instance = new ItemViewRecommendGoods_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewRecommendGoods build(Context context, AttributeSet attrs) {
        ItemViewRecommendGoods_ instance = new ItemViewRecommendGoods_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewRecommendGoods build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewRecommendGoods_ instance = new ItemViewRecommendGoods_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_view_recommend_goods, this);
            // Must follow inflate, or the lookups in onViewChanged would find nothing.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the static current notifier so registration lands on this instance's notifier,
        // then puts the earlier one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null, and bind would then fail
        // on it.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvCheckType = ((TextView) hasViews.internalFindViewById(R.id.tvCheckType));
    }

}
