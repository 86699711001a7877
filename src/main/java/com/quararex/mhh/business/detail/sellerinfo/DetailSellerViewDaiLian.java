/*
 * Fills the seller panel from a DaiLian model, choosing the seller label by goods type and
 * checking the nickname and credit info for null before use.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.model.DaiLian;

public class DetailSellerViewDaiLian extends BaseDetailSellerView<DaiLian>{

    public DetailSellerViewDaiLian(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailSellerViewDaiLian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void bind(DaiLian model) {
        // Among the seller panels here, only this one makes the margin view visible.
        marginViewDaiLian.setVisibility(View.VISIBLE);
        boolean isGive;
        // Type 7 sets one label and isGive true; type 8 sets another label; any other type keeps
        // the layout's label with isGive false.
        if(model.goods_type == 7){
            seller_text.setText("发布者：");
            isGive = true;
        }else if(model.goods_type == 8){
            seller_text.setText("代练者：");
            isGive = false;
        }else{
            isGive = false;
        }

        if(model.seller_nickname != null){
            tvSeller.setText(model.seller_nickname.length() > 10 ? model.seller_nickname.substring(0, 9) + "..." : model.seller_nickname);
        }

        if(String.valueOf(model.seller_goods_sum) != null){
            good_num.setText(String.valueOf(model.seller_goods_sum));
        }

        // Without credit_info, the rating and good-rate views keep their layout values.
        if(model.credit_info != null) {
            remark_good.setText(0 == model.credit_info.s_eval_total ? "暂无" : String.valueOf(model.credit_info.s_eval_good * 100 / model.credit_info.s_eval_total) + "%");

            // isGive is true only for goods type 7.
            seller_credit.setValue(model.credit_info.s_credit_value, isGive);
        }
    }
}
