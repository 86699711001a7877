/*
 * Base for trade results, holding result fields, buyer and seller uids and an Ext with reminder
 * and environment strings; TRADE_TYPE_BUYER and TRADE_TYPE_SELLER name the two roles.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class BaseTradeGoodInfo implements Serializable {

    public static class Ext implements Serializable {
        public String expect_time;// 下次提醒时间
        public String envType;// 当前环境 STAGE生产环境 TEST测试环境 DEV开发环境
    }

    public int result_code;
    public String return_message;
    //1：买家；2：卖家
    public static final int TRADE_TYPE_BUYER = 1;
    public static final int TRADE_TYPE_SELLER = 2;
    public String s_b_uid;
    public String b_b_uid;
    public Ext ext;
}
