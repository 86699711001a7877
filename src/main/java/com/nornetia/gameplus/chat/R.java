package com.nornetia.gameplus.chat;

/**
 * The chat's resources are the app's: its few compiled references point into the app's R, and
 * the rest are looked up by name at run time (ResourceHelper).
 */
public final class R {
	public static final class color {
		public static final int font_ff6008 = com.quararex.mhh.R.color.font_ff6008;
		public static final int mc_txt12_black30_2 = com.quararex.mhh.R.color.mc_txt12_black30_2;
	}
}
