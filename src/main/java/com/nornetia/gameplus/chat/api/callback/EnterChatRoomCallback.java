package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * EnterChatRoom 的结果回调；resultCode为0表示成功
 */
public interface EnterChatRoomCallback extends AbstractCallback {
	void enterChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
