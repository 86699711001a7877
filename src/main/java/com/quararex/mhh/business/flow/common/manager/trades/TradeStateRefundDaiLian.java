/*
 * Selects the sub-state registered under a TradeDailian's consult_applyer, with Modify_PLAYER (0)
 * and Modify_DAILIANER (1) as keys; this is the same lookup as TradeStateModifyDaiLian, and it
 * returns null for unregistered values.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeDailian;

public class TradeStateRefundDaiLian extends
		TradeStateCombo<TradeDailian> {
	public static final int Modify_PLAYER = 0;
	public static final int Modify_DAILIANER = 1;

	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	public TradeState getSubState(TradeDailian trade) {
		int status = trade.consult_applyer;
		return stateMap.get(status);
	}

}
