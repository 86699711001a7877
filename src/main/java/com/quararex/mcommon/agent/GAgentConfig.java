/*
 * Holds the app id stamped on records and GRecorder's file rotation limits.
 */
package com.quararex.mcommon.agent;

public class GAgentConfig {
	public static final String APP_ID = "7910013";
	public static final String G_PREFIX = "__GAGENT_";
	public static final String G_APP_ID = "G_APP_ID";
	public static int MAX_REPORT_SIZE = 10;
	public static int MAX_REPORT_INTERVAL = 300000;
}
