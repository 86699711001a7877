/*
 * Builds the AllChatInfo summary of one conversation from a cursor row and formats it as text.
 */
package com.nornetia.gameplus.chat.service.db;

import android.database.Cursor;

public class ChatInfo {
	
	/**
	 * Null after the no-argument constructor, or after a cursor read that threw.
	 */
	public AllChatInfo info = null;

	public ChatInfo(){	
	}
	
	/**
	 * Reads columns by position: 0 user id, 1 unread count, 2 last message, 3 its type, 4 update
	 * time, so the query must project them in that order. A null or literal "null" id becomes "".
	 * A last message of "system_message" leaves lastMessage null and the type at its default of 1.
	 * Any exception sets info to null, which callers must check.
	 */
	public ChatInfo(Cursor cursor){
		info = new AllChatInfo();
		try {
			info.userId = cursor.getString(0);
			if(info.userId == null||info.userId.equals("null")){
				info.userId = "";
			}
			info.unreadCount = cursor.getInt(1);
			if(!"system_message".equals(cursor.getString(2))){
				info.lastMessage = cursor.getString(2);
				info.lastMessageType = cursor.getInt(3);
			}
			info.type = "2";
			info.updateTime = cursor.getString(4);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
	}

	/**
	 * Returns an empty string when info is null; lvl and type are never printed.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		if(info != null){
			builder.append("userId=").append(info.userId).append(",");
			builder.append("unreadCount=").append(info.unreadCount).append(",");
			builder.append("lastMessage=").append(info.lastMessage).append(",");
			builder.append("lastMessageType=").append(info.lastMessageType).append(",");
			builder.append("updateTime=").append(info.updateTime).append(",");
		}
		return builder.toString();
	}
}
