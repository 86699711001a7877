package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * UpdateExtraInfo 的结果回调；resultCode为0表示成功
 */
public interface UpdateExtraInfoCallback extends AbstractCallback {
	void updateExtraInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
