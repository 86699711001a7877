/*
 * Pairs one unit price with the selling and want-to-buy lists, both reusing DqMatchGoods.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class DqPrice implements Serializable{
	public String price;// 点券单价
	public List<DqMatchListResponse.DqMatchGoods> selling_list;// 点券卖方列表
	public List<DqMatchListResponse.DqMatchGoods> wantbuy_list;// 点券买方列表
}
