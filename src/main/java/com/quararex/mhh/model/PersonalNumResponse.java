/*
 * Keeps all counts as strings rather than numbers, so callers have to parse them before doing any
 * arithmetic.
 */
package com.quararex.mhh.model;

/**
 * 个人用户包含商品数量、订单订单、买单数量、关注数量
 *
 */
public class PersonalNumResponse{
	
	//商品数，买单数，卖单数，关注数
	public String goods_count;

	public String buy_order_count;
	public String sell_order_count;
	//另一种类型的订单数
	public String other_count;
	//关注数目
	public String favorite_count;
	
}
