package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SaveIcon 的结果回调；resultCode为0表示成功
 */
public interface SaveIconCallback extends AbstractCallback {
	void saveIconCallback(int resultCode, String resultMessage, Bundle bundle);
}
