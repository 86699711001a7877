/*
 * Holds one display state of a goods item: a status label, an optional purchase label, and
 * parallel arrays of action labels, actions and icons, where index i in each array describes the
 * same button. The overloaded constructors fill zero to three actions, or any number from two
 * equal-length arrays, and set actionCount to match. The getters and doAction then read a slot by
 * that index. No method changes an instance after construction, so a caller such as JinbiManager
 * can build them once and look them up by state code.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.graphics.drawable.Drawable;

public class GoodsState {
	private String stateText;
	private String[] actionTextList;
	private Runnable[] actionList;
	/**
	 * Number of usable slots; callers must keep indexes below it, since the getters index the
	 * arrays directly and Java throws ArrayIndexOutOfBoundsException past their length.
	 */
	private int actionCount;
	
	private String buyText;
	/**
	 * Allocated only by the constructors that take buyText with individual icons, or buyText
	 * alone; other instances keep it null, so getIcon suits only those.
	 */
	private Drawable[] iconList;

	/**
	 * Label-only state with empty arrays, so getActionCount returns 0 and any index lookup throws.
	 */
	public GoodsState(String stateText) {
		actionCount = 0;
		actionTextList = new String[0];
		actionList = new Runnable[0];
		this.stateText = stateText;
	}

	public GoodsState(String stateText, String actionText, Runnable action) {
		actionCount = 1;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];

		this.stateText = stateText;
		this.actionTextList[0] = actionText;
		this.actionList[0] = action;
	}

	public GoodsState(String stateText, String actionText1, Runnable action1,
			String actionText2, Runnable action2) {
		actionCount = 2;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];

		this.stateText = stateText;
		this.actionTextList[0] = actionText1;
		this.actionList[0] = action1;
		
		this.actionTextList[1] = actionText2;
		this.actionList[1] = action2;
	}
	public GoodsState(String stateText, String actionText1, Runnable action1,
			String actionText2, Runnable action2,
			String actionText3, Runnable action3) {
		actionCount = 3;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];

		this.stateText = stateText;
		this.actionTextList[0] = actionText1;
		this.actionList[0] = action1;
		
		this.actionTextList[1] = actionText2;
		this.actionList[1] = action2;
		
		this.actionTextList[2] = actionText3;
		this.actionList[2] = action3;
	}
	
	public GoodsState(String stateText, String buyText) {
		actionCount = 0;
		actionTextList = new String[actionCount+1];
		actionList = new Runnable[actionCount+1];
		iconList = new Drawable[actionCount+1];
		
		this.stateText = stateText;
		this.buyText = buyText;
	}
	public GoodsState(String stateText, String buyText, String actionText1, Runnable action1, Drawable icon1) {
		actionCount = 1;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		iconList = new Drawable[actionCount];
		
		this.stateText = stateText;
		this.buyText = buyText;
		this.actionTextList[0] = actionText1;
		this.actionList[0] = action1;
		this.iconList[0] = icon1;
	}

	public GoodsState(String stateText, String buyText,
			String actionText1, Runnable action1, Drawable icon1,
			String actionText2, Runnable action2, Drawable icon2) {
		actionCount = 2;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		iconList = new Drawable[actionCount];
		
		this.stateText = stateText;
		this.buyText = buyText;
		this.actionTextList[0] = actionText1;
		this.actionList[0] = action1;
		this.iconList[0] = icon1;
		
		this.actionTextList[1] = actionText2;
		this.actionList[1] = action2;
		this.iconList[1] = icon2;
	}
	public GoodsState(String stateText, String buyText,
			String actionText1, Runnable action1, Drawable icon1,
			String actionText2, Runnable action2, Drawable icon2,
			String actionText3, Runnable action3, Drawable icon3
			) {
		actionCount = 3;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		iconList = new Drawable[actionCount];
		
		this.buyText = buyText;
		this.stateText = stateText;
		this.actionTextList[0] = actionText1;
		this.actionList[0] = action1;
		this.iconList[0] = icon1;
		
		this.actionTextList[1] = actionText2;
		this.actionList[1] = action2;
		this.iconList[1] = icon2;

		this.actionTextList[2] = actionText3;
		this.actionList[2] = action3;
		this.iconList[2] = icon3;
	}
	
	public GoodsState(String stateText, String buyText,
			String[] actionText,
			Runnable[] action) {
		// A null or length-mismatched array ends the constructor before any field is set, leaving
		// stateText, buyText and both arrays null and actionCount at 0, so getActionCount then
		// reports 0.
		if (actionText == null || action == null) {
			return;
		}
		if (actionText.length != action.length) {
			return;
		}
		actionCount = actionText.length;
		actionTextList = new String[actionCount];
		actionList = new Runnable[actionCount];
		
		this.stateText = stateText;
		this.buyText = buyText;
		// Copies element by element into fresh arrays, so later writes to the caller's arrays do
		// not alter this state; the Runnable objects themselves are shared.
		for (int i = 0; i < actionCount; i++) {
			this.actionTextList[i] = actionText[i];
			this.actionList[i] = action[i];
		}
	}
	
	public String getStateText() {
		return stateText;
	}
	
	public String getBuyText() {
		return buyText;
	}

	public int getActionCount() {
		return actionCount;
	}

	public String getActionText(int index) {
		return actionTextList[index];
	}

	public Runnable getAction(int index) {
		return actionList[index];
	}
	
	public Drawable getIcon(int index) {
		return iconList[index];
	}

	/**
	 * Runs the action on the calling thread; index must be below actionCount and the slot must
	 * hold a non-null Runnable.
	 */
	public void doAction(int index) {
		actionList[index].run();
	}

}
