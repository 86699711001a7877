/*
 * Data model for a Jishou account entry, with many fields in common with JinBi plus evalue_ fields
 * and guide_price. transferJishouToAccounts copies a chosen set of its fields into a new Accounts
 * object.
 */
package com.quararex.mhh.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JishouAccounts extends BaseGoodInfo {
    /**
     * Read from the "s_b_uid" key when Gson deserializes the object.
     */
    @SerializedName("s_b_uid")
    public String b_uid;
    public CreditInfo credit_info;
    public String modify_time;
    public int evalue_activity_flag;
    public String evalue_activity_image;
    public String evalue_activity_url;
    public int evalue_button_flag;
    public int evalue_flag;
    public String evalue_price;
    public int autoscreenshot_flag;

    public int goods_sum;

    /**
     * When the object is built through its constructor, both lists start empty rather than null.
     */
    public List<ItemPic> image_list = new ArrayList<ItemPic>();
    public List<CommentResponse.Comment> comment_list = new ArrayList<CommentResponse.Comment>();
    public SafeType safe_type_data;

    /**
     * Has the same fields as JinBi.SafeType, but it is a separate type, so a value of one cannot
     * be assigned to the other.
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

    public String guide_price;


    public String p_values;

    public String order_id;

    public String p_name;

    public int p_level;

    public int p_job;

    public String p_sex;

    public int onsell_period;

    public int p_img_count;
    public int p_complete; //是否完整 1是 0否

    public String game_operator_name;

    public String game_app_os_name;

    public int game_operator_id;

    public int game_app_os;


    public int num;

    public String total_price;
    public ExtendType ext1;

    public String state_desc;

    public String pic_url;

    /**
     * A String here; transferJishouToAccounts copies it unchanged into Accounts.price.
     */
    public String price;
    public String p_offshelf_time;


    public String onshelf_time;

    public String trade_hint;

    public RoleName p_role_name;


    public int src_code;
    public String secret_tips;
    public class RoleName implements Serializable{
        public String role_id;
        public String role_name;
    }

    /**
     * Builds a new Accounts field by field from jiShouData. Fields not assigned here are not
     * carried over, including the evalue_ fields, guide_price, memo, comment_list and
     * safe_type_data. Objects such as credit_info, ext1 and image_list are copied by reference, so
     * both objects share them. A null argument throws NullPointerException on the first read.
     */
    public static Accounts transferJishouToAccounts(JishouAccounts jiShouData) {
        Accounts accounts = new Accounts();

        accounts.favorite_cnt = jiShouData.favorite_cnt;
        accounts.s_book_id = jiShouData.s_book_id;
        accounts.price = jiShouData.price;
        accounts.p_offshelf_time = jiShouData.p_offshelf_time;
        accounts.ext1 = jiShouData.ext1;
        accounts.book_id = jiShouData.book_id;
        accounts.p_complete = jiShouData.p_complete;
        accounts.state_desc = jiShouData.state_desc;
        accounts.credit_info = jiShouData.credit_info;
        accounts.seller_nickname = jiShouData.seller_nickname;
        accounts.p_level = jiShouData.p_level;
        accounts.b_uid = jiShouData.b_uid;
        accounts.p_name = jiShouData.p_name;
        accounts.modify_time = jiShouData.modify_time;
        accounts.thumbnail = jiShouData.thumbnail;
        accounts.goods_type = jiShouData.goods_type;
        accounts.area_id = jiShouData.area_id;
        accounts.goods_num = jiShouData.num;
        accounts.state = jiShouData.state;
        accounts.trade_mode = jiShouData.trade_mode;
        accounts.p_account = jiShouData.p_account;
        accounts.area_name = jiShouData.area_name;
        accounts.left_day = jiShouData.left_day;
        accounts.p_sdid = jiShouData.p_sdid;
        accounts.comment_cnt = jiShouData.comment_cnt;
        accounts.seller_goods_sum = jiShouData.seller_goods_sum;
        accounts.game_id = jiShouData.game_id;
        accounts.p_img_count = jiShouData.p_img_count;
        accounts.update_time = jiShouData.update_time;
        accounts.game_name = jiShouData.game_name;
        accounts.p_tips = jiShouData.p_tips;
        accounts.order_id = jiShouData.order_id;
        accounts.create_time = jiShouData.create_time;
        accounts.sdid = jiShouData.sdid;
        accounts.goods_num = jiShouData.goods_sum;
        accounts.group_id = jiShouData.group_id;
        accounts.view_cnt = jiShouData.view_cnt;
        accounts.group_name = jiShouData.group_name;
        accounts.state_hint = jiShouData.state_hint;
        accounts.favorite_flag = jiShouData.favorite_flag;
        accounts.p_job = jiShouData.p_job;
        accounts.image_list = jiShouData.image_list;

        return accounts;
    }
}
