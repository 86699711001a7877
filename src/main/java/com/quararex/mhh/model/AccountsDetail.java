/*
 * Detail record for one goods item built on BaseGoodInfo, with role, password, bag and image
 * fields and a comment list. Some fields share names with Accounts but have other types:
 * onsell_period is an int here and a String there, ext1 is a String here and an ExtendType there,
 * and p_role_name is a RoleInfo object.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountsDetail extends BaseGoodInfo {

    public class RoleInfo implements Serializable {
        public String role_id; //关键词映射
        public String role_name; //关键词映射名称
    }

    public String order_id;
    public int xid;
    public String p_name;
    public String price;
    public String total_amount;
    public int count;
    /**
     * 商品上架期限
     */
    public int public_period;
    /**
     * 剩余下架时间
     */
    public String modify_time;

    /**
     * 下架时间
     */
    public String p_offshelf_time;
    /**
     * 商品上架期限到期时间
     */
    public int onsell_period;

    /**
     * 角色名
     */
    public RoleInfo p_role_name;
    /**
     * 账号密码
     */
    public String p_pw;  //密码
    /**
     * 背包是否完整
     */
    public int p_complete;

    public String p_sdpt;
    public int p_img_count;
    public int product_type; //  是否永久：10|12
    public String ext1;
    public List<ItemPic> image_list = new ArrayList<ItemPic>();

    public int p_job;
    public int p_sex;
    public int p_level;
    /**
     * Starts empty so it can be iterated before any comments are set.
     */
    public List<CommentResponse.Comment> comment_list = new ArrayList<>();
}
