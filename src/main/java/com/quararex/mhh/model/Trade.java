/*
 * Serializable model of a single trade order, made of public string and int fields. Nested
 * Nicknames, Nickname and UserMemo types hold the parties' display names and the reason-and-time
 * pairs of order events. The only logic is getOrderIdShort, which derives a short display id from
 * order_id.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.util.StringUtil;

import java.io.Serializable;

public class Trade implements Serializable{

    public String status;
    public String product_name;
    public String seller_ptaccount;
    public String seller_ptsdid;
    public String buyer_character;
    public String seller_character;
    public String b_matrix_id;
    public String b_game_name;
    public String s_game_name;
    public String b_area_name;
    public String s_area_name;
    public String b_group_name;
    public String s_group_name;
    public String buyer_phone;
    public String total_price;
    public String update_time;
    public String remark;
    public int goods_type;
    public int order_type;
    public int game_id;
    public String create_time;
    public int num;
    public String modify_account;
    public String modify_phone;
    public String order_id;
    public String s_book_id;
    public String pic_url;
    public String price;
    public String ext;
    public Nicknames nicknames;
    public String backup;
    public int goods_id;
    public String book_id;
    public String s_matrix_id;
    public String buyer_ptaccount;
    public String buyer_ptsdid;
    public String product_tips;
    public int batches;

    public String b_fee;
    public String s_fee;
    public String mid_account;
    public String t_sdpt;
    public String t_sdid;
    public String expire_time;//		该订单待处理事项过期时间(YY-MM-DD,HH:IM:SS)	string
    public String user_memo;
    public int expire_time_seconds;
    public UserMemo userMemo;
    /**
     * Holds reason and time strings for cancellation, judging, refund request, refund refusal and
     * refund approval, a timeout time, and an int refund_type.
     */
    public static class UserMemo implements Serializable {
        public String cancel_reason;//		失败原因	string
        public String cancel_time;//		失败时间	string

        public String judge_reason;//		交易不爽拒绝理由	string
        public String judge_time;//		交易不爽拒绝时间	string

        public String refuse_refund_reason;//		拒绝退款理由	string
        public String refuse_refund_time;//		拒绝退款时间 	string

        public String apply_refund_reason;//		申请退款理由	string
        public String apply_refund_time;//		申请退款时间 	string

        public String allow_refund_reason;//		同意退款理由	string
        public String allow_refund_time;//		同意退款时间	string

        public String timeout_time;//		交易超时时间	string

        public int refund_type;

    }
    /**
     * Groups the seller, buyer and cs entries, each a Nickname with a nickname string and an image
     * string.
     */
    public static class Nicknames implements Serializable{
        public Nickname seller;
        public Nickname buyer;
        public Nickname cs;
    }
    public static class Nickname implements Serializable{
        public String nickname;
        public String image;
    }
    /**
     * Returns the last 8 characters of order_id; for example, "ABCDEFGHIJ" has length 10, so
     * substring(2) gives "CDEFGHIJ". The check is strictly greater than 8, so an id of exactly 8
     * characters yields "" rather than the id itself, as do null and empty ids.
     */
    public String getOrderIdShort(){
        if(StringUtil.isNotEmpty(order_id)&&order_id.length()>8)
            return order_id.substring(order_id.length()-8);
        else
            return "";
    }
}
