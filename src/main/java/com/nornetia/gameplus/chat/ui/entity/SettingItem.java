package com.nornetia.gameplus.chat.ui.entity;

/**
 * 房间设置列表的一行：标题和可选的值
 */
public class SettingItem {
	private int id;
	private String title;
	private String value;

	public SettingItem(int id, String title) {
		this(id, title, null);
	}

	public SettingItem(int id, String title, String value) {
		this.id = id;
		this.title = title;
		this.value = value;
	}

	public int getId() { return id; }
	public String getTitle() { return title; }
	public String getValue() { return value; }
}
