/*
 * Describes one renewal-recharge trade with game, goods, price, fee and delivery fields as strings
 * or ints. It also holds a talk_type code and the matching talk_account details.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 卖的续充交易单
 */
public class TradeCondep extends BaseTradeGoodInfo {

    public int game_id;
    public String dep_account;
    public String goods_name;
    public int goods_type;
    public String matrix_name;
    public String order_id;
    public String product_tips;
    public String buyer_phone;
    public String create_time;
    public String book_id;
    public String pic_url;
    public String price;
    public String total_price;
    public int num;
    public int expire_time_seconds;
    public String fail_reason;
    public String b_fee;//BianFee
    public String b_mid;//买家mid
    public String state_desc;
    public String s_book_id;
    public String item_price;
    public String deliver_type;
    public String p_real_amount;
    public String s_mid;//卖家mid
    public String deliver_time;
    public String b_eval_status;
    public String s_order_id;
    public String s_fee;
    public String ext1;
    public int order_type;
    public int state_to_out;
    public String sp_id;

    //谈心方式 0:不支持 1:qq 2:game
    public int talk_type;
    /**
     * Details for the talk_type choice, with gchat as a string and qqchat as a list of TalkTypeQQ
     * entries.
     */
    public TalkTypeInfo talk_account;


    /**
     * An inner, not static, class, so each instance is tied to an enclosing TradeCondep and cannot
     * be created without one.
     */
    public class TalkTypeInfo implements Serializable {
        public String gchat;
        public List<TalkTypeQQ> qqchat;
    }

}
