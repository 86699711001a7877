/*
 * Backs LetterSelectView with the fragment_letter_select layout through AndroidAnnotations. Either
 * constructor registers the view on its own notifier. build() or the framework then calls
 * onFinishInflate, whose first run inflates the layout into the view and fires the notifier.
 * onViewChanged then binds gv_select_letter and calls initView, so initView runs with the grid
 * already assigned.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LetterSelectView_ extends LetterSelectView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LetterSelectView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used for XML inflation; the framework then calls onFinishInflate itself, so no build() call
     * is needed.
     */
    public LetterSelectView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static LetterSelectView build(Context context) {
        LetterSelectView_ instance = new LetterSelectView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and notification to the first call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.fragment_letter_select, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's notifier only; the previous static notifier is put back
        // right after.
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
        return (T) findViewById(id);
    }

    public static LetterSelectView build(Context context, AttributeSet attrs) {
        LetterSelectView_ instance = new LetterSelectView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gv_select_letter = (GridView) hasViews.internalFindViewById(R.id.gv_select_letter);
        // Placed after the lookup so initView runs with gv_select_letter already assigned.
        initView();
    }

}
