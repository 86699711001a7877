/*
 * Makes a usable ItemViewCommonGoods: build constructs the view, inflates item_zhuangbei into it
 * once, and then fills the parent's view fields by id. The constructor registers this instance
 * with its own OnViewChangedNotifier. onFinishInflate later inflates the layout and fires that
 * notifier, which calls onViewChanged to look up each view. The constructor must run before
 * inflation, or the notifier has no listener and the fields stay null.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewCommonGoods_
    extends ItemViewCommonGoods
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemViewCommonGoods_(Context context) {
        super(context);
        init_();
    }

    public static ItemViewCommonGoods build(Context context) {
        ItemViewCommonGoods_ instance = new ItemViewCommonGoods_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated twice when onFinishInflate runs more than
        // once; later calls only reach the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_zhuangbei, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this
        // instance's own notifier is swapped in for the call and the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a view of a different type than the caller expects fails
        // with ClassCastException where the result is cast or used.
        return ((T)findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves its field null, because findViewById returns
        // null for it.
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        tvState = ((TextView) hasViews.internalFindViewById(R.id.tvState));
        img_hutong_icon = ((ImageView) hasViews.internalFindViewById(R.id.img_hutong_icon));
        img_coupon_avail = ((ImageView) hasViews.internalFindViewById(R.id.img_coupon_avail));
        layout_bottom_icon = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_bottom_icon));
        img_label_hutong = ((ImageView) hasViews.internalFindViewById(R.id.img_label_hutong));
        img_new_user_discount = ((ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount));
    }

}
