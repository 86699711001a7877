package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * UserIconSelected 的结果回调；resultCode为0表示成功
 */
public interface UserIconSelectedCallback extends AbstractCallback {
	void userIconSelectedCallback(int resultCode, String resultMessage, Bundle bundle);
}
