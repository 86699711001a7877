/*
 * Chooses a common-goods trade's state by evaluation status. The constructor fixes whether the
 * buyer's b_eval_status or the seller's s_eval_status is read. addSubState stores states under the
 * EVALUATION_STATUS_ keys, and getSubState returns the match or null. No compensation shift is
 * applied, unlike TradeStateEvaluationAccount.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeCommonGoods;

/** 交易状态阶段（评价组合） */
public class TradeStateEvaluationCommonGoods extends TradeStateCombo<TradeCommonGoods> {

	/** 未评 */
	public static final int EVALUATION_STATUS_NO_COMMENT = 0;
	/** 已评 */
	public static final int EVALUATION_STATUS_COMMENTED = 1;
	/** 已追评 */
	public static final int EVALUATION_STATUS_RECOMMENTED = 2;

	private SparseArray<TradeState> stateMap = new SparseArray<>();
	private boolean isBuyer;

	public TradeStateEvaluationCommonGoods(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeCommonGoods tradeCommonGoods) {
		int key;
		if (isBuyer) {
			key = tradeCommonGoods.b_eval_status; // 买家评价状态
		} else {
			key = tradeCommonGoods.s_eval_status; // 卖家评价状态
		}
		return stateMap.get(key);
	}
}
