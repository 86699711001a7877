/*
 * Static helpers for the chat screens that move data between MessageInfo records and the JSON
 * strings stored in a message's text and extern info. They also search and update in-memory
 * message lists by item guid or talk id, and build ChatRoomInfo and CSInfo values from strings
 * carried in Bundles. Writers such as getImageInfo, getVoiceInfo and insertInfo produce the same
 * keys that readers such as setImageInfo, setVoiceInfo and setExtraInfo parse back. Most JSON
 * failures are caught and printed, and the method then returns a fallback such as "", null or its
 * input. The list helpers scan from index 0 and share no state beyond the log tag.
 */
package com.nornetia.gameplus.chat.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.CSInfo;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.util.SignHelper;
import com.nornetia.gameplus.chat.util.TimeUtils;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageInfoUtil {

	/**
	 * Copies the order and goods fields out of the message's extern JSON onto the message itself.
	 * optString gives "" and optInt gives 0 for a missing key, so absent fields are cleared rather
	 * than kept. If the text is not valid JSON, the constructor throws before any setter runs, so
	 * the message keeps its old values and infoVisible is not set.
	 */
	public static void setExtraInfo(MessageInfo tmpMi) {
		try {
			JSONObject jsonObj = new JSONObject(tmpMi.getExternMsg());
			if(jsonObj != null) {
				tmpMi.setmlm(jsonObj.optString("mlm"));
				tmpMi.setmlt(jsonObj.optInt("mlt"));
				tmpMi.settlf(jsonObj.optInt("tlf"));
				
				tmpMi.setClickFlag(jsonObj.optInt("clickFlag"));
				
				tmpMi.setLayout(jsonObj.optString("layout"));
				tmpMi.setOrder_id(jsonObj.optString("order_id"));
				tmpMi.setBook_id(jsonObj.optString("book_id"));
				tmpMi.setS_order_id(jsonObj.optString("s_order_id"));
				tmpMi.setS_book_id(jsonObj.optString("s_book_id"));
				tmpMi.setTitle(jsonObj.optString("title"));
				tmpMi.setPicture_url(jsonObj.optString("picture_url"));
				tmpMi.setAmount(jsonObj.optString("amount"));
				tmpMi.setMatrix_name(jsonObj.optString("matrix_name"));
				tmpMi.setCreate_time(jsonObj.optString("create_time"));
				tmpMi.setGame_id(jsonObj.optString("game_id"));
				tmpMi.setGame_name(jsonObj.optString("game_name"));
				tmpMi.setS_mid(jsonObj.optString("s_mid"));
				tmpMi.setB_mid(jsonObj.optString("b_mid"));
				tmpMi.setGoods_type(jsonObj.optInt("goods_type"));
				// This is reached only after a successful parse, so callers can use the visibility
				// flag to tell whether the extern info was applied.
				tmpMi.setInfoVisible(true);
				
				Log.d(TAG, "setExtraInfo ## " + "tlf=" + tmpMi.gettlf() + ", mlt=" + tmpMi.getmlt() + ",mlm=" + tmpMi.getmlm() );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the JSON built by getImageInfo. getString and getInt throw on a missing key, so fields
	 * are applied in order up to the first absent one. For example, text without "small_height"
	 * still sets mediaId and both URLs but leaves both sizes unchanged.
	 */
	public static void setImageInfo(MessageInfo tmpMi, String msg) {
		try {
			JSONObject jsonObj = new JSONObject(msg);
			if(jsonObj != null) {
				tmpMi.setMediaId(jsonObj.getString("mediaId"));
				tmpMi.setSmallUrl(jsonObj.getString("small_url"));
				tmpMi.setLargeUrl(jsonObj.getString("large_url"));
				tmpMi.setSmallHeight(jsonObj.getInt("small_height"));
				tmpMi.setSmallWidth(jsonObj.getInt("small_width"));
				Log.d(TAG, "setImageInfo ## " + "smallwidth=" + tmpMi.getSmallWidth() + ", largwidth=" + tmpMi.getSmallHeight());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the {"mediaId","length"} JSON produced by getVoiceInfo, and the same partial-update
	 * rule as setImageInfo applies. A missing "length" still sets the media id but keeps the old
	 * voice length.
	 */
	public static void setVoiceInfo(MessageInfo tmpImage, String msg) {
		try {
			JSONObject jsonObj = new JSONObject(msg);
			if(jsonObj != null) {
				tmpImage.setMediaId(jsonObj.getString("mediaId"));
				tmpImage.setVoiceLong(jsonObj.getInt("length"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" for null, empty or the literal text "null", for malformed JSON, and for a missing
	 * key, because getString throws in that last case. getString also converts non-string values,
	 * so {"a":5} with key "a" gives "5".
	 */
	public static String getJsonValue(String jsonString, String key) {
		if(jsonString == null || jsonString.length() == 0 || jsonString.equals("null")) return "";
		try {
			Log.d(TAG, "getUserIconUrl json=" + jsonString);
			JSONObject jsonObj = new JSONObject(jsonString);
			if(jsonObj != null) {
				return jsonObj.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Builds the voice payload that setVoiceInfo reads back, for example
	 * {"mediaId":"x","length":7} for 7 seconds. It returns null only if put throws.
	 */
	public static String getVoiceInfo(int seconds, String cacheName) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("mediaId", cacheName);
			jo.put("length", seconds);
			return jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Updates every message whose item guid equals guid, not just the first one. Each match gets
	 * new voice text, media id, file path and length. The media id is the MD5 of cacheName,
	 * computed only when cacheName contains "/" after its first character.
	 */
	public static void modifyVoiceMediaId(ArrayList<MessageInfo> messageList, String guid, int second, String cacheName) {
		if(guid == null || guid.length() <= 0) return;
		if(messageList == null) return;
		Log.d(TAG, "mvm");
		for (int i = 0; i < messageList.size(); i++) {
			if(guid.equals(messageList.get(i).getItemGuid())) {
				
				String md5CacheName = null;
				if(cacheName != null && cacheName.indexOf("/") > 0) {
					md5CacheName = SignHelper.md5(cacheName);
				}
				messageList.get(i).setMessage(getVoiceInfo(second, md5CacheName));
				messageList.get(i).setMediaId(md5CacheName);
				String md5Path = null;
				
				try {
					// The file path combines the external storage root with the hashed name,
					// giving a path of the form <root>/snda/chatroom/<md5>.3gp.
					md5Path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/snda/chatroom/" + md5CacheName + ".3gp";
				} catch (Exception e) {
					MessageBox.show(ChatActivity.sChatActivity, "",
							-1005, "获取存储卡失败");
					// A storage failure shows a message box and leaves the method. Later matches
					// are not updated, although the text and media id of the current match were
					// already changed above.
					return;
				}
				
				messageList.get(i).setMediaFilePath(md5Path);
				messageList.get(i).setVoiceLong(second);
				MessageInfo mi = messageList.get(i);
			}
		}
	}
	
	/**
	 * Produces the image payload that setImageInfo reads back, using the same five keys. It
	 * returns null only if put throws.
	 */
	public static String getImageInfo(String mediaId, String smallUrl, String largeUrl, int width, int height) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("mediaId", mediaId);
			jo.put("small_url", smallUrl);
			jo.put("large_url", largeUrl);
			jo.put("small_width", width);
			jo.put("small_height", height);
			jo.put("small_height", height);
			Log.d(TAG, "getImageInfo messageInof=" + jo.toString());
			return jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The media id and ".jpg" are appended directly to the directory strings, so thumbDir "/d/t/"
	 * and id "ab" give "/d/t/ab.jpg". If either directory is null or empty, both paths are cleared
	 * together, so a message never carries just one of them.
	 */
	public static void setImagePath(MessageInfo mi) {
		String smallImageDirPath = FileOperate.getThumbDir();
		String largeImageDirPath = FileOperate.getDefaultDir();
		if(StringUtil.isNullOrEmpty(smallImageDirPath) || StringUtil.isNullOrEmpty(largeImageDirPath)) {
			mi.setMediaFilePath(null);
			mi.setMediaFileThumbPath(null);
			return;
		}
		
		String smallImagePath =  smallImageDirPath + mi.getMediaId() + ".jpg";
		String largeImagePath =  largeImageDirPath + mi.getMediaId() + ".jpg";
		mi.setMediaFilePath(largeImagePath);
		mi.setMediaFileThumbPath(smallImagePath);
	}
	
	/**
	 * Sets talkid on every message whose item guid matches, and returns true if at least one
	 * matched. Empty guid, empty talkid or a null list return false before the scan.
	 */
	public static boolean SetTalkId(ArrayList<MessageInfo> messageList, String guid, String talkid) {
		Log.d(TAG, "SetTalkId itemGuid=" + guid + ",talkId=" + talkid + ",messageList=" + messageList);
		if(guid == null || guid.length() <= 0 || talkid == null || talkid.length() <= 0) {
			return false;
		}
		if(messageList == null) return false;
		boolean res = false;
		for (int i = 0; i < messageList.size(); i++) {
			MessageInfo tmpMi = messageList.get(i);
			// Null entries and entries with no guid are skipped so that the equals call below
			// cannot fail on them.
			if(tmpMi == null || tmpMi.getItemGuid() == null) {
				Log.d(TAG, "tmpMi is null or item guid is null. index=" + i + ",tmpMi=" + tmpMi);
				continue;
			}
			if(guid.equals(tmpMi.getItemGuid())) {
				messageList.get(i).setTalkId(talkid);
				res = true;
				Log.d(TAG, "SetTalkId success.");
			}
		}
		return res;
	}
	
	/**
	 * Both the talk id and the new extern text must be non-empty, otherwise the method returns
	 * false without scanning. It returns true if any message was updated.
	 */
	public static boolean SetExtraInfoByTalkId(ArrayList<MessageInfo> messageList, String talkId, String extraInfo) {
		Log.d(TAG, "SetExtraInfoByTalkId extraInfo=" + extraInfo + ",talkId=" + talkId);
		Log.d(TAG, "SetExtraInfoByTalkId guid=" + extraInfo + ", talkid=" + talkId);
		if(extraInfo == null || extraInfo.length() <= 0 || talkId == null || talkId.length() <= 0) {
			return false;
		}
		if(messageList == null) return false;
		boolean res = false;
		for (int i = 0; i < messageList.size(); i++) {
			MessageInfo tmpMi = messageList.get(i);
			if(tmpMi == null || tmpMi.getTalkId() == null) {
				Log.d(TAG, "tmpMi is null or talk id is null. index=" + i);
				continue;
			}
			// This matches on the talk id and stores the new extern text on every match.
			if(talkId.equals(tmpMi.getTalkId())) {
				messageList.get(i).setExternMsg(extraInfo);
				Log.d(TAG, "SetTalkId success.");
				res = true;
			}
		}
		return res;
	}
	
	/**
	 * Null or empty guid and a null list give null. When there is no match, the result is "". The
	 * loop does not stop at a match, so if several messages share the guid, the talk id of the
	 * last one is returned.
	 */
	public static String getTalkId(ArrayList<MessageInfo> messageList, String guid) {
		Log.d(TAG, "## getTalkId itemGuid=" + guid + ",messageList=" + messageList);
		if(guid == null || guid.length() <= 0) {
			return null;
		}
		if(messageList == null) return null;
		String res = "";
		Log.d(TAG, "SetTalkId guid=" + guid);
		if(guid == null || guid.length() <= 0) {
			return "";
		}
		if(messageList == null) return "";
		for (int i = 0; i < messageList.size(); i++) {
			MessageInfo tmpMi = messageList.get(i);
			if(tmpMi == null || tmpMi.getItemGuid() == null) {
				Log.d(TAG, "tmpMi is null or item guid is null. index=" + i);
				continue;
			}
			if(guid.equals(tmpMi.getItemGuid())) {
				res = messageList.get(i).getTalkId();
				Log.d(TAG, "SetTalkId success.");
			}
		}
		return res;
	}
	
	/**
	 * The scan continues after a match, so duplicate guids resolve to the last matching message.
	 * No match gives null.
	 */
	public static MessageInfo FindMessageInfo(ArrayList<MessageInfo> messageList, String guid) {
		Log.d(TAG, "## FindMessageInfo itemGuid=" + guid + ",messageList=" + messageList);
		if(guid == null || guid.length() <= 0) {
			return null;
		}
		if(messageList == null) return null;
		MessageInfo res = null;
		for (int i = 0; i < messageList.size(); i++) {
			MessageInfo tmpMi = messageList.get(i);
			if(tmpMi == null || tmpMi.getItemGuid() == null) {
				Log.d(TAG, "tmpMi is null or item guid is null. index=" + i);
				continue;
			}
			if(guid.equals(tmpMi.getItemGuid())) {
				res = messageList.get(i);
			}
		}
		return res;
	}
	
	/**
	 * Unlike the guid lookups, this returns the first message with the talk id. It gives "" for
	 * bad input or no match, and can return null if that message has no guid.
	 */
	public static String FindItemGuidByTalkId(ArrayList<MessageInfo> list, String talkId) {
		if(talkId == null || talkId.length() <= 0) {
			return "";
		}
		if(list == null) {
			return "";
		}
		
		for (int i = 0; i < list.size(); i++) {
			MessageInfo tmpMi = list.get(i);
			if(tmpMi != null && talkId.equals(list.get(i).getTalkId())) {
				String guid = list.get(i).getItemGuid();
				Log.d(TAG, "## FindItemGuidByTalkId itemGuid=" + guid);
				return guid;
			}
		}
		return "";
	}
	
	/**
	 * Removes only the first message with the talk id. Returning right after the removal keeps the
	 * loop from reading indexes that shifted down by one.
	 */
	public static void DeleteByTalkId(ArrayList<MessageInfo> list, String talkId) {
		if(talkId == null || talkId.length() <= 0) {
			return;
		}
		if(list == null) {
			return;
		}
		
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i) != null && talkId.equals(list.get(i).getTalkId())) {
				
				Log.d(TAG, "## DeleteByTalkId success, itemGuid=" + list.get(i).getItemGuid() + ", talkId=" + talkId);
				list.remove(i);
				return;
			}
		}
	}
	
	/**
	 * Returns the first match, or null for an empty id, a null list or no match.
	 */
	public static MessageInfo FindMessageInfoByTalkId(ArrayList<MessageInfo> list, String talkId) {
		Log.d(TAG, "FindMessageInfoByTalkId talkId=" + talkId);
		if(talkId == null || talkId.length() == 0) return null;
		if(list == null) {
			return null;
		}
		
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i) != null && talkId.equals(list.get(i).getTalkId())) {
				Log.d(TAG, "## FindMessageInfoByTalkId talkId=" + talkId);
				return list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * optInt falls back to defaultValue when "msgStatus" is missing or not numeric, and it
	 * converts numeric strings, so {"msgStatus":"3"} gives 3. Malformed JSON throws before the
	 * assignment, so the caller's default is returned.
	 */
	public static int getMsgStatus(String extraMsg, int defaultValue) {
		if(extraMsg == null || extraMsg.length() == 0) return defaultValue;
		try {
			Log.d(TAG, "getMsgStatus extraInfo=" + extraMsg);
			JSONObject jsonObj = new JSONObject(extraMsg);
			if(jsonObj != null) {
				defaultValue = jsonObj.optInt("msgStatus", defaultValue);
				Log.d(TAG, "getMsgStatus ## nRes=" + defaultValue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	/**
	 * Follows the same rules as getMsgStatus, applied to the "clickFlag" key.
	 */
	public static int getClickFlag(String extraMsg, int clickFlag) {
		if(extraMsg == null || extraMsg.length() == 0) return clickFlag;
		try {
			Log.d(TAG, "getClickFlag extraInfo=" + extraMsg);
			JSONObject jsonObj = new JSONObject(extraMsg);
			if(jsonObj != null) {
				clickFlag = jsonObj.optInt("clickFlag", clickFlag);
				Log.d(TAG, "getClickFlag ## nRes=" + clickFlag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return clickFlag;
	}
	
	/**
	 * Sets msgStatus and keeps every other key. Empty input gives a new object, for example status
	 * 2 gives {"msgStatus":2}. Malformed input gives "", which drops the original text.
	 */
	public static String modifiedMsgStatusInExtraInfo(String extraMsg, int msgStatus) {
		try {
			Log.d(TAG, "modifiedMsgStatusInExtraInfo extraInfo=" + extraMsg);
			if(extraMsg == null || extraMsg.length() == 0) return "{\"msgStatus\":"+msgStatus+"}";
			JSONObject jsonObj = new JSONObject(extraMsg);
			if(jsonObj != null) {
				jsonObj.remove("msgStatus");
				jsonObj.put("msgStatus", msgStatus);
				Log.d(TAG, "modifiedMsgStatusInExtraInfo ## extraInfo=" + jsonObj.toString());
			}
			
			return jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The clickFlag counterpart of modifiedMsgStatusInExtraInfo, with the same empty-input and
	 * malformed-input results.
	 */
	public static String updateExtraInfo(String extraMsg, int clickFlag) {
		try {
			Log.d(TAG, "modifiedMsgStatusInExtraInfo extraInfo=" + extraMsg);
			if(extraMsg == null || extraMsg.length() == 0) return "{\"clickFlag\":"+clickFlag+"}";
			Log.d(TAG, "updateExtraInfo extraInfo=" + extraMsg);
			JSONObject jsonObj = new JSONObject(extraMsg);
			if(jsonObj != null) {
				jsonObj.remove("clickFlag");
				jsonObj.put("clickFlag", clickFlag);
				Log.d(TAG, "updateExtraInfo ## extraInfo=" + jsonObj.toString());
			}
			return jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static Image FindMessageInfoByUrl(ArrayList<Image> list, String url) {
		Log.d(TAG, "FindMessageInfoByUrl url=" + url);
		if(url == null || url.length() == 0) return null;
		if(list == null) {
			return null;
		}
		
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i) != null && list.get(i).url != null && (url.equals(list.get(i).url) || list.get(i).url.equals("file://" + url))) {
				Log.d(TAG, "## FindMessageInfoByUrl url=" + url);
				return list.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Logs each message for debugging. The list must be non-null, and each non-null entry must
	 * have a timestamp, because toString is called on it.
	 */
	public static void PrintfMsgList(ArrayList<MessageInfo> list) {
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i) != null) {
				Log.d(TAG, "PrintfMsgList i=" + i + 
						", createTime=" + list.get(i).getTimestamp().toString() + 
						", talkid=" + list.get(i).getTalkId() +
						", url=" + list.get(i).getSmallUrl());
			}
		}
	}
	
	/**
	 * Logs each image in the same way, which likewise needs a non-null list and non-null
	 * timestamps.
	 */
	public static void PrintfImgList(ArrayList<Image> list) {
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i) != null) {
				Log.d(TAG, "PrintfImgList i=" + i + 
						", createTime=" + list.get(i).timestamp.toString() + 
						", url=" + list.get(i).smallUrl);
			}
		}
	}
	
	/**
	 * Parses a tab-separated list of rooms, where each room is "^$^"-separated fields and the
	 * first field picks the kind. Kind 1 is a chat room with at least 12 fields, kind 2 a private
	 * chat with 4 or 5, and kind 3 a system entry with 5 or 6. Short or non-numeric fields throw
	 * from this method, since nothing here catches them. Any other kind is still added to the list
	 * with default values.
	 */
	public static List<ChatRoomInfo> parseRoomList(Context context,
			String roomId, Bundle aDynamicInfo) {
		ArrayList<ChatRoomInfo> resultSet = new ArrayList<ChatRoomInfo>();

		if (roomId != null) {
			// A null roomId and an empty roomId both give an empty list.
			if (roomId.equals(""))
				return resultSet;
			// rooms are tab-separated, fields within a room are separated by "^$^"
			String[] rooms = roomId.split("\t");
			if (rooms.length > 0) {
				resultSet = new ArrayList<ChatRoomInfo>(rooms.length);
				for (String room : rooms) {
					String[] tmp = room.split("\\^\\$\\^");
					ChatRoomInfo cri = new ChatRoomInfo();
					int type = Integer.parseInt(tmp[0]);
					if(type == 1) {
						cri.setChatId(tmp[1]);
						cri.setSubject(tmp[2]);
						cri.setOwner(tmp[3]);
						cri.setUserCount(Integer.parseInt(tmp[4]));
						cri.setStatus(Integer.parseInt(tmp[5]));
						cri.setLeatestMsgTime(TimeUtils.ConverToDate(tmp[6]));
						String strRoleId = tmp[7];
						// When no nickname is found, the raw role id is shown instead.
						String strLeatestRole = Chat.getNickName(context, strRoleId);
						if (com.quararex.mcommon.util.StringUtil.isEmpty(strLeatestRole)) {
							strLeatestRole = strRoleId;
						}
						cri.setLeatestRole(strLeatestRole);
						
						int unreadCount = Integer.parseInt(tmp[8]);
						// Unread counts above 99 are capped, so a field of "150" is stored as 99.
						if (unreadCount > 99) 
							unreadCount = 99;
						cri.setUnreadCount(unreadCount);
						cri.setType(ChatRoomInfo.ROOM_ROOM);
						int createBy = Integer.parseInt(tmp[9]); 
						cri.setCreateBy(createBy);
						cri.setIcon(tmp[10]);
						cri.setRank(Integer.parseInt(tmp[11]));
						
						// Dynamic info is looked up under "lastTalk-" plus the chat id. Its value
						// is "<msgType>^$^<text>", and the text is optional.
						String aMessage = (String)aDynamicInfo.get("lastTalk-" + cri.getChatId());
						if (com.quararex.mcommon.util.StringUtil.isNotEmpty(aMessage)) {
							String[] arrMsgInfo = aMessage.split("\\^\\$\\^");
							if(arrMsgInfo.length > 0) {
								cri.setLeatestMsgType(Integer.parseInt(arrMsgInfo[0]));
								if( arrMsgInfo.length > 1)
									cri.setLeatestMsg(arrMsgInfo[1]);
							}
						}
					} else if(type == 2) {
						// For private chats, the subject shown is the other user's nickname, or
						// that user's id when no nickname exists.
						String strRoleId = tmp[1];
						cri.setUserId(strRoleId);
						String strLeatestRole = Chat.getNickName(context, strRoleId);
						if (com.quararex.mcommon.util.StringUtil.isEmpty(strLeatestRole)) {
							strLeatestRole = strRoleId;
						}
						cri.setSubject(strLeatestRole);
						cri.setLeatestMsgTime(TimeUtils.ConverToDate(tmp[2]));
						int unreadCount = Integer.parseInt(tmp[3]);
						if (unreadCount > 99) 
							unreadCount = 99;
						cri.setUnreadCount(unreadCount);
						cri.setType(ChatRoomInfo.ROOM_PRIVATE);
						if(tmp.length > 4) {
							cri.setIcon(tmp[4]);
						}
						// Private chats look up the last talk under the user id and mark that user
						// as the sender.
						String aMessage = (String)aDynamicInfo.get("lastTalk-" + cri.getUserId());
						if (!StringUtil.isNullOrEmpty(aMessage)) {
							String[] arrMsgInfo = aMessage.split("\\^\\$\\^");
							if(arrMsgInfo.length > 0) {
								cri.setLeatestRole(cri.getUserId());
								cri.setLeatestMsgType(Integer.parseInt(arrMsgInfo[0]));
								if( arrMsgInfo.length > 1)
									cri.setLeatestMsg(arrMsgInfo[1]);
							}
						}
					} else if(type == 3) {
						cri.setChatId(tmp[1]);
						cri.setSubject(tmp[2]);
						int unreadCount = Integer.parseInt(tmp[3]);
						if (unreadCount > 0 && unreadCount > 99) 
							unreadCount = 99;
						cri.setUnreadCount(unreadCount);
						cri.setLeatestMsgTime(TimeUtils.ConverToDate(tmp[4]));
						
						if(tmp.length > 5) {
							String strRoleId = tmp[5];
							cri.setUserId(strRoleId);
						}
						cri.setType(ChatRoomInfo.ROOM_SYSINFO);
						
						// Every system entry reads the same "lastTalk-0" slot, whatever its chat
						// id.
						String aMessage = (String)aDynamicInfo.get("lastTalk-" + 0);
						if (com.quararex.mcommon.util.StringUtil.isNotEmpty(aMessage)) {
							String[] arrMsgInfo = aMessage.split("\\^\\$\\^");
							if(arrMsgInfo.length > 0) {
								cri.setLeatestRole(cri.getUserId());
								cri.setLeatestMsgType(Integer.parseInt(arrMsgInfo[0]));
								if( arrMsgInfo.length > 1)
									cri.setLeatestMsg(arrMsgInfo[1]);
							}
						}
					}
					resultSet.add(cri);
				}
			}
		}
		return resultSet;
	}
	
	/**
	 * The log tag used by every method in this class.
	 */
	private static final String TAG = "MessageInfoUtil";
	public static HashMap<String, CSInfo> ParseCsInfo(Bundle bundle) {
		// stays null if the list cannot be parsed; keeps the entries read so far if a member fails
		HashMap<String, CSInfo> res = null;
		try {
			String list = bundle.getString("list");
			JSONArray json = (JSONArray) new JSONTokener(list).nextValue();

			res = new HashMap<String, CSInfo>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject member = json.getJSONObject(i);
				CSInfo csi = new CSInfo();
				csi.username = member.getString("username");
				csi.iconUrl = member.getString("iconUrl");
				csi.nickName = member.getString("nickName");
				// Entries are keyed by username, so a repeated username keeps only the last member
				// read.
				res.put(csi.username, csi);
			}
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Returns the "cs_username" value, or "" when the key is absent, the input is empty or the
	 * JSON is malformed.
	 */
	public static String getCsUserIdFromExternInfo(String extraMsg) {
		if(extraMsg == null || extraMsg.length() == 0) return "";
		String key = "";
		try {
			JSONObject jsonObj = new JSONObject(extraMsg);
			if(jsonObj != null) {
				key = jsonObj.optString("cs_username");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getCsUserIdFromExternInfo key=" + key + ",extra=" + extraMsg);
		return key;
	}
	
	/**
	 * Returns null for empty or malformed input. Otherwise it returns a TopicInfo with the URL
	 * defaulting to "" and the height to 0.
	 */
	public static TopicInfo getTopicInfoFromExtraInfo(String extraMsg) {
		if(extraMsg == null || extraMsg.length() == 0) return null;
		TopicInfo ti = null;
		try {
			JSONObject jsonObj = new JSONObject(extraMsg);
			if(jsonObj != null) {
				ti = new TopicInfo();
				ti.topicurl = jsonObj.optString("topicurl", "");
				ti.webheight = jsonObj.optInt("webheight", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getTopicInfoFromExtraInfo ti=" + ti + ",extra=" + extraMsg);
		return ti;
	}
	
	/**
	 * First writes ten context fields. With no extra, they go into a new object using values
	 * stored under the "mhh_"-prefixed keys. With existing extra, the same ten keys are
	 * overwritten using the unprefixed keys, and other keys are kept. Topic URL and height are
	 * then added unless ti is null or the static TopicInfo.isSend flag is set.
	 */
	public static String insertTopicInfo(Context context, String extra, TopicInfo ti) {
		if (extra == null) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("game_id", AppInfoUtil.getString(context, "mhh_game_id"));
				obj.put("goods_type",AppInfoUtil.getString(context, "mhh_goods_type"));
				obj.put("context_type", AppInfoUtil.getString(context, "mhh_context_type"));
				obj.put("context_id", AppInfoUtil.getString(context, "mhh_context_id"));
				obj.put("context_state", AppInfoUtil.getString(context, "mhh_context_state"));
				obj.put("mid", AppInfoUtil.getString(context, "mhh_mid"));
				obj.put("src_code", AppInfoUtil.getString(context, "mhh_src_code"));
				obj.put("client_ip", AppInfoUtil.getString(context, "mhh_client_ip"));
				obj.put("device_id", AppInfoUtil.getString(context, "mhh_device_id"));
				obj.put("app_version", AppInfoUtil.getString(context, "mhh_app_version"));
				
				extra = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				// If the given extra is not valid JSON, it stays unchanged here, and the topic
				// step below fails the same way, so the input is returned as it was.
				JSONObject obj = new JSONObject(extra);
				obj.put("game_id", AppInfoUtil.getString(context, "game_id"));
				obj.put("goods_type", AppInfoUtil.getString(context, "goods_type"));
				obj.put("context_type", AppInfoUtil.getString(context, "context_type"));
				obj.put("context_id", AppInfoUtil.getString(context, "context_id"));
				obj.put("context_state", AppInfoUtil.getString(context, "context_state"));
				obj.put("mid", AppInfoUtil.getString(context, "mid"));
				obj.put("src_code", AppInfoUtil.getString(context, "src_code"));
				obj.put("client_ip", AppInfoUtil.getString(context, "client_ip"));
				obj.put("device_id", AppInfoUtil.getString(context, "device_id"));
				obj.put("app_version", AppInfoUtil.getString(context, "app_version"));
				
				extra = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(ti == null) return extra;
		if(TopicInfo.isSend) return extra;
		
		try {
			JSONObject jsonObj = new JSONObject(extra);
			if(jsonObj != null) {
				jsonObj.put("topicurl", ti.topicurl);
				jsonObj.put("webheight", ti.webheight);
			}
			extra = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.d(TAG, "insertTopicInfo extra=" + extra + ", h=" + ti.webheight + ", url=" + ti.topicurl);
		
		return extra;
	}
	
	/**
	 * Without info, it returns a new object of the "mhh_" context values and ignores extra. With
	 * info and a non-null extra, extra is returned untouched. Only with info and a null extra is a
	 * new object built from info's fields, which include the order keys that setExtraInfo reads.
	 */
	public static String insertInfo(Context context, String extra, ChatExtraInfo info, boolean isFailed) {
		if (info == null) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("game_id",
						AppInfoUtil.getString(context, "mhh_game_id"));
				obj.put("goods_type",
						AppInfoUtil.getString(context, "mhh_goods_type"));
				obj.put("context_type",
						AppInfoUtil.getString(context, "mhh_context_type"));
				obj.put("context_id",
						AppInfoUtil.getString(context, "mhh_context_id"));
				obj.put("context_state",
						AppInfoUtil.getString(context, "mhh_context_state"));
				obj.put("mid", AppInfoUtil.getString(context, "mhh_mid"));
				obj.put("src_code",
						AppInfoUtil.getString(context, "mhh_src_code"));
				obj.put("client_ip",
						AppInfoUtil.getString(context, "mhh_client_ip"));
				obj.put("device_id",
						AppInfoUtil.getString(context, "mhh_device_id"));
				obj.put("app_version",
						AppInfoUtil.getString(context, "mhh_app_version"));

				return obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				// On a JSON failure, the extra passed in is returned as the fallback.
				return extra;
			}
		}
		if (extra == null) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("layout", info.layout);
				obj.put("order_id", info.order_id);
				obj.put("book_id", info.book_id);
				obj.put("s_order_id", info.s_order_id);
				obj.put("s_book_id", info.s_book_id);
				obj.put("title", info.title);
				obj.put("picture_url", info.picture_url);
				obj.put("amount", info.amount);
				obj.put("matrix_name", info.matrix_name);
				obj.put("create_time", info.create_time);
				obj.put("game_id", info.game_id);
				obj.put("game_name", info.game_name);
				obj.put("s_mid", info.s_mid);
				obj.put("b_mid", info.b_mid);
				obj.put("goods_type", info.goods_type);
				obj.put("context_type", info.context_type);
				obj.put("context_id", info.context_id);
				obj.put("context_state", info.context_state);
				obj.put("mid", info.mid);
				obj.put("src_code", info.src_code);
				obj.put("client_ip", info.client_ip);
				obj.put("device_id", info.device_id);
				obj.put("app_version", info.app_version);
				// "is_failed" is written only for failed sends, so readers must treat a missing
				// key as not failed.
				if(isFailed) {
					obj.put("is_failed", 1);
				}
				extra = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return extra;
	}
}
