/*
 * Selectable list row for one favourited CommonGoods, reusing layout item_zhuangbei. The
 * Selectable methods toggle and check select_btn. bind fills image, title, base price, area text
 * and update time. It picks a state label and background, states 3 and 4 differing from state 1,
 * and shows the move of price against ini_price.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.ZhuangBeiManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.CommonGoods;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhuangbei)
public class FavItemViewCommonGoods extends FrameLayout implements Bindable<CommonGoods>, Selectable {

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

    public FavItemViewCommonGoods(Context context) {
        super(context);
    }

    @Override
    public void showSelect() {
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
    public void bind(CommonGoods commonGoods) {
        ImageViewHelper.show(ivCover, getContext(), commonGoods.thumbnail);
        tvTitle.setText(commonGoods.p_name);
        // The displayed price is base_price, while the rise or fall further down compares price
        // with ini_price. The shown price and the difference can therefore come from different
        // fields.
        tvPrice.setText(PriceFormator.format(Float.valueOf(commonGoods.base_price)));


        tvFavCount.setText(commonGoods.favorite_cnt + "");
        tvFavCount.setVisibility(View.GONE);
        tvMsgCount.setText(commonGoods.comment_cnt + "");
        tvMsgCount.setVisibility(View.GONE);

        // Same "0"-as-empty rule as elsewhere, but with no game prefix. Area "A" with group "B"
        // gives "A/B", and area "0" with group "B" gives "B".
        if (!TextUtils.isEmpty(commonGoods.area_name) && !commonGoods.area_name.equals("0")) {
            if (TextUtils.isEmpty(commonGoods.group_name) || commonGoods.group_name.equals("0")) {
                tvArea.setText(commonGoods.area_name);
            } else {
                tvArea.setText(commonGoods.area_name + "/" + commonGoods.group_name);
            }
        } else if (!TextUtils.isEmpty(commonGoods.group_name) && !commonGoods.group_name.equals("0")) {
            tvArea.setText(commonGoods.group_name);
        } else {
            tvArea.setText("");
        }
        cb.setPercent(commonGoods.p_complete);
        cb.setVisibility(View.GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(commonGoods.update_time));
        // States 3 and 4 show the label on the off_shelf_sold_bg background. State 1 shows its
        // label on white, and all other states hide it on white. Each branch sets the background
        // so a reused row never keeps an old one.
        if (commonGoods.state == 3 || commonGoods.state == 4) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(commonGoods.state));
            setBackgroundResource(R.color.off_shelf_sold_bg);
        } else if (commonGoods.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(commonGoods.state));
            setBackgroundResource(android.R.color.white);
        } else {
            tvState.setVisibility(View.GONE);
            setBackgroundResource(android.R.color.white);
        }


        // Both labels are reset before the comparison, so an empty ini_price or equal prices leave
        // both hidden.
        tvPriceUp.setVisibility(GONE);
        tvPriceFlow.setVisibility(GONE);
        if (!StringUtil.isEmpty(commonGoods.ini_price)) {
            float oldPrice = Float.valueOf(commonGoods.ini_price);
            float curPrice = Float.valueOf(commonGoods.price);
            // Example: ini_price "80" and price "100" gives oldPrice < curPrice, so tvPriceUp
            // shows "已涨" plus the formatted 20.
            if (oldPrice < curPrice) {
                tvPriceUp.setVisibility(VISIBLE);
                tvPriceUp.setText("已涨" + PriceFormator.format(curPrice - oldPrice));
            } else if (curPrice < oldPrice) {
                tvPriceFlow.setVisibility(VISIBLE);
                tvPriceFlow.setText("已降" + PriceFormator.format(oldPrice - curPrice));
            }
        }
    }

}
