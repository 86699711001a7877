/*
 * List response of TradeDailian entries with an int total count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏体验官交易列表接口
 */
public class TradeListResponseDailLian implements Serializable {
    public List<TradeDailian> list;
    public int total_count;

    /**
     * Sets list to a new empty list when the object is constructed.
     */
    public TradeListResponseDailLian() {
        list = new ArrayList<>();
    }
}
