package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * DeleteTalk 的结果回调；resultCode为0表示成功
 */
public interface DeleteTalkCallback extends AbstractCallback {
	void deleteTalkCallback(int resultCode, String resultMessage, Bundle bundle);
}
