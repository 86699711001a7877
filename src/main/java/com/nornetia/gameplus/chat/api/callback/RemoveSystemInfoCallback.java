package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * RemoveSystemInfo 的结果回调；resultCode为0表示成功
 */
public interface RemoveSystemInfoCallback extends AbstractCallback {
	void removeSystemInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
