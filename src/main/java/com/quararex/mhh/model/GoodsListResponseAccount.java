package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of Accounts goods; list is never null unless the parser sets it so.
 */
public class GoodsListResponseAccount implements Serializable {
    public int total_count;
    public String search_id;
    public List<Accounts> list = new ArrayList<>();
}
