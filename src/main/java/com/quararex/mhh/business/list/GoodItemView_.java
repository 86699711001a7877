/*
 * Inflates item_good into a GoodItemView and wires its view fields. The constructor registers this
 * object as a listener on its own notifier. onFinishInflate then inflates once and notifies, and
 * onViewChanged looks up each child by id. build runs onFinishInflate straight away, so fields are
 * ready before bind.
 */
package com.quararex.mhh.business.list;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodItemView_
    extends GoodItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate call inflates and looks up views; later calls go straight to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GoodItemView_(Context context) {
        super(context);
        init_();
    }

    public static GoodItemView build(Context context) {
        GoodItemView_ instance = new GoodItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_good, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared current notifier is swapped for this instance's one so the registration lands
        // on it, then restored so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvMsgCount = ((TextView) hasViews.findViewById(R.id.tvMsgCount));
        ivCover = ((ImageView) hasViews.findViewById(R.id.ivCover));
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        tvFavCount = ((TextView) hasViews.findViewById(R.id.tvFavCount));
        cb = ((CompleteBar) hasViews.findViewById(R.id.cb));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
    }

}
