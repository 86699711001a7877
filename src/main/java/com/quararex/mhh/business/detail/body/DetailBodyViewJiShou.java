/*
 * Binds a consignment account. It shows the platform and operator rows only when their names are
 * non-empty, builds a slash-joined area/group string, then sets completeness and adds the p_tips
 * rows.
 */
package com.quararex.mhh.business.detail.body;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.model.JishouAccounts;

public class DetailBodyViewJiShou extends BaseDetailBodyView<JishouAccounts> {

    public DetailBodyViewJiShou(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailBodyViewJiShou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(JishouAccounts item) {
        StringBuilder areaAndGroup = new StringBuilder();

        if (!StringUtil.isEmpty(item.game_app_os_name)) {
            layoutAppOs.setVisibility(View.VISIBLE);
            tvAppOs.setText(item.game_app_os_name);
        } else {
            layoutAppOs.setVisibility(View.GONE);
        }


        if (!StringUtil.isEmpty(item.game_operator_name)) {
            layoutOperator.setVisibility(View.VISIBLE);
            tvOperator.setText(item.game_operator_name);
        } else {
            layoutOperator.setVisibility(View.GONE);
        }

        // Each present part gets a leading "/", and the first character is then removed. Example:
        // area "A" and group "B" give "/A/B", then "A/B". A group alone gives "B". With neither
        // part, tvArea is set to empty.
        if (!StringUtil.isEmpty(item.area_name))
            areaAndGroup.append("/" + item.area_name);
        if (!StringUtil.isEmpty(item.group_name))
            areaAndGroup.append("/" + item.group_name);
        if (areaAndGroup.length() > 0)
            areaAndGroup.replace(0, 1, "");
        tvArea.setText(areaAndGroup);


        tvComplete.setText("信息完整度：" + item.p_complete + "%");
        ivComplete.setPercent(item.p_complete);
        addBodyItems(item.p_tips);
    }

}
