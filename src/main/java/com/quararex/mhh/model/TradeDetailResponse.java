/*
 * Wraps a Trade list, empty by default, with string sum and count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeDetailResponse implements Serializable{

    public String sum;
    public String count;
    public List<Trade> data = new ArrayList<>();
}
