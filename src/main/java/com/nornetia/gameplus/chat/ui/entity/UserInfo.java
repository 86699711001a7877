package com.nornetia.gameplus.chat.ui.entity;

/**
 * 聊天室成员
 */
public class UserInfo {
	private String userId;
	private String status;
	private String iconUrl;
	private String level;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
}
