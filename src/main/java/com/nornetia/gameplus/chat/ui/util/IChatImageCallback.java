/*
 * Chat room listener that adds onProgressUpdate, reporting an Integer progress with a bundle,
 * alongside onFail and onSuccess.
 */
package com.nornetia.gameplus.chat.ui.util;

import android.os.Bundle;

public interface IChatImageCallback extends IChatRoomCallback {
	public void onFail(int constResultCode, String resultMessage,
			Bundle constBundle);

	public void onSuccess(Bundle constBundle);

	public void onProgressUpdate(Integer progress, Bundle constBundle);
}
