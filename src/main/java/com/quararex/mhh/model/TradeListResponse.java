/*
 * Same shape as TradeDetailResponse: string sum and count plus a Trade list.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeListResponse implements Serializable{

    public String sum;
    public String count;
    public List<Trade> data = new ArrayList<>();
}
