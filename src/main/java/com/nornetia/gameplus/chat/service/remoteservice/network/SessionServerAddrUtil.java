package com.nornetia.gameplus.chat.service.remoteservice.network;

import android.content.Context;
import android.text.TextUtils;

import com.nornetia.gameplus.chat.service.AppInfoUtil;

/**
 * Where the session server is: the "sessionServer" chat setting, else the system property
 * gchat.session.server, else DEFAULT_SERVER; each a comma-separated list of host:port.
 */
public class SessionServerAddrUtil {

	public static final String DEFAULT_SERVER = "session.gchat.example:9830";
	public static final String PROPERTY = "gchat.session.server";

	private static String source;
	private static String[] servers;

	/** The list as the setting gives it now; a changed setting is followed at once. */
	public static String[] getSessionServer(Context context) {
		String value = AppInfoUtil.getString(context, "sessionServer", "");
		if (TextUtils.isEmpty(value)) {
			value = System.getProperty(PROPERTY, DEFAULT_SERVER);
		}
		// The list is split again only when the chosen text differs from the last one parsed, or
		// after resetServer. "a:1,b:2" gives two entries, which are not trimmed here.
		if (servers == null || !value.equals(source)) {
			source = value;
			servers = value.split(",");
		}
		return servers;
	}

	/**
	 * Drops the parsed list after a failed connection, so it is built again next time.
	 */
	public static void resetServer() {
		// source is kept, so the next call splits the same text again.
		servers = null;
	}
}
