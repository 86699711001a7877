/*
 * Chooses the cancelled-trade state for a common-goods trade by its pay_flag. addSubState stores a
 * state under NOT_PAID or IS_PAID, and reusing a key replaces the earlier state. getSubState
 * returns null for a flag with no stored state.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeCommonGoods;

/** 交易状态阶段（取消，按是否已支付区分） */
public class TradeStateCancelHasPaidCommonGoods extends TradeStateCombo<TradeCommonGoods> {

	/** 未支付 */
	public static final int		NOT_PAID	= 0;
	/** 已支付 */
	public static final int		IS_PAID		= 1;

	private SparseArray<TradeState>	stateMap	= new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeCommonGoods tradeCommonGoods) {
		int key = tradeCommonGoods.pay_flag;
		return stateMap.get(key);
	}
}
