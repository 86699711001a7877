/*
 * Fills one list row for a DaiLian item as a goods listing, with cover, title, price, area,
 * deposit text, seller line and credit rating. goods_type decides the lower part of the row: 7
 * shows a time requirement and a state label, and 8 shows a sales count. The views are assigned by
 * ItemViewDaiLianGoodsList_ after it inflates item_dailian_goods_list.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.DaiLian;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dailian_goods_list)
public class ItemViewDaiLianGoodsList extends FrameLayout implements Bindable<DaiLian> {

    @ViewById
    TextView tvFavCount, tvMsgCount, tvSeller;
    @ViewById
    TextView tvTitle, tvPrice, tvBaoZheng, tvCount;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvArea, tvTime, tvState;
    @ViewById
    CompleteBar cb;
    @ViewById
    MyRatingBar buyer_credit;

    public ItemViewDaiLianGoodsList(Context context) {
        super(context);
    }

    @Override
    public void bind(DaiLian item) {
        // An empty cover URL skips the image call, so ivCover keeps whatever it showed before.
        if (!StringUtil.isEmpty(item.p_img_cover))
            ImageViewHelper.show(ivCover, getContext(), item.p_img_cover);
        tvTitle.setText(item.p_name);
        tvPrice.setText("￥" + item.price);
        if(item.matrix_name != null && !StringUtil.isEmpty(item.matrix_name.area_name)) {
            if(!StringUtil.isEmpty(item.matrix_name.group_name)){
                tvArea.setText(item.matrix_name.area_name + "/" + item.matrix_name.group_name);
            } else {
                tvArea.setText(item.matrix_name.area_name);
            }
        }
        // This block runs after the one above and sets tvArea again, so whenever matrix_name is
        // non-null the row ends up showing this game—area—group text.
        if (item.matrix_name != null) {
            if(StringUtil.isEmpty(item.matrix_name.group_name))
                tvArea.setText(item.matrix_name.game_name + "—" +item.matrix_name.area_name);
            else
                tvArea.setText(item.matrix_name.game_name + "—" +item.matrix_name.area_name + "—"+item.matrix_name.group_name);
        } else {
            tvArea.setText("");
        }

        tvBaoZheng.setText((item.goods_type == 7 ? "(需保证金￥" : "(已冻结保证金￥") + item.grt_amount + ")");
        // item.credit_info must be non-null, because it is read here and again in both goods_type
        // branches.
        buyer_credit.setValue(item.credit_info.s_credit_value,false);
        if(item.goods_type == 7){
            tvTime.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.GONE);
            // dl_time_period is parsed as a whole number, which the arithmetic below treats as
            // seconds; non-numeric text throws NumberFormatException out of bind.
            int dl_time_period = Integer.parseInt(item.dl_time_period);
            if(dl_time_period >= 0 ){
                // Worked example: 90000 gives day 1 and hour (90000-86400)/3600 = 1, so "1天1小时".
                // 86400 gives "1天", and 7200 gives "2小时". 1800 gives day 0 and hour 0, which hides
                // tvTime.
                int day = dl_time_period/24/3600;
                int hour = (dl_time_period-day*3600*24)/3600;
                String datePeriod = "";
                if(day > 0 && hour <= 0){
                    datePeriod = day+"天";
                } else if(day <= 0 && hour > 0){
                    datePeriod = hour+"小时";
                } else if(day > 0 && hour > 0){
                    datePeriod = day+"天"+hour+"小时";
                } else {
                    tvTime.setVisibility(View.GONE);
                }
                tvTime.setText("时间要求："+datePeriod);
                tvSeller.setText("发布者："+ item.nickname);
            }

            // State 7 is the only value that shows the state label for this goods type.
            if (item.state == 7) {
                tvState.setVisibility(View.VISIBLE);
            } else {
                tvState.setVisibility(View.GONE);
            }
            buyer_credit.setValue(item.credit_info.s_credit_value,true);
        } else if (item.goods_type == 8) {//代练
            tvState.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("销量"+item.sold_qty+"件");
            tvSeller.setText("代练者："+item.nickname);
            buyer_credit.setValue(item.credit_info.s_credit_value,false);
        }

    }
}
