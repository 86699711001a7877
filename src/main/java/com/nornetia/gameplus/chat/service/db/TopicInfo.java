/*
 * Holds one topic row, its URL and web height, read by position from a cursor whose columns follow
 * queryFields; clone gives a separate copy and toString a log line. isSend is static, so all
 * instances share one flag.
 */
package com.nornetia.gameplus.chat.service.db;

import android.database.Cursor;

public class TopicInfo {
	public static String[] queryFields = new String[]{"topicurl","webheight"};
	public static boolean isSend = false;
	public String topicurl="";
	public int webheight=0;
	
	public TopicInfo(){
		
	}
	
	@Override
	public TopicInfo clone(){
		TopicInfo topicInfo = new TopicInfo();
		topicInfo.topicurl = this.topicurl;
		topicInfo.webheight = this.webheight;
		return topicInfo;
	}
	
	public TopicInfo(Cursor cursor){
		try{
			topicurl = cursor.getString(0);
			webheight = cursor.getInt(1);
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString(){
		String result = "topicurl="+topicurl+","+
			"webheight="+webheight+",";
		return result;
	}
}
