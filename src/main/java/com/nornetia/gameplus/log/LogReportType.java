/*
 * Integer codes naming the SDK interface an event concerns, from initialize (1) to billing points
 * (7); LOGOUT is 4 and GET_TICKET is 5, the reverse of their declaration order.
 */
package com.nornetia.gameplus.log;

public class LogReportType {
    /**
     * 初始化接口
     */
    public final static int INITIALIZE = 1;

    /**
     * 登录接口
     */
    public final static int LOGIN = 2;

    /**
     * 支付接口
     */
    public final static int PAY = 3;

    /**
     * 获取票据接口
     */
    public final static int GET_TICKET = 5;

    /**
     * 注销接口
     */
    public final static int LOGOUT = 4;

    /**
     * 获取区服列表
     */
    public final static int GET_AREA_CONFIG = 6;

    /**
     * 计费点
     */
    public final static int GET_PRODUCT_CONFIG = 7;
}
