package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * DeleteUserFromChatRoom 的结果回调；resultCode为0表示成功
 */
public interface DeleteUserFromChatRoomCallback extends AbstractCallback {
	void deleteUserFromChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
