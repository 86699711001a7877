/*
 * List response of TradeJinBi entries with an int total count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏金币交易列表结果
 */
public class TradeListResponseJinBi implements Serializable {

    public List<TradeJinBi> list;
    public int total_count;

    /**
     * Sets list to a new empty ArrayList at construction.
     */
    public TradeListResponseJinBi() {
        list = new ArrayList<TradeJinBi>();
    }
}
