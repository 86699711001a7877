package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetUserStatus 的结果回调；resultCode为0表示成功
 */
public interface GetUserStatusCallback extends AbstractCallback {
	void getUserStatusCallback(int resultCode, String resultMessage, Bundle bundle);
}
