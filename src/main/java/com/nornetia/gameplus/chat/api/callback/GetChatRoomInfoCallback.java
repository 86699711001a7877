package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetChatRoomInfo 的结果回调；resultCode为0表示成功
 */
public interface GetChatRoomInfoCallback extends AbstractCallback {
	void getChatRoomInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
