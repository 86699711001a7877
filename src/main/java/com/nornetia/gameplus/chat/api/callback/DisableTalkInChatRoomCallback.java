package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * DisableTalkInChatRoom 的结果回调；resultCode为0表示成功
 */
public interface DisableTalkInChatRoomCallback extends AbstractCallback {
	void disableTalkInChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
