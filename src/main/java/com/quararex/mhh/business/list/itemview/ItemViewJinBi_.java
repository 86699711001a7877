/*
 * Supplies the ItemViewJinBi children: it inflates item_jinbi into this view and assigns each
 * @ViewById field from the inflated tree. Every constructor registers the instance with its own
 * notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged. The
 * three build methods mirror the three constructors and call onFinishInflate themselves, so a view
 * made through them is ready for bind right away.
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

public final class ItemViewJinBi_ extends ItemViewJinBi implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so a second call (from build and then from a layout
     * inflater) does not add the children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewJinBi_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewJinBi_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewJinBi_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewJinBi build(Context context) {
        ItemViewJinBi_ instance = new ItemViewJinBi_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root attaches the layout's children directly to this FrameLayout, so
            // findViewById below searches them.
            inflate(getContext(), R.layout.item_jinbi, this);
            // Must follow inflate, since onViewChanged looks the children up by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only long enough to register with it, then restores
        // the previous one so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of the wrong type fails with ClassCastException when
        // onViewChanged assigns it, and an id missing from the layout yields null.
        return (T) findViewById(id);
    }

    public static ItemViewJinBi build(Context context, AttributeSet attrs) {
        ItemViewJinBi_ instance = new ItemViewJinBi_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewJinBi build(Context context, AttributeSet attrs, int defStyle) {
        ItemViewJinBi_ instance = new ItemViewJinBi_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are assigned only here, so bind must run after this.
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

}
