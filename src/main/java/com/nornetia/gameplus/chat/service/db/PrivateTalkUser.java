/*
 * Holds the summary fields of one privateuser row, built either from given values or from a
 * cursor.
 */
package com.nornetia.gameplus.chat.service.db;

import android.database.Cursor;

public class PrivateTalkUser {
	
	/**
	 * Projection for queries that feed the cursor constructor. Its order is the index order read
	 * there, so neither can be reordered without changing the other.
	 */
	public static String[] queryFields = {
		"userid","createtime","updatetime","lvl","messagetype","message","unreadcount"};
	
	public String userId;
	
	public String createTime;
	//最后更新时间
	public String updateTime;
	//该人物等级
	public String lvl;
	//消息type
	public int messagetype;
	//消息
	public String message;
	//未读数
	public int unreadcount;
	public String type;
	
	public PrivateTalkUser(String userId, String createTime, String updateTime,
			String lvl, int messagetype, String message, int unreadcount) {
		InitParams();
		this.userId = userId;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.lvl = lvl;
		this.messagetype = messagetype;
		this.message = message;
		this.unreadcount = unreadcount;
	}
	
	/**
	 * Reads indexes 0 to 6 as laid out in queryFields; topicurl and webheight are not read.
	 */
	public PrivateTalkUser(Cursor cursor){
		InitParams();
		this.userId = cursor.getString(0);
		this.createTime = cursor.getString(1);
		this.updateTime = cursor.getString(2);
		this.lvl = cursor.getString(3);
		this.messagetype = cursor.getInt(4);
		this.message = cursor.getString(5);
		this.unreadcount = cursor.getInt(6);
	}

	/**
	 * Sets type to "2", the same value ChatInfo assigns, before the fields are filled.
	 */
	private void InitParams() {
		type = "2";
	}
	
	/**
	 * The type field is not printed.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("userId=").append(this.userId).append(",");
		builder.append("createTime=").append(this.createTime).append(",");
		builder.append("updateTime=").append(this.updateTime).append(",");
		builder.append("lvl=").append(this.lvl).append(",");
		builder.append("messagetype=").append(this.messagetype).append(",");
		builder.append("message=").append(this.message).append(",");
		builder.append("unreadcount=").append(this.unreadcount).append(",");
		return builder.toString();
	}
	
}
