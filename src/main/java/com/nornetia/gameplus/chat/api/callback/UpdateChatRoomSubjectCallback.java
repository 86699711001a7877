package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * UpdateChatRoomSubject 的结果回调；resultCode为0表示成功
 */
public interface UpdateChatRoomSubjectCallback extends AbstractCallback {
	void updateChatRoomSubjectCallback(int resultCode, String resultMessage, Bundle bundle);
}
