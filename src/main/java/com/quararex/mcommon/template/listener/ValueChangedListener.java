/*
 * Receives the changed ITemplateView along with its old and new string values.
 */
package com.quararex.mcommon.template.listener;

import com.quararex.mcommon.template.interfaces.ITemplateView;

public interface ValueChangedListener {    
	void onValueChanged(ITemplateView view, String oldVal, String newVal);
}
