/*
 * Reads and writes chat messages in the talk table through the inherited BaseDao helpers, and
 * callers share one instance made in a static block. Private chats are the rows whose chatId is
 * '0', which is also the value saveTalk stores when none is given, and most queries filter on it.
 * Conversation summaries come from raw SQL strings built here, with user ids spliced in after
 * escapeSql doubles their quotes, and those rows are read through ChatInfo. Message lists are read
 * through Talk, fetched newest-first and then reversed so callers get them oldest-first.
 * setTimeLineFlag and removeMessageLine first call queryExtraInfos, then split its
 * "talkid#extraInfo" strings apart again to rewrite the JSON of each row.
 */
package com.nornetia.gameplus.chat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.nornetia.gameplus.chat.util.StringUtils;
import com.nornetia.gameplus.chat.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class TalkDao extends BaseDao {

	/**
	 * Column order is relied on: queryExtraInfos reads talkid at index 0 and extraInfo at index 1.
	 */
	private String[] extraInfoQueryFields = new String[] {"talkid","extraInfo"};
	
	private static String TAG = "GCHAT";
	/**
	 * Assigned once when the class initializes, so every getInstance call returns this same
	 * object.
	 */
	private static TalkDao instance;
	static{
		instance = new TalkDao();
	}
	
	public static TalkDao getInstance(){
		return instance;
	}
	@Override
	public String getTable() {
		// Used by the inherited helpers and spliced into the SQL of getQuerySql and
		// getRemoveAllButLastOne; getQueryChatInfoSql names the talk table directly.
		return "talk";
	}
	
	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value){
		// For example O'Neil becomes O''Neil, which SQLite reads as one quote inside a quoted
		// literal; null stays null and turns into the text null once concatenated.
		return value == null ? null : value.replace("'", "''");
	}
	
	public String getQuerySql(String strCurUser) {
		strCurUser = escapeSql(strCurUser);
		return " select u_from, read_cnt, message, messagetype, max(max_createtime) max_createtime from \n" +
				"( \n" +
				"select t1.u_from, ifnull(t2.read_cnt,0) read_cnt, t3.message, t3.messagetype, t3.max_createtime \n" +
				"from\n" +
				"(\n" +
				" select  u_from from "+ this.getTable() +" where u_from<> '" + strCurUser + "' and chatId = '0' group by u_from \n" +
				") t1 left join\n" +
				"(\n" +
				"select  u_from, count(readflag)  read_cnt from "+ this.getTable() +" where u_from <> '" + strCurUser + "' and readflag==0 and chatId = '0' group by u_from\n" +
				") t2 on t1.[u_from]=t2.u_from\n" +
				"left join \n" +
				"(\n" +
				"select u_from, message, messagetype, max(createtime) max_createtime from "+ this.getTable() +" \n" + 
				"where u_from<> '" + strCurUser + "'\n" +
				"  and chatId = '0'  \n" +
				"group by u_from\n" +
				") t3 on t1.[u_from]=t3.u_from\n" +
				"\n" +
				"union all\n" +
				"\n" +
				"select t1.u_to, ifnull(t2.read_cnt,0) read_cnt, t3.message, t3.messagetype, t3.max_createtime \n" +
				"from\n" +
				"(\n" +
				" select  u_to from "+ this.getTable() +" where u_to<> '" + strCurUser + "' and chatId = '0' group by u_to \n" +
				") t1 left join\n" +
				"(\n" +
				"select  u_from u_to, count(readflag)  read_cnt from "+ this.getTable() +" where u_from <> '" + strCurUser + "' and readflag==0 and chatId = '0' group by u_from\n" +
				") t2 on t1.[u_to]=t2.u_to\n" +
				"left join \n" +
				"(\n" +
				"select u_to, message, messagetype, max(createtime) max_createtime from "+ this.getTable() +" \n" + 
				"where u_to<> '" + strCurUser + "'\n" +
				"  and chatId = '0'  \n" +
				"group by u_to\n" +
				") t3 on t1.[u_to]=t3.u_to \n" +
				") group by u_from  ";
	}

	/**
	 * Returns a single summary row for one user: the newest private message by receivetime, plus
	 * a count of unread private messages sent by the user.
	 */
	public String getQueryChatInfoSql(String strCurUser) {
		// Escaped once here because the id is spliced into every literal below.
		strCurUser = escapeSql(strCurUser);
		// t1 keeps only the newest row by receivetime, and t2 is a bare count that always gives
		// one row. The join without ON therefore yields one row, or none when the user has no
		// private rows. The column order matches getQuerySql, whose rows queryAllChatList also
		// reads through ChatInfo.
		return " select '"+strCurUser+"', t2.read_cnt,t1.message,t1.messagetype,t1.receivetime\n" +
				"from\n" +
				"(\n" +
				" select messagetype, message,receivetime,readflag from talk where (u_from ='"
				+ strCurUser + "' or u_to='" + strCurUser + "') and chatId = '0' order by receivetime desc limit 1\n" +
				") t1 left join\n" +
				"(\n" +
				" select count(readflag) read_cnt from talk where u_from ='"+strCurUser+"' and chatId = '0' and readflag=0\n" +
				") t2";

	}

	
	/**
	 * fromOrTo true matches u_from, false matches u_to. Only private messages are touched, and the
	 * subquery keeps the _id of the newest one by createtime, then _id.
	 */
	private String getRemoveAllButLastOne(String strCurUser, boolean fromOrTo){
		strCurUser = escapeSql(strCurUser);
		if(fromOrTo){
			// Example: rows from X with _id 5 at time 1 and _id 7 and 8 both at time 3. The
			// subquery picks 8 through the _id tie-break, so 5 and 7 are deleted.
			return "delete from "+this.getTable()+" where u_from ='"+strCurUser+"' and chatId = '0' and  _id <> ( select _id from "+this.getTable()+" where u_from = '"+strCurUser+"' and chatId = '0' order by createtime desc, _id desc limit 1)";
		}else{
			return "delete from "+this.getTable()+" where u_to ='"+strCurUser+"' and chatId = '0' and  _id <> ( select _id from "+this.getTable()+" where u_to = '"+strCurUser+"' and chatId = '0' order by createtime desc, _id desc limit 1)";
		}
	}
	
	/**
	 * 查询战友列表信息
	 * @param context
	 * @param strCurUser
	 * @param serverOffsetTime
	 * @return
	 */
	public ArrayList queryAllChatList(Context context, String strCurUser, long serverOffsetTime) {
		Log.d(TAG, "TalkDao queryAllChatList 00 curUser="+strCurUser);
		
		String sql = getQuerySql(strCurUser);
		Cursor cursor = null;
		try {
			// Any failure here, and a null cursor below, returns null; callers must tell that
			// apart from an empty list, which means no conversations.
			cursor = this.rawQuery(context, sql, null);
		} catch(Exception e){
			Log.d(TAG, "TalkDao queryAllChatList 001, cursor="+cursor);
			e.printStackTrace();
			return null;
		}
		//游标未空
		if(cursor==null){
			return null;
		}
		
		ArrayList chatInfos = new ArrayList();
    	if(cursor!=null){
    		if(cursor.moveToFirst()==true){
    			do{
    				ChatInfo newChatInfo = new ChatInfo(cursor);
    				// Rows whose info is missing or has an empty userId are dropped rather than
    				// added.
    				if(newChatInfo!=null && newChatInfo.info!=null && newChatInfo.info.userId.length()>0){
    					// updateTime is rewritten in place with the caller's offset before the
    					// info is added.
    					newChatInfo.info.updateTime = TimeUtils.converOffsetTime(
    							newChatInfo.info.updateTime, serverOffsetTime);
						// Only the nested info objects are collected, not the ChatInfo wrappers.
						chatInfos.add(newChatInfo.info);
    				}
    			} while(cursor.moveToNext());
    		}
    		cursor.close();
    	}
		
		Log.d(TAG, "TalkDao queryAllChatList= 04");
		return chatInfos;
	}
	
	public int queryPrivateTalkUnReadCnt(Context context, String curUserId){
		// Counts unread private rows whose sender is the given id; rows that id received are not
		// counted.
		String sql = " ( u_from = ? ) and chatId = '0' and readflag = 0";
		return queryInt(context, new String[]{"count(1)"}, sql, new String[]{curUserId},"");
	}
	
	public int queryPrivateTalkCnt(Context context, String curUserId){
		// Matches the id on either side, so this counts the whole private history in both
		// directions, which is the total that queryPrivateTalk pages through.
		String sql = " ( u_from = ? or u_to = ? ) and chatId = '0'";
		return queryInt(context, new String[]{"count(1)"}, sql, new String[]{curUserId, curUserId},"");
	}
	
	public ArrayList queryPrivateTalk(Context context, String curUserId, 
			int pageNo, int pageSize){
		String sql = " ( u_from = ? or u_to = ? ) and chatId = '0'";
		// The offset is pageNo*pageSize, so pages start at 0: pageNo 2 with pageSize 20 gives
		// limit 40,20, the 41st to 60th newest rows. The _id tie-break keeps rows with equal
		// createtime in a fixed order from page to page.
		String sortStr = " createtime desc, _id desc limit "+pageNo*pageSize+","+pageSize;
		Cursor cursor = this.query(context, Talk.queryFields, sql, new String[]{curUserId, curUserId},
				sortStr);
		// Stays null only when the query gives no cursor; otherwise an empty list means no rows.
		ArrayList talks = null;
		if(cursor!=null){
			talks = new ArrayList();
			if(cursor.moveToFirst()){
				do{
					Talk talk = new Talk(cursor);
					talks.add(talk);
				}while(cursor.moveToNext());
			}
			cursor.close();
			//查询语句中的排序都是按倒序排列的，为了显示的时候和正确的顺序一致，需要调整一下
			Collections.reverse(talks);
		}
		return talks;
	}
	
	private String msgToString(int[] msgTypes){
		// Example: {1, 3, 7} gives 1,3,7; null or empty input gives an empty string.
		String result = "";
		if(msgTypes!=null && msgTypes.length>0){
			result+=msgTypes[0];
			for(int i =1; i<msgTypes.length; i++){
				result += (","+msgTypes[i]);
			}
		}
		return result;
	}
	
	public ArrayList queryPrivateTalkByType(Context context, String curUserId, 
			int[] msgTypes){
		
		String strMsgTypes = msgToString(msgTypes);
		Log.d(TAG, "queryPrivateTalkByType strMsgTypes="+strMsgTypes);
		// The types are spliced in as bare integers, while the user ids are bound through ?
		// arguments.
		String sql = " ( u_from = ? or u_to = ? ) and chatId = '0' and messagetype in ("+strMsgTypes+")";
		// Unlike queryPrivateTalk, there is no limit and no _id tie-break here, so every matching
		// row is loaded at once.
		String sortStr = " createtime desc";
		Cursor cursor = this.query(context, Talk.queryFields, sql, new String[]{curUserId, curUserId},
				sortStr);
		ArrayList talks = null;
		if(cursor!=null){
			talks = new ArrayList();
			if(cursor.moveToFirst()){
				do{
					Talk talk = new Talk(cursor);
					talks.add(talk);
				}while(cursor.moveToNext());
			}
			cursor.close();
			//查询语句中的排序都是按倒序排列的，为了显示的时候和正确的顺序一致，需要调整一下
			Collections.reverse(talks);
		}
		return talks;
	}
	
	public int queryAllUnreadCnt(Context context, String blockSet){
		// The list goes through StringUtils.addQuota before being spliced into not in (...); an
		// empty result adds no exclusion.
		blockSet = StringUtils.addQuota(blockSet);
		// There is no chatId filter here, so unread rows from every chat are counted, not only
		// private ones.
		String sql = " readflag = 0 ";
		if(blockSet.length()>0){
			sql += " and u_from not in ("+blockSet+")  and u_to not in ("+blockSet+") ";
		}
		return queryInt(context, new String[]{"count(1)"}, sql, null,"");
	}
	
	public boolean checkExist(Context context, String talkId){
		// saveTalk relies on this to skip a talkid that is already stored.
		int cnt = this.queryInt(context, new String[]{"count(1)"}, " talkid = ? ", new String[]{talkId},"");
		if(cnt<=0){
			return false;
		}
		return true;
	}
	
	public boolean saveTalk(Context context, Talk talk){
		// Passes every Talk field to the full overload, so a new column must be added to both
		// signatures and to the ContentValues below.
		return saveTalk(context, talk.talkId, talk.appId, talk.areaId, talk.from, talk.to, talk.chatId,
				talk.messageType, talk.message, talk.createTime, talk.receiveTime, talk.readFlag, talk.toUserInChat,
				talk.topicUrl, talk.extraInfo, talk.failed, talk.audioReadFlag);
	}
	
	public boolean saveTalk(Context context, String talkId, 
			int appId, int areaId, String from, String to, String chatId, 
			int messageType, String message, String createTime, String receiveTime, 
			int readFlag, String toUserInChat, String topicUrl, String extraInfo, 
			int failed, int audioReadFlag){
		
		//已经存在则不保存
		if(this.checkExist(context, talkId)==true){
			// A duplicate returns false; otherwise the row is inserted and true is returned.
			return false;
		}
		//存到数据库中
		ContentValues values = new ContentValues();
		values.put("talkid", talkId);
		values.put("appid", appId);
		values.put("areaid", areaId);
		values.put("u_from", from);
		// A null or empty recipient or chatId is stored as "0", the chatId value the private-chat
		// queries here filter on.
		if(TextUtils.isEmpty(to)){
			to = "0";
		}
		values.put("u_to", to);
		if(TextUtils.isEmpty(chatId)){
			chatId = "0";
		}
		values.put("chatid", chatId);
		values.put("messagetype", messageType);
		values.put("message", message);
		values.put("createtime", createTime);
		values.put("receivetime", receiveTime);
		// SQLite column names ignore case, so readFlag here and readflag in the queries name the
		// same column.
		values.put("readFlag", readFlag);
		values.put("toUserInChat", toUserInChat);
		values.put("topicUrl", topicUrl);
		values.put("extraInfo", extraInfo);
		values.put("failed", failed);
		values.put("audioReadFlag", audioReadFlag);
		this.insert(context, values);
		return true;
	}
	
	public void setReadFlagByUserId(Context context, String userId, String strType){
		ContentValues values = null;
		String selection = null;
		String[] selectionArgs = null;
		// A null type marks every unread private row from userId as read; "text", "image" and
		// "textimage" narrow that to the listed messagetype values.
		if(strType==null){
			values = new ContentValues();
			values.put("readflag", 1);
			selection = "u_from=? and chatid = '0' and readflag =0";
			selectionArgs = new String[]{userId};
		} else{
			if(strType.equals("text")){
				values = new ContentValues();
				values.put("readflag", 1);
				selection = "u_from=? and chatid = '0' and readflag =0 and messagetype = 1";
				selectionArgs = new String[]{userId};
			} else if(strType.equals("image")){
				values = new ContentValues();
				values.put("readflag", 1);
				selection = "u_from=? and chatid = '0' and readflag =0 and messagetype in (3,7)";
				selectionArgs = new String[]{userId};
			} else if(strType.equals("textimage")){
				values = new ContentValues();
				values.put("readflag", 1);
				selection = "u_from=? and chatid = '0' and readflag =0 and messagetype in ( 1,3,7)";
				selectionArgs = new String[]{userId};
			} else{
				values = new ContentValues();
				values.put("readflag", 1);
				//只更新单条消息的状态
				selection = "u_from=? and chatid = '0' and readflag =0 and talkId = ?";
				// Any other type string is taken as a talkId, so only that one row changes, and
				// the early return skips the shared update below.
				selectionArgs = new String[]{userId, strType};
				this.update(context, values, selection, selectionArgs);
				return ;
			}
		}
		this.update(context, values, selection, selectionArgs);
	}
	
	public void setAudioReadFlag(Context context, String userId, String strTalkId){
		// Only audioreadflag changes, and only on a private row that userId sent; readflag is left
		// alone.
		ContentValues values = new ContentValues();
		values.put("audioreadflag", 1);
		String where = "u_from=? and chatid = '0' and talkId = ?";
		String[] whereValue = new String[]{userId, strTalkId};
		this.update(context, values, where, whereValue);
	}
	
	public boolean deletePrivateTalk(Context context, String strCurUser, boolean all){
		//如果删除所有私聊记录
		if(strCurUser.equals("all")){
			// 1=1 matches every row in the table, whatever its chatId or users.
			this.delete(context, " 1=1 ", new String[]{});
			return true;
		}
		
		if(all==true){
			//删除除最后一条之外的所有私聊记录
			String sql = getRemoveAllButLastOne(strCurUser, true);
			this.execSql(context, sql);
			String sql2 = getRemoveAllButLastOne(strCurUser, false);
			this.execSql(context, sql2);
			return true;
		}else{
			//删除所有的私聊记录
			this.delete(context, " ( u_from = ? or u_to = ? ) and chatId = '0'", new String[]{strCurUser, strCurUser});
			return true;
		}
	}
	/**
	 * 删除某一条聊天记录
	 * @param context
	 * @param talkId 聊天记录的表索引
	 * @return boolean
	 */
	public boolean deleteTalk(Context context, String talkId){
		// true is returned without checking how many rows were deleted.
		this.delete(context, " talkid = ? ", new String[]{talkId});
		return true;
	}
	
	public ArrayList queryExtraInfos(Context context, String talkIds){
		
		// 构造查询语句
		String[] idsArr = talkIds.split(",");
		String sql = "";
		for(int i=0; i<idsArr.length; i++){
			sql += ",'"+escapeSql(idsArr[i])+"'";
		}
		if(sql.length()>0){	
			sql = sql.substring(1);
		}
		if(sql.length()==0){
			return null;
		}
		
		String selection = "talkid in ("+sql+")";
		// No ordering is given, so the entries need not follow the order of talkIds.
		Cursor cursor = this.query(context, extraInfoQueryFields, selection, null, null);
		ArrayList infos = null;
		if(cursor!=null){
			infos = new ArrayList();
			if(cursor.moveToFirst()){
				do{
					String talkId = cursor.getString(0);
					String extraInfo = cursor.getString(1);
					// Null and empty extraInfo both become "{}", so callers always get JSON object
					// text: a row t1 with null extraInfo gives t1#{}.
					if(extraInfo==null){
						extraInfo = "";
					}
					if(extraInfo.length()==0){
						extraInfo = "{}";
					}
					infos.add(talkId+"#"+extraInfo);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}	
		// Null when no cursor came back; otherwise a list, which may be empty.
		return infos;
	}
	/**
	 * 更改消息的状态
	 * @param context
	 * @param talkId
	 * @param values
	 * @return
	 */
	public boolean update(Context context, String talkId, ContentValues values){
		try {
			String where = "talkId = ?";
			String[] whereValue = new String[]{talkId};
			this.update(context, values, where, whereValue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 扩展字段功能
	 * @param context
	 * @param talkId
	 * @param extraInfo
	 * @return
	 */
	public boolean updateExtraInfo(Context context, String talkId, String extraInfo){
		try {
			ContentValues values = new ContentValues();
			// Replaces the whole extraInfo text; setTimeLineFlag and removeMessageLine show how to
			// change single keys instead. Both paths return true, so a failed write shows up only
			// in the log.
			values.put("extraInfo", extraInfo);
			String where = "talkId = ?";
			String[] whereValue = new String[]{talkId};
			this.update(context, values, where, whereValue);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "setTimeLineFlag update db error, talkId="+talkId+",extraInfo="+extraInfo);
			
			return true;
		}
	}
	
	/**
	 * 更新消息内容
	 * @param context
	 * @param talkId
	 * @param message
	 * @return
	 */
	public boolean updateMessage(Context context, String talkId, String message){
		try {
			ContentValues values = new ContentValues();
			// Follows the updateExtraInfo pattern for the message column, and also returns true on
			// both paths.
			values.put("message", message);
			String where = "talkId = ?";
			String[] whereValue = new String[]{talkId};
			this.update(context, values, where, whereValue);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "setTimeLineFlag update db error, talkId="+talkId+",message="+message);
			
			return true;
		}
	}
	
	public boolean setTimeLineFlag(Context context, String talkIds){
		// 查询talkid对应的extraInfo数据
		ArrayList infos = this.queryExtraInfos(context, talkIds);
		// A null or empty result means nothing to change, and still counts as success.
		if(infos==null){
			return true;
		}
		if(infos.size()==0){
			return true;
		}
		
		// 挨个加入新字段
		for(int i=0; i<infos.size(); i++){
			// talkid#extraInfo
			String info = (String)infos.get(i);
			// Splits at the first #, which is the separator queryExtraInfos added, so a # later in
			// the JSON stays in extraInfo.
			int index = info.indexOf("#");
			String talkId = info.substring(0, index);
			String extraInfo = info.substring(index+1);
			if(extraInfo.length()==0){
				extraInfo = "{}";
			}
			String newExtraInfo=null; 
			
			// 对extraInfo扩展字段进行JSON格式转换
			try {
				JSONObject itemJson = new JSONObject(extraInfo);
				// Example: {"x":2} gains "mlf":1; an existing mlf value is overwritten.
				itemJson.put("mlf", 1);
				newExtraInfo = itemJson.toString();
			} catch (Exception e) {
				Log.e(TAG, "setTimeLineFlag json parse error, talkId="+talkId+",extraInfo="+extraInfo);			
				// A row whose extraInfo is not a JSON object is logged and left unchanged while
				// the loop goes on.
				continue;
			}
			// 更新数据库
			try {
				ContentValues values = new ContentValues();
				values.put("extraInfo", newExtraInfo);
				String where = "talkId = ?";
				String[] whereValue = new String[]{talkId};
				this.update(context, values, where, whereValue);
			} catch (Exception e) {
				Log.e(TAG, "setTimeLineFlag update db error, talkId="+talkId+",extraInfo="+newExtraInfo);
			}
		}
		
		// Returns true on every path, even when some rows failed to parse or update.
		return true;
	}
	
	public boolean removeMessageLine(Context context, String talkIds){
		// 查询talkid对应的extraInfo数据
		ArrayList infos = this.queryExtraInfos(context, talkIds);
		if(infos==null){
			return true;
		}
		if(infos.size()==0){
			return true;
		}
		
		// 挨个删除新字段
		for(int i=0; i<infos.size(); i++){
			// talkid#extraInfo
			String info = (String)infos.get(i);
			int index = info.indexOf("#");
			String talkId = info.substring(0, index);
			String extraInfo = info.substring(index+1);
			if(extraInfo.length()==0){
				extraInfo = "{}";
			}
			String newExtraInfo=null; 
			
			// 对extraInfo扩展字段进行JSON格式转换
			try {
				JSONObject itemJson = new JSONObject(extraInfo);
				// Removing an absent key does nothing, so {"mlt":1,"x":2} becomes {"x":2}, and
				// {"x":2} is written back as it was.
				itemJson.remove("mlt");
				itemJson.remove("mlm");
				newExtraInfo = itemJson.toString();
			} catch (Exception e) {
				Log.e(TAG, "setTimeLineFlag json parse error, talkId="+talkId+",extraInfo="+extraInfo);			
				continue;
			}
			// 更新数据库
			try {
				ContentValues values = new ContentValues();
				values.put("extraInfo", newExtraInfo);
				String where = "talkId = ?";
				String[] whereValue = new String[]{talkId};
				this.update(context, values, where, whereValue);
			} catch (Exception e) {
				Log.e(TAG, "setTimeLineFlag update db error, talkId="+talkId+",extraInfo="+newExtraInfo);
			}
		}
		
		return true;
	}
	/**
	 * 通过TalkId来查询聊天记录
	 * @param context
	 * @param talkId
	 * @return
	 */
	
	public Talk queryTalkByTalkId(Context context, String talkId) {
		Log.d(TAG, "queryTalkByTalkId talkId="+talkId);
		String sql = " ( talkid = ? )";
		Talk talk = null;
		// new Talk never yields null, so the loop always stops at the first row; the result is
		// that row's Talk, or null when no row matches.
		Cursor cursor = this.query(context, Talk.queryFields, sql, new String[]{ talkId},null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					talk = new Talk(cursor);
					if(talk!=null){
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return talk;
	}
	/**
	 * @param context
	 * @param userId
	 * @return
	 */
	public ChatInfo queryChatInfoByUserId(Context context,  String userId) {		
		Log.d(TAG, "queryChatInfoByUserId userId="+userId);
		String sql = getQueryChatInfoSql(userId);
		Cursor cursor = null;
		try {
			// Null comes back on a query failure, on a null cursor, or when this user has no row.
			cursor = this.rawQuery(context, sql, null);
		} catch(Exception e){
			Log.d(TAG, "TalkDao queryChatInfoByUserId 001, cursor="+cursor);
			e.printStackTrace();
			return null;
		}
		
		ChatInfo chat = null;
		
		if(cursor!=null){
    		if(cursor.moveToFirst()==true){
    			do{
    				// Unlike in queryAllChatList, the time read here is not shifted by a server
    				// offset.
    				chat = new ChatInfo(cursor);

    				if(chat!=null){
    					break;
    				}
    			} while(cursor.moveToNext());
    		}
    		cursor.close();
    	}
		return chat;
	}
	/**
	 * 用户的未读消息数
	 * @param context
	 * @param userId
	 * @return
	 */
	public int queryUnreadCntByUserId(Context context,String userId){
		// Uses the same filter as queryPrivateTalkUnReadCnt, but the id is spliced in as an
		// escaped literal, so queryInt gets null arguments.
		String safeUserId = escapeSql(userId);
		// Counts private messages sent by the user that still have readflag 0.
		String sql = " readflag = 0  and u_from ='"+safeUserId+"' and chatId = '0'";
		return queryInt(context, new String[]{"count(1)"}, sql, null,"");
	}
}
