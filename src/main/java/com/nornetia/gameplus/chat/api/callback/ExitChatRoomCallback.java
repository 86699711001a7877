package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * ExitChatRoom 的结果回调；resultCode为0表示成功
 */
public interface ExitChatRoomCallback extends AbstractCallback {
	void exitChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
