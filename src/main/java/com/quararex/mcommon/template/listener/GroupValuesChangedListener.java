/*
 * Told by an ITemplateGroupView when its value changes, with the old and new values as strings.
 */
package com.quararex.mcommon.template.listener;

import com.quararex.mcommon.template.interfaces.ITemplateGroupView;

public interface GroupValuesChangedListener {    
	void onValueChanged(ITemplateGroupView view, String oldVal, String newVal);
}
