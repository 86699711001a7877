package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetUnreadCount 的结果回调；resultCode为0表示成功
 */
public interface GetUnreadCountCallback extends AbstractCallback {
	void getUnreadCountCallback(int resultCode, String resultMessage, Bundle bundle);
}
