/*
 * Plain mutable holder for one extra title-bar menu entry, carrying its id, title, two icon
 * resource ids and a text style.
 */
package com.quararex.mcommon.xwidget.titlebar;

/**
 * 扩展菜单项
 * 
 */
public class McTitleBarExtMenuItem {
	public int id;
	public String title;
	public int iconLargeResId;
	public int iconSmallResId;
	public int menuTextStyle;
	public String name;
	
	public McTitleBarExtMenuItem() {
	}
	
	/**
	 * The name field is not set by either constructor, so it stays null unless assigned directly
	 * afterwards.
	 */
	public McTitleBarExtMenuItem(final int id, final String title, final int iconLargeResId, int iconSmallResId, int menuTextStyle) {
		this.id = id;
		this.title = title;
		this.iconLargeResId = iconLargeResId;
		this.iconSmallResId = iconSmallResId;
		this.menuTextStyle = menuTextStyle;
	}
}
