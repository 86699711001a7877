/*
 * Creates the item_jinbi_simple row view and resolves its cover, title, price, quantity and area
 * views into the inherited fields. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate, called by build or by the framework after XML inflation,
 * inflates the layout once and then lets the notifier call onViewChanged. Both bind overloads
 * write to all five fields, so they depend on this sequence having run first.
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

public final class ItemViewSimpleJinBi_
        extends ItemViewSimpleJinBi
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps a repeated onFinishInflate from adding a second copy of the layout and looking the
     * views up again.
     */
    private boolean alreadyInflated_ = false;

    public ItemViewSimpleJinBi_(Context context) {
        super(context);
        init_();
    }

    public ItemViewSimpleJinBi_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ItemViewSimpleJinBi build(Context context) {
        ItemViewSimpleJinBi_ instance = new ItemViewSimpleJinBi_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_jinbi_simple, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration goes through the static current notifier, so this view's notifier is swapped in
     * for the call and the previous one is restored right after.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
    
    public static ItemViewSimpleJinBi build(Context context, AttributeSet attrs) {
        ItemViewSimpleJinBi_ instance = new ItemViewSimpleJinBi_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each lookup searches this view's own inflated children by id. A missing id leaves its field
     * null until a bind touches it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvJinbiQty = ((TextView) hasViews.internalFindViewById(R.id.tvJinbiQty));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
    }

}
