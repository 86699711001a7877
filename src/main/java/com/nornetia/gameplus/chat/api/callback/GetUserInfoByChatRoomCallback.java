package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetUserInfoByChatRoom 的结果回调；resultCode为0表示成功
 */
public interface GetUserInfoByChatRoomCallback extends AbstractCallback {
	void getUserInfoByChatRoomCallback(int resultCode, String resultMessage, Bundle bundle);
}
