/*
 * Wires AccountOtherFragment's views for it. It inflates the layout, looks up every view field by
 * id once the view exists, and then calls initView. During onCreate a per-instance notifier
 * collects this fragment as a listener, and onViewCreated fires it. onDestroyView drops the
 * content view and every view field. builder creates this subclass, so any fragment it builds gets
 * this wiring.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateLstSelView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountOtherFragment_ extends AccountOtherFragment implements HasViews, OnViewChangedListener {
  /**
   * Owned by this instance; it holds this fragment as a listener from onCreate on.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier makes the registration in init_ land on it. The
    // previous notifier is restored afterwards, so later registrations elsewhere go to that one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // contentView_ is null before onCreateView and after onDestroyView, so lookups then return
    // null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only when the parent class supplies no view. attachToRoot is false
    // because the fragment manager adds the view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_account_other_screen, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view references here keeps the destroyed views from being held until the views
    // are recreated.
    contentView_ = null;
    priceLayout = null;
    priceLow = null;
    priceHigh = null;
    tvPriceSave = null;
    tvPriceClear = null;
    levelLayout = null;
    levelLow = null;
    levelHigh = null;
    tvLevelSave = null;
    tvLevelClear = null;
    guaranteeLayout = null;
    guaranteeType = null;
    temp_gender = null;
    temp_self = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on the registered listener, which is this fragment, once the view
    // exists, so every lookup has a view to search.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is found by id in contentView_; an id missing from the layout leaves that field
    // null.
    priceLayout = (LinearLayout) hasViews.internalFindViewById(R.id.priceLayout);
    priceLow = (EditText) hasViews.internalFindViewById(R.id.priceLow);
    priceHigh = (EditText) hasViews.internalFindViewById(R.id.priceHigh);
    tvPriceSave = (TextView) hasViews.internalFindViewById(R.id.tvPriceSave);
    tvPriceClear = (TextView) hasViews.internalFindViewById(R.id.tvPriceClear);
    levelLayout = (LinearLayout) hasViews.internalFindViewById(R.id.levelLayout);
    levelLow = (EditText) hasViews.internalFindViewById(R.id.levelLow);
    levelHigh = (EditText) hasViews.internalFindViewById(R.id.levelHigh);
    tvLevelSave = (TextView) hasViews.internalFindViewById(R.id.tvLevelSave);
    tvLevelClear = (TextView) hasViews.internalFindViewById(R.id.tvLevelClear);
    guaranteeLayout = (LinearLayout) hasViews.internalFindViewById(R.id.guaranteeLayout);
    guaranteeType = (GridView) hasViews.internalFindViewById(R.id.guaranteeType);
    temp_gender = (TemplateLstSelView) hasViews.internalFindViewById(R.id.temp_gender);
    temp_self = (TemplateLstSelView) hasViews.internalFindViewById(R.id.temp_self);
    // Runs last, so initView sees every view field already set.
    initView();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AccountOtherFragment> {

    @Override
    public AccountOtherFragment build() {
      // Builds this subclass rather than the parent, so the view wiring applies, and passes on the
      // builder's arguments.
      AccountOtherFragment_ fragment_ = new AccountOtherFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
