/*
 * Listener for an operation's outcome: onSuccess gets a result bundle, and onFail gets a code,
 * message and bundle.
 */
package com.nornetia.gameplus.chat.ui.util;

import android.os.Bundle;

public interface IChatRoomCallback {
	public void onFail(int constResultCode, String resultMessage,
			Bundle constBundle);

	public void onSuccess(Bundle constBundle);
}
