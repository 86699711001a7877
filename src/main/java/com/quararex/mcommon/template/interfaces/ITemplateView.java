/*
 * Base contract for one template form field: each view carries an id, a string value, a tip, and a
 * listener that is told the old and new value.
 */
package com.quararex.mcommon.template.interfaces;

import android.view.View;

import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;

public interface ITemplateView {
	void setProgressWithTextBar(ProgressWithTextBar progressBar);
	View getView();
	String getValue();
	void setId(String id);
	void setTip(String tip);
	void setHtmlTip(String tip);
	void setValue(String value);
	
	void setText(String text);
	CharSequence getText();

	void setValueChangedListener(ValueChangedListener valueChangedListener);
	void setAllowEmpty(int allowEmpty);
	void setEnable(int disabled);
	void setFocus(View focus);
}
