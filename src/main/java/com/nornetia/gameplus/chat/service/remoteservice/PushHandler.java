/*
 * Turns pushed chat messages into stored Talk rows and reports them to the service.
 * handleBatchTalkPush unpacks tab-separated rows into the shared message and passes each one to
 * handleTalkPush. handleTalkPush filters by type, saves the talk, updates the private-chat list
 * and delete flag for incoming messages, and calls mainService.talkReceived. When the sender's
 * cached profile is missing or stale by md5, a user-info request goes out first, and talkReceived
 * runs from its callback instead.
 */
package com.nornetia.gameplus.chat.service.remoteservice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nornetia.gameplus.chat.api.callback.GetUserInfoCallback;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.InternalCurrentUser;
import com.nornetia.gameplus.chat.service.Request;
import com.nornetia.gameplus.chat.service.db.DeleteFlagDao;
import com.nornetia.gameplus.chat.service.db.PrivateTalkUser;
import com.nornetia.gameplus.chat.service.db.PrivateTalkUserDao;
import com.nornetia.gameplus.chat.service.db.Talk;
import com.nornetia.gameplus.chat.service.db.TalkDao;
import com.nornetia.gameplus.chat.service.db.UserInfo;
import com.nornetia.gameplus.chat.service.db.UserInfoDao;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.nornetia.gameplus.chat.util.StringUtils;
import com.nornetia.gameplus.chat.util.TimeUtils;
import com.nornetia.gameplus.chat.util.UserUtils;

import java.util.ArrayList;

public class PushHandler {

  static String TAG = "GCHAT";
  private ChatRoomMainService mainService;
  
  public PushHandler(ChatRoomMainService mainService) {
    this.mainService = mainService;
  } 
  
  public void handleBatchTalkPush(Context context, InternalCurrentUser user, TlvMessage msg) {
    // A missing list is treated as empty, so nothing is processed.
    ArrayList<String> talkList = msg.getStringList("talkList");
    if(talkList == null) {
      talkList = new ArrayList<String>();
    }

    // Rows are walked from last to first, so talks are saved and reported in reverse list order.
    for(int i=talkList.size()-1; i>=0; i--) {
      String talk = talkList.get(i);
      Log.i(TAG, "PushHandler handleBatchTalkPush talkList #" + i + "=" + talk);
      // Columns read are 0 id, 1 sender, 2 sender md5, 3 recipient, 5 type, 6 text and 7 create
      // time, plus optional 8, 9 topicUrl and 10 extraInfo. Column 4 is never read, and rows with
      // fewer than eight columns are skipped.
      String[] vals = StringUtils.splitString(talk, "\t");
      if(vals.length < 8) continue;
      
      String talk_id = vals[0];
      String from = vals[1];
      String fromMd5 = vals[2];
      String to = vals[3];
      String messagetype = vals[5];
      String message = vals[6];
      String createtime = vals[7];
      String toUsersInChat = "0";
      if(vals.length > 8)
      {
        toUsersInChat = vals[8];
      }
      
      String topicUrl = null;
      String extraInfo = null;
      if(vals.length > 9) {
        topicUrl = vals[9];
      }
      if(vals.length > 10) {
        extraInfo = vals[10];
      }
      
      // The same msg object is reused for every row, so each row sets every field, a missing
      // topicUrl or extraInfo as null.
      msg.putString("talkId", talk_id);
      msg.putString("from", from);
      msg.putString("fromMd5", fromMd5);
      msg.putString("to", to);
      msg.putString("chatId", "0");
      msg.putInt("messageType", messagetype);
      msg.putString("message", message);
      msg.putString("createTime", createtime);
      msg.putString("toUserInChat", toUsersInChat);
      msg.putString("topicUrl", topicUrl);
      msg.putString("extraInfo", extraInfo);
      handleTalkPush(context, user, msg);
    }
  }
  
  public void handleTalkPush(Context context, InternalCurrentUser user, TlvMessage msg) {
    final Talk talk = new Talk();
    talk.appId = user.appId;
    talk.areaId = user.areaId;
    talk.receiveTime = TimeUtils.getCurrentDateTime();
    talk.readFlag = 0;
    talk.audioReadFlag = 0;
    
    String from = msg.getString("from");
    String fromMd5 = msg.getString("fromMd5");
    
    talk.talkId = msg.getString("talkId");
    talk.chatId = "0";
    talk.messageType = msg.getInt("messageType");
    talk.message = msg.getString("message");
    // Tabs in the text arrive as the literal [TAB] marker, because a raw tab would split the batch
    // row; they are restored here. The message field must be present.
    talk.message = talk.message.replace("[TAB]", "\t");
    talk.createTime = msg.getString("createTime");
    talk.to = msg.getString("to");
    talk.toUserInChat = "0";
    talk.topicUrl = msg.getString("topicUrl");
    talk.extraInfo = msg.getString("extraInfo");
    
    talk.from = UserUtils.parseUserId(from);
    // A push without a recipient is taken as addressed to the current user.
    talk.to = (talk.to == null) ? user.userId : UserUtils.parseUserId(talk.to);
    
    // Pushes without a sender md5 are dropped, as are types outside 1, 2, 3, 7, 8, 9 and 10.
    if(fromMd5 == null) return;
    if(talk.messageType != 1 && talk.messageType != 2
        && talk.messageType != 3 && talk.messageType != 7
        && talk.messageType != 8 && talk.messageType != 9
        && talk.messageType != 10) return;
    
    // Type 8 is stored as type 1 text that is already marked read.
    if(talk.messageType == 8) {
      talk.messageType = 1;
      talk.readFlag = 1;
    }

    //判断是否为自己发送的
    if(from.equals(user.userName)){
      talk.readFlag = 1;
      talk.audioReadFlag = 1;
    }
    //保存文本
    if(!TalkDao.getInstance().saveTalk(context, talk)) {
      return;
    }
    if(!from.equals(user.userName)){
      //更新聊天好友列表
      String userName = UserUtils.toUserName(user.appId, user.areaId, talk.from);
      UserInfo user_info = UserInfoDao.getInstance().getInfo(context, userName);
      // The count is queried after saveTalk, so a new unread talk is already included in it.
      int unReadCount = TalkDao.getInstance().queryPrivateTalkUnReadCnt(context, talk.from);
      String lvl = (user_info != null) ? user_info.lvl : "0";
      PrivateTalkUserDao.getInstance().updateUserId(context, new PrivateTalkUser(
          talk.from, "", talk.receiveTime, lvl, talk.messageType, talk.message, unReadCount));
      
      //移除之前的删除标记
      DeleteFlagDao.getInstance().removeDeleteFlag(context, "to:" + talk.from);
      
      //查询用户信息
      userName = UserUtils.toUserName(user.appId, user.areaId, from);
      UserInfo userInfo = UserInfoDao.getInstance().getInfo(context, userName);
      // A missing cached profile, a null md5, or an md5 that differs from the pushed fromMd5 means
      // the cache is out of date, so the profile is fetched before the talk is reported.
      if(userInfo == null || userInfo.md5 == null || !fromMd5.equals(userInfo.md5))
      {
        GetUserInfoCallback callCache = new GetUserInfoCallback() {
          
          @Override
          public void getUserInfoCallback(int status, String message, Bundle data) {
            // talk is final, so this callback reports the saved values once the fetch completes,
            // whatever status it gets.
            mainService.talkReceived(talk.talkId, talk.from, talk.to, talk.chatId, 
                talk.messageType, talk.message, talk.createTime, talk.toUserInChat, talk.topicUrl, talk.extraInfo,
                talk.readFlag, talk.audioReadFlag);
          }
        };
        TlvMessage getMsg = new TlvMessage(55611
            , 5);
        getMsg.putInt("appId", user.appId);
        getMsg.putString("userName", from);
        msg.putInt("platform", 1);   
        msg.putString("sessionId", AppInfoUtil.getSessionId());
        Request request = new Request(context, callCache, getMsg);
        mainService.processRequest(request);
        // Returning here keeps talkReceived from being called twice; on this path the callback
        // makes the only call.
        return;
      }
    }
    mainService.talkReceived(talk.talkId, talk.from, talk.to, talk.chatId, 
        talk.messageType, talk.message, talk.createTime, talk.toUserInChat, talk.topicUrl, talk.extraInfo,
        talk.readFlag, talk.audioReadFlag
        );
  }
}
