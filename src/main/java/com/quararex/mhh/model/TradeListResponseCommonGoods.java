/*
 * List response of TradeCommonGoods entries, starting with an empty list and a string total count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取更多游戏点卡交易列表  返回的 model
 */
public class TradeListResponseCommonGoods implements Serializable {

    public List<TradeCommonGoods> data = new ArrayList<TradeCommonGoods>();
    public String total_count;
}
