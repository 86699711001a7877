/*
 * Keeps a per-user delete marker in the SharedPreferences file "app" under the key
 * deleteFlag:<userid>, for example deleteFlag:42 for user 42, apart from the SQLite store. Saving
 * writes "1", removing deletes the key, and both commit synchronously.
 */
package com.nornetia.gameplus.chat.service.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class DeleteFlagDao {
	/**
	 * Created eagerly; the class holds no state, so all data lives in the preferences file.
	 */
	private static DeleteFlagDao instance = new DeleteFlagDao();

	public static DeleteFlagDao getInstance() {
		return instance;
	}

	public void saveDeleteFlag(Context context, String userid) {
		String key = "deleteFlag" + ":" + userid;
		SharedPreferences sp = context.getSharedPreferences(
				"app", 0);
		Editor editor = sp.edit();
		editor.putString(key, "1");
		editor.commit();
	}

	public void removeDeleteFlag(Context context, String userid) {
		String key = "deleteFlag" + ":" + userid;
		SharedPreferences sp = context.getSharedPreferences(
				"app", 0);
		Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * True only when the stored value is exactly "1". An absent key gives "" and so false, and any
	 * exception, such as a non-String value under the key, also yields false.
	 */
	public boolean getDeleteFlag(Context context, String userid) {
		boolean retval = false;
		try {
			String key = "deleteFlag" + ":" + userid;
			SharedPreferences sp = context.getSharedPreferences(
					"app", 0);
			retval = sp.getString(key, "").equals("1");
			return retval;
		} catch (Exception e) {
			return retval;
		}
	}
}
