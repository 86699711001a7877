/*
 * Reads a Bundle entry as a string through toString, e.g. an int 5 becomes "5", and returns the
 * default when the bundle or the value is null.
 */
package com.obvaria.gbao.utils;

import android.os.Bundle;

public class ArgumentsCompt {

	public static final String getString(Bundle args, String key,
			String defaultValue) {
		if (args != null) {
			Object objString = args.get(key);
			if (objString != null) {
				defaultValue = objString.toString();
			}
		}
		return defaultValue;
	}
}
