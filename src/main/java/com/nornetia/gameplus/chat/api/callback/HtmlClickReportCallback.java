package com.nornetia.gameplus.chat.api.callback;

import android.os.Bundle;

/**
 * HtmlClickReport 的结果回调；resultCode为0表示成功
 */
public interface HtmlClickReportCallback extends AbstractCallback {
	void htmlClickReportCallback(int resultCode, String resultMessage, Bundle bundle);
}
