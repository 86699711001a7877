/*
 * List response of TradeAccount entries in a list that starts empty, with the total count as a
 * string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  获取帐号购交易列表 返回的 model
 */
public class TradeListResponseAccount implements Serializable {
    public List<TradeAccount> data = new ArrayList<TradeAccount>();
    public String total_count;
}
