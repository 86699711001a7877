/*
 * Holds the startup goto flag and route; unlike most models here it is not Serializable.
 */
package com.quararex.mhh.model;

/**
 * {"errno":0,"goto_flag":0,"goto_url":""}
 */
public class StartupWebPageResponse {
    public int goto_flag;// 是否直接进入WebPage标识
    public String goto_url;// 直接进入WebPage路由

}
