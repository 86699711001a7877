package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * UpdateMessage 的结果回调；resultCode为0表示成功
 */
public interface UpdateMessageCallback extends AbstractCallback {
	void updateMessageCallback(int resultCode, String resultMessage, Bundle bundle);
}
