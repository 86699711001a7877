/*
 * Serializable page of DaiLian entries, the type ItemViewMyDaiLian binds, with total_count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyDaiLianListResponse implements Serializable {

	public List<DaiLian> list = new ArrayList<DaiLian>();
	public int total_count;

}
