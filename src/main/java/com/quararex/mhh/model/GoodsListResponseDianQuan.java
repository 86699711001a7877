package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of point-coupon goods; list is never null unless the parser sets it so.
 */
public class GoodsListResponseDianQuan implements Serializable {
    public int total_count;
    public List<DianQuan> list = new ArrayList<>();

    /**
     * Stamps the buyer's game id on every item and returns this, for chaining.
     */
    public GoodsListResponseDianQuan addBuyerGameId(int buyerGameId) {
        // The parser can leave list null; in that case nothing is stamped.
        if (list != null) {
            for (DianQuan dianQuan : list) {
                dianQuan.addBuyerGameId(buyerGameId);
            }
        }
        return this;
    }
}
