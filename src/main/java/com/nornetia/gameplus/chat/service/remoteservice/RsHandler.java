/*
 * Converts server list responses into Gson JSON strings placed in the result Bundle.
 * handleTalkList maps each message map to a MessageInfo. handleUserInfoList builds the contact
 * list as UserInfo entries, puts the local notice and customer-service entries at fixed positions,
 * and fills unread counts from TalkDao. getFromUserId and getChatMessageType turn server user
 * names into short ids and entry types.
 */
package com.nornetia.gameplus.chat.service.remoteservice;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.nornetia.gameplus.chat.service.InternalCurrentUser;
import com.nornetia.gameplus.chat.service.db.TalkDao;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.nornetia.gameplus.chat.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RsHandler {
  
  public static String TAG = "GCHAT";
  
  private ChatRoomMainService mainService;
  
  public RsHandler(ChatRoomMainService mainService) {
    this.mainService = mainService;
  }
  
  /**
   * Contact-list entry serialized by Gson. Its type constants are chosen by getChatMessageType
   * from the user id.
   */
  public class UserInfo implements Serializable
  {
    public static final int TYPE_SYSTEM = 1; // 系统信息
    public static final int TYPE_NOTICE = 2; // 通知信息
    public static final int TYPE_CUSTOM_SERVICE = 3; // 客服
    public static final int TYPE_USER = 4;   // 玩家
    public static final int TYPE_CHECK_CUSTOM_SERVICE = 5;
    
    public String userId;
    public String subject;
    public String lastMsg;
    public Date lastMsgTime;
    public String iconUrl;
    public int type;
    public int unreadCount;
  }
  
  // 系统消息
  public static final String SYSTEM_MESSAGE_USER_ID = "sys";
  public static final String NOTICE_USER_ID = "news";
  public static final String CUSTOM_SERVICE_USER_ID = "cs";
  public static final String CHECK_CUSTOM_SERVICE_USER_ID = "yhcs";
  
  public class MessageInfo implements Serializable
  {
    public String from;
    public String talkId;
    public String createTime;
    public String fromIconUrl;
    public int messageType;
    public String message;
    public int readFlag;
    public int audioReadFlag;
    public int failed;
    public String extraInfo;
  }
  
  public boolean handleTalkList(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    // An empty or missing message list gives false and leaves data untouched.
    if(response == null || response.getMsgList() == null || response.getMsgList().size() == 0) return false;
    
    Gson gson = new Gson();
    
    String pagecount=response.getString("pagecount");
    
    List<MessageInfo> out = new ArrayList<MessageInfo>();
    for(Map<String,Object> _msg:response.getMsgList()){
      MessageInfo info = new MessageInfo();
      info.from= getFromUserId((String)_msg.get("fromUser"));
      info.talkId= (String)_msg.get("talkId");
      info.createTime = (String)_msg.get("createTime");
      info.message= (String)_msg.get("message");
      info.extraInfo= (String)_msg.get("extraInfo");
      // Each map must hold messageType as an Integer for this unboxing cast. fromIconUrl is filled
      // from the topicUrl key.
      info.messageType = (Integer)_msg.get("messageType");
      info.fromIconUrl= (String)_msg.get("topicUrl");
      
      // Inserting at index 0 reverses the server order, so A, B, C comes out as C, B, A.
      out.add(0,info);
    }
    
    data.putString("talkList", gson.toJson(out));
    data.putString("pagecount", pagecount);
    return true;
  }
  
  public boolean handleUserInfoList(Context context, TlvMessage request, TlvMessage response
      , InternalCurrentUser user, Bundle data) {
    String info = "";
    // With no contacts, the list is the notice entry followed by the customer-service entry.
    if(response == null || response.getUserList() == null || response.getUserList().size() == 0) {
      //无聊天记录，预先添加官方客服
      Gson gson = new Gson();
      List<UserInfo> out = new ArrayList<UserInfo>();
      out.add(0,addCustomService(context));
      out.add(0, addNotice(context));
      info = gson.toJson(out);
    } else {
      Gson gson = new Gson();
      List<UserInfo> users = new ArrayList<UserInfo>();
      boolean hasSysUser = false;
      boolean hasCS = false;
      for(Map<String, Object> _userInfo:response.getUserList()){
        UserInfo info1 = new UserInfo();
        info1.subject=(String)_userInfo.get("nickName");
        info1.userId=getFromUserId((String)_userInfo.get("userName"));
        info1.iconUrl=(String)_userInfo.get("iconUrl");
        info1.lastMsg=(String)_userInfo.get("lastMessage");
        info1.lastMsgTime=TimeUtils.ConverToDate((String)_userInfo.get("createTime"));
        info1.type = getChatMessageType(getFromUserId((String)_userInfo.get("userName")));
        info1.unreadCount= TalkDao.getInstance().queryPrivateTalkUnReadCnt(context, info1.userId);
        
        // The system entry stays first and customer service sits right after it. For example,
        // server order user, sys, cs becomes sys, cs, user, and then news is added in front.
        if(info1.type == UserInfo.TYPE_SYSTEM){
          users.add(0,info1);
          hasSysUser = true;
        }else if(info1.type == UserInfo.TYPE_CUSTOM_SERVICE){
          if(hasSysUser)
            users.add(1, info1);
          else 
            users.add(0, info1);
          
          hasCS = true;
        }else{
          users.add(info1);
        }
      }
      
      // Customer service is always listed: a local entry is added in the slot a server one would
      // take.
      if(!hasCS){
        if(hasSysUser){
          users.add(1, addCustomService(context));
        }
        else{
          users.add(0,addCustomService(context));
        }
      }
      //无论用户在线或不在线，正常情况下都显示在列表中
      users.add(0, addNotice(context));
      
      info = gson.toJson(users);
    }
    
    data.putString("chatUserInfos", info);
    
    return true;
  }
  
  //公告
  private UserInfo addNotice(Context context){
    // Built locally, with the current time as last-message time and the unread count read from
    // TalkDao under the news id.
    UserInfo userInfo=new UserInfo();
    userInfo.subject="公告通知";
    userInfo.userId = NOTICE_USER_ID;
    userInfo.type = UserInfo.TYPE_NOTICE;
    userInfo.lastMsgTime = new Date();
    userInfo.lastMsg = "";
    userInfo.iconUrl = "http://api.example/help/img/icon_news3.png";
    userInfo.unreadCount= TalkDao.getInstance().queryPrivateTalkUnReadCnt(context, userInfo.userId);
    return userInfo;
  }
  
  //本地自定义客服
  private UserInfo addCustomService(Context context){
    UserInfo userInfo=new UserInfo();
    userInfo.subject="在线客服";
    userInfo.userId = CUSTOM_SERVICE_USER_ID;
    userInfo.type = UserInfo.TYPE_CUSTOM_SERVICE;
    userInfo.lastMsgTime = new Date();
    userInfo.lastMsg = "";
    userInfo.iconUrl = "http://pics.example/M01/62/4A/CoEpPGB2kAaAKchPAAAxZkfcHKM373_x.png";
    userInfo.unreadCount= TalkDao.getInstance().queryPrivateTalkUnReadCnt(context, userInfo.userId);
    return userInfo;
  }
  
  /**
   * Maps a reserved id to its entry type; for example "cs" gives 3, and any unreserved id gives
   * TYPE_USER, which is 4.
   */
  private static int getChatMessageType(String fromUserId){
    if("sys".equals(fromUserId)){
      return UserInfo.TYPE_SYSTEM;
    }
    else if("news".equals(fromUserId)){
      return UserInfo.TYPE_NOTICE;
    }
    else if("cs".equals(fromUserId)){
      return UserInfo.TYPE_CUSTOM_SERVICE;
    }
    else if("yhcs".equals(fromUserId)) {
      return UserInfo.TYPE_CHECK_CUSTOM_SERVICE;
    }
    else{
      return UserInfo.TYPE_USER;
    }
  }
  
  private String getFromUserId(String email){
    // Null or empty input gives an empty id.
    if(email == null || email.equals("")) return "";
    // A dash-separated name yields its third part, so "a-b-c" gives "c". A name without a dash
    // passes through unchanged.
    if(email.contains("-"))
    {
      String[] fromEmail=email.split("-");
      return fromEmail[2];
    }
    return email;
  }
}
