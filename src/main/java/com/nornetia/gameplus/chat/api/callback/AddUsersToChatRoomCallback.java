package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * AddUsersToChatRoom 的结果回调；resultCode为0表示成功
 */
public interface AddUsersToChatRoomCallback extends AbstractCallback {
	void addUsersToChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
