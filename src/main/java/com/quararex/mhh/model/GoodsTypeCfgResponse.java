package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * One goods-type tile of the home page: its type, title, picture and an optional welfare page.
 */
public class GoodsTypeCfgResponse implements Serializable {
    public int goods_type;
    public String title;
    public String img_url;
    /**
     * Optional, so null for a tile without a welfare page.
     */
    public String fuli_url;
}
