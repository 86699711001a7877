/*
 * Base class for data access on one table. A subclass names its table through getTable, and each
 * helper looks up the shared DbHelper instance and runs one SQLite call against it. Nothing here
 * opens a database, so DbHelper.createInstance must run first. Until then, getInstance yields
 * null: writes are skipped, delete and update report 0, and queries return null. Callers own any
 * returned Cursor and must close it.
 */
package com.nornetia.gameplus.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 所有表的Dao的基类
 */
public abstract class BaseDao {
	/**
	 * The row id returned by SQLiteDatabase.insert is discarded, so a caller cannot tell from here
	 * whether the insert succeeded.
	 */
	public void insert(Context context, ContentValues values) {
		DbHelper helper = DbHelper.getInstance(context);
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.insert(getTable(), "", values);
		}
	}

	public int delete(Context context, String whereClause, String[] whereArgs) {
		DbHelper helper = DbHelper.getInstance(context);
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			return db.delete(getTable(), whereClause, whereArgs);
		} else {
			return 0;
		}
	}

	public int update(Context context, ContentValues values,
			String whereClause, String[] whereArgs) {
		DbHelper helper = DbHelper.getInstance(context);
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			return db.update(getTable(), values, whereClause, whereArgs);
		} else {
			return 0;
		}
	}

	public Cursor query(Context context, String[] columns,
			String selection, String[] selectionArgs, String orderBy) {
		DbHelper helper = DbHelper.getInstance(context);
		if (helper != null) {
			// DbHelper's override returns null once its static cache has been cleared, which is
			// why the null check below is needed.
			SQLiteDatabase db = helper.getReadableDatabase();
			if (db == null)
				return null;
			Cursor cursor = db.query(getTable(), columns, selection,
					selectionArgs, null, null, orderBy);
			return cursor;
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike the other helpers, this one runs the SQL as given and does not use getTable.
	 */
	public Cursor rawQuery(Context context, String sql,
			String[] selectionArgs) {
		DbHelper helper = DbHelper.getInstance(context);
		if (helper != null) {
			SQLiteDatabase db = helper.getReadableDatabase();
			if (db == null)
				return null;
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			return cursor;
		} else {
			return null;
		}
	}

	/**
	 * Reads column 0 of the first row, for example a count(*) projection. It yields 0 when query
	 * throws, returns no cursor, or finds no rows, and it closes the cursor itself.
	 */
	public int queryInt(Context context, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		Cursor cursor;
		try {
			cursor = query(context, columns, selection, selectionArgs, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (cursor == null)
			return 0;
		int retval = 0;
		if (cursor.moveToFirst()) {
			retval = cursor.getInt(0);
		}
		cursor.close();
		return retval;
	}

	/**
	 * Runs on the writable database and returns nothing; when no helper exists, nothing is
	 * executed.
	 */
	public void execSql(Context context, String sql) {
		DbHelper helper = DbHelper.getInstance(context);
		if (helper != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL(sql);
		}
	}

	public abstract String getTable();
}
