/*
 * Picks a common goods item's buyer sub-state by its favorite_flag. addSubState registers a state
 * under a flag value, and getSubState looks the flag up. A flag with nothing registered yields
 * null, which GoodsManagerCommon.getState turns into its default state.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.util.SparseArray;

import com.quararex.mhh.model.CommonGoods;

/** 普通商品的「收藏」状态组合 */
public class GoodsManagerCommonCollection extends GoodsStateCombo<CommonGoods> {

    // 收藏状态值，未收藏
    public static final int COLLECTION_STATUS_NOT = 0;
    // 收藏状态值，已收藏
    public static final int COLLECTION_STATUS_YES = 1;

    private SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();

    public void addSubState(int status, GoodsState goodsState) {
        stateMap.put(status, goodsState);
    }

    @Override
    public GoodsState getSubState(CommonGoods data) {
        int status = data.favorite_flag;
        return stateMap.get(status);
    }
}
