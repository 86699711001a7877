/*
 * Serializable page of DianQuan entries with total_count; the list starts empty rather than null.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户点券列表回调
 * 
 */
public class MyDianQuanListResponse implements Serializable {

	public int total_count;
	public List<DianQuan> list = new ArrayList<DianQuan>();

}
