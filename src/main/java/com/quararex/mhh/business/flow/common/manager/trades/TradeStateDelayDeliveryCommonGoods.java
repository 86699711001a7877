/*
 * Chooses a common-goods trade's state by its delay_flag. addSubState stores a state under
 * DELAY_STATUS_NOT_DELAY_YET or DELAY_STATUS_DELAYED, and a repeated key replaces the earlier one.
 * getSubState returns null for a flag with no stored state.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeCommonGoods;

/** 交易状态阶段（延迟到货） */
public class TradeStateDelayDeliveryCommonGoods extends TradeStateCombo<TradeCommonGoods> {

	/** 未延迟到货 */
	public static final int DELAY_STATUS_NOT_DELAY_YET = 0;
	/** 已延迟到货 */
	public static final int DELAY_STATUS_DELAYED = 1;

	private SparseArray<TradeState> stateMap = new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeCommonGoods tradeCommonGoods) {
		int key = tradeCommonGoods.delay_flag;
		return stateMap.get(key);
	}

}
