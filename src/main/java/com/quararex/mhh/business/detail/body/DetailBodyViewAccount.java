/*
 * Binds an account item: builds the area text, shows completeness as text and as a bar, then
 * passes p_tips to addBodyItems.
 */
package com.quararex.mhh.business.detail.body;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.model.Accounts;

public class DetailBodyViewAccount extends BaseDetailBodyView<Accounts> {

    public DetailBodyViewAccount(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailBodyViewAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(Accounts item) {
        // "0" is treated like an empty value. With area "A" and group "0" the text is "A". With
        // area "0" and group "B" it is "B". With both set it is "A/B". If neither is usable,
        // tvArea keeps its earlier text.
        if (!TextUtils.isEmpty(item.area_name) && !item.area_name.equals("0")) {
            if (TextUtils.isEmpty(item.group_name) || item.group_name.equals("0")) {
                tvArea.setText(item.area_name);
            } else {
                tvArea.setText(item.area_name + "/" + item.group_name);
            }
        } else {
            if (!TextUtils.isEmpty(item.group_name) && !item.group_name.equals("0")) {
                tvArea.setText(item.group_name);
            }
        }

        tvComplete.setText("信息完整度：" + item.p_complete + "%");
        ivComplete.setPercent(item.p_complete);
        addBodyItems(item.p_tips);
    }
}
