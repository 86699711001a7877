/*
 * Plain holder of a username, nickname and icon URL in public fields.
 */
package com.nornetia.gameplus.chat.ui.entity;

public class CSInfo {
	public String username;
	public String nickName;
	public String iconUrl;
}
