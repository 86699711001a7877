/*
 * Picks a registered sub-state for a TradeDailian, keyed by the evaluation status of the buyer or
 * the seller; the constructor fixes which side.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeDailian;

public class TradeStateEvaluationDaiLian extends
		TradeStateCombo<TradeDailian> {
	public static final int EVALUATION_STATUS_NO_COMMENT = 0;
	public static final int EVALUATION_STATUS_COMMENTED = 1;
	public static final int EVALUATION_STATUS_RECOMMENTED = 2;

	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();
	private boolean isBuyer;

	public TradeStateEvaluationDaiLian(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	public TradeState getSubState(TradeDailian trade) {
		// The status is parsed from text, so "1" gives key 1; non-numeric or null text throws
		// NumberFormatException, and SparseArray returns null for keys never added.
		int status = Integer.parseInt(isBuyer ? trade.b_eval_status
				: trade.s_eval_status);
		return stateMap.get(status);
	}

}
