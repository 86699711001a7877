/*
 * Subclass of CreditItemViewJinBi that inflates R.layout.item_jinbi into itself and fills the
 * parent's view fields by id. Each constructor registers this view as the only listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up every child through internalFindViewById. The static build
 * methods construct an instance and call onFinishInflate at once, so a view created in code comes
 * back with its fields populated.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreditItemViewJinBi_ extends CreditItemViewJinBi implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a later call skips inflation instead of adding a second
     * copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view as its listener, so notifyViewChanged reaches this view's onViewChanged and
     * no other view's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CreditItemViewJinBi_(Context context) {
        super(context);
        init_();
    }

    public CreditItemViewJinBi_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CreditItemViewJinBi_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates. Every call still reaches super.onFinishInflate below.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_jinbi, this);
            // Runs after inflate, because onViewChanged can only find children that are already
            // attached to this view.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after the fields are set, so the parent's onFinishInflate already sees the
        // looked-up views.
        super.onFinishInflate();
    }

    /**
     * Points the library's current static notifier at this view's notifier, registers this view on
     * it, then restores the previous one. The registration then lands on onViewChangedNotifier_,
     * and any notifier another view is building is left as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * findViewById searches this view's tree. If the id is absent it gives null, and the cast to T
     * happens at the caller's assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Any id missing from the inflated layout leaves its field null. Every field the parent reads
     * must therefore exist in item_jinbi.
     */
    public void onViewChanged(HasViews hasViews) {
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        ivBought = (ImageView) hasViews.internalFindViewById(R.id.ivBought);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
        tvPriceSuggest = (TextView) hasViews.internalFindViewById(R.id.tvPriceSuggest);
        tv_amount = (TextView) hasViews.internalFindViewById(R.id.tv_amount);
        img_hutong_icon = (ImageView) hasViews.internalFindViewById(R.id.img_hutong_icon);
        img_label_lightning = (ImageView) hasViews.internalFindViewById(R.id.img_label_lightning);
        img_label_propor = (ImageView) hasViews.internalFindViewById(R.id.img_label_propor);
        img_coupon_avail = (ImageView) hasViews.internalFindViewById(R.id.img_coupon_avail);
        img_label_hutong = (ImageView) hasViews.internalFindViewById(R.id.img_label_hutong);
        img_label_baoyou = (ImageView) hasViews.internalFindViewById(R.id.img_label_baoyou);
        layout_bottom_icon = (ViewGroup) hasViews.internalFindViewById(R.id.layout_bottom_icon);
        img_new_user_discount = (ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount);
        tvShopFlag = (TextView) hasViews.internalFindViewById(R.id.tvShopFlag);
    }

    /**
     * Construct, then inflate and bind right away. The caller gets a view whose child fields are
     * ready before it is used.
     */
    public static CreditItemViewJinBi build(Context context) {
        CreditItemViewJinBi_ instance = new CreditItemViewJinBi_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static CreditItemViewJinBi build(Context context, AttributeSet attrs) {
        CreditItemViewJinBi_ instance = new CreditItemViewJinBi_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CreditItemViewJinBi build(Context context, AttributeSet attrs, int defStyle) {
        CreditItemViewJinBi_ instance = new CreditItemViewJinBi_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
