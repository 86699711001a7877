/*
 * Builds ready-to-use CreditItemViewAccount rows. The constructor registers the instance with its
 * own notifier, build forces onFinishInflate, which inflates item_good into the frame and fires
 * the notifier, and onViewChanged then fills every @ViewById field. Only after that sequence are
 * the inherited fields non-null and bind usable.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.CheckTypeView;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreditItemViewAccount_
        extends CreditItemViewAccount
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating item_good a second time, since each inflation would attach another
     * full copy of the layout as children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; it holds only this view as a listener and is fired once, right after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CreditItemViewAccount_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor alone does not inflate, so build is the entry point that returns an instance
     * whose fields are already bound.
     */
    public static CreditItemViewAccount build(Context context) {
        CreditItemViewAccount_ instance = new CreditItemViewAccount_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Repeated calls inflate only once; super.onFinishInflate still runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_good, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped to this instance's notifier only while
        // registering, then restored, so the listener lands in onViewChangedNotifier_ and any
        // notifier active in the caller is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked: a call site expecting the wrong view type fails with
     * ClassCastException at the assignment, and an id absent from the layout yields null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each field takes the view with the matching id; an id missing from item_good leaves that
     * field null, and a view of another type throws ClassCastException.
     */
    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvFavCount = ((TextView) hasViews.internalFindViewById(R.id.tvFavCount));
        tvMsgCount = ((TextView) hasViews.internalFindViewById(R.id.tvMsgCount));
        tvArea = ((TextView) hasViews.internalFindViewById(R.id.tvArea));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        cb = ((CompleteBar) hasViews.internalFindViewById(R.id.cb));
        self_check_item = ((CheckTypeView) hasViews.internalFindViewById(R.id.self_check_item));
        timelimit = ((ImageView) hasViews.internalFindViewById(R.id.timelimit));
        vItemGood = ((LinearLayout) hasViews.internalFindViewById(R.id.vItemGood));
        tvCheckType = ((TextView) hasViews.internalFindViewById(R.id.tvCheckType));
        img_coupon_avail = ((ImageView) hasViews.internalFindViewById(R.id.img_coupon_avail));
        img_label_tu = ((ImageView) hasViews.internalFindViewById(R.id.img_label_tu));
        img_label_zhao = ((ImageView) hasViews.internalFindViewById(R.id.img_label_zhao));
        img_label_jiang = ((ImageView) hasViews.internalFindViewById(R.id.img_label_jiang));
        layout_bottom_icon = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_bottom_icon));
        img_new_user_discount = ((ImageView) hasViews.internalFindViewById(R.id.img_new_user_discount));
        img_label_tou = ((ImageView) hasViews.internalFindViewById(R.id.img_label_tou));
        img_label_bao = ((ImageView) hasViews.internalFindViewById(R.id.img_label_bao));
    }

}
