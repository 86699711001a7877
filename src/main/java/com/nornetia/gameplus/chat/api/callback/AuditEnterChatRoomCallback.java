package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * AuditEnterChatRoom 的结果回调；resultCode为0表示成功
 */
public interface AuditEnterChatRoomCallback extends AbstractCallback {
	void auditEnterChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
