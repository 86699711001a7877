/*
 * Holds one equipment sell state's display data, an icon resource id, title, warning and
 * description, set by a constructor and read or replaced through getters and setters.
 */
package com.quararex.mhh.business.flow.common.manager.sell;

public class ZbSellState {

	private int imgResID;
	private String stateText;
	private String warningText;
	private String description;
	
	public int getImgResID() {
		return imgResID;
	}

	public void setImgResID(int imgResID) {
		this.imgResID = imgResID;
	}

	public String getWarningText() {
		return warningText;
	}

	public void setWarningText(String warningText) {
		this.warningText = warningText;
	}

	public String getStateText() {
		return stateText;
	}


	public void setStateText(String stateText) {
		this.stateText = stateText;
	}
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Title only: imgResID stays 0 and warning and description stay null, which is what
	 * ZbSellManager's fallback returns.
	 */
	public ZbSellState(String stateText) {
		super();
		this.stateText = stateText;
	}

	/**
	 * Arguments run warning, icon, title, description, unlike the field order; warning may be
	 * null, as in most of ZbSellManager's entries.
	 */
	public ZbSellState(String warningText,int imgResID,String stateText,String description) {
		super();
		this.warningText = warningText;
		this.imgResID = imgResID;
		this.stateText = stateText;
		this.description = description;
	}
}
