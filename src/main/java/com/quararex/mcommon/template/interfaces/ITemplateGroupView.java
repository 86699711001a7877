/*
 * Contract for a form view that edits several template fields at once, read and written through
 * string maps rather than a single value.
 */
package com.quararex.mcommon.template.interfaces;

import android.view.View;

import com.quararex.mcommon.template.listener.GroupValuesChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;

import java.util.List;
import java.util.Map;

public interface ITemplateGroupView {
	void setProgressWithTextBar(ProgressWithTextBar progressBar);
	View getView();
	String validate();
	
	void setText(String text);
	CharSequence getText();
	void setFocus(View requestFocusView);
	void setEnable(int enable);

	void setValueChangedListener(GroupValuesChangedListener valueChangedListener);
	void setFields(List<TemplateResponse.TemplateField> fields);
	/**
	 * getValues, getShowData and getUploadData each return their own map, so the shown data and
	 * the uploaded data can differ from the raw values.
	 */
	void setValues(Map<String, String> values);
	Map<String, String> getValues();
	Map<String, String> getShowData();
	Map<String, String> getUploadData();
}
