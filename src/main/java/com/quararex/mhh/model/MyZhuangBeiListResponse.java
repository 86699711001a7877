/*
 * Serializable page of ZhuangBei entries with total_count; the list starts empty rather than null.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的装备响应数据
 * 
 */
public class MyZhuangBeiListResponse implements Serializable {
	
	public List<ZhuangBei> list = new ArrayList<ZhuangBei>();
	public int total_count;

}
