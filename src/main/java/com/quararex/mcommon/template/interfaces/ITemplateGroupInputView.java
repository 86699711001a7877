/*
 * Marker type for group views that take typed input; it adds no methods.
 */
package com.quararex.mcommon.template.interfaces;

public interface ITemplateGroupInputView extends ITemplateGroupView {
	
}
