package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SetTopicInfo 的结果回调；resultCode为0表示成功
 */
public interface SetTopicInfoCallback extends AbstractCallback {
	void setTopicInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
