/*
 * Receives each bridge event except "back", which the bridge handles itself.
 */
package com.nornetia.gameplus.chat.ui.controls;

/**
 * 接收web js发来的事件
 */
public interface WebViewJsListener {
	void onJsEvent(String strEvent);
}
