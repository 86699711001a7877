/*
 * Catches uncaught throwables, sends one crash report per process to the server, then passes the
 * crash on to the handler that was the default when this one was built. The static send flag lets
 * only the first crash through. sendCrashReport builds and signs a form-style parameter string and
 * posts it asynchronously, and a one-second sleep gives that request time before the previous
 * handler runs.
 */
package com.nornetia.gameplus.exception;

import android.content.Context;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.SignUtil;

import java.util.Map;

/**
 * 捕获应用未处理的异常, 处理后发送错误信息到服务器
 */
public class GamePlusExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context act = null;

	private static Boolean send = false;

	/**
	 * Captured in the constructor, so the instance must be created before it is installed as the
	 * default handler; otherwise it would capture itself.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public GamePlusExceptionHandler(Context context) {
		act = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogDebugger.println("exception:" + ex.getMessage());
		synchronized (send) {
			if (!send) {
				send = true;
				sendCrashReport(ex);
			}
		}
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		mDefaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 发送异常到服务器
	 */
	private void sendCrashReport(final Throwable e) {

		// The send flag is already set at this point, so a disabled report still counts as the one
		// attempt.
		if (!Assembly.sendReportWhenCrash) {
			return;
		}
		final StringBuffer sb = new StringBuffer();
		// The message and the stack frames are appended with no separator between them.
		sb.append(e.getMessage());

		StackTraceElement[] exceptions = e.getStackTrace();
		for (int i = 0; i < exceptions.length; i++) {
			StackTraceElement traceElement = exceptions[i];
			sb.append(traceElement.toString());
			LogDebugger.println(traceElement.toString());
		}

		String deviceId = "" + IMEIUtil.getDeviceIdAndroidId(act);
		String gameVersion = ManifestUtil.getApkVersionName(act);
		String errorInfo = sb.toString();
		StringBuilder requestParam = new StringBuilder();
		requestParam.append("deviceid=").append(EncoderUtil.encode(deviceId))
				.append("&error_info=").append(errorInfo)
				.append("&game_version=").append(gameVersion)
				.append("&sdk_version=3.0.3.8")
				.append("&system_type=android");
		// The signature covers the exact parameter string that is posted, so any change to the
		// fields or their order must happen before this line.
		String sign = SignUtil.sign(requestParam.toString());
		GLPostRequest request;
		request = new GLPostRequest(RequestConstant.getExceptionReportUrl(),
				requestParam.toString(), sign) {

			@Override
			protected void onSuccess(Map<?, ?> rspData) {
				LogDebugger.println("send exception message to server success.");
			}

			@Override
			protected void onFailure(Map<?, ?> rspData) {
				LogDebugger.println("send exception message to server failure.");
			}
		};
		GLRequestExecutor.doAsync(request);
	}
}
