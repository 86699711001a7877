/*
 * Chooses a JinBi trade's state by its delay_flag. addSubState files a state under one of the
 * DELAY_STATUS_ keys, and reusing a key overwrites. getSubState returns the match, or null when
 * that flag has nothing stored.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeJinBi;

/** 交易状态阶段（延迟到货） */
public class TradeStateDelayDeliveryJinBi extends TradeStateCombo<TradeJinBi> {

	/** 未延迟到货 */
	public static final int DELAY_STATUS_NOT_DELAY_YET = 0;
	/** 已延迟到货 */
	public static final int DELAY_STATUS_DELAYED = 1;

	private SparseArray<TradeState> stateMap = new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeJinBi tradeJinBi) {
		int key = tradeJinBi.delay_flag;
		return stateMap.get(key);
	}

}
