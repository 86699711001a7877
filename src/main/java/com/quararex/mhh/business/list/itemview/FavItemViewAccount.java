/*
 * List row for one favourited Accounts entry, built on layout item_good, with a checkbox for
 * multi-select. The Selectable methods only show, hide, check or uncheck select_btn. bind fills
 * image, title, price, area and time. It marks states 3 and 4 with a label and a different
 * background, and shows how far price has moved from ini_price.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.AccountsManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class FavItemViewAccount extends FrameLayout implements Bindable<Accounts>, Selectable {

  @ViewById
  ImageView ivCover;
  @ViewById
  TextView tvTitle;
  @ViewById
  TextView tvPrice;
  @ViewById
  TextView tvFavCount;
  @ViewById
  TextView tvMsgCount;
  @ViewById
  TextView tvArea;

  @ViewById
  TextView tvTime;

  @ViewById
  CompleteBar cb;

  @ViewById
  TextView tvState;

  @ViewById
  TextView tvPriceUp;//价格上涨
  @ViewById
  TextView tvPriceFlow;//价格下降

  @ViewById
  CheckBox select_btn;

  public FavItemViewAccount(Context context) {
    super(context);
  }

  @Override
  public void showSelect() {
    // The checkbox keeps its checked state while hidden. select and unSelect change it whether it
    // is shown or not.
    select_btn.setVisibility(VISIBLE);
  }

  @Override
  public void hideSelect() {
    select_btn.setVisibility(GONE);
  }

  @Override
  public void select() {
    select_btn.setChecked(true);
  }

  @Override
  public void unSelect() {
    select_btn.setChecked(false);
  }

  @Override
  public void bind(Accounts accounts) {
    ImageViewHelper.show(ivCover, getContext(), accounts.thumbnail);
    tvTitle.setText(accounts.p_name);
    tvPrice.setText(PriceFormator.format(Float.valueOf(accounts.price)));
    tvArea.setText(accounts.area_name);
    tvTime.setText(TimeHelper.toMessageTimeString(accounts.modify_time));
    // States 3 and 4 share one look, the state text plus the off_shelf_sold_bg background. Every
    // other state hides the label and resets the background to white, which clears it on a reused
    // row.
    if (accounts.state == 3 || accounts.state == 4) {
      tvState.setVisibility(View.VISIBLE);
      tvState.setText(AccountsManager.getStateText(accounts.state));
      setBackgroundResource(R.color.off_shelf_sold_bg);
    } else {
      tvState.setVisibility(View.GONE);
      setBackgroundResource(R.color.white);
    }

    // Both labels are hidden first, so an equal or missing ini_price leaves neither label showing.
    tvPriceUp.setVisibility(GONE);
    tvPriceFlow.setVisibility(GONE);
    if (!StringUtil.isEmpty(accounts.ini_price)) {
      // Example: ini_price "100" and price "80" gives curPrice < oldPrice, so tvPriceFlow shows
      // "已降" plus the formatted 20. Equal prices show nothing.
      float oldPrice = Float.valueOf(accounts.ini_price);
      float curPrice = Float.valueOf(accounts.price);
      if (curPrice > oldPrice) {
        tvPriceUp.setVisibility(VISIBLE);
        tvPriceUp.setText("已涨" + PriceFormator.format(curPrice - oldPrice));
      } else if (curPrice < oldPrice) {
        tvPriceFlow.setVisibility(VISIBLE);
        tvPriceFlow.setText("已降" + PriceFormator.format(oldPrice - curPrice));
      }
    }
  }

}
