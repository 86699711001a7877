/*
 * Serializable menu entry that pairs a template field with selected and filled flags.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.template.response.TemplateResponse;

import java.io.Serializable;

public class MenuItem implements Serializable{
	public TemplateResponse.TemplateField templateField;
	public boolean isFilled;
	public boolean isSelected;
	
	/**
	 * Arguments come as isSelected then isFilled, the reverse of the field order, so swapping them
	 * silently mixes up the two flags.
	 */
	public MenuItem(TemplateResponse.TemplateField templateField, boolean isSelected, boolean isFilled) {
		this.templateField = templateField;
		this.isSelected = isSelected;
		this.isFilled = isFilled;
	}

}
