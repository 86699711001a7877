/*
 * Supplies the inflated form of ItemViewDaiLianGoodsList: build constructs it and calls
 * onFinishInflate, which inflates item_dailian_goods_list into this view. It then notifies the
 * listener that the constructor registered. That notification runs onViewChanged, which assigns
 * each of the parent's @ViewById fields by id, including tvSeller and buyer_credit. The parent's
 * bind depends on these fields, so it must be called after build returns.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDaiLianGoodsList_
    extends ItemViewDaiLianGoodsList
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewDaiLianGoodsList_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewDaiLianGoodsList build(Context context) {
        ItemViewDaiLianGoodsList_ instance = new ItemViewDaiLianGoodsList_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies; super.onFinishInflate still runs on every
        // call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_dailian_goods_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own notifier during the
        // registration and then restored, so the listener is tied to onViewChangedNotifier_ and no
        // other.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Each lookup goes through internalFindViewById, which is findViewById with an unchecked cast.
     * The explicit casts here fail with ClassCastException if an id names a view of another class.
     */
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvBaoZheng = ((TextView) hasViews.internalFindViewById(R.id.tvBaoZheng));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        tvSeller = ((TextView) hasViews.internalFindViewById(R.id.tvSeller));
        buyer_credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.buyer_credit));
    }

}
