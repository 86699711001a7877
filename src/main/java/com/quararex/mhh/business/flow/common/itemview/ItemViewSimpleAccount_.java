/*
 * Subclass of ItemViewSimpleAccount that inflates R.layout.item_good into itself and assigns the
 * inherited view fields from it. Both constructors register the view with a private notifier. The
 * first onFinishInflate inflates and fires it, which runs onViewChanged. The build factories
 * return views already inflated. Unlike the other item views, it attaches no click listeners.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.CheckTypeView;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewSimpleAccount_ extends ItemViewSimpleAccount implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and field lookup happen at most once per instance, while the superclass
     * onFinishInflate still runs on each call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewSimpleAccount_(Context context) {
        super(context);
        init_();
    }

    public ItemViewSimpleAccount_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Construct and inflate in one step; a view made with the bare constructor has null fields
     * until onFinishInflate runs.
     */
    public static ItemViewSimpleAccount build(Context context) {
        ItemViewSimpleAccount_ instance_ = new ItemViewSimpleAccount_(context);
        instance_.onFinishInflate();
        return instance_;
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
        // The current static notifier is replaced only for the registration call and then
        // restored, so this view is added only to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static ItemViewSimpleAccount build(Context context, AttributeSet attrs) {
        ItemViewSimpleAccount_ instance_ = new ItemViewSimpleAccount_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * The parent's bind touches every field assigned here without null checks, so item_good must
     * contain each id, including self_check_item and timelimit.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
        tvFavCount = (TextView) hasViews.internalFindViewById(R.id.tvFavCount);
        tvMsgCount = (TextView) hasViews.internalFindViewById(R.id.tvMsgCount);
        tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
        tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
        cb = (CompleteBar) hasViews.internalFindViewById(R.id.cb);
        self_check_item =(CheckTypeView) hasViews.internalFindViewById(R.id.self_check_item);
        timelimit = (ImageView) hasViews.internalFindViewById(R.id.timelimit);
    }
}
