package com.quararex.mhh.model;

/**
 * Adds order fill-in values; total_price as a string must hold an integer, and 0 or less starts a
 * top-up.
 */
public class ShouChongAccountsFillInfo extends ShouChongAccounts {
	/** 折扣价 */
	public String item_price;

	/** 件数 */
	public int num;

	/** 总价：件数 * 价格 ,要求是int类型,0表示没有打折、没有使用代金券， <= 0 即为充值调起。 */
	public String total_price;

	/** 交易类型：1：手动交易普通区；2：快速交易普通区；3：自动交易全服区；4：玩赚代练全服区 默认为1 */
	public String trade_type;
	
	/**
	 * Hides the inherited platform list with a single chosen platform id.
	 */
	public int game_app_os;

	public ShouChongAccountsFillInfo() {

	}

}
