/*
 * Callback taking an int code with rd_session, expires and uid strings.
 */
package com.nornetia.gameplus.callback;

public interface CheckGAppInstalledCallback {
	void callback(int code, String rd_session, String expires, String uid);
}
