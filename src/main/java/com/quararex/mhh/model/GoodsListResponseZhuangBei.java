package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of ZhuangBei goods; list is never null unless the parser sets it so.
 */
public class GoodsListResponseZhuangBei implements Serializable {
    public int total_count;
    public List<ZhuangBei> list = new ArrayList<>();
}
