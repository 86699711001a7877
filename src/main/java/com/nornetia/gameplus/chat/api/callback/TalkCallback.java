package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * Talk 的结果回调；resultCode为0表示成功
 */
public interface TalkCallback extends AbstractCallback {
	void talkCallback(int resultCode, String resultMessage, Bundle bundle);
}
