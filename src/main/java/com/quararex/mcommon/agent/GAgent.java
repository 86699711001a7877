/*
 * Static facade for analytics calls: every tracking and error method forwards its arguments
 * unchanged to one shared RealAgent created when the class loads. The debug and exception-catching
 * flags are kept here as static state. setDebug also pushes its value into the logging class and
 * GRecorder so the three stay in step.
 */
package com.quararex.mcommon.agent;

import android.content.Context;

import com.nornetia.greport.util.GLog;

import java.util.Map;

public class GAgent {
	/**
	 * Single shared agent that all public static methods delegate to, so its state is shared by
	 * every caller.
	 */
	private static final RealAgent AGENT = new RealAgent();

	public static final String TAG = "GAgent";
	private static boolean debug;
	private static boolean catchException;

	public static void setDebug(boolean debug) {
		GAgent.debug = debug;
		// GRecorder.debug decides the level field written into each record: 1 in debug, 0
		// otherwise.
		GLog.debug = debug;
		GRecorder.debug = debug;
	}

	/**
	 * Passes the flag straight to the agent; unlike debug, this class keeps no copy of it.
	 */
	public static void showReport(boolean doShow) {
		AGENT.setShowReport(doShow);
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setCatchException(boolean catchException) {
		GAgent.catchException = catchException;
	}

	public static boolean isCatchException() {
		return catchException;
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onResume(Context context) {
		AGENT.onResume(context);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onPause(Context context) {
		AGENT.onPause(context);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onPageStart(String page) {
		AGENT.onPageStart(page);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onPageEnd(String page) {
		AGENT.onPageEnd(page);
	}

	/**
	 * 统计点击
	 * 
	 */
	public static void onEvent(Context context, String eventId) {
		AGENT.onEvent(context, eventId);
	}

	/**
	 * 统计点击
	 * 
	 */
	public static void onEvent(Context context, String eventId, String tag) {
		AGENT.onEvent(context, eventId, tag);
	}

	/**
	 * 统计点击
	 * 
	 */
	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		AGENT.onEvent(context, eventId, map);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onEventStart(Context context, String eventId) {
		AGENT.onEventStart(context, eventId);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onEventEnd(Context context, String eventId) {
		AGENT.onEventEnd(context, eventId);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onEventStart(Context context, String eventId, String tag) {
		AGENT.onEventStart(context, eventId, tag);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onEventEnd(Context context, String eventId, String tag) {
		AGENT.onEventEnd(context, eventId, tag);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onKVEventStart(Context context, String eventId, Map<String, String> map, String ekvFlag) {
		AGENT.onKVEventStart(context, eventId, map, ekvFlag);
	}

	/**
	 * 统计时长
	 * 
	 */
	public static void onKVEventEnd(Context context, String eventId, String ekvFlag) {
		AGENT.onKVEventEnd(context, eventId, ekvFlag);
	}

	/**
	 * 上报错误
	 * 
	 */
	public static void reportError(Context context, String message) {
		AGENT.reportError(context, message);
	}

	/**
	 * 上报错误
	 * 
	 */
	public static void reportError(Context context, Throwable throwable) {
		AGENT.reportError(context, throwable);
	}

}
