package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * PostTalk 的结果回调；resultCode为0表示成功
 */
public interface PostTalkCallback extends AbstractCallback {
	void postTalkCallback(int resultCode, String resultMessage, Bundle bundle);
}
