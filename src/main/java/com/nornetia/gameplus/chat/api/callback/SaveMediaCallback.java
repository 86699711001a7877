package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SaveMedia 的结果回调；resultCode为0表示成功
 */
public interface SaveMediaCallback extends AbstractCallback {
	void saveMediaCallback(int resultCode, String resultMessage, Bundle bundle);
}
