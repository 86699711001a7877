/*
 * Shows a coupon dialog fragment from dialog_new_client_coupon, unless the parent returns a view.
 * The fragment registers with its own notifier in onCreate and fires it from onViewCreated.
 * onViewChanged then binds btn_to_get, btn_close and the new_client_coupon text, sends btn_to_get
 * clicks to goToGet() and btn_close clicks to closeDialog(), and calls initView() with the fields
 * set.
 */
package com.quararex.mhh.business.home.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewClientCouponDialog_
  extends NewClientCouponDialog
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in before init_ directs its registration to this fragment's notifier. Swapping back
    // after super.onCreate restores whatever was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    // Returns null outside the window between onCreateView and onDestroyView, so bindings made
    // then are null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.dialog_new_client_coupon, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing contentView_ and the three views stops them being reached after the view is
    // destroyed. The next onCreateView and onViewCreated bind them again.
    contentView_ = null;
    this.btn_to_get = null;
    this.btn_close = null;
    this.new_client_coupon = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static NewClientCouponDialog_.FragmentBuilder_ builder() {
    return new NewClientCouponDialog_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.btn_to_get = ((TextView) hasViews.internalFindViewById(R.id.btn_to_get));
    this.btn_close = ((LinearLayout) hasViews.internalFindViewById(R.id.btn_close));
    this.new_client_coupon = ((TextView) hasViews.internalFindViewById(R.id.new_client_coupon));
    // Each listener is set only when its view exists, so a layout lacking an id just leaves that
    // action unwired.
    if (btn_to_get!= null) {
      btn_to_get.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          goToGet();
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
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<NewClientCouponDialog_.FragmentBuilder_, NewClientCouponDialog>
  {


    @Override
    public NewClientCouponDialog build() {
      // The builder's args Bundle becomes the fragment's arguments. This builder defines no
      // setters of its own.
      NewClientCouponDialog_ fragment_ = new NewClientCouponDialog_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
