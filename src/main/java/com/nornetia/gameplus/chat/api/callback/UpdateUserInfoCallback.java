package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * UpdateUserInfo 的结果回调；resultCode为0表示成功
 */
public interface UpdateUserInfoCallback extends AbstractCallback {
	void updateUserInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
