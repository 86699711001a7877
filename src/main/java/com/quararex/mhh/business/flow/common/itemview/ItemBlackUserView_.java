/*
 * Provides a view group that fills itself from the item_black_user_view layout the first time
 * onFinishInflate runs. The build factories create an instance and call onFinishInflate directly,
 * so code-built views get their children just as XML-inflated ones do. Lookups go through this
 * view's own findViewById.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemBlackUserView_
    extends ItemBlackUserView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemBlackUserView_(Context context) {
        super(context);
        init_();
    }

    public ItemBlackUserView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code never gets the framework's
     * post-inflation callback.
     */
    public static ItemBlackUserView build(Context context, AttributeSet attrs) {
        ItemBlackUserView_ instance = new ItemBlackUserView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemBlackUserView build(Context context) {
        ItemBlackUserView_ instance = new ItemBlackUserView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // The flag makes inflation happen once, even if onFinishInflate is called again, so
        // children are never added twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's views as children of this view.
            inflate(getContext(), R.layout.item_black_user_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's own subtree, which exists once onFinishInflate has run.
        return ((T) findViewById(id));
    }

}
