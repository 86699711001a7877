/*
 * Lists five DaShen filter options, each an integer code from 0 to 4 with a display label;
 * getDaShenFilterList hands them out in that order.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import java.util.ArrayList;
import java.util.List;

public enum DaShenGoodsFilterCondition{
    DaShenFilter_DaiLian(0,"代练"),
    DaShenFilter_BaoYing(1, "包赢上分"),
    DaShenFilter_PeiWan(2, "妹子陪玩"),
    DaShenFilter_Train(3, "教练教学"),
    DaShenFilter_ZhaoDaShen(4, "找大神");

    public final int state;
    public final String label;
    DaShenGoodsFilterCondition(int state, String label){
        this.state = state;
        this.label = label;
    }

    /**
     * Builds a new ArrayList on each call, so a caller may reorder or trim its list without
     * affecting other callers.
     */
    public static List<DaShenGoodsFilterCondition> getDaShenFilterList(){
        List<DaShenGoodsFilterCondition> mList = new ArrayList<>();
        mList.add(DaShenFilter_DaiLian);
        mList.add(DaShenFilter_BaoYing);
        mList.add(DaShenFilter_PeiWan);
        mList.add(DaShenFilter_Train);
        mList.add(DaShenFilter_ZhaoDaShen);
        return mList;
    }

}
