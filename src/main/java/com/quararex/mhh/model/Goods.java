package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Field names match the server's JSON keys, so renaming one breaks parsing; the trailing comments
 * give the server column, meaning and type.
 */
public class Goods implements Serializable{

           public String sdpt	;//	trade_account	渠道代码	string
           public String sdid	;//	mh_game_id	游戏id	string
           public int src_code	;//	mh_area_id	区服码	int
           public String sp_id	;//	sp_id	商品编码	string
           public int  p_special_flag	;//		特殊商品标识	int
           public String p_sdpt	;//	chan_account	商家账号渠道	string
           public String p_sdid	;//	chan_game_id	商家游戏标识	string
           public String p_account	;//	game_account	商家账号名称	string
           public String p_tips	;//	game_role_tips	商家角色提示	string
           /**
            * Stored as ciphertext, as sent by the server.
            */
           public String p_pw	;//		商家支付密码（密文）	string
           public String p_name	;//	mh_price	卖家角色名	string
           public String game_id;
           public String game_name;
           public String area_name;
           public String group_name;
           public int goods_type;//		商品类别	int
           public int state;//		商品状态 （详见状态枚举列表）	int
           public int ttl_bag_qty;//	mh_bag_num	背包数量	int
           public String ext1;//	ext1	ext1	string
           /**
            * Starts empty, so callers can iterate without a null check when the key is absent.
            */
           public List<ItemPic> image_list = new ArrayList<>();//	mh_img_addr	图片URL列表	json
           public int p_level;//	master_level_num	商家角色等级	int
           public int p_job;//		商家角色职业  (职业ID编号，详见职业列表）	int
           public int p_complete;//		商家是否已完成过砍价（0:否；1：是）	int
           public int p_img_count;///	mh_img_limit	管理上传图片的最大张数	int
           /**
            * Some fields here are typed differently in GoodsDetail, for example onsell_period,
            * area_id and group_id; a value cannot be copied between the two classes without
            * converting it.
            */
           public String onsell_period;//	onsell_period	商品上架自动延期时间（格式：’时［-分］‘24小时制）	string
           public String p_offshelf_time;//	p_offshelf_time	商品自动下架时间（格式：‘YYYY-MM-DD HH:mm:ss’）	string
           public String s_book_id;//		關聯書單	string
           public String thumbnail;//		物品略缩图序号	string
           public String area_id	;//area_id	服务器码	string
           public String group_id	;//group_id	角色阵营	string
           public String update_time	;//update_time	商品更新时间	string
           public String modify_time;
           public String create_time	;//create_time	订单起始时间	string
           public String memo	;//memo	商品描述	string
           public String total_amount;//	mh_total_price	商品全额标准售价	string
           public String product_type;//	product_type	商品类型	string
           public String price	;//price	商品单价	string
           public int sold_bag_qty	;//sold_bag_qty	已出售背包数	int
           public int view_bag_qty	;//view_bag_qty	紧张背包数	int
           public int invt_bag_qty	;//invt_bag_qty	闲置背包数	int
           public String b_uid	;//b_uid	仙盟编号	string
           public String b_amount	;//b_amount	仙盟标准售价	string
           public int  b_qty	;//b_qty	仙盟商品数量	int
           public int public_period;
           public int view_cnt	;//view_cnt	浏览次数	int
           public String left_day	;//left_day	距离下架时间（仅列表查询返回）	string
           public String u_save_time	;//u_save_time	商品收藏时间（仅我的收藏列表返回）	string
           public String order_id;
           public String book_id	;//book_id	书单ID	string
           public int count	;//count	用户收藏某商品的收藏数	int
           public int favorite_cnt	;//favorite_cnt	收藏书单的收藏数	int
           public int comment_cnt	;//		评论数	int
           public int favourite_flag	;//		操作人是否已收藏某商品（1:是，0:否）	int
           public int trade_mode;
}
