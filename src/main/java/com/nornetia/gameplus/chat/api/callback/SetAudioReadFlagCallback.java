package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * SetAudioReadFlag 的结果回调；resultCode为0表示成功
 */
public interface SetAudioReadFlagCallback extends AbstractCallback {
	void setAudioReadFlagCallback(int resultCode, String resultMessage, Bundle bundle);
}
