/*
 * Shows a discount coupon list dialog fragment built from dialog_user_discount_coupon, unless the
 * parent returns its own view. The notifier registered in onCreate is fired from onViewCreated.
 * onViewChanged then binds the confirm image and the coupon ListView, makes the confirm image call
 * closeDialog() and calls initView(). onDestroyView clears both references so no stale views
 * outlive the fragment's view.
 */
package com.quararex.mhh.business.home.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountCouponDialogNew_
  extends DiscountCouponDialogNew
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Keeping this notifier current across init_ makes registerOnViewChangedListener attach to it.
    // Restoring the previous one leaves the static state as other objects left it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The inflated view is not attached to container, because the fragment manager adds the
    // returned view itself.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.dialog_user_discount_coupon, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    this.btn_discount_coupon_confirm = null;
    this.list_discount_coupon = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static DiscountCouponDialogNew_.FragmentBuilder_ builder() {
    return new DiscountCouponDialogNew_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.btn_discount_coupon_confirm = ((ImageView) hasViews.internalFindViewById(R.id.btn_discount_coupon_confirm));
    this.list_discount_coupon = ((ListView) hasViews.internalFindViewById(R.id.list_discount_coupon));
    // Clicking the confirm image calls the same closeDialog() used as this dialog's only action.
    // It is wired only if the layout has that id.
    if (btn_discount_coupon_confirm!= null) {
      btn_discount_coupon_confirm.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          closeDialog();
        }

      }
      );
    }
    // initView runs after list_discount_coupon is assigned, so list setup there sees the bound
    // ListView, or null.
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<DiscountCouponDialogNew_.FragmentBuilder_, DiscountCouponDialogNew>
  {


    @Override
    public DiscountCouponDialogNew build() {
      DiscountCouponDialogNew_ fragment_ = new DiscountCouponDialogNew_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
