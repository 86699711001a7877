/*
 * Chooses a first-charge trade's state by its delivery type. addSubState stores a state under
 * DELIVER_TYPE_SHANDIAN or DELIVER_TYPE_RENGONG. getSubState parses deliver_type and looks it up,
 * returning null when nothing is registered for that number.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeDep;

/** 交易状态阶段（首充信息） */
public class TradeStateDeliverShouChong extends TradeStateCombo<TradeDep> {

	/** 发货类型 - 闪电发货 */
	public static final int DELIVER_TYPE_SHANDIAN = 0;
	/** 发货类型 - 人工发货 */
	public static final int DELIVER_TYPE_RENGONG = 1;

	private SparseArray<TradeState>	stateMap	= new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeDep tradeDep) {
		// A null deliver_type is read as "0", the DELIVER_TYPE_SHANDIAN key. A non-numeric value
		// makes Integer.valueOf throw NumberFormatException.
		String temp = tradeDep.deliver_type==null ?"0":tradeDep.deliver_type;
		int key = Integer.valueOf(temp);
		return stateMap.get(key);
	}
}
