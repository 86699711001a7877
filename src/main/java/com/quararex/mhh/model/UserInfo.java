/*
 * Serializable user profile in public fields with no logic: ids, nickname data, personal and
 * contact strings, a CreditInfo and an InvoiceMailAddress.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public CreditInfo credit_info;//信用等级
    public String mid;
    public String b_uid;
    public String nickname;
    /**
     * post_nickname is stored separately from nickname, and nothing here links the two.
     */
    public String post_nickname;
    public int modify_state;//0未达到修改昵称条件1可修改一次昵称
    public String u_sex;
    public String phone;
    public String u_birthday;
    public String u_email;
    public String u_qq;
    public String u_url;//微信号
    public String u_career;
    public String u_city;//所在城市
    public String image_id;//头像url
    public InvoiceMailAddress mail_address;//收货地址
    public String displayAccount;//账户
}
