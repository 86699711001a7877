/*
 * Describes one saved top-up account record: game, operator, zone, account, time, order, goods
 * name, platform, zone type and icon.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class ShouChongAccountsInfo implements Serializable {

	//游戏
	public int game_id;
	
	//运营商
	public String game_operator_id;
	
	//服区
	public String matrix_name;
	
	//充值账户
	public String dep_account;
	
	//充值时间
	public String create_time;
	
	/**
	 * 订单id
	 */
	public String order_id;  
	
	/**
	 * 商品名称
	 */
	public String goods_name;  
	
	//平台
	public int game_app_os;
	
	/**
	 * 专区类型
	 */
	public int goods_type;      
	
	/**
	 * 图标
	 */
	public String pic_url;      
	
	/**
	 * Defaults to false until something sets it.
	 */
	public boolean isSelected;
}
