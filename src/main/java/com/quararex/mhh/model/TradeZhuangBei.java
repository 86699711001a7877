/*
 * Holds one trade order as public fields on top of BaseTradeGoodInfo, with parallel b_ and s_
 * prefixed groups of game, group, area and character fields. Nested Serializable types group
 * nicknames, a remark, credit info, memo times and refund images. The only behaviour is
 * getOrderIdShort, which derives a short display id from order_id; callers read and write
 * everything else directly.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class TradeZhuangBei extends BaseTradeGoodInfo {

    public String order_id;
    /**
     * Amounts such as total_price, price, b_fee and s_fee are strings, so any arithmetic on them
     * needs parsing first.
     */
    public String total_price;
    public int state;
    public String state_desc;
    public int b_eval_status;
    public int s_eval_status;
    public String b_game_name;
    public String b_group_name;
    public String b_area_name;
    public String b_character_id;
    public String b_character_name;
    public int b_game_id;
    public int b_group_id;
    public int b_area_id;
    public String s_group_name;
    public String s_area_name;
    public String s_character_id;
    public String s_character_name;
    public int s_game_id;
    public int s_group_id;
    public int s_area_id;
    public String backup;
    public int order_type;
    public int trade_mode;
    public int delay_flag;
    public String base_unit_name;
    public int base_unit_quantity;
    public int num;
    public int invoice_flag;//是否开发票
    public String t_sdid;
    public String t_sdpt;
    public String price;
    public String s_game_name;
    public String s_mid;
    public Nicknames nicknames;//昵称
    public Remark remark;//卖家备注
    /**
     * expire_time is a string and expire_time_seconds an int; they are stored independently and
     * nothing here keeps them in step.
     */
    public String expire_time;
    public int expire_time_seconds;
    public int state_to_out;
    public int pay_flag;
    public int apply_refund_flag;//是否申请退款，0 不可退款，1 可申请退款，2 不可付款，3 申请退款中
    public InvoiceMailAddress mail_address;
    public CreditInfos credit_info;//信用
    public UserMemo user_memo;
    public String b_fee;
    public String s_fee;
    /**
     * trade_reason_info and trade_image_list have no initializer, so they stay null until
     * assigned.
     */
    public List<Reason> trade_reason_info;//取消交易原因
    public String p_tips;//推荐渠道
    public int seller_goods_sum;//卖家正在出售的商品个数
    public RefundImageListInfo trade_image_list;
    public String pic_url;
    public int goods_type;
    public int game_app_os;
    public String goods_name;
    public String trade_hint;
    public int goods_id;
    public String cs_verify_hint;
    public int game_operator_id;
    public String b_mid;
    public String update_time;
    public String create_time;
    public String book_id;
    public String mid_account;
    public String item_name;

    /**
     * Paired time and reason strings record the cancel, refund and judge steps; refund_type is a
     * separate int code.
     */
    public static class UserMemo implements Serializable {
        public String cancel_time;
        public String cancel_reason;
        public String apply_refund_time;
        public String apply_refund_reason;
        public String refuse_refund_reason;
        public String refuse_refund_time;
        public String allow_refund_time;
        public String allow_refund_reason;
        public String judge_reason;
        public String judge_time;
        public String timeout_time;
        public int refund_type;
    }

    public static class CreditInfos implements Serializable {
        public CreditInfo s_credit_info;
        public CreditInfo b_credit_info;
    }

    /**
     * Three Nickname entries, for buyer, seller and cs, each holding a nickname and an image
     * string.
     */
    public static class Nicknames implements Serializable {
        public Nickname buyer;
        public Nickname seller;
        public Nickname cs;
    }

    public static class Nickname implements Serializable {
        public String nickname;
        public String image;
    }

    public static class Remark implements Serializable {
        public String phone;
        public String account;
        public String b_game_name;
        public String b_area_name;
        public String s_group_name;
        /**
         * 包赔原因 0:正常 1:游戏维护或者更新 2:账号无法登陆 3:幻象封印 4:找回密码 5:手机处理中 6:其他原因 7:英文解封
         */
        public int type;
    }

    /**
     * Three image lists, one each for the b_apply, s_refuse and cs_refuse steps of a refund; any
     * of them may be null.
     */
    public static class RefundImageListInfo implements Serializable {

        public List<ItemPic> b_apply_refund_image_list;
        public List<ItemPic> s_refuse_refund_image_list;
        public List<ItemPic> cs_refuse_refund_image_list;
    }

    /**
     * Returns the last eight characters of order_id only when it is longer than eight; a null or
     * empty id, or one of eight or fewer characters, gives an empty string. For example
     * "1234567890" yields "34567890", while "12345678" yields "".
     */
    public String getOrderIdShort() {
        if (StringUtil.isNotEmpty(order_id) && order_id.length() > 8) {
            return order_id.substring(order_id.length() - 8);
        } else {
            return "";
        }
    }
}
