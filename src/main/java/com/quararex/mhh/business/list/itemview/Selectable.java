/*
 * Contract for list rows that can show, check, uncheck and hide a selection box.
 */
package com.quararex.mhh.business.list.itemview;

public interface Selectable {
	
	
	/**
	 * 展示选择框
	 */
	void showSelect();
	
	/**
	 * 选中
	 */
	void select();
	
	/**
	 * 未选中
	 */
	void unSelect();
	
	/**
	 * 隐藏选择框
	 */
	void hideSelect();
}
