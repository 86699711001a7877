/*
 * Serves userinfo rows through one shared instance, with an in-memory map in front of the table.
 * getInfo answers from the map when it can, and otherwise loads the row and caches it. save writes
 * the row first and then replaces the map entry.
 */
package com.nornetia.gameplus.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;

/**
 * 
 * 单例的用户信息DAO
 *
 */
public final class UserInfoDao extends BaseDao {

	private static UserInfoDao instance;
	/**
	 * Keyed by userName with UserInfo values and never evicted; unknown names are not stored, so
	 * each lookup for one goes to the database again.
	 */
	private HashMap cache = new HashMap();
	
	static{
		instance = new UserInfoDao();
	}
	
	public static UserInfoDao getInstance(){
		return instance;
	}
	@Override
	public String getTable() {
		return "userinfo";
	}
	
	public UserInfo getInfo(Context context, String userName){
		UserInfo info = (UserInfo)cache.get(userName);
		
		if(info!=null){
			return info;
		}
		
		info = this.getUserInfoFromDb(context, userName);
		if(info == null){
			return null;
		}
		cache.put(userName, info);
		return info;
	}
	
	public void save(Context context, UserInfo info){
		this.saveUserInfoToDb(context, info);
		// The caller's own object is cached, so later getInfo calls return that same instance
		// rather than a copy read back from the table.
		cache.put(info.userName, info);
	}
	private UserInfo getUserInfoFromDb(Context context, String userId) {
		Cursor cursor = this.query(context, UserInfo.queryFields, "username=?", new String[]{userId},"");
		if (cursor == null) {
			return null;
		}
		
		try {
			if (cursor.moveToFirst()) {
				// Only the first matching row is used; the finally block closes the cursor on this
				// early return too.
				return new UserInfo(cursor);
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}
	
	public boolean saveUserInfoToDb(Context context, UserInfo info){
		ContentValues values = new ContentValues();
		// SQLite column names ignore case, so nickName here names the column that queryFields
		// lists as nickname.
		values.put("nickName", info.nickName);
		values.put("iconUrl", info.iconUrl);
		values.put("userData", info.userData);
		values.put("lvl", info.lvl);
		values.put("md5", info.md5);
		values.put("isVirtual", info.isVirtual);
		// A count query decides between insert and update; userName is added only for insert
		// because the update matches rows on it.
		if(this.checkExist(context, info.userName)==false){
			values.put("userName", info.userName);
			this.insert(context, values);
		} else {
			this.update(context, values, "username=?", new String[]{info.userName});
		}
		return true;
	}
	
	public boolean checkExist(Context context, String userName){
		int cnt = this.queryInt(context, new String[]{"count(1)"}, " userName = ? ", new String[]{userName},"");
		if(cnt<=0){
			return false;
		}
		return true;
	}
}
