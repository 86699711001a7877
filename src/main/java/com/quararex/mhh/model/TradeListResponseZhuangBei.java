/*
 * List response of TradeZhuangBei entries with the total count kept as a string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取请求装备交易信息的           列表          model
 * 
 */
public class TradeListResponseZhuangBei implements Serializable {
    public List<TradeZhuangBei> list;//交易单表
    public String total_count; // 交易总单量

    /**
     * Builds list as an empty ArrayList so it starts non-null after construction.
     */
    public TradeListResponseZhuangBei() {
        list = new ArrayList<TradeZhuangBei>();
    }
}
