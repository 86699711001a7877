package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchChatRooms 的结果回调；resultCode为0表示成功
 */
public interface SearchChatRoomsCallback extends AbstractCallback {
	void searchChatRoomsCallback(int resultCode, String resultMessage, Bundle bundle);
}
