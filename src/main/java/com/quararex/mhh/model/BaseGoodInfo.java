/*
 * Fields shared by goods records. Accounts and AccountsDetail extend this class, and because it is
 * Serializable they are too. Ids such as game_id and area_id are ints, while sdid, book_id and
 * b_uid are Strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class BaseGoodInfo implements Serializable {

    public String sdid;
    public String thumbnail;
    public String p_sdid;
    public int game_id;
    public String book_id;
    public String s_book_id; // 卖家帮我预定时候，记录预订ID
    public String b_uid;
    public String seller_nickname;
    public int seller_goods_sum;//供货量
    public int state;
    public String state_hint;
    public int goods_type;
    public String create_time;
    public String update_time;
    public int trade_mode;
    public int view_cnt;//浏览次数
    public int favorite_cnt;//收藏次数
    public int favorite_flag;
    /**
     * Kept as a String, not a number.
     */
    public String left_day;//剩余天数
    public String p_tips;
    public String p_account;
    public int comment_cnt;//评论次数

    public String game_name;//所属游戏
    public int area_id; //区id
    public String area_name; //区名字
    public int group_id; // 区组id
    public String group_name; // 区组名字
    public String min_new_user_coupon;
}
