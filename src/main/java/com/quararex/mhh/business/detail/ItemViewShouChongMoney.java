/*
 * Selectable amount option; bind styles the label as selected or not, then sets its text.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.PayAmountInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_shou_chong_money)
public class ItemViewShouChongMoney extends FrameLayout implements Bindable<PayAmountInfo> {

    @ViewById TextView tv_money;

    public ItemViewShouChongMoney(Context context) {
        super(context);
    }

    @Override
    public void bind(PayAmountInfo amountInfo) {
        // selected_flag 1 gives the btn_o_c_bg_n background with white text; any other value gives
        // btn_gline_bg_n with the font_black color.
        if (amountInfo.selected_flag == 1) {
            tv_money.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_o_c_bg_n));
            tv_money.setTextColor(Color.WHITE);
        } else {
            tv_money.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gline_bg_n));
            tv_money.setTextColor(getResources().getColor(R.color.font_black));
        }
        // The label text is set the same way in both cases, after the styling.
        tv_money.setText(amountInfo.item_name);
    }
}
