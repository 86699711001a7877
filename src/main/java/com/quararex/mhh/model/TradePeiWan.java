/*
 * Describes one entry of TradeListResponsePeiwan's list. It holds goods, game, buyer and seller
 * references, prices and fees as strings, a start time, an out_state code and nested user info.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * 类说明：游戏打手对象
 * 
 */
public class TradePeiWan extends BaseTradeGoodInfo {
    public String goods_name;
    public int goods_type;
    public int game_id;
    public String play_start_time;//陪玩开始时间
    public String pic_url;
    public String order_id;
    public int out_state; //失败场景 1 订单类型支持 2 不支持自动处理
    public int order_type;
    public String b_mid;
    public String s_mid;
    public String s_book_id;//卖家书ID
    public String s_order_id;
    public String b_fee;
    public String s_fee;
    public String b_eval_status;
    public String s_eval_status;
    public String price;
    public String total_price;
    public String matrix_name;
    public String product_name;
    public int expire_time_seconds;
    public String state_desc;
    public String create_time;
    public String s_area_name;
    public String game_area_name;
    public String s_game_name;
    public String s_group_name;
    public String book_id;
    public String real_amount;//买家实际交易金额(集市诚意金)
    /**
     * A plain string here, while TradeAccount holds p_role_name as a RoleName object.
     */
    public String p_role_name;   //角色昵称
    public User_Info user_info;
    public String sp_id;//体验官归因接入方

    /**
     * Inner, not static, so a User_Info needs an enclosing TradePeiWan instance; all four fields,
     * credit_value included, are strings.
     */
    public class User_Info implements Serializable {

        public String credit_value;

        public String user_type;

        public String qq;

        public String nick_name;
    }

}
