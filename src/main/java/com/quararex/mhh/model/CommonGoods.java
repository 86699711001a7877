/*
 * Goods listing model extending BaseGoodInfo with listing, pricing, seller and game fields, plus
 * nested value types for its sub-objects. ExtInfo holds a raw map of supported-type config and
 * lazily converts its src_code_cfg entry "10" into a CommonGoodsCfgAll. It does this by
 * round-tripping the map through Gson, then caches the result and exposes its sell and buy lists.
 * The outer getSellCommonGoodsCfg and getBuyCommonGoodsCfg search those lists for the entry whose
 * goods_type equals the inherited goods_type of this item.
 */
package com.quararex.mhh.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonGoods extends BaseGoodInfo {

    public String modify_time;
    public int is_area_trans;
    public String order_id;
    public String pic_url;
    public String s_mid;
    public int onsell_period;
    public String onshelf_time;
    public String nickname;
    public int num;
    /**
     * Starts as an empty list, so it is non-null until replaced.
     */
    public List<ItemPic> image_list = new ArrayList<ItemPic>();
    public String goods_name;
    public int favourite_flag;
    public int game_app_os;
    public String memo;

    public int avail_qty;
    public String price;
    public String game_operator_name;
    public String base_price;
    public int p_level;
    public String p_name;
    public String goods_type_name;
    public int game_operator_id;
    public String trade_hint;
    public SafeType safe_type_data;
    public int public_left_seconds;
    public int p_complete;
    public CreditInfo credit_info;
    public int src_code;
    public String game_app_os_name;

    public String ini_price;
    public ExtInfo ext_info;


    /**
     * Also starts empty; it reuses the Comment type from CommentResponse.
     */
    public List<CommentResponse.Comment> comment_list = new ArrayList<>();

    public RoleName p_role_name;

    public String p_values;
    public int p_job;
    public String p_sex;
    public int p_img_count;

    public int ttl_qty;
    public String lock_qty;
    public String couponMinPrice;

    public Matrix matrix_name;

    public String secret_tips;
    public String p_offshelf_time;


    public String state_desc;

    public ExtendType ext1;

    /**
     * A non-static inner class, so each ExtInfo instance is tied to an enclosing CommonGoods
     * object.
     */
    public class ExtInfo implements Serializable {

        public Map<String, Map> common_support_type_user;

        /**
         * Cache for the parsed config; it stays null until src_code_cfg is found, so the lookup is
         * repeated on every call while that key is absent.
         */
        private CommonGoodsCfgAll _commonGoodsCfgs;

        private CommonGoodsCfgAll getCommonGoodsCfgs() {
            if (_commonGoodsCfgs != null)
                return _commonGoodsCfgs;

            // common_support_type_user must be non-null here; the outer CommonGoods lookups check
            // it before calling in.
            Map src_code_cfg = common_support_type_user.get("src_code_cfg");
            if (src_code_cfg != null) {
                Map data = (Map) src_code_cfg.get("10");
                Gson gson = new Gson();
                // Serializing the untyped map to JSON and parsing it again lets Gson bind the
                // nested maps and lists to typed CommonGoodsCfgAll and CommonGoodsCfg fields. If
                // "10" is absent, data is null, toJson yields "null", and fromJson returns null,
                // so the cache stays empty.
                String gsonString = gson.toJson(data);
                CommonGoodsCfgAll commonGoodsCfgs = gson.fromJson(gsonString, CommonGoodsCfgAll.class);
                _commonGoodsCfgs = commonGoodsCfgs;
            }
            return _commonGoodsCfgs;
        }

        public ArrayList<CommonGoodsCfg> getSellCommonGoodsCfg() {
            CommonGoodsCfgAll commonGoodsCfgs = getCommonGoodsCfgs();
            return commonGoodsCfgs != null ? commonGoodsCfgs.sell : null;
        }

        public ArrayList<CommonGoodsCfg> getBuyCommonGoodsCfg() {
            CommonGoodsCfgAll commonGoodsCfgs = getCommonGoodsCfgs();
            return commonGoodsCfgs != null ? commonGoodsCfgs.buy : null;
        }
    }

    /**
     * Linear search of the sell list that returns the first entry whose goods_type equals this
     * item's, or null when nothing matches. The list is fetched again in the loop header; once
     * cached, that second fetch does not parse again.
     */
    public CommonGoodsCfg getSellCommonGoodsCfg() {
        if (ext_info != null && ext_info.common_support_type_user != null
                && ext_info.getSellCommonGoodsCfg() != null) {
            // A missing src_code_cfg or sell list leaves no config to search, so null is returned.
            for (CommonGoodsCfg comCfg : ext_info.getSellCommonGoodsCfg()) {
                if (comCfg.goods_type == goods_type)
                    return comCfg;
            }
        }
        return null;
    }

    /**
     * Finds the buy config matching this item's goods_type, with the same handling of a missing
     * config as the sell lookup.
     */
    public CommonGoodsCfg getBuyCommonGoodsCfg() {
        if (ext_info != null && ext_info.common_support_type_user != null
                && ext_info.getBuyCommonGoodsCfg() != null) {
            for (CommonGoodsCfg comCfg : ext_info.getBuyCommonGoodsCfg()) {
                if (comCfg.goods_type == goods_type)
                    return comCfg;
            }
        }
        return null;
    }

    /**
     * SafeType, RoleName and Matrix are plain inner holders for sub-objects of a listing; because
     * they are non-static, creating one directly needs an enclosing CommonGoods instance.
     */
    public class SafeType implements Serializable {
        public int is_quick;
        public int is_best_proportion;
        public int is_free_post;
        public int is_evaluate_product;
        public int is_indemnity;
        public int is_area_trans;
        public int autoscreenshot_flag;
    }

    public class RoleName implements Serializable {
        public String role_name;
        public String role_id;
    }

    public class Matrix implements Serializable {
        public String area_name;
        public String group_name;
        public String game_name;
    }
}
