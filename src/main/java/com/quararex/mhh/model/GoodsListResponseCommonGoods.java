package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of CommonGoods goods; list is never null unless the parser sets it so.
 */
public class GoodsListResponseCommonGoods implements Serializable {
    public int total_count;
    public List<CommonGoods> list = new ArrayList<>();
}
