package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * CreateChatRoom 的结果回调；resultCode为0表示成功
 */
public interface CreateChatRoomCallback extends AbstractCallback {
	void createChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
