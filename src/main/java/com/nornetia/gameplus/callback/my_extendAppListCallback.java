/*
 * Callback receiving a single ExtendAppModel as its only argument.
 */
package com.nornetia.gameplus.callback;

import com.nornetia.gameplus.model.ExtendAppModel;

public interface my_extendAppListCallback {
	
	void callback(ExtendAppModel model);
}
