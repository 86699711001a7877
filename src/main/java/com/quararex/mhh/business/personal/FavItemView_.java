/*
 * Subclass of FavItemView that inflates the item_good layout into itself and assigns each view
 * field by id. The constructor registers the instance as a listener on its own notifier.
 * onFinishInflate then inflates once and fires that notifier, which calls onViewChanged to do the
 * lookups. build runs both steps, so a row it returns is ready to bind.
 */
package com.quararex.mhh.business.personal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavItemView_
    extends FavItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavItemView_(Context context) {
        super(context);
        init_();
    }

    public static FavItemView build(Context context) {
        FavItemView_ instance = new FavItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_good, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register as a
        // listener, then restores the previous notifier so other views under construction keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        tvArea = ((TextView) hasViews.findViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        ivCover = ((ImageView) hasViews.findViewById(R.id.ivCover));
        tvFavCount = ((TextView) hasViews.findViewById(R.id.tvFavCount));
        cb = ((CompleteBar) hasViews.findViewById(R.id.cb));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        tvMsgCount = ((TextView) hasViews.findViewById(R.id.tvMsgCount));
        offShelves = ((TextView) hasViews.findViewById(R.id.offShelves));
    }

}
