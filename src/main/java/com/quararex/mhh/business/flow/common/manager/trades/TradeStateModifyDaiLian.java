/*
 * Returns the sub-state registered under a TradeDailian's consult_applyer value; the constants
 * Modify_PLAYER (0) and Modify_DAILIANER (1) serve as keys, and unregistered values give null.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeDailian;

public class TradeStateModifyDaiLian extends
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
