/*
 * Extends ItemViewSimpleJishou so that its layout is inflated and its view fields are filled in.
 * Each constructor calls init_, which registers this view as a listener on its own notifier.
 * onFinishInflate then inflates item_jishou_simple once and fires that notifier, so onViewChanged
 * looks up ivCover, tvTitle, tvPrice, tvArea and tvTime. The build methods run this whole sequence
 * for views created in code, because only XML inflation gets onFinishInflate from the framework.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewSimpleJishou_ extends ItemViewSimpleJishou
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first pass through onFinishInflate, so that a view reaching it from both build
     * and the framework inflates its children only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Construction alone leaves the view fields null, and calling onFinishInflate here returns a
     * view that is ready to use.
     */
    public static ItemViewSimpleJishou build(Context context,
            AttributeSet attrs) {
        ItemViewSimpleJishou_ instance = new ItemViewSimpleJishou_(context,
                attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewSimpleJishou build(Context context) {
        ItemViewSimpleJishou_ instance = new ItemViewSimpleJishou_(context);
        instance.onFinishInflate();
        return instance;
    }

    public ItemViewSimpleJishou_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewSimpleJishou_(Context context) {
        super(context);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a second call from adding another copy of the layout and re-firing the
        // field lookup.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_jishou_simple, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's notifier just long enough to
        // register, then put back, so the listener lands only on this view's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and an id naming a different
        // widget type fails the cast with ClassCastException.
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
    }

}
