/*
 * Chooses the state of an account trade that awaits checking. addSubState stores a state under a
 * key such as EVALUATION_STATUS_SELECT_KEFU. getSubState returns the entry matching the trade's
 * check_type, or null when none was registered, and a repeated key overwrites the earlier entry.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeAccount;

/** 交易状态阶段（待验号） */
public class TradeStateCheckJiShou extends TradeStateCombo<TradeAccount> {

	/** 未选择服务 */
	public static final int		EVALUATION_STATUS_NO_SELECT	= 0;
	/** 选择人工服务 */
	public static final int		EVALUATION_STATUS_SELECT_KEFU	= 5;
	/** 人工检验 */
	public static final int		EVALUATION_STATUS_RENGONG_CHECK	= 6;


	private SparseArray<TradeState>	stateMap	= new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeAccount tradeAccount) {
		int key = tradeAccount.check_type;			// 验号类型
		return stateMap.get(key);
	}
}
