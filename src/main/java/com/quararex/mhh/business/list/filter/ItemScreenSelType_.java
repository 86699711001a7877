/*
 * A concrete row view that inflates item_select_goods_type into itself and then binds type_name
 * and img_right by id. Instances should come from build(), because the inherited fields stay null
 * until inflation has run.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemScreenSelType_
    extends ItemScreenSelType
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemScreenSelType_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, which is when Android would call
     * onFinishInflate, so build calls it directly.
     */
    public static ItemScreenSelType build(Context context) {
        ItemScreenSelType_ instance = new ItemScreenSelType_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_select_goods_type, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view is registered with its own notifier, and the previous static notifier is
        // restored afterwards so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation. Until then both fields are null and bind cannot be used.
        type_name = ((TextView) hasViews.internalFindViewById(R.id.type_name));
        img_right = ((ImageView) hasViews.internalFindViewById(R.id.img_right));
    }
}
