/*
 * Binds an equipment item. It joins platform, operator, and the area and group from matrix_name
 * into one slash-separated line, then sets completeness and adds the p_tips rows.
 */
package com.quararex.mhh.business.detail.body;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.model.CommonGoods;

public class DetailBodyViewZhuangBei extends BaseDetailBodyView<CommonGoods> {

    public DetailBodyViewZhuangBei(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailBodyViewZhuangBei(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(CommonGoods item) {
        StringBuilder areaAndGroup = new StringBuilder();
        if (!StringUtil.isEmpty(item.game_app_os_name))
            areaAndGroup.append("/" + item.game_app_os_name);
        if (!StringUtil.isEmpty(item.game_operator_name))
            areaAndGroup.append("/" + item.game_operator_name);
        // Area and group come from matrix_name, which must be non-null here because it is
        // dereferenced without a check. Example: operator "X" and area "A" give "/X/A", which
        // becomes "X/A".
        if (!StringUtil.isEmpty(item.matrix_name.area_name))
            areaAndGroup.append("/" + item.matrix_name.area_name);
        if (!StringUtil.isEmpty(item.matrix_name.group_name))
            areaAndGroup.append("/" + item.matrix_name.group_name);
        if (areaAndGroup.length() > 0)
            areaAndGroup.replace(0, 1, "");
        tvArea.setText(areaAndGroup);

        tvComplete.setText("信息完整度：" + item.p_complete + "%");
        ivComplete.setPercent(item.p_complete);
        addBodyItems(item.p_tips);
    }
}
