package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * ClearPrivateLocalTalks 的结果回调；resultCode为0表示成功
 */
public interface ClearPrivateLocalTalksCallback extends AbstractCallback {
	void clearPrivateLocalTalksCallback(int resultCode, String resultMessage, Bundle bundle);
}
