/*
 * Supplies inflation and view injection for ItemEvaluateView. Construction registers the instance
 * with its own notifier. onFinishInflate then inflates item_evaluate_view into it once and fires
 * that notifier, and onViewChanged assigns every @ViewById field. The fields are null until that
 * sequence runs, so callers should obtain rows through build before calling bind.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.buy.MyGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemEvaluateView_ extends ItemEvaluateView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated into this view at most once, whether build
     * or the framework calls it first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemEvaluateView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Factory for rows created in code. The constructor registers the listener, then
     * onFinishInflate inflates the layout and fills the fields, so bind can be called on the
     * returned view right away.
     */
    public static ItemEvaluateView build(Context context) {
        ItemEvaluateView_ instance = new ItemEvaluateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_evaluate_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier just long enough to register itself, then restores the
        // previous one so registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs after inflation. Each lookup casts to the field's type, so a layout id bound to a
     * different widget type fails here with ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        evaluate_name = ((TextView) hasViews.internalFindViewById(R.id.evaluate_name));
        hp_img = ((ImageView) hasViews.internalFindViewById(R.id.hp_img));
        evaluate_content = ((TextView) hasViews.internalFindViewById(R.id.evaluate_content));
        seller_name = ((TextView) hasViews.internalFindViewById(R.id.seller_name));
        seller_or_buyer = ((TextView) hasViews.internalFindViewById(R.id.seller_or_buyer));
        evaluate_grid = ((MyGridView) hasViews.internalFindViewById(R.id.evaluate_grid));
        add_evaluate_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.add_evaluate_layout));
        addevaluate_bur_sell = ((TextView) hasViews.internalFindViewById(R.id.addevaluate_bur_sell));
        add_evaluate_content = ((TextView) hasViews.internalFindViewById(R.id.add_evaluate_content));
        add_evaluate_seller_name = ((TextView) hasViews.internalFindViewById(R.id.add_evaluate_seller_name));
        add_evaluate_grid = ((MyGridView) hasViews.internalFindViewById(R.id.add_evaluate_grid));
        add_evaluate_report = ((TextView) hasViews.internalFindViewById(R.id.add_evaluate_report));
    }

}
