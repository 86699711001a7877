/*
 * Describes one game-goods trade as public fields for buyer and seller game, area, group and
 * character, prices and fees, state and flags. Nested types cover remarks, nicknames, credit info,
 * images, a refund memo and refund image lists. Credit info appears twice: once in the credit_info
 * wrapper and once in the direct b_credit_info and s_credit_info fields. getOrderIdShort is the
 * only method.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 类说明：游戏点卡交易对象
 */
public class TradeCommonGoods extends BaseTradeGoodInfo {

    public String order_id;
    public String state_desc;
    public int delay_flag;  //延时自行失败标志, 0 无需处理，1 延时成功
    public int goods_id;
    public String t_sdid;
    public String t_sdpt;
    public String mid_account;
    public String b_group_name;
    public int b_eval_status;
    public String cs_verify_hint;
    public int game_app_os;
    public int s_eval_status;
    public int state_to_out;
    public int game_operator_id;
    public String item_name;
    public int pay_flag;   //支付标志 0参数错误，1手游付款，2蜜点
    public String b_mid;
    public int seller_goods_sum;
    public InvoiceMailAddress mail_address;
    public String s_area_name;
    public int b_game_id;
    public int num;
    public int invoice_flag;
    public int apply_refund_flag;
    public Remark remark;
    public String s_character_name;
    public int s_game_id;
    public String b_area_name;
    public String b_fee;
    public int expire_time_seconds;
    public String b_game_name;
    public String book_id;
    public String s_game_name;
    public String s_group_name;
    public String pic_url;
    public String goods_name;
    public String create_time;
    public String backup;
    public String p_tips;
    public int s_group_id;
    public String trade_hint;
    public int s_area_id;
    public int b_group_id;
    public String s_mid;
    public Nicknames nicknames;
    public String base_unit_name;
    public String total_price;
    public String s_character_id;
    public int b_area_id;
    public TradeImageList trade_image_list;
    public String s_fee;
    public int base_unit_quantity;
    /**
     * A string here, while other trade models in this package, such as TradeJinBi and
     * TradeAccount, declare goods_type as an int.
     */
    public String goods_type;
    public String expire_time;
    public String update_time;
    public String price;
    public String b_character_id;
    public int trade_mode;
    public int state;
    public int order_type;
    public List<Reason> trade_reason_info;
    /**
     * A structured memo here, unlike TradeAccount, where user_memo is a plain string.
     */
    public UserMemo user_memo;
    /**
     * Wraps the same two CreditInfo kinds as the b_credit_info and s_credit_info fields below;
     * nothing in this class keeps the two copies in step.
     */
    public CreditInfos credit_info;
    public String b_character_name;
    public CreditInfo b_credit_info;
    public CreditInfo s_credit_info;

    /**
     * Same rule as TradeAccount.getOrderIdShort: it returns the last 8 characters, but only for
     * ids longer than 8. So a 9-character id such as 123456789 yields 23456789, and an id of 8 or
     * fewer characters yields an empty string.
     */
    public String getOrderIdShort() {
        if (StringUtil.isNotEmpty(order_id) && order_id.length() > 8) {
            return order_id.substring(order_id.length() - 8);
        }
        return "";
    }

    /**
     * Wider than TradeAccount's Remark: it adds the buyer group and the seller game and area
     * names.
     */
    public static class Remark implements Serializable {
        public String account;
        public String phone;
        public String b_area_name;
        public String b_game_name;
        public String s_group_name;
        public String b_group_name;
        public String s_game_name;
        public String s_area_name;
        public int type;
    }

    public static class CreditInfos implements Serializable {
        public CreditInfo b_credit_info;
        public CreditInfo s_credit_info;
    }

    public static class Nicknames implements Serializable {
        public Nickname buyer;
        public Nickname seller;
        public Nickname cs;
    }


    public static class Nickname implements Serializable {
        public String nickname;
        public String image;
    }

    public static class TradeImageList implements Serializable {
        public List<String> cs_verify_image_list;
    }

    /**
     * Holds the time and reason of each refund, cancel, timeout and judge step with an int
     * refund_type; it lacks the partial refund fields of TradeAccount's memo.
     */
    public static class UserMemo implements Serializable {
        public int refund_type;
        public String timeout_time;
        public String refuse_refund_time;
        public String refuse_refund_reason;
        public String allow_refund_time;
        public String allow_refund_reason;
        public String apply_refund_time;
        public String apply_refund_reason;
        public String judge_time;
        public String judge_reason;
        public String cancel_time;
        public String cancel_reason;
    }

    /**
     * Groups three ItemPic lists named for a refund application and two refusals, matching
     * TradeJinBi's class of the same name.
     */
    public static class RefundImageListInfo implements Serializable {
        public List<ItemPic> b_apply_refund_image_list;
        public List<ItemPic> s_refuse_refund_image_list;
        public List<ItemPic> cs_refuse_refund_image_list;
    }

}
