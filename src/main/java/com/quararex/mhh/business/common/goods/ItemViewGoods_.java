/*
 * Concrete subclass of ItemViewGoods that inflates item_good into itself and assigns the annotated
 * view fields. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to look the
 * views up by id. The build factories construct an instance and call onFinishInflate themselves.
 */
package com.quararex.mhh.business.common.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewGoods_ extends ItemViewGoods implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice if onFinishInflate runs both from build and from a layout
     * inflater, which would add duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewGoods_(Context context) {
        super(context);
        init_();
    }

    public ItemViewGoods_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewGoods_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemViewGoods_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ItemViewGoods build(Context context) {
        ItemViewGoods_ instance = new ItemViewGoods_(context);
        // A view created in code gets no onFinishInflate from an inflater, so build calls it to
        // inflate the layout and fill the fields before bind is used.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_good, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one so
        // registerOnViewChangedListener attaches here, then restores the previous notifier so
        // other registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemViewGoods build(Context context, AttributeSet attrs) {
        ItemViewGoods_ instance = new ItemViewGoods_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewGoods build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewGoods_ instance = new ItemViewGoods_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewGoods build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemViewGoods_ instance = new ItemViewGoods_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id must exist in item_good; a missing one leaves that field null.
        tvTitle = (TextView) hasViews.findViewById(R.id.tvTitle);
        ivCover = (ImageView) hasViews.findViewById(R.id.ivCover);
        tvPrice = (TextView) hasViews.findViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.findViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.findViewById(R.id.tvTime);
    }

}
