package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * ClearLocalTalks 的结果回调；resultCode为0表示成功
 */
public interface ClearLocalTalksCallback extends AbstractCallback {
	void clearLocalTalksCallback(int resultCode, String resultMessage, Bundle bundle);
}
