/*
 * Backs NewGameItemView with the item_select_game layout through AndroidAnnotations. build()
 * constructs the view, whose constructor registers it on a private notifier. build() then calls
 * onFinishInflate, which inflates the layout once and fires that notifier, so onViewChanged binds
 * the picture, name, number and arrow views. These fields stay null until that first
 * onFinishInflate.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewGameItemView_ extends NewGameItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewGameItemView_(Context context) {
        super(context);
        init_();
    }

    public static NewGameItemView build(Context context) {
        NewGameItemView_ instance = new NewGameItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_select_game, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so the listener lands on it, then
        // restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree, which after inflation holds the item_select_game
        // children.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pic_select_game = (ImageView) hasViews.internalFindViewById(R.id.pic_select_game);
        name_select_game = (TextView) hasViews.internalFindViewById(R.id.name_select_game);
        number_select_game = (TextView) hasViews.internalFindViewById(R.id.number_select_game);
        arrow_img = (ImageView) hasViews.internalFindViewById(R.id.arrow_img);
    }

}
