package com.nornetia.gameplus.chat.service.localdbservice;

import android.content.Context;
import android.os.Bundle;

import com.nornetia.gameplus.chat.api.callback.AbstractCallback;
import com.nornetia.gameplus.chat.api.callback.ClearPrivateLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearUnreadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.api.callback.GetUnreadCountCallback;
import com.nornetia.gameplus.chat.api.callback.QueryTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.RemoveMessageLineCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatByTypeCallback;
import com.nornetia.gameplus.chat.api.callback.SetAudioReadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTimeLineFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateExtraInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateMessageCallback;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.CallbackUtil;
import com.nornetia.gameplus.chat.service.InternalCurrentUser;
import com.nornetia.gameplus.chat.service.db.PrivateTalkUserDao;
import com.nornetia.gameplus.chat.service.db.Talk;
import com.nornetia.gameplus.chat.service.db.TalkDao;
import com.nornetia.gameplus.chat.service.db.TopicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 本地数据库服务：在LocalDbThread上执行，结果经CallbackUtil回到UI线程
 */
public class ChatRoomLocalService {

	private Context appContext;
	private InternalCurrentUser user;

	public ChatRoomLocalService(Context context, InternalCurrentUser user) {
		this.appContext = context;
		this.user = user;
	}

	/**
	 * The talks with the user of the given types, oldest first, as the same JSON list that the
	 * server history gives under "talkList".
	 */
	public void searchPrivateChatByType(Context ctx, SearchPrivateChatByTypeCallback callback, String userId, int[] messageTypes) {
		ArrayList talks = TalkDao.getInstance().queryPrivateTalkByType(ctx, userId, messageTypes);
		if (talks == null) {
			CallbackUtil.onFail(callback, -1009, "本地数据库未打开");
			return;
		}
		try {
			JSONArray list = new JSONArray();
			for (Object o : talks) {
				Talk talk = (Talk) o;
				JSONObject item = new JSONObject();
				item.put("from", talk.from);
				item.put("talkId", talk.talkId);
				item.put("createTime", talk.createTime);
				item.put("fromIconUrl", talk.topicUrl);
				item.put("messageType", talk.messageType);
				item.put("message", talk.message);
				item.put("readFlag", talk.readFlag);
				item.put("audioReadFlag", talk.audioReadFlag);
				item.put("failed", talk.failed);
				item.put("extraInfo", talk.extraInfo);
				list.put(item);
			}
			Bundle b = new Bundle();
			b.putString("talkList", list.toString());
			CallbackUtil.onSuccess(callback, b);
		} catch (Exception e) {
			CallbackUtil.onFail(callback, -1008, "回调处理失败");
		}
	}

	/**
	 * Unread talks of all private chats, leaving out the ignored users set at initialisation.
	 */
	public void getUnreadCount(Context ctx, GetUnreadCountCallback callback) {
		String ignored = AppInfoUtil.getString(ctx, "ignoredUserIds", "");
		Bundle b = new Bundle();
		b.putInt("unreadCount", TalkDao.getInstance().queryAllUnreadCnt(ctx, ignored == null ? "" : ignored));
		CallbackUtil.onSuccess(callback, b);
	}

	/**
	 * A null talkId marks all of the user's talks read; otherwise only that talk (or type group,
	 * see TalkDao.setReadFlagByUserId).
	 */
	public void clearPrivateChatUnreadFlag(Context ctx, ClearUnreadFlagCallback callback, String userId, String talkId) {
		TalkDao.getInstance().setReadFlagByUserId(ctx, userId, talkId);
		int unread = TalkDao.getInstance().queryPrivateTalkUnReadCnt(ctx, userId);
		PrivateTalkUserDao.getInstance().setUnreadCount(ctx, userId, unread);
		Bundle b = new Bundle();
		b.putString("userId", userId);
		b.putInt("unreadCount", unread);
		CallbackUtil.onSuccess(callback, b);
	}

	/**
	 * Deletes the private talks with the user stored on this device.
	 */
	public void clearPrivateLocalTalks(Context ctx, ClearPrivateLocalTalksCallback callback, String userId) {
		TalkDao.getInstance().deletePrivateTalk(ctx, userId, false);
		PrivateTalkUserDao.getInstance().setUnreadCount(ctx, userId, 0);
		Bundle b = new Bundle();
		b.putString("userId", userId);
		CallbackUtil.onSuccess(callback, b);
	}

	public void setAudioReadFlag(Context ctx, SetAudioReadFlagCallback callback, String userId, String talkId) {
		TalkDao.getInstance().setAudioReadFlag(ctx, userId, talkId);
		succeed(callback, talkId);
	}

	public void deleteTalk(Context ctx, DeleteTalkCallback callback, String talkId) {
		TalkDao.getInstance().deleteTalk(ctx, talkId);
		succeed(callback, talkId);
	}

	public void setTimeLineFlag(Context ctx, SetTimeLineFlagCallback callback, String talkIds) {
		TalkDao.getInstance().setTimeLineFlag(ctx, talkIds);
		CallbackUtil.onSuccess(callback, new Bundle());
	}

	public void removeMessageLine(Context ctx, RemoveMessageLineCallback callback, String talkIds) {
		TalkDao.getInstance().removeMessageLine(ctx, talkIds);
		CallbackUtil.onSuccess(callback, new Bundle());
	}

	public void updateExtraInfo(Context ctx, UpdateExtraInfoCallback callback, String talkId, String extraInfo) {
		TalkDao.getInstance().updateExtraInfo(ctx, talkId, extraInfo);
		succeed(callback, talkId);
	}

	public void updateMessage(Context ctx, UpdateMessageCallback callback, String talkId, String message) {
		TalkDao.getInstance().updateMessage(ctx, talkId, message);
		succeed(callback, talkId);
	}

	/**
	 * The user's stored topic page; "" and 0 when none is stored.
	 */
	public void queryTopicInfo(Context ctx, QueryTopicInfoCallback callback, String userId) {
		TopicInfo info = PrivateTalkUserDao.getInstance().getTopicInfo(ctx, userId);
		if (info == null) {
			info = new TopicInfo();
		}
		Bundle b = new Bundle();
		b.putString("topicurl", info.topicurl == null ? "" : info.topicurl);
		b.putInt("webheight", info.webheight);
		CallbackUtil.onSuccess(callback, b);
	}

	public void setTopicInfo(Context ctx, SetTopicInfoCallback callback, String userId, String topicUrl, int webHeight) {
		PrivateTalkUserDao.getInstance().setTopicInfo(ctx, userId, topicUrl, webHeight);
		CallbackUtil.onSuccess(callback, new Bundle());
	}

	private void succeed(AbstractCallback callback, String talkId) {
		Bundle b = new Bundle();
		b.putString("talkId", talkId);
		CallbackUtil.onSuccess(callback, b);
	}
}
