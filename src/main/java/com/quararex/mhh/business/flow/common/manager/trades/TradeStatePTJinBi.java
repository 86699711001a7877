/*
 * Chooses between two registered sub-states for a TradeJinBi: PT_STATUS for a buyer whose trade
 * carries one fixed book_id, and NO_PT_STATUS otherwise.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeJinBi;

public class TradeStatePTJinBi extends
		TradeStateCombo<TradeJinBi> {
	public static final int NO_PT_STATUS = 0;
	public static final int PT_STATUS = 1;

	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();
	private boolean isBuyer;

	public TradeStatePTJinBi(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	public TradeState getSubState(TradeJinBi trade) {
		int status = NO_PT_STATUS;
		// The literal is the receiver of equals, so a null book_id simply gives false, and a
		// seller view always gets NO_PT_STATUS.
		if (isBuyer && ("dnfgoldgroup2018DOUBLE11".equals(trade.book_id))) {
			status = PT_STATUS;
		}
		return stateMap.get(status);
	}

}
