/*
 * Pairs an int code with a single string payload in data.
 */
package com.quararex.mhh.model.acc;

/**
 * 交易账户握手请求
 */
public class HandShakBean {
    public int code;
    public String data;//token
}
