/*
 * Lists DianQuan price levels for matching, with overall totals. Each DqMatchGoods gives a price
 * string, a stock count, a per-item amount, an order string and a flag.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DqMatchListResponse implements Serializable {
    public int total_count;// 商品总数量
    public int total_stock;
    public List<DqMatchGoods> list = new ArrayList<DqMatchGoods>();

    public class DqMatchGoods implements Serializable {
        public String price;// 点券价格
        public int stock;// 商品库存总数量
        public int amount;// 每个商品的点券总量
        public String orderStr = ""; //组装的string
        public int bgflag;

    }

}
