/*
 * Maps a TradeCondep's delivery type and buyer evaluation status to one of four keys, 0 to 3, and
 * returns the sub-state registered under that key.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeCondep;

public class TradeStateEvaluationXuChong extends TradeStateCombo<TradeCondep> {
	public static final int ZIDONG_EVALUATION_STATUS_NO_COMMENT = 0;
	public static final int ZIDONG_EVALUATION_STATUS_COMMENTED = 1;
	
	public static final int REGONG_EVALUATION_STATUS_NO_COMMENT = 2;
	public static final int REGONG_EVALUATION_STATUS_COMMENTED = 3;
	
	
	private SparseArray<TradeState> stateMap = new SparseArray<TradeState>();

	public void addSubState(int explicitState, TradeState state) {
		stateMap.put(explicitState, state);
	}

	
	public TradeState getSubState(TradeCondep trade) {
	
		//批量获取值变为int型方便下一步逻辑 deliver_type = 0表示自动发货     deliver_type = 1表示手动发货
		int deliver_type = Integer.valueOf(trade.deliver_type);
		//b_eval_status = 0 表示用户未对本次交易评价   b_eval_status != 0 表示用户已经对本次交易评价
		int b_eval_status = Integer.valueOf(trade.b_eval_status);
		// Stays 0 when both values are 0, and also when deliver_type is neither 0 nor 1, because
		// no inner branch then matches.
		int status = 0;
		//自动发货且未评价时保持 ZIDONG_EVALUATION_STATUS_NO_COMMENT
		if(deliver_type!=0||b_eval_status!=0){
			if(deliver_type==0&&b_eval_status!=0){
			// Example: deliver_type 0 with b_eval_status 1 gives key 1.
			status = ZIDONG_EVALUATION_STATUS_COMMENTED;
			}
			else if(deliver_type==1&&b_eval_status==0){
			status = REGONG_EVALUATION_STATUS_NO_COMMENT;
			}
			else if(deliver_type==1&&b_eval_status!=0){
			status = REGONG_EVALUATION_STATUS_COMMENTED;
			}
		}
		// Returns null when no sub-state was added for the key.
		return stateMap.get(status);
	}
	
}
