package com.nornetia.gameplus.chat.ui.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话列表的一项：聊天室、私聊或系统消息
 */
public class ChatRoomInfo implements Serializable {

	public static final int ROOM_ROOM = 1;
	public static final int ROOM_PRIVATE = 2;
	public static final int ROOM_SYSINFO = 3;

	/** createBy: the room was made by a user or by the system. */
	public static final int CREATE_BY_USER = 0;
	public static final int CREATE_BY_SYSTEM = 1;

	private String chatId;
	private String userId;
	private String subject;
	private String description;
	private String owner;
	private int userCount;
	private int status;
	private Date leatestMsgTime;
	private String leatestRole;
	private String leatestMsg;
	private int leatestMsgType;
	private int unreadCount;
	private int type;
	private int createBy;
	private String icon;
	private int rank;

	public String getChatId() { return chatId; }
	public void setChatId(String chatId) { this.chatId = chatId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public int getUserCount() { return userCount; }
	public void setUserCount(int userCount) { this.userCount = userCount; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public Date getLeatestMsgTime() { return leatestMsgTime; }
	public void setLeatestMsgTime(Date leatestMsgTime) { this.leatestMsgTime = leatestMsgTime; }
	public String getLeatestRole() { return leatestRole; }
	public void setLeatestRole(String leatestRole) { this.leatestRole = leatestRole; }
	public String getLeatestMsg() { return leatestMsg; }
	public void setLeatestMsg(String leatestMsg) { this.leatestMsg = leatestMsg; }
	public int getLeatestMsgType() { return leatestMsgType; }
	public void setLeatestMsgType(int leatestMsgType) { this.leatestMsgType = leatestMsgType; }
	public int getUnreadCount() { return unreadCount; }
	public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getCreateBy() { return createBy; }
	public void setCreateBy(int createBy) { this.createBy = createBy; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public int getRank() { return rank; }
	public void setRank(int rank) { this.rank = rank; }
}
