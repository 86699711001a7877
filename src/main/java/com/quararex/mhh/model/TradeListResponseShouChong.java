/*
 * List response of TradeDep entries with a string total and a failure reason string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首充交易列表结果
 * 
 */
public class TradeListResponseShouChong implements Serializable {

    public List<TradeDep> list;
    public String total_count; // 交易总数
    public String fail_reason;//失败原因

    /**
     * Starts list as an empty ArrayList at construction.
     */
    public TradeListResponseShouChong() {
        list = new ArrayList<TradeDep>();
    }
}
