/*
 * Holds a list of notices, each with ids, a show value, date, title, content, detail text, links
 * and a list of client version strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeResponse implements Serializable {
	/**
	 * Starts as an empty list rather than null, so it can be iterated until something replaces it.
	 */
	public List<Notice> data = new ArrayList<Notice>();

	public static class Notice implements Serializable {
		public int id;

		public int game_id;

		public int show;

		public String date;

		public String title;

		/** 公告简介 */
		public String content;

		public String detail;

		public String url;

		public String img_url;

		public List<String> close_client_version;
	}
}
