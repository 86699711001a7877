/*
 * Holds the current player's identity and profile, and ties a per-user DbHelper instance to them.
 * init stores the fields, derives userName, and creates the database instance for that name; reset
 * clears the identity and destroys that instance. toUser copies the state into a CurrentUser.
 */
package com.nornetia.gameplus.chat.service;

import android.content.Context;
import android.util.Log;

import com.nornetia.gameplus.chat.api.CurrentUser;
import com.nornetia.gameplus.chat.service.db.DbHelper;
import com.nornetia.gameplus.chat.util.UserUtils;

/**
 * 当前用户记录
 *
 */
public class InternalCurrentUser {

	private static String TAG = "GCHAT";
	
	public int appId;
	public int areaId;
	public String userId;
	public String nickName;
	public String iconUrl;  // avatar url
	public String userData;
	public String userName; // 由appId、areaId、userId生成，为null表示未登录

	// 与服务器的时间偏移
	public long serverTimeOffset = 0L;

	public InternalCurrentUser() {
		Log.i(TAG, "InternalCurrentUser created");
	}

	/**
	 * Login state depends only on userName, which init sets and reset clears.
	 */
	public boolean isLogin() {
		return userName != null;
	}

	public void init(Context ctx, int appId ,int areaId,String userId, String nickName, String iconUrl, String userData) {
		this.appId = appId;
		this.areaId = areaId;
		this.userId = userId;
		this.nickName = nickName;
		this.iconUrl = iconUrl;
		this.userData = userData;
		userName = UserUtils.toUserName(appId, areaId, userId);
				
		// create一个db操作实例
		DbHelper.createInstance(ctx, userName);
	}

	/**
	 * Changes only profile fields; userName and the database instance stay as they were.
	 */
	public void update(Context ctx, String nickName, String iconUrl, String userData) {
		this.nickName = nickName;
		this.iconUrl = iconUrl;
		this.userData = userData;
	}
	
	/**
	 * appId, areaId and serverTimeOffset keep their previous values after a reset.
	 */
	public void reset() {
		userId = null;
		userName = null;
		nickName = null;
		iconUrl = null;
		userData = null;
		
		// 删除db操作实例
		DbHelper.destroyInstance();
	}

	public CurrentUser toUser() {
		CurrentUser user = new CurrentUser();
		user.appId = String.valueOf(appId);
		user.areaId = String.valueOf(areaId);
		user.userId = userId;
		user.nickName = nickName;
		// A null nickname is exported as an empty string, while the other null fields pass through
		// as null.
		if (user.nickName == null) {
			user.nickName = "";
		}
		user.iconUrl = iconUrl;
		user.userData = userData;
		return user;
	}
}
