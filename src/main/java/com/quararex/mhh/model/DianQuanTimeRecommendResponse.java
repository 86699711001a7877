/*
 * Wraps a list of DianQuanExt items recommended for time purchase.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 点券打时间推荐商品
 */
public class DianQuanTimeRecommendResponse implements Serializable {
    public List<DianQuanExt> list;
}
