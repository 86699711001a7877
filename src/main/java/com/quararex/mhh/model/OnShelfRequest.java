/*
 * Carries the fields of a listing request: game, group and area by id and name, title, content,
 * several integer options, a price kept as a string, check type, sell period and a book id.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class OnShelfRequest implements Serializable {
	public long game_id;
	public String game_name;
	public String group_name;
	public int group_id;
	public String area_name;
	public int area_id;
	public String title;
	public String content;
	public int p_job;
	public int p_level;
	public int p_complete;
	public String price;
	public int check_type;
	public String sercet_tips;
	public int onsell_period;
	public String book_id;
}
