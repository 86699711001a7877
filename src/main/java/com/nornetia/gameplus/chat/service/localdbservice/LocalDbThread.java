/*
 * Owns one background HandlerThread, and its Handler takes the posted local database work. init
 * starts the thread once and ignores later calls; destroy quits it and clears both fields, so
 * getHandler returns null until init runs again.
 */
package com.nornetia.gameplus.chat.service.localdbservice;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * 本地数据库操作线程：所有本地查询和更新都投递到这里执行
 */
public class LocalDbThread {

	private static String TAG = "GCHAT";
	private Handler mHandler;
	private HandlerThread handlerThread;

	public Handler getHandler() {
		return mHandler;
	}

	public void init() {
		if (handlerThread != null) {
			Log.i(TAG, "LocalDbThread already started");
			return;
		}
		handlerThread = new HandlerThread("localdbthread");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		Log.i(TAG, "LocalDbThread started");
	}

	public void destroy() {
		if (handlerThread == null) return;
		handlerThread.quit();
		handlerThread = null;
		mHandler = null;
		Log.i(TAG, "LocalDbThread destroyed");
	}
}
