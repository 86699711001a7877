package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetUserInfo 的结果回调；resultCode为0表示成功
 */
public interface GetUserInfoCallback extends AbstractCallback {
	void getUserInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
