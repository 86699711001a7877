package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * RemoveMessageLine 的结果回调；resultCode为0表示成功
 */
public interface RemoveMessageLineCallback extends AbstractCallback {
	void removeMessageLineCallback(int resultCode, String resultMessage, Bundle bundle);
}
