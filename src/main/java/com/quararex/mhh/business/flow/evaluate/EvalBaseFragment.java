/*
 * Holds the state an evaluation fragment shares with EvaluateActivity: the result callback, the
 * list of uploaded pictures, one cached trade per trade kind, and the trade type. The activity
 * sets mcallback and image_list and reads the trade fields and mtradeType when it uploads images.
 */
package com.quararex.mhh.business.flow.evaluate;

import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;

import java.util.List;

public class EvalBaseFragment extends BaseFragment {
	SampleCallback mcallback;
	List<ItemPic> image_list;
	
	// 账号缓存
	TradeAccount mtrade;

	// 代练缓存
	TradeDailian mDlTrade;
	
	// 金币缓存
	TradeJinBi mJbTrade;

	// 点券缓存
	TradeDianQuan mDqTrade;

	// 装备缓存
	TradeZhuangBei mZbTrade;

	// 寄售缓存
	TradeAccount mJsTrade;
	
	TradeDep mScTrade;
	
	TradeCondep mXcTrade;

	/**
	 * Compared by EvaluateActivity against the EvaluateFragment TRADE_ constants to choose which
	 * cached trade supplies the upload ids.
	 */
	int mtradeType;
}
