package com.nornetia.gameplus.chat.api;

/**
 * 聊天室常量类
 *
 */
public interface ChatRoomConstants {

	//SDK未初始化
    int RESP_SDK_NOT_INIT =	-1001;
    //用户未登陆
    int RESP_USER_NOT_LOGIN = -1002;
    //连接断开
    int RESP_CHANNEL_NOT_CONNECT = -1003;
    //发送失败
    int RESP_SDK_SEND_FAIL = -1004;
    //发送超时
    int RESP_SDK_SEND_TIMEOUT = -1005;
    //接收失败
    int RESP_SDK_RECV_FAIL = -1006;
    //参数错误
    int RESP_PARAM_NULL = -1007;
    //回调错误
    int RESP_CALLBACK_ERROR = -1008;
    //不支持的接口调用
    int RESP_CALLBACK_NOT_SUPPORT = -1009;
    //已关闭的接口调用
    int RESP_CALLBACK_SHUTDOWN = -1010;
    //服务器不存在
    int RESP_SERVER_NOTEXIST = -1011;
    // socket连接失败
    int RESP_SOCKET_FAILED = -1012;
    // 握手失败
    int RESP_SHAKEHAND_FAILED = -1013;
    
    //session已失效
    int RESP_SESSION_INVALIDATE =	-10215045;
    //session已登出
    int RESP_SESSION_LOGOUT = -10215021;
}
