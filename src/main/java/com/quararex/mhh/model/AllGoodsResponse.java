/*
 * Holds a single total_count integer for the total number of goods.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * 各类商品总数量
 */

public class AllGoodsResponse implements Serializable {
    public int total_count;
}
