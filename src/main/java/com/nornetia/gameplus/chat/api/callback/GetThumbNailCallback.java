package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetThumbNail 的结果回调；resultCode为0表示成功
 */
public interface GetThumbNailCallback extends AbstractCallback {
	void getThumbNailCallback(int resultCode, String resultMessage, Bundle bundle);
}
