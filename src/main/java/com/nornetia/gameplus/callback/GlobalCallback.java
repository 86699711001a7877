/*
 * Callback receiving a single wildcard-typed result map, with no separate code.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface GlobalCallback {
	void callback(Map<?, ?> result);
}
