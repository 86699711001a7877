package com.nornetia.gameplus.chat.ui.entity;

import java.util.Vector;

/**
 * 表情面板的一页
 */
public class EmotionPageInfo {
	private int columnSize;
	private int itemWidth;
	private int itemHeight;
	private int type;
	private Vector<EmotionInfo> vecEmotionInfo;

	public int getColumnSize() { return columnSize; }
	public void setColumnSize(int columnSize) { this.columnSize = columnSize; }
	public int getItemWidth() { return itemWidth; }
	public void setItemWidth(int itemWidth) { this.itemWidth = itemWidth; }
	public int getItemHeight() { return itemHeight; }
	public void setItemHeight(int itemHeight) { this.itemHeight = itemHeight; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public Vector<EmotionInfo> getVecEmotionInfo() { return vecEmotionInfo; }
	public void setVecEmotionInfo(Vector<EmotionInfo> vecEmotionInfo) { this.vecEmotionInfo = vecEmotionInfo; }
}
