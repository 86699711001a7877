/*
 * Serializable page of CommonGoods entries with total_count; the list starts empty.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCommonGoodsListResponse implements Serializable {

	public int total_count;
	public List<CommonGoods> list = new ArrayList<CommonGoods>();

}
