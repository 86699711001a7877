/*
 * Callback receiving a single ExtendAccsModel as its only argument.
 */
package com.nornetia.gameplus.callback;

import com.nornetia.gameplus.model.ExtendAccsModel;

public interface my_extendAccsCallback {
	void callback(ExtendAccsModel model);
}
