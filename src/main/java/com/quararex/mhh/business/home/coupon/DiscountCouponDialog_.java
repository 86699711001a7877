/*
 * Shows a discount coupon dialog fragment from dialog_discount_coupon, unless the parent returns a
 * view. onCreate registers this fragment with its own notifier, and onViewCreated fires it.
 * onViewChanged then binds btn_to_see, btn_close and list_discount_coupon, sends btn_to_see clicks
 * to goToSee() and btn_close clicks to closeDialog(), and calls initView(). FragmentBuilder_
 * passes only the builder's Bundle, with no keys of its own.
 */
package com.quararex.mhh.business.home.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscountCouponDialog_
  extends DiscountCouponDialog
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ registers with whichever notifier is current, so this one is swapped in first and the
    // previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view tree, so lookups return null
    // instead of throwing.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.dialog_discount_coupon, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // All three bound views are cleared along with contentView_, so the fragment keeps none of
    // them once its view is destroyed.
    contentView_ = null;
    this.btn_to_see = null;
    this.btn_close = null;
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

  public static DiscountCouponDialog_.FragmentBuilder_ builder() {
    return new DiscountCouponDialog_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.btn_to_see = ((TextView) hasViews.internalFindViewById(R.id.btn_to_see));
    // btn_close is cast to a LinearLayout here, so a different view type under that id fails this
    // cast with ClassCastException.
    this.btn_close = ((LinearLayout) hasViews.internalFindViewById(R.id.btn_close));
    this.list_discount_coupon = ((ListView) hasViews.internalFindViewById(R.id.list_discount_coupon));
    if (btn_to_see!= null) {
      btn_to_see.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          goToSee();
        }

      }
      );
    }
    if (btn_close!= null) {
      btn_close.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          closeDialog();
        }

      }
      );
    }
    // Runs after every binding and listener is in place.
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<DiscountCouponDialog_.FragmentBuilder_, DiscountCouponDialog>
  {


    @Override
    public DiscountCouponDialog build() {
      DiscountCouponDialog_ fragment_ = new DiscountCouponDialog_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
