/*
 * Turns FavItemViewCommonGoods into a working list row by inflating the item_zhuangbei layout into
 * itself and filling the parent's view fields from it. The constructor runs init_, which registers
 * this object with its own OnViewChangedNotifier. The first onFinishInflate then inflates the
 * layout and fires that notifier, which calls back into onViewChanged to look up each child by id.
 * Those fields stay null until onFinishInflate has run, so rows should be created through build,
 * which calls it before returning.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavItemViewCommonGoods_
        extends FavItemViewCommonGoods
        implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen once: later onFinishInflate calls skip straight to the super call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FavItemViewCommonGoods_(Context context) {
        super(context);
        init_();
    }

    public static FavItemViewCommonGoods build(Context context) {
        FavItemViewCommonGoods_ instance = new FavItemViewCommonGoods_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_zhuangbei, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's notifier only while
        // registering, then the previous one is restored, so the listener lands on this row's
        // notifier without disturbing any other view being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A child id missing from the inflated layout leaves its field null, since findViewById
        // returns null for it.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        tvPriceUp = ((TextView) hasViews.internalFindViewById(R.id.tvPriceUp));
        tvPriceFlow = ((TextView) hasViews.internalFindViewById(R.id.tvPriceFlow));
        select_btn = ((CheckBox) hasViews.internalFindViewById(R.id.select_btn));
    }

}
