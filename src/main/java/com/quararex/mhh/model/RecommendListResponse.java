/*
 * Holds a total count and a list of recommended goods entries. Each entry has a type, game, unit
 * price, time, thumbnail, list titles, and area and group ids and names.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class RecommendListResponse  implements Serializable {
	
	public class RecommendGoodInfo implements Serializable {
		public int goods_type;
		public String goods_type_name; 
		public String game_name;
		public String unit_price;
		public String unit;
		public String modify_time;
		public String thumbnail;
		public String goods_list_title; 
		public String goods_list_sub_title; 
		/**
		 * game_id is a string here, unlike the int area and group ids beside it.
		 */
		public String game_id;
		public int area_id;
		public int group_id;
		public String group_name;
		public String area_name;
	}
	
    public int total_count; 
	
	public List<RecommendGoodInfo> list;
}
