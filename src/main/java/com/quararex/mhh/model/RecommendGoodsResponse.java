/*
 * Holds a list of recommended goods. Each entry has a type code, book id, name, price, zone name,
 * thumbnail, game id, check type and an extension string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class RecommendGoodsResponse implements Serializable {

	/**
	 * Has no initializer, so it stays null until assigned.
	 */
	public List<RecommendGoodsInfo> list;

	public class RecommendGoodsInfo implements Serializable{

		/**
		 * 推荐类型:0.不填写,1.最热推荐 2.本月新品 3.最低折扣 4.充值担保
		 */
		public int goods_type;

		public String book_id;

		// 商品名称
		public String p_name;

		// 商品售价
		public String price;
		
		// 服区名
		public String matrix_name;
		
		public String thumbnail;
		
		// 游戏ID
		public int game_id;
		
		// 商品检查类型0:同步校验 1:人工审核校验
		public int check_type;
		
		// 扩展字段
		public String rcmd_policy;
	}

}
