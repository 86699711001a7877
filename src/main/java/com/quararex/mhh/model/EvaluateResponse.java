/*
 * Holds a page of review records: total_count gives the overall count, and list holds one Evaluate
 * per review. Each Evaluate carries the rating type and stars, report info, buyer and seller
 * names, the review text and images, a follow-up review with its time, and the seller's replies to
 * both with their status flags.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluateResponse implements Serializable {
    public int total_count;
    public List<Evaluate> list = new ArrayList<Evaluate>();

    /**
     * A static nested class, separate from DianQuan.Evaluate even though many field names match.
     * rate holds stars 1 to 5 alongside the good, neutral or bad type.
     */
    public static class Evaluate implements Serializable {
        public int type;//1：好评；2：中评；3：差评
        public int rate; //评分类型,1:1星; 2:2星;3:3星;4:4星;5:5星
        public int report_type;// 1：举报商品；2：举报对方
        public String report_type_name;//举报商品名字
        public String order_id;
        public String eval_id;
        public String image_list;
        public String goods_type;// 1：小区；2：二区
        public String create_time;
        public String seller_nickname;// 卖家nickname
        public String buyer_nickname;// 买家nickname
        public String remark;
        public String r_b_uid;// 回复商家
        public String comment;
        public String pic_head;
        public String game_name;
        public String b_uid;// 卖家在商家的唯一标识ID
        public String goods_name;
        public String credit_info_value;// 0：无评价 1：诚信卖家2：优质卖家3：金牌卖家4：至尊卖家
        public String survey;

        public int has_more;//是否可以补充追评，1：可以对评价进行补充追评；0不可以
        public String remark_more;//追评原因
        public String image_list_more;
        public String more_time;//追评时间

        public String reply_content;//商家回复
        public String reply_time;//回复时间
        public int reply_status;//回复状态 1:回复；0,没有回复
        public String reply_more_content;//商家对追评的回复
        public String reply_more_time;//追评回复的时间
        public int reply_more_status;// 1回复0没有回复；
        public String image_list_reply;//商家回复卖家
        public String image_list_reply_more;
    }

}
