/*
 * Chooses between buyer states by the record's favorite_flag: addSubState files a state under a
 * status key, and getSubState looks that flag up, giving null for an unfiled value.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.util.SparseArray;

import com.quararex.mhh.model.JishouAccounts;

public class GoodsManagerJiShouCollection extends GoodsStateCombo<JishouAccounts> {
	public static final int COLLECTION_STATUS_NOT = 0;
	public static final int COLLECTION_STATUS_YES = 1;
	private SparseArray<GoodsState> stateMap = new SparseArray<GoodsState>();

	public void addSubState(int status, GoodsState goodsState) {
		stateMap.put(status, goodsState);
	}

	@Override
	public GoodsState getSubState(JishouAccounts accounts) {
		return stateMap.get(accounts.favorite_flag);
	}
}
