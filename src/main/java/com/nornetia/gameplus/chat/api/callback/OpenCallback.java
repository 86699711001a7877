package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * Open 的结果回调；resultCode为0表示成功
 */
public interface OpenCallback extends AbstractCallback {
	void openCallback(int resultCode, String resultMessage, Bundle bundle);
}
