/*
 * Holds the fields of one DianQuan listing on top of BaseGoodInfo: price, seller role, quantity
 * and restock settings, plus nested memo, rating-count and recent-review types. addBuyerGameId
 * sets the buyer game id and returns the same instance, so the call can be chained.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DianQuan extends BaseGoodInfo {

    /**
     * AUTO_ONSHELF_CLOSE and AUTO_ONSHELF_UN_LIMIT match the -1 and 0 codes noted for
     * auto_fill_cfg; a positive restock count is carried in auto_fill_times instead.
     */
    public static final int AUTO_ONSHELF_CLOSE = -1;
    public static final int AUTO_ONSHELF_UN_LIMIT = 0;
    /**
     * BUY_FLAG_FALSE and BUY_FLAG_TRUE are the two named values for buyFlag.
     */
    public static final int BUY_FLAG_FALSE = 0;
    public static final int BUY_FLAG_TRUE = 1;

    public String mid;// 商品id
    public String goods_name;// 商品说明
    public String price;// 商品价格（元）
    public String total_amount;// 商品总面额
    public int onsell_period;// 在售时长（单位：小时）
    public String onshelf_time;// 上架时间(格式 yyyy-MM-dd HH:mm:ss)
    public int p_sex;// 性别，该字段可以作为渲染“角色外观信息”模版使用：1：帅哥 2：美女 0：不限
    public int p_level;// 角色等级
    public String p_role_name;// 角色名
    public Memo memo;// 备注
    public int goods_num;// 商品包含的点券数量
    public EvalStats eval_stats;// 交易评价统计
    /**
     * Initialized to an empty list, so a freshly built instance has no null here.
     */
    public List<Evaluate> recent_eval = new ArrayList<Evaluate>();// 近期评论
    public String left_days;// 离过期剩余天数
    public int favourite_flag;// 是否是用户的收藏商品
    public int p_img_count;// 上传的图片数量
    public String p_offshelf_time;// 限时到期下架时间(格式 yyyy-MM-dd HH:mm:ss)
    public int p_complete;// 资料完成度（0~100）
    public String p_name;
    public int p_job;// 职业
    public String p_sdpt;// 服务器大区分组名

    public String base_price;// 基准单价
    public int base_quantity;// 基准数量
    public int currency_id;// 游戏币ID
    public int currency_id_src;// 游戏币当前售卖对应的根游戏代币
    public int count;// 商品总数
    public CreditInfo seller_credit_info;// 游戏信用信息
    public ExtendType ext1;// 编辑商品时需要的信息

    /**
     * ttl_qty, avail_qty, lock_qty and sold_qty are stored as independent counts, and nothing in
     * this class keeps them consistent with one another.
     */
    public int ttl_qty;// 总点券数量
    public int avail_qty;// 可转让量
    public int lock_qty;// 锁定量
    public int sold_qty;// 已售量

    public int b_game_id;// 买家游戏ID
    public String src_code;// 同步信息

    public int product_type; // 商品类型

    public int auto_fill_cfg;// -1:关闭；0：不限补货次数；
    public int auto_fill_times;// 大于0:补货次数为此值

    public int buyFlag;// 购买标记

    /**
     * Stores the buyer game id in b_game_id and returns this, so the call can be chained.
     */
    public DianQuan addBuyerGameId(int buyerGameId) {
        this.b_game_id = buyerGameId;
        return this;
    }

    /**
     * Memo is a non-static inner class, so each instance is tied to an enclosing DianQuan. It
     * repeats auto_fill_cfg and auto_fill_times next to init_avail_qty.
     */
    public class Memo implements Serializable {
        public String jf_order_id;
        public int auto_fill_cfg;
        public int auto_fill_times;
        public int init_avail_qty;
    }

    /**
     * total is its own stored field and is not computed from good, normal and bad.
     */
    public class EvalStats implements Serializable {
        public int good;// 好评数
        public int normal;// 中评数
        public int bad;// 差评数
        public int total;
    }

    /**
     * Evaluate is static, so it can exist without a DianQuan. image_list packs its picture
     * addresses into one string, using a vertical bar as the separator.
     */
    public static class Evaluate implements Serializable {
        public String eval_id;
        public String order_id;
        public String b_uid;
        public String r_b_uid;//对回复商家的Uid
        public String goods_name;
        public String game_name;
        public String remark;
        public String remark_more;//追评原因
        public String more_time;//追评时间
        public String comment;
        public String buyer_nickname;
        public int type;//1：好评;2：中评;3：差评;4：回复
        public int report_type;//1：举报商品；2：举报对方
        public String create_time;
        public String seller_nickname;
        public String survey;
        public String rate;
        public String image_list;// 买家上传的图片地址，使用”|”作为分隔符（目前仅上传一张图片）。
        public String image_list_more;//追评买家上传的图片
        public String pic_head;// 买家头像
        public int has_more;//是否可以补充追评，1：可以对评价进行补充追评；0不可以
    }

}
