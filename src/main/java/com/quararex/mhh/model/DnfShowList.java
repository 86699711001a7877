/*
 * Exposes a show_flag string nested two levels deep under memo.data.
 */
package com.quararex.mhh.model;

public class DnfShowList {
	public Memo memo;

	public class Memo {
		public Data data;

		public class Data {
			public String show_flag;
		}
	}
}
