/*
 * Owns the per-user SQLite chat database through one static instance. createInstance opens a file
 * named from the username: it reuses the cached helper for the same user, and closes it first when
 * the user differs. getInstance then hands that helper to the DAOs, and destroyInstance clears it.
 * onCreate builds the talk, userinfo and privateuser tables plus two talk indexes. onUpgrade
 * brings each known older schema to the current one in a single branch, and otherwise drops and
 * rebuilds everything.
 */
package com.nornetia.gameplus.chat.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Set true by the onUpgrade branches that add the summary columns to privateuser. Nothing in
	 * this class clears it, and being static it outlives any one helper.
	 */
	public static boolean isNeedInitPrivateData = false;
	// 数据库名
	public static final String db = "chatroom";
	private static final String TAG = "GCHAT";
	// 版本号
	public static final int ver = 29;
	// 聊天记录表名
	public static final String TALK = "talk";
	// 用户信息表名
	public static final String USERINFO = "userinfo";
	// 私聊用户信息表名
	public static final String PRIVATEUSER = "privateuser";
	/**
	 * The helper shared by every DAO; it is null before createInstance and after destroyInstance.
	 */
	public static DbHelper _db = null;
	/**
	 * Guards the closing and the creation of the cached helper in createInstance.
	 */
	public static Object lock = new Object();
	/**
	 * The user whose database this helper opened. createInstance compares it with the requested
	 * name to decide whether the cache can be reused.
	 */
	public String _username = null;

	/**
	 * The username must not be null, because its hashCode builds the file name. Example: calling
	 * with user A and then user B closes A's helper and opens a new one on B's own file, so only
	 * one user's database is open at a time. Calling again with B returns the cached helper before
	 * any lock is taken.
	 */
	public static DbHelper createInstance(Context context, String username) {
		//判断_db是否不为空
		if (_db != null) {
			//如果是同一个聊天用户，则直接返回
			if (_db._username.equals(username)) {
				Log.i(TAG, "DbHelper user " + username + " user db in cache");
				return _db;
			}
			//如果不是，则销毁此数据库，因为同一个数据库现在只存储一个用户
			synchronized (lock) {
				try {
					_db.close();
					_db = null;
					Log.i(TAG, "DbHelper user " + username + " user db different from cache .close cache");
				} catch (Exception e) {
					Log.e(TAG, "DbHelper error", e);
				}
			}
		}
		// Checks again under the lock, so a new helper is made only if _db is still null. If
		// another thread has already set it, that helper is returned below.
		synchronized (lock) {
			if (_db == null) {//如果数据库为空，则创建
				Log.i(TAG, "DbHelper user " + username + " user db created");
				_db = new DbHelper(context, username);
				return _db;
			}
		}
		return _db;
	}

	/**
	 * Afterwards getInstance returns null, and BaseDao calls do nothing until createInstance runs
	 * again. A failing close is logged and the reference is still cleared.
	 */
	public static void destroyInstance() {
		if (_db != null) {
			try {
				_db.close();
			} catch (Exception e) {
				Log.e(TAG, "DbHelper error", e);
			}
			_db = null;
		}
	}

	/**
	 * The context is ignored; the result is whatever createInstance last cached, possibly null.
	 */
	public static DbHelper getInstance(Context context) {
		return _db;
	}

	/**
	 * Only createInstance calls this, so every helper passes through the static cache.
	 */
	private DbHelper(Context context, String username) {
		super(context, concatDb(db, username), null, ver);
		Log.i(TAG, "DbHelper make db name " + concatDb(db, username));
		_username = username;
	}
	
	/**
	 * Returns null whenever the static cache is empty, even if this instance still exists;
	 * BaseDao.query and rawQuery check for that. getWritableDatabase has no such guard.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (_db == null) {
			Log.w(TAG, "DbHelper db is null.");
			return null;
		}
		return super.getReadableDatabase();
	}
	
	/**
	 * Runs when the per-user file has no schema yet. Any column added here must also be added by
	 * every onUpgrade branch, or upgraded databases will differ in shape from new ones.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "DbHelper onCreate called");
		String sql_talk = "CREATE TABLE IF NOT EXISTS "
				+ concatTable(TALK)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "talkid varchar,"
				+ "appid integer," + "areaid integer," + "u_from varchar,"
				+ "u_to varchar," + "chatid varchar," + "messagetype integer,"
				+ "message varchar," + "createtime varchar,"
				+ "receivetime varchar," + "readflag integer, touserinchat varchar, topicurl varchar, extraInfo varchar,failed integer not null default 0, audioreadflag integer not null default 1)";
		db.execSQL(sql_talk);
		String sql_user = "CREATE TABLE IF NOT EXISTS "
				+ concatTable(USERINFO)
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "userName varchar,"
				+ "iconUrl varchar," + "userdata varchar," + "lvl varchar," + "nickname varchar," + "md5 varchar, isVirtual varchar)";
		db.execSQL(sql_user);
		String sql_privateuser = "CREATE TABLE IF NOT EXISTS "
			+ concatTable(PRIVATEUSER)
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "userid varchar,"
			+ "createtime varchar,"
			+ "updatetime varchar,"
			+ "lvl varchar,"
			+ " messagetype integer,"
			+ "message varchar,"
			+ "unreadcount integer,"
			+ "topicurl varchar,"
			+ "webheight integer default 0)";
		db.execSQL(sql_privateuser);
		// Composite indexes on talk: one led by u_from and one led by u_to, each followed by
		// readflag and chatid.
		String sql_index_from = "CREATE INDEX [from_index] ON [" + concatTable(TALK)
				+ "] ([u_from], [readflag], [chatid]);";
		db.execSQL(sql_index_from);
		String sql_index_to = "CREATE INDEX [to_index] ON [" + concatTable(TALK)
				+ "] ([u_to], [readflag], [chatid]);";
		db.execSQL(sql_index_to);
	}

	/**
	 * Each branch handles exactly one oldVersion and applies every change up to version 29 itself;
	 * branches never fall through. Example: oldVersion 27 only adds the six privateuser columns,
	 * while 24 also adds audioreadflag, isVirtual and both indexes. Any oldVersion without a
	 * branch, such as 20, drops all three tables and calls onCreate, losing stored chats. Raising
	 * ver therefore needs a new branch for the old value.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "DbHelper onUpgrade called, oldVersion=" + oldVersion + ",newVersion=" + newVersion);
		// Only topicurl and webheight are missing at 28, and isNeedInitPrivateData is left as it
		// was.
		if (oldVersion == 28) {
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
		} else if (oldVersion == 27) {
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			// Existing privateuser rows now hold only the defaults, or null, in the newly added
			// summary columns.
			isNeedInitPrivateData = true;
		} else if (oldVersion == 26) {
			db.execSQL("CREATE INDEX [from_index] ON [" + concatTable(TALK)
					+ "] ([u_from], [readflag], [chatid]);");
			db.execSQL("CREATE INDEX [to_index] ON [" + concatTable(TALK)
					+ "] ([u_to], [readflag], [chatid]);");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			isNeedInitPrivateData = true;
		} else if (oldVersion == 25) {
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD isVirtual varchar");
			db.execSQL("CREATE INDEX [from_index] ON [" + concatTable(TALK)
					+ "] ([u_from], [readflag], [chatid]);");
			db.execSQL("CREATE INDEX [to_index] ON [" + concatTable(TALK)
					+ "] ([u_to], [readflag], [chatid]);");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			isNeedInitPrivateData = true;
		} else if (oldVersion == 24) {
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD audioreadflag integer not null default 1");
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD isVirtual varchar");
			db.execSQL("CREATE INDEX [from_index] ON [" + concatTable(TALK)
					+ "] ([u_from], [readflag], [chatid]);");
			db.execSQL("CREATE INDEX [to_index] ON [" + concatTable(TALK)
					+ "] ([u_to], [readflag], [chatid]);");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			isNeedInitPrivateData = true;
		} else if (oldVersion == 23) {
			// 保留talk表，增加两个字段到表userinfo,增加一个字段到表talk
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD userdata varchar");
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD audioreadflag integer not null default 1");
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD isVirtual varchar ");
			db.execSQL("CREATE INDEX [from_index] ON [" + concatTable(TALK)
					+ "] ([u_from], [readflag], [chatid]);");
			db.execSQL("CREATE INDEX [to_index] ON [" + concatTable(TALK)
					+ "] ([u_to], [readflag], [chatid]);");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			isNeedInitPrivateData = true;
		} else if (oldVersion == 22) {
			// 保留talk表，增加两个字段到表userinfo，两个字段到表talk
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD failed integer not null default 0");
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD userdata varchar");
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD audioreadflag integer not null default 1");
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD isVirtual varchar");
			db.execSQL("CREATE INDEX [from_index] ON [" + concatTable(TALK)
					+ "] ([u_from], [readflag], [chatid]);");
			db.execSQL("CREATE INDEX [to_index] ON [" + concatTable(TALK)
					+ "] ([u_to], [readflag], [chatid]);");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			isNeedInitPrivateData = true;
		} else if (oldVersion == 21) {
			// The oldest version with its own branch: talk also gains extraInfo and failed here.
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD extraInfo varchar");
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD failed integer not null default 0");
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD userdata varchar");
			db.execSQL("ALTER TABLE " + concatTable(TALK) + " ADD audioreadflag integer not null default 1");
			db.execSQL("ALTER TABLE " + concatTable(USERINFO) + " ADD isVirtual varchar");
			db.execSQL("CREATE INDEX [from_index] ON [" + concatTable(TALK)
					+ "] ([u_from], [readflag], [chatid]);");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD lvl varchar default '0'");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD messagetype integer default 1");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD message varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD unreadcount integer default 0");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD topicurl varchar");
			db.execSQL("ALTER TABLE " + concatTable(PRIVATEUSER) + " ADD webheight integer default 0");
			isNeedInitPrivateData = true;
		} else {
			// Dropping is what forces the new schema. onCreate uses CREATE TABLE IF NOT EXISTS,
			// which would otherwise keep the old tables, and dropping a table also removes its
			// indexes so onCreate can create them again.
			db.execSQL("DROP TABLE IF EXISTS " + concatTable(TALK));
			db.execSQL("DROP TABLE IF EXISTS " + concatTable(USERINFO));
			db.execSQL("DROP TABLE IF EXISTS " + concatTable(PRIVATEUSER));
			onCreate(db);
		}
	}

	/**
	 * The int hashCode is widened to long before masking, so the suffix is never negative. A
	 * hashCode of 5 gives chatroom_5, while -1 becomes 8589934591 and gives chatroom_8589934591.
	 * Usernames with equal hashCodes map to the same file.
	 */
	private static String concatDb(String db, String username) {
		return db + "_" + (username.hashCode() & 0x1ffffffffL);
	}

	/**
	 * Every table name in this class passes through here and is returned unchanged.
	 */
	private String concatTable(String table) {
		return table;
	}
}
