/*
 * Holds the two buyer-side variants of one listing state and returns the one that matches the
 * listing's favorite flag when getState asks for it.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.util.SparseArray;

import com.quararex.mhh.model.JinBi;

/**
 * 金币收藏管理类
 */
public class GoodsManagerJinbiCollection extends GoodsStateCombo<JinBi> {
    public static final int COLLECTION_STATUS_NOT = 0;  //未被收藏状态
    public static final int COLLECTION_STATUS_YES = 1;  //已被收藏状态
    private boolean isBuyer;
    private SparseArray<GoodsState> stateMap;

    public GoodsManagerJinbiCollection() {
        stateMap = new SparseArray<>();
    }

    public void addSubState(int collectionStatus, GoodsState state) {
        stateMap.put(collectionStatus, state);
    }

    @Override
    public GoodsState getSubState(JinBi jinbi) {
        // The flag is used directly as the key, so any value other than 0 or 1 returns null, and
        // getState then falls back to defaultState.
        int collectionStatus = jinbi.favorite_flag;
        return stateMap.get(collectionStatus);
    }


}
