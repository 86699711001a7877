package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchTalkHistoryInServer 的结果回调；resultCode为0表示成功
 */
public interface SearchTalkHistoryInServerCallback extends AbstractCallback {
	void searchTalkHistoryInServerCallback(int resultCode, String resultMessage, Bundle bundle);
}
