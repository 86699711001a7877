/*
 * Selling configuration: comma-separated on-sale period choices, a default choice, and two minimum
 * unit-price strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class DianQuanCfgResponse implements Serializable {
    public String onsell_period_select_list;// 卖家自动上架时间可选项目，逗号分隔
    public String onsell_period_defaut_select;
    public String minPrice116;// 可卖点券最低单价 精确到小数点后一位
    public String minPrice100;// 可卖点券最低单价 精确到小数点后一位

}
