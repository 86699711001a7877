package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * ClearUnreadFlag 的结果回调；resultCode为0表示成功
 */
public interface ClearUnreadFlagCallback extends AbstractCallback {
	void clearUnreadFlagCallback(int resultCode, String resultMessage, Bundle bundle);
}
