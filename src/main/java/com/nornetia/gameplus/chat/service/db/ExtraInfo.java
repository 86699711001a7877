package com.nornetia.gameplus.chat.service.db;

import java.io.Serializable;

/**
 * 消息扩展信息
 */
public class ExtraInfo implements Serializable {

	//from deviceid 跟踪区分设备来源用
		public String device_id;

		public String game_id;//聊天消息来源游戏

		public String client_ip;//来源IP

		public String order_id;//直购订单id

		public String book_id;

		public String context_id;//游戏壳消息ID

		public String context_state;//游戏壳消息类型

		public String app_version;//来源app版本号

		public String mid;//商品&游戏ID 

		public String b_mid;

		public String amount;

		public String matrix_name;

		public String create_time;

		public String game_name;

		public String layout;

		//扩展信息类型
		public String context_type = "list";

		public String title;

		/**
		 * The int vs String type of goods_type differs from ChatExtraInfo, so the two classes are
		 * not interchangeable field for field.
		 */
		public String picture_url;//聊聊缩略图

		//商品单品标识
		public String src_code;
		
		public String goods_type;

		public String s_mid;//单品的商品id

		public String s_order_id;//单品的商品订单id

		public String s_book_id;//单品的预约id
}
