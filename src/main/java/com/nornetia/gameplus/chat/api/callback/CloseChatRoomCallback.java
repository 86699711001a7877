package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * CloseChatRoom 的结果回调；resultCode为0表示成功
 */
public interface CloseChatRoomCallback extends AbstractCallback {
	void closeChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
