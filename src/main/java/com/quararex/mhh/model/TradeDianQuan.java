/*
 * Describes one point-voucher trade with buyer and seller accounts, prices and quantities,
 * transaction totals, a list of sub-orders and a structured memo. It declares named int constants
 * for trade types and a state field whose codes are listed in the comment above the constants.
 * getOrderIdShort is its only method, deriving a short display id from order_id.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 类说明:点券交易对象
 *
 */
public class TradeDianQuan extends BaseTradeGoodInfo {
    // 0: 新单 1: 等待提交密码去购买 2: 交易进行中, 卖家未发单 3: 交易进行中, 卖家已发单 4: 交易成功,
    // 5:交易完成
    // -1 交易失败,-2: 退款成功
    public static final int TRADE_TYPE_MATCH = 2;
    public static final int TRADE_TYPE_SUB_MATCH = 4; // 子交易单
    public static final int TRADE_TYPE_TIME = 5;
    public String goods_name;// 平台内物品类型名称，例：欧元点卡，游戏币，游戏点卡
    public String refund_info;// 0无需处理，1流程申请退款
    public int goods_type;
    public String b_mid;
    public int invoice_flag;  //是否显示发票信息
    public String b_fee;// BianFee 买方手续费
    public String amount;
    public String real_amount;
    public String s_phone;
    public String seller_nickname;
    public String price;
    public String b_sdid;
    public int b_game_id;// Game_id 游戏id 游戏id
    //子订单列表
    public List<SubOrder> sub_order_list;
    /**
     * These quantity totals are strings even though each SubOrder keeps its
     * transaction_unit_quantity as an int, so summing sub-orders into them needs a conversion.
     */
    public String total_transaction_unit_quantity;
    public String total_transaction_price;
    public String total_transaction_avg_unit_price;
    public String total_un_transaction_unit_quantity;
    public String total_un_transaction_price;
    public int currency_id_dest;
    public String game_name;
    public String b_phone;
    public InvoiceMailAddress mail_address;
    /**
     * A plain string memo, held apart from the structured userMemo field below.
     */
    public String user_memo;
    public String create_time;
    public String s_mid;
    public String s_sdid;
    public String s_account;
    public String base_price;
    public int base_quantity;
    public String book_id;
    public String discount_amount;
    public String thumbnail;
    public int time_quantity;
    public String b_account;
    public String s_fee;
    public String order_id;
    public int state;// 交易状态 ，具体值见取值说明
    public String state_desc;
    public String update_time;
    public int order_type;
    public int s_game_id;
    public int currency_id_src;
    public Nicknames nicknames;
    public int quantity;//点券发货数量
    public int trade_type;
    /**
     * 买方评价分
     */
    public int b_eval_status;
    /**
     * 卖方评价分
     */
    public int s_eval_status;
    public int state_to_out;
    /**
     * Structured memo with refund, cancel, timeout and judge times and reasons.
     */
    public UserMemo userMemo;
    public CreditInfo b_credit_info;
    public CreditInfo s_credit_info;

    /**
     * 交易编号后8位
     *
     * @return
     */
    public String getOrderIdShort() {
        if (StringUtil.isNotEmpty(order_id) && order_id.length() > 8) {
            return order_id.substring(order_id.length() - 8);
        }
        return "";
    }

    /**
     * Same fields, in the same order, as SimpleTradeZbJbModel.UserMemo.
     */
    public static class UserMemo implements Serializable {
        public String cancel_time;
        public String timeout_time;
        public String refuse_refund_time;
        public String refuse_refund_reason;
        public String allow_refund_time;
        public String allow_refund_reason;
        public String apply_refund_time;
        public String apply_refund_reason;
        public String judge_time;
        public String judge_reason;
        public String cancel_reason;
        public int refund_type;
    }

    /**
     * Groups buyer, seller and cs Nickname entries, each a nickname and image string.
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

    /**
     * One element of sub_order_list: its id, an int unit quantity and a string unit price.
     */
    public static class SubOrder implements Serializable {
        public String sub_order_id;
        public int transaction_unit_quantity;
        public String transaction_unit_price;
    }
}
