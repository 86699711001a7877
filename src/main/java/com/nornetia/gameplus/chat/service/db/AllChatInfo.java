package com.nornetia.gameplus.chat.service.db;

/**
 * Summary row for one conversation in the chat list, filled from a cursor by ChatInfo.
 */
public class AllChatInfo {
	
	//列id
	public String userId;
	
	//未读数
	public int unreadCount=0;
	
	//该人物等级
	public int lvl = 0;
	
	//消息type
	public int lastMessageType = 1;
	
	//消息
	public String lastMessage;
	
	//修改时间
	public String updateTime;
	
	/**
	 * ChatInfo always sets this to "2".
	 */
	public String type;//类型，2表示聊天

}
