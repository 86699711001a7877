package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SearchMyChatRooms 的结果回调；resultCode为0表示成功
 */
public interface SearchMyChatRoomsCallback extends AbstractCallback {
	void searchMyChatRoomsCallback(int resultCode, String resultMessage, Bundle bundle);
}
