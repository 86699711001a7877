/*
 * Renders one TradeDianQuan order as a list row showing the cover, game, quantity, price, time, a
 * countdown tip and up to three action buttons. Callers set tradeType, activity and the change
 * listener through the chained setters before bind. bind builds a TradeManagerDianQuan for the
 * model and takes the status text, tip and action labels from it. Whether the current user is the
 * buyer decides whether b_game_id or s_game_id drives most game-specific lookups. The three click
 * handlers forward a fixed button index to the manager, so they require that bind has run.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDianQuan;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeDianQuan;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_trade_dianquan)
public class ItemViewMyTradeDianQuan extends FrameLayout implements Bindable<TradeDianQuan> {
  @ViewById
  TextView tvOrderId;
  
  @ViewById
  TextView tvGame;
  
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
  TextView tvButton1;
  @ViewById
  TextView tvButton2;
  @ViewById
  TextView tvButton3;
  
  @ViewById
  View trade_info;
  @ViewById
  View good_info;
  @ViewById
  View game_info;
  
  private int tradeType;

  private Activity activity;

  private TradeManagerDianQuan.TradeChangedListener tradeChangedListener;

  /**
   * Rebuilt on each bind. The click handlers read this field, so they act on the most recently
   * bound model.
   */
  private TradeManagerDianQuan tradeManager;

  public ItemViewMyTradeDianQuan(Context context) {
    super(context);
  }

  public ItemViewMyTradeDianQuan(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ItemViewMyTradeDianQuan(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ItemViewMyTradeDianQuan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  
  public ItemViewMyTradeDianQuan tradeType(int tradeType) {
    this.tradeType = tradeType;
    return this;
  }

  public ItemViewMyTradeDianQuan activity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public ItemViewMyTradeDianQuan tradeChangedListener(TradeManagerDianQuan.TradeChangedListener tradeChangedListener) {
    this.tradeChangedListener = tradeChangedListener;
    return this;
  }

  public void bind(TradeDianQuan model) {
    tradeManager = new TradeManagerDianQuan(activity, tradeType, model);
    tradeManager.setTradeChangedListener(tradeChangedListener);

    // Decides which side's game id drives the game name, the quantity conversion and the
    // thumbnails below.
    boolean iamBuyer = Session.iamBuyer(model);
    
    // Fixed section layout for this row type: the game line and trade block are shown, while the
    // area and goods block are hidden.
    game_info.setVisibility(View.VISIBLE);
    tvGame.setText(DianQuanCalUtil.getGameName(iamBuyer ? model.b_game_id : model.s_game_id));
    tvGame.setVisibility(View.VISIBLE);
    tvArea.setVisibility(View.GONE);
    good_info.setVisibility(View.GONE);
    trade_info.setVisibility(View.VISIBLE);
    
    // q is model.quantity after conversion by pointCal for the side-selected game. It is shown
    // with the unit 件 and reused by the switch below.
    int q = DianQuanCalUtil.pointCal(iamBuyer?model.b_game_id:model.s_game_id, model.quantity);
    tvQuantity.setText(String.valueOf(q)+"件"); 
    String t = "";
    // Builds the bracketed real-quantity text from currency_id_dest. For ids 2 and 7803 the buyer
    // sees q multiplied by 100 with a unit, so q = 3 gives "300分钟"; the seller gets getGoodName
    // with s_game_id. Unlisted ids use getGoodName with the side-selected game id.
    switch (model.currency_id_dest) {
    case 58:
    	t = q+"专用元宝";
       break;
    case 256:
      t = q+"专用元宝";
      break;
    case 2:
      t = iamBuyer ? q*100+"分钟" :DianQuanCalUtil.getGoodName(q, model.s_game_id);
      break;
    case 7803:
      t = iamBuyer ? q*100+"守护点" :DianQuanCalUtil.getGoodName(q, model.s_game_id);
      break;
    default:
      t = DianQuanCalUtil.getGoodName(q, iamBuyer? model.b_game_id: model.s_game_id);
      break;
    }
    
    tvRealQuantity.setText("("+t+")");
    // For trade_type 5 the cover comes only from the per-game time thumbnail, falling back to the
    // bundled icon_default when that lookup returns null.
    if(model.trade_type == 5){
    	String s = DianQuanCalUtil.getThumbnailTimeUrl(iamBuyer ? model.b_game_id : model.s_game_id);
    	if(s == null){
    		ivCover.setImageResource(R.drawable.icon_default);
    	}else{
    		ImageViewHelper.show(ivCover, getContext(), s);
    	}
        
    }else{
        String s = "";
        // Cover priority for other trade types: the trade's own thumbnail first, then for
        // goods_type 19 a thumbnail chosen by game and source currency, then the game logo.
        if (!StringUtil.isEmpty(model.thumbnail)) {// 取交易的缩略图
          s = model.thumbnail;
        } else if (model.goods_type == 19) {
            s = DianQuanCalUtil.getThumbnailUrlZyyb(iamBuyer ? model.b_game_id : model.s_game_id, model.currency_id_src);
        } else {// 取游戏logo
          s = DianQuanCalUtil.getThumbnailUrl(iamBuyer ? model.b_game_id : model.s_game_id);
        }
        if (StringUtil.isEmpty(s)) {
          // The fallback logo is chosen from getType of b_game_id whatever the side: logo_dq when
          // it equals "点券", otherwise logo_yb.
          ivCover.setImageResource(DianQuanCalUtil.getType(model.b_game_id).equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb);
        } else {
          ImageViewHelper.show(ivCover, getContext(), s);

        }
      }
    tvOrderId.setText(model.getOrderIdShort());
    orderStatus.setText(tradeManager.getStateText());
    tvTitle.setText(model.goods_name);
    tvPrice.setText(PriceFormator.format(Float.valueOf(model.real_amount)));

    // update_time is shown here, and the time view is set visible on every bind.
    tvTime.setText(TimeHelper.toMessageTimeString(model.update_time));
    tvTime.setVisibility(View.VISIBLE);
    // trade_type 5: show the goods name and the rented minutes instead of the real quantity
    if(model.trade_type ==5){
    	tvGame.setText(model.goods_name);
    	tvQuantity.setText(model.time_quantity+"分钟");
    	// The else branch restores visibility, because an earlier trade_type 5 bind on the same
    	// view may have hidden this text.
    	tvRealQuantity.setVisibility(View.GONE);
    }else{
    	tvRealQuantity.setVisibility(View.VISIBLE);
    }

    // The bar is shown only when the manager offers at least one action.
    bottomBar.setVisibility(tradeManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
    String tip = tradeManager.getTip();
    if (StringUtil.isNotEmpty(tip)) {
      
      // A non-empty tip is passed, together with tvStatus, to a new TimeRemainingUtil. This class
      // does not keep a reference to that object.
      new TimeRemainingUtil(tvStatus, tip);
    } else {
     // Cleared so that a tip from an earlier bind of this view does not remain.
     tvStatus.setText("");
    }
   
    // Buttons 1 to 3 map to action indices 0 to 2. With a count of 2, for example, the third
    // button is hidden and given empty text. Actions beyond index 2 get no button.
    tvButton1.setVisibility(tradeManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
    tvButton2.setVisibility(tradeManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
    tvButton3.setVisibility(tradeManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);
    tvButton1.setText(tradeManager.getActionCount() > 0 ? tradeManager.getActionText(0) : "");
    tvButton2.setText(tradeManager.getActionCount() > 1 ? tradeManager.getActionText(1) : "");
    tvButton3.setText(tradeManager.getActionCount() > 2 ? tradeManager.getActionText(2) : "");
  }

  /**
   * Each handler passes its fixed index to doAction on the manager from the latest bind. The
   * button is visible only when that index is below getActionCount.
   */
  @Click(R.id.tvButton1)
  void onButton1Clicked() {
    tradeManager.doAction(0);
  }

  @Click(R.id.tvButton2)
  void onButton2Clicked() {
    tradeManager.doAction(1);
  }

  @Click(R.id.tvButton3)
  void onButton3Clicked() {
    tradeManager.doAction(2);
  }

}
