/*
 * Returns the sub-state registered under a TradeAccount's is_in_queue_flag, keyed as
 * EVALUATION_STATUS_NO_START (0) or EVALUATION_STATUS_QUEUE_ING (1).
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeAccount;

/**
 * 寄售订单排队状态
 *
 */
public class TradeStateQueueJiShou extends
		TradeStateCombo<TradeAccount> {
	public static final int EVALUATION_STATUS_NO_START = 0;
	public static final int EVALUATION_STATUS_QUEUE_ING = 1;

	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	public TradeState getSubState(TradeAccount trade) {
		int status = trade.is_in_queue_flag;
		// Flag values without a registered sub-state give null.
		return stateMap.get(status);
	}

}
