/*
 * List response of TradeDianQuan entries in data, starting empty, with an int total count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 点券交易列表结果(谜汇币)
 * 
 */
public class TradeListResponseDianQuan  implements Serializable {

    public List<TradeDianQuan> data = new ArrayList<TradeDianQuan>();
    public int total_count;

}
