package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchPrivateChatDetail 的结果回调；resultCode为0表示成功
 */
public interface SearchPrivateChatDetailCallback extends AbstractCallback {
	void searchPrivateChatDetailCallback(int resultCode, String resultMessage, Bundle bundle);
}
