/*
 * Picks a buyer's state after account checking from a two-level table. addSubState files a
 * TradeState under the goods type and then a second key, and a second call with the same pair
 * replaces the earlier state. getSubState reads the table with the account's goods_type and
 * remark.type. It returns null when either level has no entry.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeAccount;

/** 买号交易状态组合(验号完成) */
public class TradeStateBuyerCheck extends TradeStateCombo<TradeAccount> {
	
	/** 检验类型（未知） */
	public static final int CHECK_TYPE_UNKNOWN = 0;
	/** 检验类型（挂靴QQ） */
	public static final int CHECK_TYPE_QQ = 1;
	/** 检验类型（快速检验） */
	public static final int CHECK_TYPE_QUICK = 2;
	/** 检验类型（图片验证） */
	public static final int CHECK_TYPE_PIC = 3;
	/** 检验类型（用户主动检验） */
	public static final int CHECK_TYPE_USER = 4;

	/** 商品类型（端游） */
	public static final int GOODS_TYPE_PC = 10;
	/** 商品类型（手游） */
	public static final int GOODS_TYPE_MOBILE = 12;
	
	private SparseArray<SparseArray<TradeState>> stateMap = new SparseArray<>();
	
	public void addSubState(int key1, int key2, TradeState tradeState) {
		SparseArray<TradeState> subMap = stateMap.get(key1);
		if(subMap == null){
			subMap = new SparseArray<>();
			stateMap.put(key1, subMap);
		}
		subMap.put(key2, tradeState);
	}
	
	private TradeState getSubState(int key1, int key2){
		SparseArray<TradeState> subMap = stateMap.get(key1);
		return subMap==null ? null : subMap.get(key2);
	}
	
	@Override
	public TradeState getSubState(TradeAccount tradeAccount) {
		return getSubState(tradeAccount.goods_type, tradeAccount.remark.type);
	}
	
}
