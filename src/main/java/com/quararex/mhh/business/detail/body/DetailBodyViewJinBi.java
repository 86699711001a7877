/*
 * Binds a game-currency item by joining platform, operator, area and group into one
 * slash-separated area line, then adding the p_tips rows. The completeness views are not set here.
 */
package com.quararex.mhh.business.detail.body;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.model.JinBi;

public class DetailBodyViewJinBi extends BaseDetailBodyView<JinBi> {

    public DetailBodyViewJinBi(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailBodyViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(JinBi item) {
        // Example: platform "iOS", an empty operator, area "A" and group "B" produce "/iOS/A/B",
        // which becomes "iOS/A/B" once the leading slash is removed.
        StringBuilder areaAndGroup = new StringBuilder();
        if (!StringUtil.isEmpty(item.game_app_os_name))
            areaAndGroup.append("/" + item.game_app_os_name);
        if (!StringUtil.isEmpty(item.game_operator_name))
            areaAndGroup.append("/" + item.game_operator_name);
        if (!StringUtil.isEmpty(item.area_name))
            areaAndGroup.append("/" + item.area_name);
        if (!StringUtil.isEmpty(item.group_name))
            areaAndGroup.append("/" + item.group_name);
        if (areaAndGroup.length() > 0)
            areaAndGroup.replace(0, 1, "");
        tvArea.setText(areaAndGroup);
        addBodyItems(item.p_tips);
    }
}
