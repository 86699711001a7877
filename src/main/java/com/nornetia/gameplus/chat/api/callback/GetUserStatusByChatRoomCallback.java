package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetUserStatusByChatRoom 的结果回调；resultCode为0表示成功
 */
public interface GetUserStatusByChatRoomCallback extends AbstractCallback {
	void getUserStatusByChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
