/*
 * Maps a field type string to a field view, and a selection type to a group view.
 */
package com.quararex.mcommon.template.interfaces;

public interface IViewFactory {
	ITemplateView createView(String fieldType);
	ITemplateGroupView createGroupView(String selectType);
}
