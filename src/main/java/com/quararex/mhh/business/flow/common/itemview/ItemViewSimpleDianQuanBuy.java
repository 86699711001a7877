/*
 * Binds a DianQuan record to the item_dianquan_buy row, filling the title, the formatted base
 * price, the game name and a computed stock line, and hiding the sold count and time. Unlike the
 * item_dianquan row, it does not read the record's own thumbnail and changes no section
 * visibility.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dianquan_buy)
public class ItemViewSimpleDianQuanBuy extends BindableExtView<DianQuan> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle, tvPrice, tvLeft, tvTime, tvGame, tvSold;

    public ItemViewSimpleDianQuanBuy(Context context) {
        super(context);
    }

    public ItemViewSimpleDianQuanBuy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void bind(DianQuan item) {
        tvSold.setVisibility(GONE);//已售不显示
        tvTime.setVisibility(GONE);// 发布时间不显示

        // The cover URL depends only on game_id. When DianQuanCalUtil returns null, the game's
        // type string picks the logo_dq or logo_yb drawable instead.
        String picUrl = DianQuanCalUtil.getThumbnailUrl(item.game_id);
        if (picUrl != null) {//有缩略图优先显示
            ImageViewHelper.show(ivCover, getContext(), picUrl);
        } else {
            ivCover.setImageResource(DianQuanCalUtil.getType(item.game_id).equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb);
        }
        tvTitle.setText(item.goods_name);
        tvPrice.setText(PriceFormator.formater(Float.valueOf(item.base_price)));
        tvGame.setText(DianQuanCalUtil.getGameName(item.game_id));
        // The stock text shows pointCal's result for the game id and avail_qty between the same 库存
        // and 件 labels the other DianQuan row uses.
        tvLeft.setText("库存: " + String.valueOf(DianQuanCalUtil.pointCal(item.game_id, item.avail_qty)) + "件"); //剩余数量
    }
}
