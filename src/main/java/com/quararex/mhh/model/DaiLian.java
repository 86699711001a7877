/*
 * Listing model extending BaseGoodInfo, with guarantee amounts, pricing, seller credit, order
 * state and timing fields. Amounts and prices are kept as strings, while counts such as avail_qty,
 * sold_qty and num are ints. The inner P_Value and Matrix_Name classes hold the p_values and
 * matrix_name sub-objects; being non-static, each instance is tied to an enclosing DaiLian.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class DaiLian extends BaseGoodInfo {

    public String base_unit_name;

    public int avail_qty;

    public String sec_grt_amount;
    public String eff_grt_amount;
    public String grt_amount;

    public int is_direct;
    public int p_complete;


    public String total_price;
    public String price;

    public String nickname;
    public List<PayAmountInfo> sp_amount_info;

    public List<ItemDetailPay> product_tips;
    public String modify_time;
    public String order_id;

    public String state_desc;
    public String left_time;

    public SellerCreditInfo seller_info;

    public String pub_b_uid;
    public Matrix_Name matrix_name;

    /**
     * dl_time_period appears both here and inside P_Value; they are separate fields and are not
     * kept in sync by this class.
     */
    public String dl_time_period;
    public String title;
    public String p_img_cover;
    public int sold_qty;

    public int num;
    public int public_left_seconds;
    public String p_name;

    public P_Value p_values;
    public CreditInfo credit_info;

    public int game_app_os;
    public String game_app_os_name;
    public int game_operator_id;
    public String game_operator_name;
    public class P_Value implements Serializable {
        public String now_role;
        public String dl_require;
        public String dl_time_period;

    }

    public class Matrix_Name implements Serializable {
        public String game_name;
        public String operator_name;
        public String area_name;
        public String group_name;
        public String game_app_os;
    }

}
