/*
 * Callback interface that receives a message type string together with a Bundle payload.
 */
package com.nornetia.gameplus.chat.api.receiver;

import android.os.Bundle;

public interface JsMsgReceiver {
	void jsMsgReceiver(String type, Bundle b);
}
