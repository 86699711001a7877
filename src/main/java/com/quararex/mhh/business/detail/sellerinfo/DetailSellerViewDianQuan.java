/*
 * Fills the seller panel from a DianQuan model, which carries its rating under seller_credit_info
 * rather than credit_info.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quararex.mhh.model.DianQuan;

public class DetailSellerViewDianQuan extends BaseDetailSellerView<DianQuan> {
    public DetailSellerViewDianQuan(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailSellerViewDianQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(DianQuan model) {

        // Only the nickname is null-checked; a missing seller_credit_info throws below.
        if (model.seller_nickname != null) {
            tvSeller.setText(model.seller_nickname.length() > 10 ? model.seller_nickname.substring(0, 9) + "..." : model.seller_nickname);
        }
        good_num.setText(String.valueOf(model.seller_goods_sum));
        // The rate floors to a whole percent, e.g. 3 good of 4 gives 75%; a zero total shows the
        // placeholder.
        remark_good.setText(model.seller_credit_info.s_eval_total == 0 ? "暂无" : String.valueOf(model.seller_credit_info.s_eval_good * 100 / model.seller_credit_info.s_eval_total) + "%");
        seller_credit.setValue(model.seller_credit_info.s_credit_value, false);
    }
}
