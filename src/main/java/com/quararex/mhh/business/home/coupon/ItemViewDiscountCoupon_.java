/*
 * Builds a coupon row that inflates item_view_discount_coupon into itself once and binds its text
 * and amount views; it attaches no click handlers. Construction registers the row with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which runs
 * onViewChanged.
 */
package com.quararex.mhh.business.home.coupon;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDiscountCoupon_
  extends ItemViewDiscountCoupon
  implements HasViews, OnViewChangedListener
{

  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ItemViewDiscountCoupon_(Context context) {
    super(context);
    init_();
  }

  public static ItemViewDiscountCoupon build(Context context) {
    ItemViewDiscountCoupon_ instance = new ItemViewDiscountCoupon_(context);
    instance.onFinishInflate();
    return instance;
  }

  public void onFinishInflate() {
    // The flag makes this branch run only once, so calling onFinishInflate from build() and again
    // later does not add the layout twice.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_view_discount_coupon, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public void onViewChanged(HasViews hasViews) {
    // A missing id leaves the field null rather than failing.
    this.discount_text = ((TextView) hasViews.internalFindViewById(R.id.discount_text));
    this.discount_amount = ((TextView) hasViews.internalFindViewById(R.id.discount_amount));
  }

}
