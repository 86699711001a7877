package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchSystemInfo 的结果回调；resultCode为0表示成功
 */
public interface SearchSystemInfoCallback extends AbstractCallback {
	void searchSystemInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
