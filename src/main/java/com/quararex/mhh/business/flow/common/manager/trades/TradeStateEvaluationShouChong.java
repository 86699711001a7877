/*
 * Selects a registered sub-state for a TradeDep by combining its delivery type with the buyer's
 * evaluation status into one of four keys, 0 to 3.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeDep;

public class TradeStateEvaluationShouChong extends TradeStateCombo<TradeDep> {
	// 自动评论和手动评论状态
	public static final int ZIDONG_EVALUATION_STATUS_NO_COMMENT = 0;
	public static final int ZIDONG_EVALUATION_STATUS_COMMENTED = 1;
	
	public static final int REGONG_EVALUATION_STATUS_NO_COMMENT = 2;
	public static final int REGONG_EVALUATION_STATUS_COMMENTED = 3;
	
	
	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	
	public TradeState getSubState(TradeDep trade) {
	
		//批量获取值变为int型方便下一步逻辑 deliver_type = 0表示自动发货     deliver_type = 1表示手动发货
		int deliver_type = Integer.valueOf(trade.deliver_type);
		//b_eval_status = 0 表示用户未对本次交易评价   b_eval_status != 0 表示用户已经对本次交易评价
		int b_eval_status = Integer.valueOf(trade.b_eval_status);
		// Key 0 is also kept for any delivery type other than 0 or 1, whatever the evaluation
		// status: deliver_type 2 ends at 0.
		int status = 0;
		//自动发货且未评价时保持 ZIDONG_EVALUATION_STATUS_NO_COMMENT
		if(deliver_type!=0||b_eval_status!=0){
			if(deliver_type==0&&b_eval_status!=0){
			status = ZIDONG_EVALUATION_STATUS_COMMENTED;
			}
			else if(deliver_type==1&&b_eval_status==0){
			status = REGONG_EVALUATION_STATUS_NO_COMMENT;
			}
			else if(deliver_type==1&&b_eval_status!=0){
			// Example: deliver_type 1 and b_eval_status 5 give REGONG_EVALUATION_STATUS_COMMENTED,
			// key 3.
			status = REGONG_EVALUATION_STATUS_COMMENTED;
			}
		}
		// Null if nothing was added under the chosen key.
		return stateMap.get(status);
	}
	
}
