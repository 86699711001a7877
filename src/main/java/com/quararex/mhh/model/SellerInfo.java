package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 卖家信息请求结果
 */
public class SellerInfo  implements Serializable {
	/**
	 * 卖家鼓励唯一标识
	 */
	public String mid;
	/**
	 * 卖家昵称
	 */
	public String nickname;
	/**
	 * 卖家总数量
	 */
	public int eval_count;
	/**
	 * 已被卖家评价的数量
	 */
	public int evaled_count;
	/**
	 * 卖家买方信用值
	 */
	public int b_credit_value;
	/**
	 * 卖家卖方信用值
	 */
	public int s_credit_value;
	/**
	 * 买方评价总数
	 */
	public int b_eval_total;
	/**
	 * 买方好评数量
	 */
	public int b_eval_good;
	/**
	 * 买方等级
	 */
	public int b_credit_lvl;
	/**
	 * 卖方等级
	 */
	public int s_credit_lvl;
	/**
	 * 卖方评价总数
	 */
	public int s_eval_total;
	/**
	 * 卖方好评数量
	 */
	public int s_eval_good;
	/**
	 * 商品统计信息列表
	 */
	public List<GoodsTypeInfo> goodstypeinfo_list;
	
	
	public String iconurl;
	public String fail_reason;
	
	/**
	 * Inner, not static; goods_num counts goods of goods_type.
	 */
	public class GoodsTypeInfo implements Serializable {

		public int goods_type;	

		public int goods_num;
		
		public String text; //商品类型：1：点卡 2：游戏币 3：账号 12：商城通用代充 13：商城指定代充 
	}

}
