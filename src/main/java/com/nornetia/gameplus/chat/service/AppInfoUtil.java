package com.nornetia.gameplus.chat.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;

/**
 * 游聊的持久化设置（SharedPreferences "gchat"）和本次运行的会话信息（sessionId、ticket、登录回调）
 */
public class AppInfoUtil {

	private static final String PREFS = "gchat";
	/** Returned by the server when the session or ticket is no longer valid. */
	public static final int CODE_SESSION_INVALID = -10215045;

	private static Context appContext;
	private static String sessionId = "";
	private static String ticket = "";
	private static LoginCallback loginCallback;
	private static InitializeCallback initCallback;

	/**
	 * A null context falls back to the last application context seen.
	 */
	private static SharedPreferences prefs(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		if (appContext == null) {
			return null;
		}
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = prefs(context);
		return sp == null ? defValue : sp.getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences sp = prefs(context);
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}

	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences sp = prefs(context);
		return sp == null ? defValue : sp.getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		SharedPreferences sp = prefs(context);
		if (sp != null) {
			sp.edit().putInt(key, value).commit();
		}
	}

	/** Stores parameters' value under the same key. */
	public static void setStringByKey(Context context, Bundle parameters, String key) {
		setString(context, key, parameters.getString(key));
	}

	/** Copies the stored value, or defValue, into parameters. */
	public static void loadStringByKey(Context context, Bundle parameters, String key, String defValue) {
		parameters.putString(key, getString(context, key, defValue));
	}

	public static void saveAppId(Context context, int appId) {
		setInt(context, "appId", appId);
	}

	public static int getAppId(Context context) {
		return getInt(context, "appId", 0);
	}

	public static void saveAppKey(Context context, String appKey) {
		setString(context, "appKey", appKey);
	}

	public static String getAppKey(Context context) {
		return getString(context, "appKey", "");
	}

	/** Marks that this user's chat list was loaded from the server once. */
	public static void saveRunFlag(Context context, String userName, String flag) {
		setString(context, "runFlag_" + userName, flag);
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String id) {
		sessionId = id == null ? "" : id;
	}

	public static String getTicket() {
		return ticket;
	}

	public static void setTicket(String t) {
		ticket = t == null ? "" : t;
	}

	public static void setLoginCallback(LoginCallback callback) {
		loginCallback = callback;
	}

	public static void setInitCallback(InitializeCallback callback) {
		initCallback = callback;
	}

	/**
	 * Reports the outcome of a login to the callback given to it, once: the callback is cleared
	 * after it is called, so the connection checks of later requests report nothing.
	 */
	public static void doLoginCallback(Context context, int code) {
		LoginCallback callback = loginCallback;
		if (callback == null) {
			return;
		}
		loginCallback = null;
		if (code == 0) {
			CallbackUtil.onSuccess(callback, new Bundle());
		} else {
			CallbackUtil.onFail(callback, code, code == CODE_SESSION_INVALID ? "登录已失效，请重新登录" : "登录失败");
		}
	}

	/**
	 * A session-invalid code drops the session and reports it to the login callback; returns true
	 * when it did, so the caller stops handling the response.
	 */
	public static boolean checkSessionAndDoCallback(int returnCode) {
		if (returnCode != CODE_SESSION_INVALID) {
			return false;
		}
		setSessionId("");
		doLoginCallback(appContext, returnCode);
		return true;
	}
}
