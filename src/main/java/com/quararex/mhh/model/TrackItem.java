/*
 * One tracking entry: status, message, creation time and reason, all as strings.
 */
package com.quararex.mhh.model;

/**
 * 跟踪接口返回的数据中的一项
 *
 */
public class TrackItem {
    public String status;
    public String msg;
    public String create_time;
    public String reason;
}
