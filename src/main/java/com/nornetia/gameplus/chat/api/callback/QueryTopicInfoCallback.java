package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * QueryTopicInfo 的结果回调；resultCode为0表示成功
 */
public interface QueryTopicInfoCallback extends AbstractCallback {
	void queryTopicInfoCallback(int resultCode, String resultMessage, Bundle bundle);
}
