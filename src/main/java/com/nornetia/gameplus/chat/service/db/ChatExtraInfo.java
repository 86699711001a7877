/*
 * Serializable holder for the extra metadata carried with a chat message, such as source device,
 * game, order and single-item goods fields. All fields are public and unchecked; only context_type
 * has a default, "list", and goods_type is an int.
 */
package com.nornetia.gameplus.chat.service.db;

import java.io.Serializable;

/**
 * 消息扩展信息
 */
public class ChatExtraInfo implements Serializable {

	//from deviceid 跟踪区分设备来源用
	public String device_id;

	public String game_id;//聊天消息来源游戏

	public String client_ip;//来源IP

	public String order_id;//直购订单id

	public String book_id;

	public String context_id;

	public String context_state;//游戏壳消息类型

	public String app_version;//来源app版本号

	public String mid;

	public String b_mid;

	public String amount;

	public String matrix_name;

	public String create_time;

	public String layout;

	public String title;

	public String context_type = "list";

	// 是否是单品
	public int goods_type;

	public String game_name;

	public String s_mid;//单品的商品id

	public String s_order_id;//单品的商品订单id

	public String s_book_id;//单品的预约id

	public String picture_url;//单品商城的图片连接

	//商品单品标识
	public String src_code;

}
