package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods types shown on the home page, under data.data.
 */
public class HomeGoodsTypeResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        /**
         * Starts empty, so an object built without tiles still yields an empty list.
         */
        public List<GoodsTypeCfgResponse> data = new ArrayList<>();
    }
}
