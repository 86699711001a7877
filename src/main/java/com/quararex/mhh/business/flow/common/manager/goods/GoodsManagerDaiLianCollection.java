/*
 * Holds sub-states for boosting items keyed by favorite_flag. addSubState stores a state under a
 * flag value, and getSubState returns the entry for the item's current flag, or null when no state
 * was registered for that value.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.util.SparseArray;

import com.quararex.mhh.model.DaiLian;

/** 代练商品的「收藏」状态组合 */
public class GoodsManagerDaiLianCollection extends GoodsStateCombo<DaiLian> {

    // 收藏状态值，未收藏
    public static final int COLLECTION_STATUS_NOT = 0;
    // 收藏状态值，已收藏
    public static final int COLLECTION_STATUS_YES = 1;

    private SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();
    private boolean isBuyer;

    public void addSubState(int status, GoodsState goodsState) {
        stateMap.put(status, goodsState);
    }

    @Override
    public GoodsState getSubState(DaiLian accounts) {
        int status = accounts.favorite_flag;
        return stateMap.get(status);
    }
}
