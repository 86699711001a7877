package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * TalkInChatRoom 的结果回调；resultCode为0表示成功
 */
public interface TalkInChatRoomCallback extends AbstractCallback {
	void talkInChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
