/*
 * Chooses an account trade's state by evaluation status. The constructor fixes whether the buyer's
 * or the seller's status is read. getSubState returns null when no state was stored for the
 * computed key.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.util.SparseArray;

import com.quararex.mhh.model.TradeAccount;

/** 交易状态阶段（评价组合） */
public class TradeStateEvaluationAccount extends TradeStateCombo<TradeAccount> {

	/** 未评 */
	public static final int EVALUATION_STATUS_NO_COMMENT = 0;
	/** 已评 */
	public static final int EVALUATION_STATUS_COMMENTED = 1;
	/** 已追评 */
	public static final int EVALUATION_STATUS_RECOMMENTED = 2;
	/** 未评 (全保) */
	public static final int EVALUATION_STATUS_NO_COMMENT_WITH_INS = 3;
	/** 已评 (全保) */
	public static final int EVALUATION_STATUS_COMMENTED_WITH_INS = 4;
	/** 已追评 (全保) */
	public static final int EVALUATION_STATUS_RECOMMENTED_WITH_INS = 5;

	private SparseArray<TradeState> stateMap = new SparseArray<>();
	private boolean isBuyer;

	public TradeStateEvaluationAccount(boolean isBuyer) {
		this.isBuyer = isBuyer;
	}

	public void addSubState(int key, TradeState tradeState) {
		stateMap.put(key, tradeState);
	}

	@Override
	public TradeState getSubState(TradeAccount tradeAccount) {
		int key;
		if (isBuyer) {
			key = tradeAccount.b_eval_status; // 买家评价状态
		} else {
			key = tradeAccount.s_eval_status; // 卖家评价状态
		}

		int apply_compensate_flag = tradeAccount.apply_compensate_flag;
		if (isBuyer && apply_compensate_flag == 1) {
			// Buyer keys move up by 3 into the WITH_INS range when apply_compensate_flag is 1:
			// b_eval_status 1 becomes 4, EVALUATION_STATUS_COMMENTED_WITH_INS. Seller keys are
			// never moved.
			key += 3;
		}

		return stateMap.get(key);
	}
}
