package com.nornetia.gameplus.chat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天记录使用的时间格式 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {

	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getDateTime(Date date) {
		return new SimpleDateFormat(FORMAT, Locale.US).format(date);
	}

	public static String getCurrentDateTime() {
		return getDateTime(new Date());
	}

	/**
	 * Returns the current time when the text is empty or not in the format.
	 */
	public static Date ConverToDate(String str) {
		if (str == null || str.length() == 0) {
			return new Date();
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.US).parse(str);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/**
	 * Shifts a stored time by the server offset in milliseconds; text that does not parse is kept.
	 */
	public static String converOffsetTime(String time, long offset) {
		if (time == null || time.length() == 0) {
			return time;
		}
		try {
			Date d = new SimpleDateFormat(FORMAT, Locale.US).parse(time);
			return getDateTime(new Date(d.getTime() + offset));
		} catch (ParseException e) {
			return time;
		}
	}
}
