/*
 * Callback taking an int code, a message string and a platformID string.
 */
package com.nornetia.gameplus.callback;

public interface ConfigurationCallback {
	void callback(int code, String message, String platformID);
}
