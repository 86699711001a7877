package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail view of one goods item; the field types follow the detail response and differ from Goods
 * in several places.
 */
public class GoodsDetail implements Serializable{

    public String sdid	;//	trade_account	渠道代码	string
    public String sdpt	;//	trade_account	渠道代码	string
    public String p_pw;
    public String p_sdid;
    public String p_sdpt;
    public String p_account	;//	p_account	商家游戏账号名称	string
    public String p_name	;//	p_name	商家游戏角色名称	string
    public String p_offshelf_time;//	p_offshelf_time	商品自动下架时间（格式：‘YYYY-MM-DD HH:mm:ss’）	string
    /**
     * The values are kept as a string even though they are the codes 1, 0 or 2.
     */
    public String p_tips	;//	p_tips	商家游戏角色密码类型（密码[1]、密保[0]、手机码[2]）	string
    public int state;
    public String thumbnail;//		商品封面图编号	string
    public int favorite_flag;//		操作人是否已收藏某商品	int
    public int p_img_count;//		可以上传多少张角色图片	int
    public int public_period;
    public String create_time	;//create_time	订单起始时间	string
    public String ext1;
    public int trade_mode;
    /**
     * This is an int here, while the format comment describes text; parsing fails if the server
     * sends the text form.
     */
    public int onsell_period;//		商品上架自动延期时间（格式：’时［-分］‘24小时制）	int
    public String order_id;	//order_id	订单编号	string
    public String price	;//price	商品单价	string
    public int count	;//count	用户收藏某商品的收藏数	int
    public int view_cnt	;//view_cnt	浏览次数	int
    public int comment_cnt	;//		评论数	int
    public int favorite_cnt	;//		收藏数	int
    public int area_id	;//		区服ID	int
    public String area_name	;//		区服名字	string
    public long game_id	;//		游戏ID	long
    public String game_name	;//		游戏名称	string
    public int group_id	;//		阵营ID	int
    public String group_name	;//		阵营名称	string
    public int product_type	;//		商品类别	int
    public int xid	;//		修仙等级	int
    public int b_uid	;//		仙盟ID	int
    public int p_level	;//		角色等级	int
    public int p_sex	;//		角色性别（1:男，0：女）	int
    public int p_job	;//		角色职业	int
    public int p_complete	;//		是否完结飞升（0:否，1:是）	int
    public List<ItemPic> image_list = new ArrayList<>();
    public String total_amount	;//total_amount	商品全额标准售价	string
    public String book_id	;//book_id	书单ID	string
    public String p_role_name;	//p_role_name	商家游戏角色名称	string
    public String update_time	;//update_time	商品更新时间	string
    public String modify_time	;//modify_time	商品检验时间	string
    public String left_day;
    /**
     * Starts empty, so the detail screen can list comments without a null check.
     */
    public List<CommentResponse.Comment> comment_list=new ArrayList<>();
}
