/*
 * Chooses the cancelled-trade state for a ZhuangBei trade by its pay_flag. States are stored per
 * key through addSubState, where a repeated key replaces the earlier state. getSubState yields
 * null for an unregistered flag.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeZhuangBei;

/** 交易状态阶段（取消，按是否已支付区分） */
public class TradeStateCancelHasPaidZhuangBei extends TradeStateCombo<TradeZhuangBei> {

	/** 未支付 */
	public static final int		NOT_PAID	= 0;
	/** 已支付 */
	public static final int		IS_PAID		= 1;

	private SparseArray<TradeState>	stateMap	= new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeZhuangBei tradeZhuangBei) {
		int key = tradeZhuangBei.pay_flag;
		return stateMap.get(key);
	}
}
