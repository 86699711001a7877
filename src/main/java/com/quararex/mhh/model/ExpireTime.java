/*
 * Gives an expiry both as a formatted time string and as remaining seconds.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class ExpireTime implements Serializable {
  public String expire_time;// 到期时间（格式 yyyy-MM-dd HH:mm:ss）
  public int expire_time_seconds;// 到期时间到当前时间的秒数差值，用于客户端展示倒计时

}
