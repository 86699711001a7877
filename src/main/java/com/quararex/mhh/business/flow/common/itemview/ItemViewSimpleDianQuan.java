/*
 * Binds a DianQuan record to the item_dianquan row. It reveals the game and goods sections, shows
 * the game name and a computed stock count, and hides the sold count, the trade section, the time
 * and the bought icon. The cover comes from the record's own thumbnail, else from a per-game URL,
 * else from a bundled logo picked by the game's type.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dianquan)
public class ItemViewSimpleDianQuan extends BindableExtView<DianQuan>{
    @ViewById
    ImageView ivCover, ivBought;
    @ViewById
    TextView  tvTitle, tvPrice, tvArea, tvTime, tvGame, tvSold, tvLeft;
    @ViewById
    View game_info, good_info, trade_info;

    public ItemViewSimpleDianQuan(Context context) {
        super(context);
    }

    public ItemViewSimpleDianQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(DianQuan item) {

        game_info.setVisibility(VISIBLE);
        tvGame.setVisibility(VISIBLE);
        tvGame.setText(DianQuanCalUtil.getGameName(item.game_id));//游戏名字

        good_info.setVisibility(VISIBLE);
        tvSold.setVisibility(GONE);//已售不显示
        tvLeft.setVisibility(VISIBLE);
        // The stock figure is whatever DianQuanCalUtil.pointCal returns for the game id and
        // avail_qty, not avail_qty itself, wrapped in the 库存 and 件 labels.
        tvLeft.setText("库存: " + String.valueOf(DianQuanCalUtil.pointCal(item.game_id, item.avail_qty)) + "件"); //剩余数量

        trade_info.setVisibility(GONE);
        tvTime.setVisibility(GONE);// 发布时间不显示

        // A null or empty thumbnail falls back to the per-game URL. Only when that URL is also
        // null does the else branch set the logo_dq or logo_yb drawable, chosen by comparing the
        // game type with 点券.
        String picUrl = StringUtil.isEmpty(item.thumbnail) ? DianQuanCalUtil.getThumbnailUrl(item.game_id) : item.thumbnail;
        if (picUrl != null) {//有缩略图优先显示
            ImageViewHelper.show(ivCover, getContext(), picUrl);
        } else {
            ivCover.setImageResource(DianQuanCalUtil.getType(item.game_id).equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb);
        }
        tvTitle.setText(item.goods_name);
        tvPrice.setText(PriceFormator.formater(Float.valueOf(item.base_price)));
        ivBought.setVisibility(GONE);// 不显示已购买图标

    }
}
