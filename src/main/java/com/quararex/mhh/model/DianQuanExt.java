package com.quararex.mhh.model;

/**
 * Adds description, pricing-plan and trade-type fields to the base DianQuan model.
 */
public class DianQuanExt extends DianQuan {
    public String goods_describe;// 商品详细描述
    public String price_type_info; // 价格方案说明
    public int price_type;// 价格方案
    public int trade_type; // 点券交易类型，0为不限，1为卡转 ，2为r转，3为面交
}
