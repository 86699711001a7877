/*
 * Describes one activation-code trade: goods, price, fee and delivery fields, the bought and
 * secret values, and a list of name and value tips. It also holds talk_type with its talk account
 * details.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 激活码交易对象
 * 
 */
public class TradeDep extends BaseTradeGoodInfo {

    public int game_id;
    public String dep_account;
    public String goods_name;
    public int goods_type;
    public String matrix_name;
    public String order_id;
    public String buyer_phone;
    public String create_time;
    public String book_id;
    public String pic_url;
    public String price;
    public String total_price;
    public int expire_time_seconds;
    public String b_fee;
    public String b_mid;
    public String state_desc;
    public String s_book_id;
    public String item_price;
    public String download_url;
    public String deliver_type;
    public String p_real_amount;  //实际交易金额（集市诚意金）
    public String s_mid;
    public String deliver_time;
    public String b_eval_status;
    public String s_order_id;
    public String s_fee;
    public String buy_values;
    public String secret_values;
    /**
     * Each DeliverInfo entry is a name and value pair of strings.
     */
    public List<DeliverInfo> buy_tips;
    public String modify_password_url;
    public String ext1;

    public int order_type;
    public int state_to_out;
    public int talk_type;//谈心方式 0:不支持 1:qq 2:game
    public String sp_id;//体验官归因接入方

    public TalkTypeInfo talk_account;

    /**
     * Same shape as TradeCondep's TalkTypeInfo but a separate type, so values cannot be assigned
     * across the two classes.
     */
    public class TalkTypeInfo implements Serializable {
        public String gchat;
        public List<TalkTypeQQ> qqchat;
    }


    /**
     * Also an inner class, so creating one needs an enclosing TradeDep instance.
     */
    public class DeliverInfo implements Serializable {
        public String name;
        public String value;
    }
}
