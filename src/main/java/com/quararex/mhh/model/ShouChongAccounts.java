/*
 * Describes a top-up purchase page: goods, price, game and operator ids, platform and operator
 * option lists with selection flags, and amount options. It also carries delivery details, tips,
 * seller credit and a buy template.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.template.response.TemplateResponse;

import java.io.Serializable;
import java.util.List;

public class ShouChongAccounts implements Serializable {

	public String book_id;
	
	public String price; //续充金额
	
	public String goods_name;

	public int game_id;
	/**
	 * An operator id appears here and again in each operator list entry.
	 */
	public int game_operator_id;//运营商ID
	
	public List<ShouChongOsInfo> os_info_list;//平台信息（列表）
	public List<ShouChongOperatorInfo> operator_info_list;//运营商信息（列表）
	
	
	public String modify_time; //充值时间
	public String deliver_type; //交易类型：1:手动2:快速
	public String deliver_type_desc; //交易类型描述
	
	public List<PayAmountInfo> amount_info_list;
	
	public String item_name;
	
	public String discount;
	
	public String next_page; //下一个页面 如果支付后台没给就用这个
	
	public String dep_method; // 直冲方式描述信息
	
	public String remark; // 备注
	
	public String pic_url; // 商品缩略图地址
	
	public List<ItemDetailPay> product_tips;
	
	public SellerCreditInfo seller_info;
	
	public TemplateResponse buy_template;
	
	public String matrix_name;
	
	public ShouChongAccounts(){
		
	}
	
	/**
	 * Like ShouChongOsInfo, this is a non-static inner class, so each instance is tied to an
	 * enclosing ShouChongAccounts.
	 */
	public class ShouChongOperatorInfo implements Serializable {
		public int game_operator_id;
		
		public String game_operator_name;
		
		public int flash_flag; //是否为闪充 1为闪充
		
		public int selected_flag;
		
		public String discount_text;
	}

	public class ShouChongOsInfo implements Serializable {
		public int game_app_os;
		
		public String game_app_os_name;
		
		public int selected_flag;
	}
}
