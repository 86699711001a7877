package com.nornetia.gameplus.chat.api;

/**
 * 即时通讯当前登录用户类
 */
public class CurrentUser {
	public String userId;
	public String nickName;
	public String iconUrl;
	/**
	 * Level is kept as a string and defaults to "0" rather than null.
	 */
	public String lvl = "0"; // 等级,默认为0.
	public String appId;
	public String areaId; //区服
	public String userData;
}
