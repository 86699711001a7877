package com.nornetia.gameplus.chat.ui.util;

import com.nornetia.gameplus.chat.ui.entity.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天列表中的时间行：相邻两条消息相隔超过五分钟时，在后一条之前插入一行时间
 */
public class TimeStampUtil {

	public static final long INTERVAL = 5 * 60 * 1000L;

	public static void addMessageWithTimeStamp(ArrayList<MessageInfo> list, MessageInfo message) {
		Date time = message.getTimestamp();
		if (time != null) {
			Date last = null;
			for (int i = list.size() - 1; i >= 0 && last == null; i--) {
				MessageInfo mi = list.get(i);
				if (!mi.isTimestampMessage()) {
					last = mi.getTimestamp();
				}
			}
			if (last == null || time.getTime() - last.getTime() > INTERVAL) {
				MessageInfo stamp = new MessageInfo();
				stamp.setMsgType(MessageInfo.MSG_TimestampMessage);
				stamp.setTimestamp(time);
				list.add(stamp);
			}
		}
		list.add(message);
	}

	/** "HH:mm" for today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
	public static String getMessageTimeString(Date time) {
		if (time == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		String pattern;
		if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(time);
	}
}
