/*
 * Callback receiving one wildcard-typed result map as its only argument.
 */
package com.nornetia.gameplus.callback;

import java.util.Map;

public interface my_checkTokenCallback {

	void callback(Map<?, ?> result);

}
