/*
 * Chooses a renewal-charge trade's state by its delivery type. addSubState stores states under the
 * DELIVER_TYPE_ keys, and getSubState parses the trade's deliver_type to look one up, returning
 * null when none is stored.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeCondep;

/** 交易状态阶段（续充信息） */
public class TradeStateDeliverXuChong extends TradeStateCombo<TradeCondep> {

	/** 发货类型 - 闪电发货 */
	public static final int		DELIVER_TYPE_SHANDIAN	= 0;
	/** 发货类型 - 人工发货 */
	public static final int		DELIVER_TYPE_RENGONG	= 1;

	private SparseArray<TradeState>	stateMap	= new SparseArray<>();

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeCondep tradeCondep) {
		// This has no null default, unlike TradeStateDeliverShouChong. Integer.valueOf throws
		// NumberFormatException when deliver_type is null or not a decimal integer.
		int key = Integer.valueOf(tradeCondep.deliver_type); // 发货类型
		return stateMap.get(key);
	}
}
