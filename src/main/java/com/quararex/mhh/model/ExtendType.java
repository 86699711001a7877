package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * 编辑商品的时候需要的信息
 */
public class ExtendType implements Serializable {
  /**
   * 1 means on shelf, 2 means off shelf; other values are not defined here.
   */
  public int sellflag;// 商品上架状态（1 代表上架，2 代表下架）
  public String opentime;// 年月日，比如20140320
  public String old_price;// 改价之前的价格
  public String price;// 商品价格（元）
  /**
   * 0 is normal delivery, 1 is manual delivery; generateRequest1 always sends 1.
   */
  public int check_type;// 人工配货标识（0 表示普通配货，1表示人工配货）
  public int account_pwd_show_flag;// 账号密码显示标识（前端使用，1：显示）
  public String account_pwd_desc;// 账号密码规则
  public String account_pwd_type;// 账号密码规则分类
}
