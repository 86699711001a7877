/*
 * Goods listing record extending BaseGoodInfo, with Gson annotations on its fields. Non-static
 * inner classes hold the audit memo, the role name and the safety flags. image_list and
 * comment_list start as empty ArrayLists, so they are non-null unless something assigns null.
 */
package com.quararex.mhh.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZhuangBei extends BaseGoodInfo {

    public String couponMinPrice;
    public int src_code;
    public String state_desc;
    public String memo;//备注
    /**
     * Gson fills this field from the JSON key s_b_uid, so a key named b_uid would not reach it.
     */
    @SerializedName("s_b_uid")
    public String b_uid;
    public CreditInfo credit_info;
    public int game_operator_id;
    public String game_operator_name;
    public String order_id;
    public String game_app_os_name;
    public int game_app_os;

    /**
     * onsell_period : 10
     * state : 1
     * order_id : 32250054-642495289
     * goods_sum : 10
     */

    public String modify_time;
    public int onsell_period;
    public int goods_sum;

    public int p_complete;
    public String p_values;
    public String p_offshelf_time;
    public int public_left_seconds;
    public int is_area_trans;//0 跨区炼妖壶，1 不跨区，2 角色信息异常,即跨区不自动上架 , 3 不知道相关信息
    public String trade_hint;
    public String secret_tips;//秘密备注
    public String ini_price;
    public int p_level;
    public int p_job;
    public int num;
    public String p_name;
    public int p_img_count;
    public String s_mid;
    public String p_sex;
    public ExtendType ext1;//b端显示信息
    public String pic_url;
    /**
     * The initializer gives a non-null empty list when no value is assigned.
     */
    public List<ItemPic> image_list = new ArrayList<>();
    public String price;
    public SafeType safe_type_data; //交易安全项信息
    public List<CommentResponse.Comment> comment_list = new ArrayList<>();
    public String total_price;
    public RoleName p_role_name;
    public String onshelf_time;
    public UserMemo user_memo;

    /**
     * Non-static inner classes, so each instance is tied to an enclosing ZhuangBei.
     */
    public class UserMemo implements Serializable {
        public int audit_id;
        public String auditFlag; //0 null，2 审核中，3 审核通过， 58:审核中，可能包含商业敏感词 请重点留意
        public String audit_time;
    }

    public class RoleName implements Serializable {
        public String role_name;
        public String role_id;
    }

    /**
     * is_area_trans : 0
     * is_best_proportion : 1
     * is_indemnity : 1
     * is_free_post : 1
     * is_quick : 1
     * is_evaluate_product : 1
     * autoscreenshot_flag : 2
     */
    public class SafeType implements Serializable {
        /**
         * Separate from the outer is_area_trans; the two ints are independent and can differ.
         */
        public int is_area_trans;
        public int is_best_proportion;
        public int is_indemnity;
        public int is_free_post;
        public int is_quick;
        public int is_evaluate_product;
        public int autoscreenshot_flag;
    }
}
