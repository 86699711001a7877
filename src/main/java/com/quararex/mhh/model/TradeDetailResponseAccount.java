/*
 * Detail response wrapping TradeAccount entries in a list that starts empty, with sum and count
 * kept as strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  获取帐号购详情model
 */
public class TradeDetailResponseAccount implements Serializable {
    public List<TradeAccount> data = new ArrayList<TradeAccount>();
    public String sum;
    public String count;
}
