/*
 * Extends ItemViewDqMatchList so that it inflates the item_dq_match_view_list layout into itself
 * and assigns its price, descStr and account fields from that layout. Each constructor registers
 * the instance with its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, which calls back onViewChanged to look the views up. The build factories call
 * onFinishInflate straight after construction, because a view made in code never gets that call
 * from an XML inflater.
 */
package com.quararex.mhh.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDqMatchList_
    extends ItemViewDqMatchList
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call skips inflation and does not add the
     * layout's children again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDqMatchList_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemViewDqMatchList_(Context context) {
        super(context);
        init_();
    }

    public ItemViewDqMatchList_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Factory for views made in code. The bare constructors leave the layout uninflated and the
     * three fields null until onFinishInflate runs.
     */
    public static ItemViewDqMatchList build(Context context, AttributeSet attrs) {
        ItemViewDqMatchList_ instance = new ItemViewDqMatchList_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDqMatchList build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemViewDqMatchList_ instance = new ItemViewDqMatchList_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemViewDqMatchList build(Context context) {
        ItemViewDqMatchList_ instance = new ItemViewDqMatchList_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dq_match_view_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces, and putting that one back after
        // registering attaches this view only to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type comes from the caller's cast, so a mismatch shows up there as a
        // ClassCastException.
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup expects a TextView with this id in the inflated layout; an id missing from
        // the layout leaves its field null.
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        descStr = ((TextView) hasViews.internalFindViewById(R.id.descStr));
        account = ((TextView) hasViews.internalFindViewById(R.id.account));
    }

}
