/*
 * Picks an Accounts item's sub-state by its favorite_flag, using states registered through
 * addSubState; a flag with no registered entry yields null.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.util.SparseArray;

import com.quararex.mhh.model.Accounts;

public class GoodsManagerAccountCollection extends GoodsStateCombo<Accounts>{
	
	public static final int COLLECTION_STATUS_NOT=0;
	public static final int COLLECTION_STATUS_YES=1;
	
	private SparseArray<GoodsState> stateMap=new SparseArray<GoodsState>();

	/**
	 * Registering the same code again replaces the earlier state.
	 */
	public void addSubState(int state, GoodsState goodsState) {
		stateMap.put(state, goodsState);
	}

	@Override
	public GoodsState getSubState(Accounts goods) {
		int collectionStatus = goods.favorite_flag;
		return stateMap.get(collectionStatus);
	}

}
