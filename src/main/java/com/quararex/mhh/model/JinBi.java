/*
 * Data model for a JinBi goods entry that adds seller, pricing, role, platform and list fields to
 * those of BaseGoodInfo. Field names match the response keys, except b_uid, which Gson reads from
 * "s_b_uid".
 */
package com.quararex.mhh.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JinBi extends BaseGoodInfo {
    @SerializedName("s_b_uid")
    public String b_uid;
    public CreditInfo credit_info;
    public String modify_time;

    public int goods_sum;
    public String deliver_time;

    /**
     * When the object is built through its constructor, both lists start empty rather than null.
     */
    public List<ItemPic> image_list = new ArrayList<ItemPic>();
    public List<CommentResponse.Comment> comment_list = new ArrayList<CommentResponse.Comment>();
    public SafeType safe_type_data;

    public int best_proportion;
    public int is_quick;
    public int is_free_post;
    public int is_area_trans;

    /**
     * Inner class holding per-entry flags as ints. Besides mirroring the plain is_quick and
     * related fields above, it also carries the indemnity, evaluation and screenshot flags.
     */
    public class SafeType implements Serializable {


        public int is_best_proportion;
        public int is_quick;
        public int is_free_post;
        public int is_area_trans;

        public int is_indemnity;
        public int is_evaluate_product;
        public int autoscreenshot_flag;
    }

    public int public_left_seconds;
    public String s_mid;
    public String memo;
    public int base_unit_quantity;
    public String base_unit_name;

    public String camp;

    public String p_values;

    public String price_orange;

    public String price_origin;

    public String order_id;

    public String p_name;

    public int p_level;

    public int p_job;

    public String p_sex;

    public int onsell_period;

    public int p_img_count;
    public int p_complete; //是否完整 1是 0否
    public int shop_user;
    public String game_operator_name;

    public String game_app_os_name;

    public int game_operator_id;

    public int game_app_os;

    public int sold_num;

    public int num;

    public String total_price;
    public ExtendType ext1;

    public String state_desc;

    public String pic_url;

    public String ini_price;
    /**
     * price is an int here, while ini_price, total_price and price_origin are strings.
     */
    public int price;
    public String p_offshelf_time;

    public int transaction_mode;

    public String onshelf_time;

    public String trade_hint;

    public RoleName p_role_name;

    public String couponMinPrice;

    public int invt_num;



    public int src_code;
    public String secret_tips;
    /**
     * Role id and name pair, held in p_role_name.
     */
    public class RoleName implements Serializable{
        public String role_id;
        public String role_name;
    }
}
