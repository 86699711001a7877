package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * PreTalk 的结果回调；resultCode为0表示成功
 */
public interface PreTalkCallback extends AbstractCallback {
	void preTalkCallback(int resultCode, String resultMessage, Bundle bundle);
}
