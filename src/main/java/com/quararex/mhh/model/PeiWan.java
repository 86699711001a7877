package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * A play-companion good; price is for display and total_price is what goes into the order.
 */
public class PeiWan extends BaseGoodInfo {
	
	// 支持包赔标识 0：不是 1：包赔
	public int p_complete;
	
	// 商品名称
	public String title;
	
	// 商品价格 展示使用
	public String price;
	
	// 商品实际价格 下单使用
	public String total_price;
	
	// 游戏图标
	public String p_img_cover;
	
	public String p_name;

	public String matrix_name;
	
	public CreditInfo credit_info;

	public int play_type;
	public String play_type_name; // 类型
	public String game_operator_name;// 运营商
	public String game_app_os_name;// 平台
	
	public int game_operator_id;//运营商ID
	public int game_app_os;//平台ID
	
	public int play_level;
	public String play_level_name;
	
	// 有效订单状态
	public String state_desc;
	
	// 有效订单数量
	public int num;
	
	// 剩余时间
	public String left_time;
	
	//陪玩商品售卖数量
	public int sold_qty;
	
	//陪玩商品库存数量
	public int avail_qty;
	
	// 资金模式
	public int is_direct;
	
	// 担保金额
	public String grt_amount;
	
	// 有效担额
	public String eff_grt_amount;
	
	// 卖家押金
	public String sec_grt_amount;
	
	// 计价刻度
	public String base_unit_name;
	
	// 玩家昵称 
	public String nickname;
	
	// 玩家id 
	public String pub_b_uid;
	
	// 时间段
	public String dl_time_period;
	
	// 玩家填写字段
	public DaiLian.P_Value p_values;
	
	//拍卖最新出价时间
	public String modify_time;
	
	//卖家信用度
	public SellerCreditInfo seller_info;
	
	//倒计时等待的秒数
    public int public_left_seconds;
	
	// 商品补充信息
	public List<ItemDetailPay> product_tips;
	
	public List<PayAmountInfo> sp_amount_info;

    public String order_id;
    
	/**
	 * Inner, not static, so instances need an enclosing PeiWan.
	 */
	public class P_Value implements Serializable {
		// 代练公共赛区使用，时间段
		public String dl_time_period;

		// 代练使用当前角色字段
		public String now_role;

		// 代练使用需求字段
		public String dl_require;
		
	}
	
	/**
	 * Inner, not static, like P_Value; holds the pieces of a server and area name.
	 */
	public class Matrix_Name implements Serializable {

		public String game_name;

		public String area_name;

		public String group_name;

		public String operator_name;

		public String game_app_os;
		
	}

	
}
