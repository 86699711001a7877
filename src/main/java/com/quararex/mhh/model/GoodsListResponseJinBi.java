package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of JinBi goods; list is never null unless the parser sets it so.
 */
public class GoodsListResponseJinBi implements Serializable {
    public int total_count;
    public List<JinBi> list = new ArrayList<>();
}
