/*
 * Stores and reads string values in named SharedPreferences files in private mode. getValue and
 * setValue always use the gbao_globl_setting file, and getValue returns "" for a missing key.
 */
package com.obvaria.gbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference辅助类
 *
 */
public class PreferenceManager {

	private static final String GBAO_SETTING = "gbao_globl_setting";

	/**
	 * 根据键值对设置数据
	 * 
	 * @param sharedName
	 * @param preferencekey
	 * @param defaultvalue
	 * @param ctx
	 */
	public static void setStringValue(String sharedName, String preferencekey,
			String defaultvalue, Context ctx) {
		// The value written is the defaultvalue argument, whatever its name suggests.
		SharedPreferences settings = ctx.getSharedPreferences(sharedName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(preferencekey, defaultvalue);
		// commit writes synchronously on the calling thread, and its boolean success result is not
		// checked.
		editor.commit();
	}

	public static String getStringValue(String sharedName,
			String preferencekey, String defaultvalue, Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(sharedName,
				Context.MODE_PRIVATE);
		return settings.getString(preferencekey, defaultvalue);
	}

	/**
	 * 获取指定名称的局部变量的值
	 * 
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static String getValue(Context ctx, String key) {
		return PreferenceManager.getStringValue(GBAO_SETTING, key, "", ctx);
	}

	/**
	 * 设置指定名称的局部变量
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void setValue(Context ctx, String key, String value) {
		PreferenceManager.setStringValue(GBAO_SETTING, key, value, ctx);
	}
}
