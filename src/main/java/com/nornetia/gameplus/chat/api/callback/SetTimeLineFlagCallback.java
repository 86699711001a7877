package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SetTimeLineFlag 的结果回调；resultCode为0表示成功
 */
public interface SetTimeLineFlagCallback extends AbstractCallback {
	void setTimeLineFlagCallback(int resultCode, String resultMessage, Bundle bundle);
}
