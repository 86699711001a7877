package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * GetMedia 的结果回调；resultCode为0表示成功
 */
public interface GetMediaCallback extends AbstractCallback {
	void getMediaCallback(int resultCode, String resultMessage, Bundle bundle);
}
