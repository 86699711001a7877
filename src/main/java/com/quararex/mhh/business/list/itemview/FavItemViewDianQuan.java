/*
 * Shows one favourited DianQuan as a selectable list row. bind fills the game name, sold and stock
 * counts, cover, title, price, bought marker, on-shelf time and state. It also resets section
 * visibility and background each time, so a row reused for another item shows nothing from the
 * last one. The Selectable methods only change select_btn's visibility or checked state. The view
 * fields are set by FavItemViewDianQuan_ after inflating item_dianquan, which must happen before
 * any of these methods runs.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.DianQuanManager;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dianquan)
public class FavItemViewDianQuan extends FrameLayout implements Bindable<DianQuan>, Selectable {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvSold;
    @ViewById
    TextView tvLeft;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvGame;
    @ViewById
    ImageView ivBought;
    @ViewById
    View game_info;
    @ViewById
    View good_info;
    @ViewById
    View trade_info;
    @ViewById
    CheckBox select_btn;

    public FavItemViewDianQuan(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructors pass XML attributes through to FrameLayout; each still depends
     * on item_dianquan being inflated before use.
     */
    public FavItemViewDianQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavItemViewDianQuan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
    public void bind(DianQuan m) {
        // This row type shows the game and goods sections and hides trade_info on every bind.
        game_info.setVisibility(View.VISIBLE);
        tvGame.setText(DianQuanCalUtil.getGameName(m.game_id));
        good_info.setVisibility(View.VISIBLE);
        tvSold.setText("已售: " + String.valueOf(m.sold_qty / m.base_quantity) + "件");
        // Off-shelf items hide the stock line; the else branch makes it visible again, which
        // matters when a recycled row last held an off-shelf item.
        if (DianQuanManager.isOffShelf(m.state)) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText("库存: " +
                    String.valueOf(DianQuanCalUtil.pointCal(m.game_id, m.avail_qty))
                    + "件");
            tvLeft.setVisibility(View.VISIBLE);
        }
        trade_info.setVisibility(View.GONE);

        String favIcon = DianQuanCalUtil.getThumbnailUrl(m.game_id);
        // With no thumbnail URL for the game, a bundled logo is used: logo_dq when the game's type
        // text equals 点券, logo_yb for anything else.
        if (null != favIcon) {
            ImageViewHelper.show(ivCover, getContext(), favIcon);
        } else {
            ivCover.setImageResource(
                    DianQuanCalUtil.getType(m.game_id).equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb);
        }
        tvTitle.setText(m.goods_name);
        tvPrice.setText(PriceFormator.formater(Float.valueOf(m.base_price)));
        // buyFlag 1 shows the bought marker; any other value hides it.
        ivBought.setVisibility(m.buyFlag == 1 ? View.VISIBLE : View.GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(m.onshelf_time));
        int bgRes = 0;
        // States 3 and 4 show the state text over the off_shelf_sold_bg colour; every other state
        // hides the label and uses white.
        if (m.state == 3 || m.state == 4) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(DianQuanManager.getStateText(m.state));
            bgRes = R.color.off_shelf_sold_bg;
        } else {
            tvState.setVisibility(View.GONE);
            bgRes = R.color.white;
        }
        setBackgroundResource(bgRes);

    }
}
