/*
 * Custom view whose pic and loading fields are bound through AndroidAnnotations. build creates the
 * view in code and forces onFinishInflate, which inflates the layout into this view once and then
 * fires the notifier so onViewChanged fills the two fields.
 */
package com.quararex.mhh.business.flow.buy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageItemPicView_ extends ImageItemPicView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call, for example one after build, from inflating the
     * children again.
     */
    private boolean alreadyInflated_;
    private final OnViewChangedNotifier onViewChangedNotifier_;

    public ImageItemPicView_(Context context)
    {
        super(context);
        alreadyInflated_ = false;
        onViewChangedNotifier_ = new OnViewChangedNotifier();
        init_();
    }

    public static ImageItemPicView build(Context context)
    {
        ImageItemPicView_ imageitempicview_ = new ImageItemPicView_(context);
        // A view made with new is not inflated from XML, so onFinishInflate is called by hand to
        // add the children and bind the fields.
        imageitempicview_.onFinishInflate();
        return imageitempicview_;
    }

    public void onFinishInflate()
    {
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.image_check_item_pic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public void onViewChanged(HasViews hasviews)
    {
        pic = (ImageView)hasviews.internalFindViewById(R.id.pic);
        loading = (ProgressBar)hasviews.internalFindViewById(R.id.loading);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    private void init_()
    {
        // Registers this view with its own notifier by swapping that notifier in briefly and then
        // restoring the previous one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }
}
