/*
 * Describes one account-purchase trade as a flat set of public fields: buyer and seller
 * identities, game and area names, prices and fees, insurance, invoice and refund state. Nested
 * types cover nicknames, remarks, images, the role name and a structured memo. Money values are
 * held as strings and most flags as ints. The only logic is getOrderIdShort, which derives a short
 * display id from order_id.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 帐号购交易model
 */
public class TradeAccount extends BaseTradeGoodInfo {
    public String product_name;
    public String backup;
    public String order_id;
    public List<Reason> trade_account_info;
    public List<Reason> trade_reason_info;
    public int game_id;
    public String sumInsured;
    public String policyHolder;
    public String buyer_ptsdid;
    public String buyer_ptaccount;
    public String pic_url;
    public int order_type;
    public TradeImageList trade_image_list;
    public String total_price;
    public String maxPayment;
    public String game_name;
    public String insurance_fee;
    public int insurance_accept_person;
    public String s_area_name;
    public String b_mid;
    public String user_id_dest;
    public Nicknames nicknames;
    public String modify_phone;
    public Remark remark;
    public String b_group_name;
    public List<CsImageInfo> cs_append_imgs;
    public String create_time;
    public int goods_type;
    public String modify_account;
    public String goods_name;
    public String policyNum;
    public int batches;
    public int mergePay;
    public String s_matrix_id;
    public String b_fee;
    public String update_time;
    public String s_mid;
    public int is_in_queue_flag;
    public String b_matrix_id;
    public String book_id;
    public String b_area_name;
    public String bt_insurance_orderId;
    /**
     * A plain string, separate from the structured userMemo field further down; the two names
     * differ only in style, so check which one a caller means.
     */
    public String user_memo;
    public String mid_account;
    public String s_book_id;
    public String t_sdpt;
    public int num;
    public String b_game_name;
    public String cs_verify_hint;
    public String s_game_name;
    public String s_group_name;
    public String price;
    public String user_id_src;
    public String s_fee;
    public String t_sdid;
    public String p_real_amount;
    public String state_desc;
    public String status;
    public int invoice_flag;
    public int apply_refund_flag;
    public UserMemo userMemo;
    public String seller_ptsdid;
    public String order_info;
    public int state_to_out;
    public String seller_ptaccount;
    public int goods_id;
    public String policyAmount;
    public InvoiceMailAddress mail_address;
    public int b_eval_status;
    public String product_tips;
    public String trade_success_tip;
    public String expire_time;
    public int expire_time_seconds;
    public int check_type;// 0无需检测，1流程检测
    public int s_eval_status;
    public int apply_partial_refund_flag;

    /**
     * 角色名称
     */
    public RoleName p_role_name;
    public int apply_compensate_flag;

    public String p_pw;
    public String p_pw_label;

    public String seller_character;
    public String seller_nickname;
    public String buyer_character;
    public String buyer_phone;

    public CreditInfo b_credit_info;
    public CreditInfo s_credit_info;

    /**
     * Returns the last 8 characters of order_id only when the emptiness check passes and the id is
     * longer than 8; otherwise it returns an empty string. For example ABCDEFGHIJ (10 characters)
     * gives CDEFGHIJ, while an id of exactly 8 characters gives an empty string, not the whole id.
     */
    public String getOrderIdShort() {
        if (StringUtil.isNotEmpty(order_id) && order_id.length() > 8) {
            return order_id.substring(order_id.length() - 8);
        }
        return "";
    }

    /**
     * Element type of cs_append_imgs, holding only a local path string.
     */
    public static class CsImageInfo implements Serializable {
        public String local_path;
    }

    /**
     * Besides the refund, cancel and judge times and reasons, this memo carries the partial refund
     * application and seller refusal fields and the counters apply_times and apply_refund_type.
     */
    public static class UserMemo implements Serializable {
        public int image_extend_flag;                   //是否允许上传截图
        public String partial_refund_seller_refuse_time;  //卖家拒绝申请时间（卖家拒绝申请文案部分需要隐藏是卖家申请，请直接使用买家文案 ）
        public String partial_refund_seller_refuse_remark;        //卖家拒绝原因
        public String partial_refund_seller_refuse_amount;        //卖家申请余额退款时拒绝补偿金额，默认为0.00
        public String partial_apply_refund_time;
        public String partial_apply_refund_remark;
        public int partial_apply_refund_reason_type;
        public String partial_apply_refund_reason;
        public String partial_apply_refund_amount;
        public int apply_times;                  //补偿限制发生的次数   ---- 交易流程内次数
        public int apply_refund_type;           //1：商品过多退款
        public int refund_type;//-1：拒绝, 0：申请中, 1退款成功
        public String timeout_time;
        public String judge_time;
        public String judge_reason;
        public String cancel_time;
        public String cancel_reason;
        public String refuse_refund_reason;
        public String refuse_refund_time;
        public String allow_refund_time;
        public String allow_refund_reason;
        public String apply_refund_time;
        public String apply_refund_reason;
    }


    /**
     * Groups three Nickname entries under the fields buyer, seller and cs.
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
     * Declaring this two-argument constructor removes Java's implicit no-argument constructor, so
     * any code creating a RoleName must supply both the id and the name.
     */
    public static class RoleName implements Serializable {

        public String role_id;
        public String role_name;

        public RoleName(String role_id, String role_name) {
            this.role_id = role_id;
            this.role_name = role_name;
        }
    }


    /**
     * Remark details as separate strings plus an int type; TradeCommonGoods has a wider Remark
     * with more area and game fields.
     */
    public static class Remark implements Serializable {
        public String account;
        public String phone;
        public String b_area_name;
        public String b_game_name;
        public String s_group_name;
        public int type;
    }

    /**
     * Wraps the list of image strings held in cs_verify_image_list.
     */
    public static class TradeImageList implements Serializable {
        public List<String> cs_verify_image_list;
    }

}
