/*
 * Holds a total count and a list of operator entries. Each entry pairs a game with a platform and
 * an operator by id, name and image link, plus two extra text fields.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class QueryGameOperatorResponse implements Serializable {
	public int total_count;
	/**
	 * Has no initializer, so it stays null if nothing assigns it.
	 */
	public List<Operator> info_list;
	
	public static class Operator implements Serializable {
		public int game_id;
		public String game_name;
		public int game_app_os;
		public String game_app_os_name;
		public int game_operator_id;
	    public String game_operator_name;
	    public String game_app_os_image_url;
	    public String game_operator_image_url;
	    public String ext_iinfo;
	    public String template_content;
	}
}
