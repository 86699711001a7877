package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchPrivateChatByType 的结果回调；resultCode为0表示成功
 */
public interface SearchPrivateChatByTypeCallback extends AbstractCallback {
	void searchPrivateChatByTypeCallback(int resultCode, String resultMessage, Bundle bundle);
}
