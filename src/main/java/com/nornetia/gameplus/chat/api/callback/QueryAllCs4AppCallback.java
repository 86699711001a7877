package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * QueryAllCs4App 的结果回调；resultCode为0表示成功
 */
public interface QueryAllCs4AppCallback extends AbstractCallback {
	void queryAllCs4AppCallback(int resultCode, String resultMessage, Bundle bundle);
}
