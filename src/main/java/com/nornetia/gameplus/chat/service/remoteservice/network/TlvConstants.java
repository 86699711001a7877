/*
 * Holds the protocol numbers for the chat TLV connection: service and message ids, timeout and
 * interval settings, record keys, and one field table per service. Each table lists its fields as
 * "tag,name,type" strings, and serviceMaps links each service id to its table. The static
 * predicates sort incoming TlvFrame and outgoing TlvMessage objects by service id, message id and
 * magic byte. This lets the network code tell apart pings, pongs, pushes, handshake replies, and
 * login or logout traffic.
 */
package com.nornetia.gameplus.chat.service.remoteservice.network;

public class TlvConstants {

	/**
	 * Compile-time constant, so other classes inline its value and must be rebuilt when it
	 * changes.
	 */
	public static final boolean USE_TEST_ENV = false;

	public static final int PING_INTERVAL = 120000;
	/**
	 * Sent as the platform field of the handshake built by TlvFrameUtil.generateShakeHandFrame.
	 */
	public static final int PLATFORM_ANDROID = 1;
	public static final int CODE_RSA_ERROR = -10862401;
	public static final int CONN_TIMEOUT = 5000;
	public static final int SHAKEHAND_TIMEOUT = 6000;
	public static final int LOGIN_TIMEOUT = 6000;
	public static final int READWRITE_TIMEOUT = 5000;
	public static final int CHECKTIMEOUT_INTERVAL = 1000;
	public static final int OTHERMESSAGE_TIMEOUT = 15000;
	public static final int LINGER_TIMEOUT = 5000;

	/**
	 * Handshake service: TlvFrameUtil.decode leaves bodies of this service as they are, while
	 * every other service's body goes through SessionServerSecurityInfo.decode.
	 */
	public static final int SS_SERVICEID = 1;

	public static final int SS_MSGID_SHAKEHAND = 5;

	/**
	 * isPush matches frames of this service that carry the request magic, and
	 * TlvFrameUtil.generatePushResponseFrame answers them under the same service id.
	 */
	public static final int MC_PUSH_SERVICEID = 3;
	public static final int MC_PUSH_MSGID_RECEIVE_TALK = 101;
	public static final int MC_PUSH_MSGID_RECEIVE_BATCHTALK = 103;

	public static final int RS_SERVICEID = 55605;

	/**
	 * isRsLoginRequest and isRsLoginResponse pair this id with RS_SERVICEID.
	 */
	public static final int RS_MSGID_LOGIN = 110;
	public static final int RS_MSGID_GETTIMESTAMP = 121;


	public static final int RS_FETCH_CHATUSERLIST = 203;   //获取过去的聊天用户
	public static final int RS_FETCH_MESSAGE_HISTORY = 204; //获取图文历史记录


	public static final int CS_SERVICEID = 55607;

	public static final int CS_MSGID_SEARCHMYCHATROOMS = 140;

	/**
	 * These keys equal field names in rsTlvConfigs: userName is tag 1, appId 2, type 57,
	 * toUsername 58, pageNo 60, pageSize 61, sessionId 200 and src_code 205.
	 */
	public static final String CR_RS_USERNAME_MSG_CODE = "userName"; 
	public static final String CR_RS_SESSIONID_MSG_CODE = "sessionId";
	public static final String CR_RS_APPID_MSG_CODE = "appId";
	public static final String CR_RS_SRC_CODE = "src_code"; 
	public static final String CR_RS_TYPE_TYPE_CODE = "type"; 
	public static final String CR_RS_TO_USERNAME_CODE = "toUsername";
	public static final String CR_RS_PAGE_NO_CODE = "pageNo";
	public static final String CR_RS_PAGE_SIZE_CODE = "pageSize";
	
	/**
	 * Same value as TS_SRC_CODE below.
	 */
	public static final int CR_ID_SRC_CODE = 10;

	/**
	 * MediaService
	 */
	public static final int MS_SERVICEID = 55609;
	/**
	 * The hex ids 0x64 to 0x66 are 100, 101 and 102 in decimal.
	 */
	public static final int MS_MSGID_SAVE_MEDIA = 0x00000064;
	public static final int MS_MSGID_GET_MEDIA = 0x00000065;
	public static final int MS_MSGID_GET_THUMBNAIL = 0x00000066;
	
	/**
	 * TalkService
	 */
	public static final int TS_SERVICEID = 55611;
	/**
	 * Logout belongs to the talk service: isRsLogoutRequest and isRsLogoutResponse match
	 * TS_SERVICEID with this id, not RS_SERVICEID.
	 */
	public static final int TS_MSGID_LOGOUT = 3;
	public static final int TS_MSGID_GETSTATUS = 4;
	public static final int TS_MSGID_GETUSERINFO = 5;
	public static final int TS_MSGID_UPDATEUSERINFO = 6;
	public static final int TS_MSGID_PRETALK = 7;
	public static final int TS_MSGID_TALK = 8;
	public static final int TS_MSGID_POSTTALK = 9;
	public static final int TS_MSGID_DELETERELATION = 24;
	public static final int TS_SRC_CODE = 10;
	public static final int TS_MSGID_QUERYALLCS4APP = 80;
		
	public static final int TS_MSGID_DELETESESSION = 34;
	public static final int TS_MSGID_DELETEMESSAGE = 29;
	
	public static final int TS_MSGID_HTMLCLICKREPORT = 25;
	
	/**
	 * Each entry is "tag,name,type". Every table uses tag 1000 for failReason. The types used
	 * across the tables are string, int, bytes, stringlist, userlist and msglist.
	 */
	public static  String[] ssTlvConfigs = new String[]{
		"1000,failReason,string",
		"1,clientKey,string",
		"2,version,string",
		"3,serverKey,bytes",
		"4,publicKey,string",
		"5,platform,int"};
	
	/**
	 * Tags only hold within one service: talkId is tag 1 here, 11 in rsTlvConfigs and 6 in
	 * tsTlvConfigs.
	 */
	public static  String[] mcTlvConfigs = new String[]{
		"1000,failReason,string",
		"1,talkId,string",
		"2,from,string",
		"3,chatId,string",
		"4,message,string",
		"5,createTime,string",
		"6,noticeId,string",
		"7,noticeType,int",
		"8,messageType,int",
		"9,fromMd5,string" ,
		"10,to,string",
		"11,talkList,stringlist",
		"12,noticeList,stringlist",
		"13,toUserInChat,string",
		"14,topicUrl,string",
		"26,extraInfo,string"};
	

	/**
	 * The only table with userlist and msglist types, at tags 203 and 204. Its pagecount at tag 59
	 * is a string, whereas tsTlvConfigs declares pageCount at 56 as an int.
	 */
	public static  String[] rsTlvConfigs = new String[]{
		"1000,failReason,string",
		"1,userName,string",
		"2,appId,int",
		"3,appKey,string",
		"4,from,string",
		"5,to,string",
		"6,message,string",
		"7,chatId,string",
		"11,talkId,string",
		"15,messageType,int",
		"16,status,int",
		"17,userList,string" ,
		"18,iconUrl,string",
		"19,lvl,string",
		"20,md5,string",
		"23,nickName,string",
		"24,noUpdate,int",
		"27,minutes,int" ,
		"28,owner,string",
		"29,currentTime,string",
		"30,toUserInChat,string",
		"31,ticket,string",
		"32,topicUrl,string",
		"38,platform,int",
		"46,deviceId,string" ,
		"56,userData,string",
		"57,type,string",
		"58,toUsername,string",   
		"59,pagecount,string",    //总记录数
		"60,pageNo,int",
		"61,pageSize,int",
		"200,sessionId,string",
		"203,userinfo,userlist",
		"204,msg,msglist",
		"205,src_code,int"
		};
	
	public static String[] csTlvConfigs = new String[] {
		"1000,failReason,string",
		"1,owner,string",
		"2,subject,string",	    //会话话题
		"4,chatId,string",
		"5,userName,string",
		"6,pageNo,int",         //分页查询参数
		"7,pageSize,int",       //分页查询参数
		"8,chatRoomCount,int",	  //会话数
		"9,chatRoomInfos,string",
		"10,to,string",
		"11,status,int",
		"12,createTime,string",
		"14,maxUsers,int",
		"15,changeSubjectByAnyOne,int",
		"16,allowUserEnter,int",
		"17,saveChatHistoryInServer,int",
		"18,appId,int",
		"19,addUsersByAnyOne,int",
		"20,userNames,string",
		"21,myChatRoomInfos,stringlist",
		"22,description,string",
		"23,createBy,int",
		"24,iconUrl,string",		//用户头像图片url
		"25,rank,int",               //用户等级
		"26,metadata,string",        //拓展信息
		"27,disableOfflineMsg,int",   //是否需要离线消息
		"28,minutes,int",
		"29,action,int",
		"32,privateChatUsers,stringlist",
		"35,privateChatUserInfos,stringlist",
		"36,systemUsersOnly,int",
		"200,sessionId,string"
       };
	
	/**
	 * message0 to message9 at tags 100 to 109 are bytes entries; the only other bytes field is
	 * serverKey in the handshake table.
	 */
	public static String[] msTlvConfigs = new String[] {
		"1000,failReason,string",
		"1,messageType,int",
		"2,mediaId,string",
		"3,appId,int",
		"100,message0,bytes",
		"101,message1,bytes",
		"102,message2,bytes",
		"103,message3,bytes",
		"104,message4,bytes",
		"105,message5,bytes",
		"106,message6,bytes",
		"107,message7,bytes",
		"108,message8,bytes",
		"109,message9,bytes"};
	
	/**
	 * src_code is tag 204 here, but rsTlvConfigs uses 204 for msg and 205 for src_code, so a tag
	 * must always be resolved against its own service's table.
	 */
	public static String[] tsTlvConfigs = new String[] {
		"1000,failReason,string",
		"1,userName,string",
		"2,appId,int",
		"3,from,string",
		"4,to,string",
		"5,message,string",
		"6,talkId,string",
		"15,messageType,int",
		"16,status,int",
		"17,userList,string",
		"18,iconUrl,string",
		"19,lvl,string",
		"20,md5,string",
		"22,nickName,string",
		"23,topicUrl,string",
		"24,platform,int",
		"51,talkList,stringlist",
		"53,extraInfo,string",
		"54,pageNo,int",
		"55,pageSize,int",
		"56,pageCount,int",
		"89,userData,string",
		"105,url,string",
		"200,sessionId,string",
		"204,src_code,int"};
	
	/**
	 * Each row is {Integer service id, String[] table}. The config arrays are not final, and this
	 * matrix keeps the array references it captured at class initialization: element edits show
	 * through, but reassigning a field does not.
	 */
	public static final Object[][] serviceMaps = new Object[][] {
		{SS_SERVICEID,ssTlvConfigs},
		{MC_PUSH_SERVICEID,mcTlvConfigs},
		{RS_SERVICEID,rsTlvConfigs},
		{CS_SERVICEID, csTlvConfigs},
		{MS_SERVICEID,msTlvConfigs},
		{TS_SERVICEID,tsTlvConfigs}};

	/**
	 * Plain field-name lists for message and user records, without tags or types.
	 */
	public static String[] msgConfigs =new String[] {"talkId","fromUser","toUser","messageType","message","topicUrl","extraInfo","createTime","fromMd5"};
	public static String[] userInfoConfigs =new String[] {"userName","nickName","iconUrl","lastMessage","createTime"};
	
	/**
	 * Reads TlvMessage.firstByte, while the frame checks read TlvFrame.magicByte. Service 0 with
	 * message 0 is the keep-alive that TlvFrameUtil.pingFrame builds.
	 */
	public static boolean isPing(TlvMessage msg){		
		return (msg!=null)&&(msg.serviceId==0)&&(msg.msgId==0)&&(msg.firstByte==TlvFrame.MAGIC_REQUEST);
	}
	
	/**
	 * Same zero ids as isPing, but requires the response magic 0xa2.
	 */
	public static boolean isPong(TlvFrame msg){
		return (msg!=null)&&(msg.serviceId==0)&&(msg.msgId==0)&&(msg.magicByte == TlvFrame.MAGIC_RESPONSE);
	}
	
	/**
	 * Matches ids only and ignores the magic byte, unlike isResponse. A null message gives false.
	 */
	public static boolean isRequest(TlvMessage msg,int serviceId,int msgId){
		return (msg!=null)&&(msg.serviceId==serviceId)&&(msg.msgId==msgId);
	}
	
	public static boolean isResponse(TlvFrame msg,int serviceId,int msgId){
		return (msg!=null)&&(msg.serviceId==serviceId)&&(msg.msgId==msgId)&&(msg.magicByte == TlvFrame.MAGIC_RESPONSE);
	}
	/**
	 * Pushes arrive with the request magic 0xa1, not 0xa2. This overload accepts any push message
	 * id.
	 */
	public static boolean isPush(TlvFrame msg){
		return (msg!=null)&&(msg.serviceId==MC_PUSH_SERVICEID)&&(msg.magicByte == TlvFrame.MAGIC_REQUEST);
	}
	public static boolean isPush(TlvFrame msg,int msgId){
		return (msg!=null)&&(msg.serviceId==MC_PUSH_SERVICEID)&&(msg.msgId == msgId)&&(msg.magicByte == TlvFrame.MAGIC_REQUEST);
	}
	public static boolean isTalkPush(TlvFrame msg){
		return isPush(msg, MC_PUSH_MSGID_RECEIVE_TALK);
	}
	public static boolean isBatchTalkPush(TlvFrame msg){
		return isPush(msg, MC_PUSH_MSGID_RECEIVE_BATCHTALK);
	}
	
	/**
	 * Handshake replies need service 1, message 5 and the response magic.
	 */
	public static boolean isShakeHandsResponse(TlvFrame msg){
		return isResponse(msg, SS_SERVICEID, SS_MSGID_SHAKEHAND);
	}
	
	public static boolean isRsLoginRequest(TlvMessage msg){
		return isRequest(msg, RS_SERVICEID, RS_MSGID_LOGIN);
	}
	
	public static boolean isRsLogoutRequest(TlvMessage msg){
		return isRequest(msg, TS_SERVICEID, TS_MSGID_LOGOUT);
	}
	
	public static boolean isRsLoginResponse(TlvFrame msg){
		return isResponse(msg, RS_SERVICEID, RS_MSGID_LOGIN);
	}
	
	public static boolean isRsLogoutResponse(TlvFrame msg){
		return isResponse(msg, TS_SERVICEID, TS_MSGID_LOGOUT);
	}
}
