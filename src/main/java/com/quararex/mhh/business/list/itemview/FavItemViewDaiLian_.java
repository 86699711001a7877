/*
 * Makes FavItemViewDaiLian usable by inflating item_dailian into it and assigning its seven view
 * fields. init_ attaches this object as listener to its own notifier; the first onFinishInflate
 * inflates and fires that notifier, which runs onViewChanged. build performs both steps, so its
 * result has every field set before bind or any Selectable method is called.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavItemViewDaiLian_
        extends FavItemViewDaiLian
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavItemViewDaiLian_(Context context) {
        super(context);
        init_();
    }

    public static FavItemViewDaiLian build(Context context) {
        FavItemViewDaiLian_ instance = new FavItemViewDaiLian_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ keeps a repeated onFinishInflate from adding a second copy of the
        // layout; the super call still runs each time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dailian, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this row's notifier, and the previously current notifier is
        // restored right after, so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The generic return is an unchecked cast, so a type mismatch only surfaces where
        // onViewChanged casts the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        select_btn = ((CheckBox) hasViews.internalFindViewById(R.id.select_btn));
    }

}
