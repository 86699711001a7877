/*
 * Completes requests after the server answers. Each handler reads the original request and the
 * response TlvMessage, updates local stores (talks, private-chat users, user profiles, the status
 * cache and app settings), and writes results into the data Bundle for the caller. Some handlers
 * also update mainService's current user or its userRefreshed flag. Only handleTalk can return
 * false, when the response lacks a talk id; every other handler returns true.
 */
package com.nornetia.gameplus.chat.service.remoteservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.InternalCurrentUser;
import com.nornetia.gameplus.chat.service.db.DeleteFlagDao;
import com.nornetia.gameplus.chat.service.db.PrivateTalkUser;
import com.nornetia.gameplus.chat.service.db.PrivateTalkUserDao;
import com.nornetia.gameplus.chat.service.db.TalkDao;
import com.nornetia.gameplus.chat.service.db.UserInfo;
import com.nornetia.gameplus.chat.service.db.UserInfoDao;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.nornetia.gameplus.chat.util.TimeUtils;
import com.nornetia.gameplus.chat.util.UserStatusCache;
import com.nornetia.gameplus.chat.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class TsHandler {

  static String TAG = "GCHAT";
  private ChatRoomMainService mainService;

  public TsHandler(ChatRoomMainService mainService) {
    this.mainService = mainService;
  }

  /**
   * Records a message the current user sent, once the server has given it an id.
   */
  public boolean handleTalk(Context context, TlvMessage request, TlvMessage response,
      InternalCurrentUser user, Bundle data) {
    String to = request.getString("to");
    int messageType = request.getInt("messageType");
    String message = request.getString("message");
    String topicUrl = request.getString("topicUrl");
    String extraInfo = request.getString("extraInfo");
    
    String talkId = response.getString("talkId");
    
    if (TextUtils.isEmpty(talkId)) {
      Log.e(TAG, "TsHandler no talk id");
      return false;
    }

    // Only types 1, 2, 3, 7 and 9 are stored; other types still return true, with no talkId in
    // data.
    if (messageType == 1 
        || messageType == 2
        || messageType == 3
        || messageType == 7
        || messageType == 9
        ) {
      // 保存到数据库
      long now = System.currentTimeMillis() + user.serverTimeOffset;
      // The create time follows the server clock: local millis plus user.serverTimeOffset, so
      // local 1000 with offset 250 gives 1250 before formatting.
      String createtime = TimeUtils.getDateTime(new Date(now));

      to = UserUtils.parseUserId(to);
      String chatId = "0";

      TalkDao talkDao = TalkDao.getInstance();
      talkDao.saveTalk(context, talkId, user.appId, user.areaId, user.userId, to, chatId, messageType,
          message, createtime, createtime, 1, "0",topicUrl, extraInfo, 0, 0);
      data.putString("talkId", talkId);
      
      // The recipient's private-chat row is refreshed with this message as the latest. It carries
      // that user's unread count and the cached lvl, or "0" when no profile is cached, and the
      // recipient's delete flag is then cleared.
      int unreadCount = TalkDao.getInstance().queryUnreadCntByUserId(context, to);
      String userName = UserUtils.toUserName(user.appId, user.areaId, to);
      UserInfo info = UserInfoDao.getInstance().getInfo(context, userName);
      String lvl = (info != null) ? info.lvl : "0";
      PrivateTalkUserDao.getInstance().updateUserId(context, new PrivateTalkUser(
          to, "", createtime, lvl, messageType, message, unreadCount));
      DeleteFlagDao.getInstance().removeDeleteFlag(context, "to:" + to);
    }

    return true;
  }

  public boolean handleGetStatus(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    String userName = request.getString("userName");
    // The status goes both into UserStatusCache, keyed by user name, and back to the caller.
    int status = response.getInt("status");
    UserStatusCache.setStatus(userName, status);

    data.putInt("status", status);
    return true;
  }
  
  public boolean handleGetUserInfo(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    String userName = request.getString("userName");
    String nickName = response.getString("nickName");
    String iconUrl = response.getString("iconUrl");
    String userData = response.getString("userData");
    String lvl = response.getString("lvl");
    String md5 = response.getString("md5");
    String isVirtual = response.getString("isVirtual");

    UserInfo userInfo = new UserInfo();
    userInfo.userName = userName;
    userInfo.nickName = nickName;
    userInfo.iconUrl = iconUrl;
    userInfo.userData = userData;
    userInfo.lvl = lvl;
    userInfo.md5 = md5;
    userInfo.isVirtual = isVirtual;

    // Each fetched profile is cached with its md5, which handleTalkPush compares with a pushed
    // fromMd5 to decide whether to fetch again.
    UserInfoDao.getInstance().save(context, userInfo);
    
    
    // When the profile is the current user's own, the in-memory user and the stored settings are
    // updated too, so all three agree.
    if(userName.equals(user.userName)) {
      mainService.user.update(context, nickName, iconUrl, userData);
      
      AppInfoUtil.setString(context, "nickName", nickName);
      AppInfoUtil.setString(context, "iconUrl", iconUrl);
      AppInfoUtil.setString(context, "userData", userData);
    }

    data.putString("nickName", nickName);
    data.putString("iconUrl", iconUrl);
    data.putString("userData", userData);
    data.putString("lvl", lvl);
    data.putString("isVirtual", isVirtual);

    return true;
  }
  
  public boolean handleUpdateUserInfo(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    String nickName = request.getString("nickName");
    String iconUrl = request.getString("iconUrl");
    String userData = request.getString("userData");
    
    // Values come from the request, not the response, and go to the in-memory user and to stored
    // settings.
    mainService.user.update(context, nickName, iconUrl, userData);
    
    AppInfoUtil.setString(context, "nickName", nickName);
    AppInfoUtil.setString(context, "iconUrl", iconUrl);
    AppInfoUtil.setString(context, "userData", userData);
    return true;
  }

  /**
   * This handler and the next two only acknowledge the response; they store and return no data.
   */
  public boolean handleHtmlClickReport(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    return true;
  }

  public boolean handlePostTalk(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    return true;
  }

  public boolean handlePreTalk(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    return true;
  }
  
  public boolean queryAllCs4App(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    try
    {
      // If talkList is missing, toString throws; the exception is logged and true is still
      // returned, with no list in data. Otherwise "list" holds the list's string form, for example
      // "[a, b]".
      ArrayList<String> talkList = response.getStringList("talkList");
      data.putString("list", talkList.toString());
    }
    catch(Exception e)
    {
      Log.e(TAG, "TsHandler queryAllCs4App json parse error.");
      ThrowableExtension.printStackTrace(e);
    }
    return true;
  }
  
  public boolean handleGetInitUserInfos(Context context, TlvMessage request,
      TlvMessage response, InternalCurrentUser user, Bundle data) {
    // Each JSON entry must have all seven keys: JSONObject.getString throws on a missing key, and
    // that entry is then skipped with a log line.
    ArrayList<String> userinfos = response.getStringList("privateChatUserInfos");
    if(userinfos == null) {
      userinfos = new ArrayList<String>();
    }

    for (int i = 0; i < userinfos.size(); i++) {
      String info = userinfos.get(i);
      
      try {
        // {"username":"xxx","nickName":"nickName","iconUrl":
        // "iconUrl","userData":"userData","md5":"md5",
        // "lvl":"lvl","isVirtual":"isVirtual"}
        JSONObject jsonUserInfo = new JSONObject(info);
        String userName = jsonUserInfo.getString("username");
        String nickName = jsonUserInfo.getString("nickName");
        String iconUrl = jsonUserInfo.getString("iconUrl");
        String userData = jsonUserInfo.getString("userData");
        String lvl = jsonUserInfo.getString("lvl");
        String md5 = jsonUserInfo.getString("md5");
        String isVirtual = jsonUserInfo.getString("isVirtual");

        String userId = UserUtils.parseUserId(userName);

        // A private-chat row is created only for users not yet listed, with empty time and
        // message, type 1 and zero unread, so existing conversations keep their state.
        if (!PrivateTalkUserDao.getInstance().checkExist(context, userId)) {
          PrivateTalkUserDao.getInstance().updateUserId(context, new PrivateTalkUser(
                  userId, "", "", lvl, 1, "", 0));
        }

        UserInfo userInfo = new UserInfo();
        userInfo.userName = userName;
        userInfo.nickName = nickName;
        userInfo.iconUrl = iconUrl;
        userInfo.userData = userData;
        userInfo.lvl = lvl;
        userInfo.md5 = md5;
        userInfo.isVirtual = isVirtual;
        
        // The profile is saved whether or not the user was already listed.
        UserInfoDao.getInstance().save(context, userInfo);
      } catch (Exception e) {
        Log.e(TAG, "TsHandler json parse error, userinfo=" + info);
      }
    }
    
    // After the loop, even if some entries failed, the run flag is stored for this user name and
    // the service is marked as refreshed.
    AppInfoUtil.saveRunFlag(context, user.userName, "1");
    mainService.userRefreshed = true;
    
    return true;
  }

}
