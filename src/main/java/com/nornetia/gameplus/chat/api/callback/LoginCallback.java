package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * Login 的结果回调；resultCode为0表示成功
 */
public interface LoginCallback extends AbstractCallback {
	void loginCallback(int resultCode, String resultMessage, Bundle bundle);
}
