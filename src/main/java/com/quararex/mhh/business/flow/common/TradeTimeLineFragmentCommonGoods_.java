/*
 * Supplies TradeTimeLineFragmentCommonGoods with its fragment argument and view fields through the
 * AndroidAnnotations runtime API. onCreate makes this fragment's own notifier current, registers
 * the fragment as its listener and reads the serializable tradeCommonGoods argument, all before
 * the superclass runs. onCreateView keeps the superclass view or inflates the layout itself, and
 * onViewCreated then fires the notifier. That notifier calls back into onViewChanged, which looks
 * up vTrade and timeline and then calls initView. FragmentBuilder_ stores the trade in the
 * argument Bundle and creates the instance.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeCommonGoods;
import com.quararex.mhh.model.TradeCommonGoods;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TradeTimeLineFragmentCommonGoods_
  extends TradeTimeLineFragmentCommonGoods
  implements HasViews, OnViewChangedListener
{

  public static final String TRADE_COMMON_GOODS_ARG = "tradeCommonGoods";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap has to wrap init_ so that the registration inside it lands on this fragment's own
    // notifier. Restoring the notifier that was current before leaves it unchanged for other
    // components.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView, or after onDestroyView, every lookup returns null instead of searching
    // a missing hierarchy.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to supply a view. The layout is inflated only when it
    // returns null, and with attachToRoot false, because the fragment framework adds the returned
    // view to the container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_common_goods_trade_time_line, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view and both bound fields releases the destroyed hierarchy. They are set again
    // on the next onViewChanged.
    contentView_ = null;
    vTrade = null;
    timeline = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This must run after onCreateView has stored contentView_, because onViewChanged finds its
    // views through internalFindViewById.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both fields are assigned before initView is called, so initView can rely on vTrade and
    // timeline.
    vTrade = ((ItemViewTradeCommonGoods) hasViews.internalFindViewById(R.id.vTrade));
    timeline = ((ViewGroup) hasViews.internalFindViewById(R.id.timeline));
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or no such key, tradeCommonGoods keeps its current value, which is null
    // on a fresh instance.
    if (args_!= null) {
      if (args_.containsKey(TRADE_COMMON_GOODS_ARG)) {
        tradeCommonGoods = ((TradeCommonGoods) args_.getSerializable(TRADE_COMMON_GOODS_ARG));
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, TradeTimeLineFragmentCommonGoods>
  {


    @Override
    public TradeTimeLineFragmentCommonGoods build() {
      TradeTimeLineFragmentCommonGoods_ fragment_ = new TradeTimeLineFragmentCommonGoods_();
      // args holds whatever tradeCommonGoods(...) put in, so call that setter before build.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ tradeCommonGoods(TradeCommonGoods tradeCommonGoods) {
      args.putSerializable(TRADE_COMMON_GOODS_ARG, tradeCommonGoods);
      return this;
    }

  }

}
