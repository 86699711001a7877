/*
 * Picks a registered sub-state for a TradeDianQuan from the buyer's or seller's evaluation status,
 * and finds which of a state's actions is the evaluation action.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeDianQuan;

public class TradeStateEvaluationDianQuan extends
		TradeStateCombo<TradeDianQuan> {
	public static final int EVALUATION_STATUS_NO_COMMENT = 0;
	public static final int EVALUATION_STATUS_COMMENTED = 1;
	public static final int EVALUATION_STATUS_RECOMMENTED = 2;

	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();
	private boolean isBuyer;
	private int evaluationStatus;

	public TradeStateEvaluationDianQuan(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	public TradeState getSubState(TradeDianQuan trade) {
		int status ;
		//trade_type 为 5、2、4 时固定使用状态 2
		if((trade.trade_type==5)||(trade.trade_type==2)||(trade.trade_type==4)){
			status = 2;
			return stateMap.get(status);
		}
		 status = isBuyer ? trade.b_eval_status
				: trade.s_eval_status;
		return stateMap.get(status);
	}

	/**
	 * Returns the index of the first action whose text equals either of the two literal labels, or
	 * -1 when none matches or the state has no actions.
	 */
	public static int getEvalStateActionIndex(TradeState tradeState) {
		for (int i = 0; i < tradeState.getActionCount(); i++) {
			if (tradeState.getActionText(i).equals("评价")) {
				return i;
			}
			if (tradeState.getActionText(i).equals("追评")) {
				return i;
			}
		}
		return -1;
	}

}
