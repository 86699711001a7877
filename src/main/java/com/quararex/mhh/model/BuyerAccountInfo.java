/*
 * Buyer account and sdid with a trade_type flag.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class BuyerAccountInfo implements Serializable {
    /**
     * 1代充转手
     * 0手交易
     */
    public int trade_type;
    public String b_account;
    public String b_sdid;

    /**
     * Any nonzero trade_type returns true, not only 1: a value of 2 also returns true.
     */
    public boolean isDaiChong() {
        return trade_type != 0;
    }
}
