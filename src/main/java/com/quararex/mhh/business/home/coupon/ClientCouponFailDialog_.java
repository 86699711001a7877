/*
 * Shows a coupon dialog fragment inflated from dialog_not_new_client, unless the parent supplies a
 * view. onCreate registers this fragment with its own notifier, and onViewCreated fires it.
 * onViewChanged then binds btn_to_see, sends its clicks to goToSee() and those of btn_close to
 * closeDialog(), and calls initView(). FragmentBuilder_ takes no extra arguments; build() only
 * attaches the builder's Bundle.
 */
package com.quararex.mhh.business.home.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientCouponFailDialog_
  extends ClientCouponFailDialog
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ reaches this fragment's notifier only while it is swapped in as
    // the current one. The previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, which makes onViewChanged leave
    // every binding null and attach no listeners.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.dialog_not_new_client, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // btn_close is held only by its listener, not by a field, so btn_to_see is the one view field
    // to clear here.
    this.btn_to_see = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ClientCouponFailDialog_.FragmentBuilder_ builder() {
    return new ClientCouponFailDialog_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.btn_to_see = ((TextView) hasViews.internalFindViewById(R.id.btn_to_see));
    View btn_close = hasViews.internalFindViewById(R.id.btn_close);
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
    // Called after the button is bound and wired, so initView sees btn_to_see, or null if the
    // layout lacks it.
    initView();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ClientCouponFailDialog_.FragmentBuilder_, ClientCouponFailDialog>
  {


    @Override
    public ClientCouponFailDialog build() {
      ClientCouponFailDialog_ fragment_ = new ClientCouponFailDialog_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
