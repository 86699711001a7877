/*
 * Mobile check response: an int code and an Mdata with activation and real-name flags, plus
 * autokey, userid and ticket strings.
 */
package com.quararex.mhh.model.acc;

/**
 * 交易账户验证mobile实体类
 */
public class VerMobileBean {
    public int code;
    public Mdata data;

    public class Mdata {
        public int activation; //是否激活，1为激活，0为非激活
        public String autokey; //验证过后返回的课交易账号的用户id，一般为32位长
        public int realInfo_status; //是否完成了实名填写，1为已填写，0为未填写
        public int realInfo_force; //是否需要实名认证，1为需要，0为不需要
        public String userid;
        public String ticket;

    }
}
