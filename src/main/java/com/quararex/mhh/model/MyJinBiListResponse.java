/*
 * Serializable page of JinBi entries with total_count; the list starts empty.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyJinBiListResponse implements Serializable {

	public List<JinBi> list = new ArrayList<JinBi>();
	public int total_count;

}
