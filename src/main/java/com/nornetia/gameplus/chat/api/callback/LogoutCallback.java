package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * Logout 的结果回调；resultCode为0表示成功
 */
public interface LogoutCallback extends AbstractCallback {
	void logoutCallback(int resultCode, String resultMessage, Bundle bundle);
}
