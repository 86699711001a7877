/*
 * Group selection view that is also given os_platform and gameid integers.
 */
package com.quararex.mcommon.template.interfaces;

public interface ITemplateGroupSelectView extends ITemplateGroupView {
	void setGameappOS(int os_platform);
	void setGameid(int gameid);
}
