package com.nornetia.gameplus.chat.service.db;

import android.database.Cursor;

/**
 * One row of the talk table; the cursor constructor reads columns by index in queryFields order.
 */
public class Talk {
	public static String[] queryFields = new String[]{"talkid","appid","areaid","u_from","u_to","chatid",
		"messagetype","message","createtime","receivetime","readflag","touserinchat","topicurl","extraInfo",
		"failed","audioreadflag"};

	public String talkId;
	public int appId;
	public int areaId;
	public String from;
	public String to;
	public String chatId;
	public int messageType;
	public String message;
	public String createTime;
	public String receiveTime;
	public int readFlag;
	public String toUserInChat;
	public String topicUrl;
	public String extraInfo;
	public int failed;
	public int audioReadFlag;

	public Talk() {
	}

	public Talk(Cursor cursor) {
		talkId = cursor.getString(0);
		appId = cursor.getInt(1);
		areaId = cursor.getInt(2);
		from = cursor.getString(3);
		to = cursor.getString(4);
		chatId = cursor.getString(5);
		messageType = cursor.getInt(6);
		message = cursor.getString(7);
		createTime = cursor.getString(8);
		receiveTime = cursor.getString(9);
		readFlag = cursor.getInt(10);
		toUserInChat = cursor.getString(11);
		topicUrl = cursor.getString(12);
		extraInfo = cursor.getString(13);
		failed = cursor.getInt(14);
		audioReadFlag = cursor.getInt(15);
	}

	@Override
	public String toString() {
		return "talkId=" + talkId + ",from=" + from + ",to=" + to + ",chatId=" + chatId + ",messageType="
				+ messageType + ",message=" + message + ",createTime=" + createTime + ",readFlag=" + readFlag;
	}
}
