package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * AddSystemInfo 的结果回调；resultCode为0表示成功
 */
public interface AddSystemInfoCallback extends AbstractCallback {
	void addSystemInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
