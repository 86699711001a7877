package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchAllChatList 的结果回调；resultCode为0表示成功
 */
public interface SearchAllChatListCallback extends AbstractCallback {
	void searchAllChatListCallback(int resultCode, String resultMessage, Bundle bundle);
}
