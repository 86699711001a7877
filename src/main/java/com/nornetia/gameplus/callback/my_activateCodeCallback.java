/*
 * Callback receiving an int code together with a wildcard-typed result map.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface my_activateCodeCallback {
	void callback(int code, Map<?, ?> result);
}
