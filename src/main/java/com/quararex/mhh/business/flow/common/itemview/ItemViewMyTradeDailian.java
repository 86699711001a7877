/*
 * Renders one TradeDailian order as a list row inflated from item_my_trade_dailian. Callers set
 * tradeType, activity and a change listener through the chained setters, then call bind, which
 * builds a fresh TradeManagerDaiLian from those values and the model. The manager supplies the
 * status text and the action labels and handlers, which go into a MultiButton. The other fields
 * are copied from the model into the views. The setters must run before bind, because bind reads
 * them at that moment.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDaiLian;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.common.widget.MultiButton;
import com.quararex.mhh.model.TradeDailian;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_trade_dailian)
public class ItemViewMyTradeDailian extends FrameLayout implements Bindable<TradeDailian> {
  @ViewById
  TextView tvOrderId;
  @ViewById
  TextView orderStatus;
  @ViewById
  ImageView ivCover;
  @ViewById
  TextView tvTitle;
  @ViewById
  TextView tvPrice;
  @ViewById
  TextView tvArea;
  @ViewById
  TextView tvQuantity;
  @ViewById
  TextView tvRealQuantity;
  @ViewById
  TextView tvTime;
  @ViewById
  TextView tvLeft;
  @ViewById
  TextView tvSold;
  @ViewById
  View bottomBar;
  @ViewById
  TextView tvStatus;
  @ViewById
  MultiButton remark_layout;
  @ViewById
  View trade_info;
  @ViewById
  View good_info;
  @ViewById
  View game_info;

  /**
   * Configuration read only by bind. It is set through the fluent setters below, and each setter
   * returns this so the calls can be chained on one instance.
   */
  private int tradeType;
  private Activity activity;
  private TradeManagerDaiLian.TradeChangedListener tradeChangedListener;
  
  /**
   * Replaced on every bind, so each bind works with a manager built for its own model.
   */
  private TradeManagerDaiLian tradeManagerDaiLian;

  public ItemViewMyTradeDailian(Context context) {
    super(context);
  }

  public ItemViewMyTradeDailian(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ItemViewMyTradeDailian(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ItemViewMyTradeDailian tradeType(int tradeType) {
    this.tradeType = tradeType;
    return this;
  }

  public ItemViewMyTradeDailian activity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public ItemViewMyTradeDailian tradeChangedListener(TradeManagerDaiLian.TradeChangedListener tradeChangedListener) {
    this.tradeChangedListener = tradeChangedListener;
    return this;
  }

  public void bind(TradeDailian model) {
    // A new manager is built on each bind from the current tradeType and activity. If the setters
    // were never called, it receives 0 and null.
    tradeManagerDaiLian = new TradeManagerDaiLian(activity, tradeType, model);
    tradeManagerDaiLian.setTradeChangedListener(tradeChangedListener);
    orderStatus.setText(tradeManagerDaiLian.getStateText());

    tradeManagerDaiLian.getTip();
 	
 	// Adds one ButtonData for each action index from 0 to getActionCount()-1, pairing the label
 	// with its bar action. With a count of 0 the MultiButton receives an empty list.
 	List<ButtonData> buttonlist = new ArrayList<ButtonData>();
 	for(int i =0;i<tradeManagerDaiLian.getActionCount();i++){
		buttonlist.add(new ButtonData(tradeManagerDaiLian.getActionText(i), (tradeManagerDaiLian.getBarAction(i))));
	}			
 	remark_layout.setValue(buttonlist);
 	
 	ImageViewHelper.show(ivCover, getContext(), model.pic_url);
 	tvOrderId .setText(model.s_order_id);
 	tvTitle.setText(model.goods_name);
 	tvPrice.setText(PriceFormator.format(Float.valueOf(model.real_amount)));
 	// tvArea is written only when matrix_name is present; otherwise it keeps the text it already
 	// had.
 	if(model.matrix_name!=null){
 		tvArea .setText(model.matrix_name);
 	}
 	// A missing create_time hides the time view instead of showing empty text. VISIBLE is set
 	// explicitly because an earlier bind on the same view may have set it to GONE.
 	if(model.create_time!=null){
 		tvTime.setVisibility(View.VISIBLE);
		tvTime.setText(TimeHelper.toMessageTimeString(model.create_time));	
	}else{
		tvTime.setVisibility(View.GONE);
	}
  }

}
