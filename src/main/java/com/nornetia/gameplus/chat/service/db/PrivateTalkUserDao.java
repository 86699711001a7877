package com.nornetia.gameplus.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * DAO for the privateuser table: one row per private-chat partner with the last message, its time
 * and the unread count, plus the partner's topic page (topicurl, webheight).
 */
public final class PrivateTalkUserDao extends BaseDao {

	private static PrivateTalkUserDao instance = new PrivateTalkUserDao();

	public static PrivateTalkUserDao getInstance() {
		return instance;
	}

	@Override
	public String getTable() {
		return DbHelper.PRIVATEUSER;
	}

	public boolean checkExist(Context context, String userId) {
		return queryInt(context, new String[]{"count(1)"}, " userid = ? ", new String[]{userId}, "") > 0;
	}

	/**
	 * Inserts the partner's row, or updates it. An empty createTime keeps the stored one.
	 */
	public void updateUserId(Context context, PrivateTalkUser user) {
		ContentValues values = new ContentValues();
		values.put("userid", user.userId);
		if (user.createTime != null && user.createTime.length() > 0) {
			values.put("createtime", user.createTime);
		}
		values.put("updatetime", user.updateTime);
		values.put("lvl", user.lvl);
		values.put("messagetype", user.messagetype);
		values.put("message", user.message);
		values.put("unreadcount", user.unreadcount);
		if (checkExist(context, user.userId)) {
			update(context, values, " userid = ? ", new String[]{user.userId});
		} else {
			insert(context, values);
		}
	}

	public PrivateTalkUser getUser(Context context, String userId) {
		Cursor cursor = query(context, PrivateTalkUser.queryFields, " userid = ? ", new String[]{userId}, null);
		if (cursor == null) {
			return null;
		}
		PrivateTalkUser user = null;
		if (cursor.moveToFirst()) {
			user = new PrivateTalkUser(cursor);
		}
		cursor.close();
		return user;
	}

	public void setUnreadCount(Context context, String userId, int count) {
		ContentValues values = new ContentValues();
		values.put("unreadcount", count);
		update(context, values, " userid = ? ", new String[]{userId});
	}

	public TopicInfo getTopicInfo(Context context, String userId) {
		Cursor cursor = query(context, TopicInfo.queryFields, " userid = ? ", new String[]{userId}, null);
		if (cursor == null) {
			return null;
		}
		TopicInfo info = null;
		if (cursor.moveToFirst()) {
			info = new TopicInfo(cursor);
		}
		cursor.close();
		return info;
	}

	/**
	 * Stores the topic page for the partner, creating the row when the partner has none yet.
	 */
	public void setTopicInfo(Context context, String userId, String topicUrl, int webHeight) {
		if (!checkExist(context, userId)) {
			updateUserId(context, new PrivateTalkUser(userId, "", "", "0", 1, "", 0));
		}
		ContentValues values = new ContentValues();
		values.put("topicurl", topicUrl);
		values.put("webheight", webHeight);
		update(context, values, " userid = ? ", new String[]{userId});
	}
}
