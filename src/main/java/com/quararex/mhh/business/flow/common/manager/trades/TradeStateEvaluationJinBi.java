/*
 * Selects a registered sub-state for a TradeJinBi from the integer evaluation status of whichever
 * side the constructor fixed, buyer or seller.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeJinBi;

public class TradeStateEvaluationJinBi extends
		TradeStateCombo<TradeJinBi> {
	public static final int EVALUATION_STATUS_NO_COMMENT = 0;
	public static final int EVALUATION_STATUS_COMMENTED = 1;
	public static final int EVALUATION_STATUS_RECOMMENTED = 2;

	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();
	private boolean isBuyer;

	public TradeStateEvaluationJinBi(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	public TradeState getSubState(TradeJinBi trade) {
		int status = isBuyer ? trade.b_eval_status
				: trade.s_eval_status;
		// SparseArray.get returns null for a status with no sub-state added under it.
		return stateMap.get(status);
	}

}
