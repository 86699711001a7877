/*
 * Fills the seller panel from an Accounts model; the nickname and credit_info must be non-null, as
 * neither is checked.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quararex.mhh.model.Accounts;

public class DetailSellerViewAccount extends BaseDetailSellerView<Accounts> {

    public DetailSellerViewAccount(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailSellerViewAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void bind(Accounts model) {
        // Names over 10 characters keep their first 9 plus an ellipsis, so a 12-character name
        // shows as 9 characters and three dots.
        tvSeller.setText(model.seller_nickname.length() > 10 ? model.seller_nickname.substring(0, 9) + "..." : model.seller_nickname);
        good_num.setText(String.valueOf(model.seller_goods_sum));
        // Integer division floors the rate: 7 good of 9 gives 700 / 9 = 77, shown as 77%; a zero
        // total shows the placeholder text instead of dividing.
        remark_good.setText(model.credit_info.s_eval_total == 0 ? "暂无" : String.valueOf(model.credit_info.s_eval_good * 100 / model.credit_info.s_eval_total) + "%");
        seller_credit.setValue(model.credit_info.s_credit_value,false);
    }
}
