package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchLocalTalks 的结果回调；resultCode为0表示成功
 */
public interface SearchLocalTalksCallback extends AbstractCallback {
	void searchLocalTalksCallback(int resultCode, String resultMessage, Bundle bundle);
}
