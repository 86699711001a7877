/*
 * Builds a coupon row that inflates item_view_discount_coupon_new into itself on the first
 * onFinishInflate. It binds the coupon text and amount views, and sends taps on immediate_use to
 * clickToImmediateUse(). The constructor registers the row with its private notifier, and
 * inflation fires that notifier, which runs onViewChanged.
 */
package com.quararex.mhh.business.home.coupon;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewDiscountCouponNew_
  extends ItemViewDiscountCouponNew
  implements HasViews, OnViewChangedListener
{

  /**
   * Set before inflating, so a second onFinishInflate call skips inflation and binding but still
   * reaches the parent's onFinishInflate.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ItemViewDiscountCouponNew_(Context context) {
    super(context);
    init_();
  }

  /**
   * Rows made in code never get onFinishInflate from the layout inflater, so build() calls it to
   * inflate and bind immediately.
   */
  public static ItemViewDiscountCouponNew build(Context context) {
    ItemViewDiscountCouponNew_ instance = new ItemViewDiscountCouponNew_(context);
    instance.onFinishInflate();
    return instance;
  }

  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_view_discount_coupon_new, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Searches this row's own children. Because the cast is unchecked, the caller's assignment fixes
   * the type, and a wrong type fails there.
   */
  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public void onViewChanged(HasViews hasViews) {
    this.discount_coupon_text = ((TextView) hasViews.internalFindViewById(R.id.discount_coupon_text));
    this.discount_amount = ((TextView) hasViews.internalFindViewById(R.id.discount_amount));
    View btn_immediate_use = hasViews.internalFindViewById(R.id.immediate_use);
    // The click listener is attached only when the layout contains immediate_use.
    if (btn_immediate_use!= null) {
      btn_immediate_use.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clickToImmediateUse();
        }

      }
      );
    }
  }

}
