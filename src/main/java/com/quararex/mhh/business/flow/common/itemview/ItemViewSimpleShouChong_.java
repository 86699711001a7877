/*
 * Extends ItemViewSimpleShouChong to inflate item_shouchong_simple and bind ivCover, tvTitle,
 * tvPrice, tvArea and tvCount. Each constructor calls init_ to register the view with its own
 * notifier. onFinishInflate inflates once, then fires the notifier so onViewChanged can assign the
 * fields, and afterwards lets the parent finish. The build overloads create an instance and
 * trigger onFinishInflate themselves, because code-created views never get that call from the
 * framework.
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

public final class ItemViewSimpleShouChong_ extends ItemViewSimpleShouChong
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflation so that a call from build and another from the framework do not add the
     * children twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ItemViewSimpleShouChong build(Context context, AttributeSet attrs) {
        ItemViewSimpleShouChong_ instance = new ItemViewSimpleShouChong_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewSimpleShouChong build(Context context) {
        ItemViewSimpleShouChong_ instance = new ItemViewSimpleShouChong_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as the other build methods, but it also passes defStyle to the constructor.
     */
    public static ItemViewSimpleShouChong build(Context context, AttributeSet attrs, int defStyle) {

        ItemViewSimpleShouChong_ instance = new ItemViewSimpleShouChong_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public ItemViewSimpleShouChong_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemViewSimpleShouChong_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewSimpleShouChong_(Context context) {
        super(context);
        init_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as the root, the inflated children become direct descendants that
            // internalFindViewById can find.
            inflate(getContext(), R.layout.item_shouchong_simple, this);
            // Firing the notifier here, after the layout exists, is what runs onViewChanged; if it
            // fired earlier, every lookup would return null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the static current one and returns the
        // previous one, which is restored right after registering.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        // tvCount is looked up in place of tvTime; if the layout has no tvCount, the field stays
        // null and bind(XuChongAccountFillInfo) fails when it writes to it.
        tvCount = (TextView) hasViews.internalFindViewById(R.id.tvCount);


    }

}
