/*
 * Summary of one chat conversation: type holds one of the five TYPE_ constants, and the other
 * fields hold the other party, the subject, the last message with its time and the unread count.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.Date;

public class ChatMessage implements Serializable {
    public final static int TYPE_SYSTEM = 1; // 系统消息（橙色）
    public final static int TYPE_NOTICE = 2; // 通知消息（紫色）
    public final static int TYPE_CUSTOM_SERVICE = 3; // 客服消息（绿色）
    public final static int TYPE_USER = 4; // 用户消息（蓝色）
    public final static int TYPE_CHECK_CUSTOM_SERVICE = 5; // 验证客服消息（绿色）

    public int type; // 消息类型
    public String userId; // 对方id
    public String iconUrl; // 头像
    public String subject; // 主题
    public String lastMsg; // 最后一条消息内容
    public Date lastMsgTime; // 最后一条消息时间
    public int unreadCount;// 未读消息数
}
