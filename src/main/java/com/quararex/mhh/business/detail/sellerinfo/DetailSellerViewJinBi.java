/*
 * Fills the seller panel from a JinBi model; the nickname and credit_info are used without null
 * checks.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quararex.mhh.model.JinBi;

public class DetailSellerViewJinBi extends BaseDetailSellerView<JinBi> {

    public DetailSellerViewJinBi(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailSellerViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void bind(JinBi model) {
        // An 11-character name becomes its first 9 characters plus an ellipsis.
        tvSeller.setText(model.seller_nickname.length() > 10 ? model.seller_nickname.substring(0, 9) + "..." : model.seller_nickname);
        good_num.setText(String.valueOf(model.seller_goods_sum));
        // Multiplying by 100 before dividing keeps the percent in integer math, e.g. 5 of 8 gives
        // 500 / 8 = 62%.
        remark_good.setText(model.credit_info.s_eval_total == 0 ? "暂无" : String.valueOf(model.credit_info.s_eval_good * 100 / model.credit_info.s_eval_total) + "%");
        seller_credit.setValue(model.credit_info.s_credit_value,false);
    }
}
