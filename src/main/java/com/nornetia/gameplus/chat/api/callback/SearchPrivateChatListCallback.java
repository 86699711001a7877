package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchPrivateChatList 的结果回调；resultCode为0表示成功
 */
public interface SearchPrivateChatListCallback extends AbstractCallback {
	void searchPrivateChatListCallback(int resultCode, String resultMessage, Bundle bundle);
}
