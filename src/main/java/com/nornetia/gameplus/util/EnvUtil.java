/*
 * Stores one static Context for global access; getApplicationContext returns null until
 * setApplicationContext runs.
 */
package com.nornetia.gameplus.util;

import android.content.Context;

/**
 * 获取Context
 * 
 */
public class EnvUtil {
	private static Context mContext = null;

	public static void setApplicationContext(Context context) {
		mContext = context;
	}

	public static Context getApplicationContext() {
		return mContext;
	}
}
