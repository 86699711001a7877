/*
 * Chooses the cancelled-trade state for a JinBi trade by its pay_flag. addSubState stores states
 * under NOT_PAID or IS_PAID, and a repeated key overwrites. A flag with nothing stored makes
 * getSubState return null.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeJinBi;

/** 交易状态阶段（取消，按是否已支付区分） */
public class TradeStateCancelHasPaidJinBi extends TradeStateCombo<TradeJinBi> {

	/** 未支付 */
	public static final int		NOT_PAID	= 0;
	/** 已支付 */
	public static final int		IS_PAID		= 1;

	private SparseArray<TradeState>	stateMap	= new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public  TradeState getSubState(TradeJinBi tradeJinBi) {
		int key = tradeJinBi.pay_flag;			// 支付标志
		return stateMap.get(key);
	}
}
