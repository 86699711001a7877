/*
 * Subclass of GameItemView that carries out the view binding its annotations ask for. The
 * constructor registers this view with its own OnViewChangedNotifier. build, or the first
 * onFinishInflate, inflates game_item into the view, and the notifier then calls onViewChanged,
 * which looks up each annotated field by id and hooks the download button's click to downloadGame.
 * The fields stay null until then, so bind must come after inflation.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvatro.bonus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameItemView_ extends GameItemView implements HasViews, OnViewChangedListener {
    /**
     * Ensures the layout is inflated and the fields are bound once, however many times
     * onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GameItemView_(Context context) {
        super(context);
        init_();
    }

    public static GameItemView build(Context context) {
        GameItemView_ instance = new GameItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.game_item, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just long enough to register the listener on it, then
        // restores the previous global notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier= OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvType = ((TextView) hasViews.findViewById(R.id.tvType_sdk));
        this.tvSize = ((TextView) hasViews.findViewById(R.id.tvSize_sdk));
        this.recommend_tag = ((TextView) hasViews.findViewById(R.id.recommend_tag_sdk));
        this.tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle_sdk));
        this.recommend_rate = ((RatingBar) hasViews.findViewById(R.id.recommend_rate_sdk));
        this.ivImage = ((ImageView) hasViews.findViewById(R.id.ivImage_sdk));
        this.tvSummary = ((TextView) hasViews.findViewById(R.id.tvSummary_sdk));
        this.gameDownload = ((TextView) hasViews.findViewById(R.id.game_download));
        View view = hasViews.findViewById(R.id.game_download);
        // The click listener is attached only if the inflated layout contains the button.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    GameItemView_.this.downloadGame();
                }
            });
        }
    }
}
