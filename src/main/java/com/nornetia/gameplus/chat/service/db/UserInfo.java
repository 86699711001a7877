/*
 * Holds one userinfo row, read by position from a cursor built with queryFields in the same order.
 * The no-argument form keeps lvl and isVirtual at "0", but the cursor form overwrites both, with
 * null when the column holds NULL.
 */
package com.nornetia.gameplus.chat.service.db;

import android.database.Cursor;

public class UserInfo {
	public static String[] queryFields = new String[]{"username","nickname","iconurl","userdata","lvl","md5", "isVirtual"};
	public String userName;
	public String nickName;
	public String iconUrl;
	public String userData;
	public String lvl = "0";
	public String md5;
	public String isVirtual = "0";
	
	public UserInfo(){
		
	}
	
	public UserInfo(Cursor cursor){
		userName	= cursor.getString(0);
		nickName	= cursor.getString(1);
		iconUrl		= cursor.getString(2);
		userData	= cursor.getString(3);
		lvl			= cursor.getString(4);
		md5			= cursor.getString(5);
		isVirtual	= cursor.getString(6);
	}
	
	@Override
	public String toString(){
		String result = "userName="+userName+","+
			"nickName="+nickName+","+
			"iconUrl="+iconUrl+","+
			"userData="+userData+","+
			"lvl="+lvl+","+
			"md5="+md5+","+
			"isVirtual="+isVirtual+",";
		return result;
	}
}
