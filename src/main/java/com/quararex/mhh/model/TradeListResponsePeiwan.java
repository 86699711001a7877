/*
 * List response of TradePeiWan entries, with the total kept as a string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏交易列表结果
 * 
 */
public class TradeListResponsePeiwan implements Serializable {

    public List<TradePeiWan> list;
    public String total_count; // 交易总数

    /**
     * The constructor sets list to an empty ArrayList, so it starts non-null.
     */
    public TradeListResponsePeiwan() {
        list = new ArrayList<TradePeiWan>();
    }
}
