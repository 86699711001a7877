package com.nornetia.gameplus.chat.ui.entity;

/**
 * 一个表情：name是其编码（配置中的id），text是显示名，icon是图片资源名
 */
public class EmotionInfo {
	private String name;
	private String text;
	private String icon;
	private int type;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
