/*
 * Fills the seller header from one ZhuangBei: nickname, goods count, good-rating share and credit.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quararex.mhh.model.ZhuangBei;

public class DetailSellerViewZhuangBei extends BaseDetailSellerView<ZhuangBei> {

    public DetailSellerViewZhuangBei(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailSellerViewZhuangBei(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(ZhuangBei model) {
        // Names over 10 characters become their first 9 plus "...", e.g. a 12-character name shows
        // 9 of its characters.
        tvSeller.setText(model.seller_nickname.length() > 10 ? model.seller_nickname.substring(0, 9) + "..." : model.seller_nickname);
        good_num.setText(String.valueOf(model.seller_goods_sum));
        // Integer percent, e.g. 47 good ratings of 50 give 94%; with no ratings a fixed text
        // replaces it and avoids dividing by zero.
        remark_good.setText(model.credit_info.s_eval_total == 0 ? "暂无" : String.valueOf(model.credit_info.s_eval_good * 100 / model.credit_info.s_eval_total) + "%");
        seller_credit.setValue(model.credit_info.s_credit_value, false);
    }
}
