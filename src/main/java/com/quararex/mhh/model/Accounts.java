/*
 * Goods listing record that adds price, state, image, safety flag and seller count fields to those
 * of BaseGoodInfo. Matrix_Name, PValues and SafeType are non-static inner classes, so each
 * instance keeps a reference to its enclosing Accounts, and Java serialization writes that object
 * along with it. Money amounts such as price, guide_price and total_amount are Strings, so they
 * must be parsed before any arithmetic.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Accounts extends BaseGoodInfo {
    public String b_amount;
    /**
     * 商品类型：10
     */
    public static final int GOODTYPE_PC = 10;

    /**
     * 商品类型：12
     */
    public static final int GOODTYPE_MOBILE = 12;

    public String guide_price ;
    public String insurance_fee ;
    /**
     * SafeType has its own is_indemnity field, and nothing here keeps the two values in step.
     */
    public int is_indemnity ; // 是否赔付

    public SafeType safe_type_data;

    public int p_level;
    public String p_name;
    public String p_pw;
    public String p_sdpt;
    public int p_job; //角色职业
    public int is_evaluate_product; //是否支持他评
    public int autoscreenshot_flag; //是否允许自动截图

    public String modify_time;  // 上架时间
    public String p_offshelf_time; // 下架时间
    public ExtendType ext1;
    public int public_period;
    public int product_type;
    public String onsell_period;
    /**
     * Starts as an empty list rather than null.
     */
    public List<ItemPic> image_list = new ArrayList<ItemPic>();
    public String order_id;
    public String u_save_time;
    public int count;
    public int p_img_count;
    public int p_complete;
    public String price;
    public int src_code;
    public int goods_num;
    public String total_amount;

    public String couponMinPrice;   // 优惠券券额

    public int ad_share_flag;
    public String ini_price;  //初始价格
    public String sp_id;
    /**
     * Holds the group, game and area names in one nested object.
     */
    public Matrix_Name matrix_name;
    public String state_desc;

    public class Matrix_Name implements Serializable {
        public String group_name;
        public String game_name;
        public String area_name;
    }

    public class PValues implements Serializable {
        public String account_insurance;
    }

    public class SafeType implements Serializable {
        public int is_area_trans;
        public int is_indemnity;
        public int is_free_post;
        public int is_best_proportion;
        public int is_quick;
        public int is_support_insurance;
        public int is_evaluate_product;
        public int autoscreenshot_flag;
        public int is_accept_insurance;
    }
    public CreditInfo credit_info;

    public int sold_bag_qty, ttl_bag_qty, invt_bag_qty, view_bag_qty;

    public String game_app_os;
    public String game_app_os_name;
    public String memo;
    public int b_qty;
    public String seller_phone;
    public int p_special_flag;
    public PValues p_values;

}
