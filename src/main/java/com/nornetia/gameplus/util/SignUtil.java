/*
 * Concatenates all arguments in order, appends Config.RANDOM_KEY, lowercases the result and
 * returns its MD5 hash in upper case.
 */
package com.nornetia.gameplus.util;

import com.nornetia.gameplus.config.Config;

/*
 * 功能：简单签名</ br>
 */
public class SignUtil {
	public static String sign(String... parms) {
		StringBuffer sPByte = new StringBuffer();
		for (String param : parms) {
			sPByte.append(param);
		}
		return MD5Util.md5(
				(sPByte.toString() + Config.RANDOM_KEY).toLowerCase())
				.toUpperCase();
	}
}
