/*
 * Callback that receives a selected TypeCondition, its tag and the CommonGoodsCfg that goes with
 * it.
 */
package com.quararex.mhh.business.common;

import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.CommonGoodsCfg;

/**
 * 游戏对应的交易类型的选择
 */
public interface GoodsTypeSelected {
    public void OnSelect(TypeCondition city, String cityTag, CommonGoodsCfg goodsCfg);
}
