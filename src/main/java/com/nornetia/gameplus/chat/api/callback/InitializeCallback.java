package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * Initialize 的结果回调；resultCode为0表示成功
 */
public interface InitializeCallback extends AbstractCallback {
	void initializeCallback(int resultCode, String resultMessage, Bundle bundle);
}
