/*
 * Describes one game-coin trade: buyer and seller game, area, group and character, goods and price
 * data, queue and payment flags. Nested types cover the remark, nicknames, credit info, memo and
 * refund images. getOrderIdShort is its only method, deriving a short display id from order_id.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 获取金币交易 model
 */
public class TradeJinBi extends BaseTradeGoodInfo {
    public String b_character_name;
    public String b_mid;
    public UserMemo user_memo; // 单子当前状态说明信息
    public String base_unit_name;
    public int base_unit_quantity;
    public String b_fee;
    public int b_eval_status;
    public String book_id;
    public String s_character_id;
    public String s_character_name;
    public String goods_name;// 平台内物品类型名称，例：欧元点卡，游戏币，游戏点卡
    public int goods_type;
    public int delay_flag;  //延时自行失败标志, 0 无需处理，1 延时成功
    public String b_character_id;
    public int goods_id;//商品id
    public String backup;
    public String mid_account;
    public String s_mid;   //卖家买号码
    public int seller_goods_sum;
    public String p_tips;
    public InvoiceMailAddress mail_address;
    public int s_area_id;
    public String update_time;
    public int invoice_flag;  //是否显示发票信息
    public int order_type;
    public int state_to_out; //1 订单类型支持自动返款 2 订单类型不支持自动返款
    public String total_price;
    public Remark remark;
    public int num;
    public String pic_url;
    public List<Reason> trade_reason_info;
    public String s_area_name;
    public String b_character_level;
    public int game_app_os;//游戏判断安卓苹果，1安卓，2苹果
    public String expire_time;
    public Nicknames nicknames;
    public String price;
    public String b_group_name;// 买家区组名称
    public int pay_flag;   //支付标志 0参数错误，1手游付款，2蜜点
    public int trade_mode;  //排队模式   1 一般排队模式， 2  弹框排队模式
    public String item_name;
    public String price_origin;//卖家的原价   数据库中的价格
    public int receive_good_flag;
    public int expire_time_seconds;
    /**
     * Wraps buyer and seller CreditInfo; unlike TradeCommonGoods, this class has no direct
     * b_credit_info or s_credit_info fields.
     */
    public CreditInfos credit_info;
    public int game_operator_id;//游戏运营商id 字段值为0 显示 通用； 值为1 显示双线； 值为2 显示电信  ； 值为 3 显示罗马帝国
    public int s_game_id;
    public String s_game_name;
    public int state;
    public String order_id;
    public String cs_verify_hint;
    public String state_desc;
    public String s_group_name;
    public int s_group_id;
    public String t_sdid;//卖家盛大ID
    public String t_sdpt;
    public String create_time;
    public String b_game_name;
    public String s_fee;
    public int s_eval_status;
    public int b_game_id;
    public String b_area_name;
    public int b_area_id;

    public String trade_hint;
    public int b_group_id;
    /**
     * Typed as RefundImageListInfo with three ItemPic lists, whereas TradeCommonGoods and
     * TradeAccount use TradeImageList for a field of this name.
     */
    public RefundImageListInfo trade_image_list;
    public int transaction_mode;//1:新模式(被压订单) 0:老模式

    /**
     * 交易编号后8位
     * 
     * @return
     */
    public String getOrderIdShort() {
        if (StringUtil.isNotEmpty(order_id) && order_id.length() > 8)
        {
            return order_id.substring(order_id.length() - 8);
        }
        return "";
    }

    /**
     * Same fields as TradeAccount's Remark: account, phone, three names and an int type.
     */
    public static class Remark implements Serializable {
        public String account;
        public String phone;
        public String b_area_name;
        public String b_game_name;
        public String s_group_name;
        public int type;
    }

    public static class Nicknames implements Serializable {
        public Nickname buyer;
        public Nickname seller;
        public Nickname cs;
    }
    /**
     * Holds the buyer and seller CreditInfo that the credit_info field carries.
     */
    public static class CreditInfos implements Serializable {
        public CreditInfo b_credit_info;
        public CreditInfo s_credit_info;
    }

    public static class Nickname implements Serializable {
        public String nickname;
        public String image;
    }

    /**
     * Same fields, in the same order, as TradeCommonGoods.UserMemo.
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
     * Three ItemPic lists named for a refund application and two refusals, reached through
     * trade_image_list.
     */
    public static class RefundImageListInfo implements Serializable {
        public List<ItemPic> b_apply_refund_image_list;
        public List<ItemPic> s_refuse_refund_image_list;
        public List<ItemPic> cs_refuse_refund_image_list;
    }
}
