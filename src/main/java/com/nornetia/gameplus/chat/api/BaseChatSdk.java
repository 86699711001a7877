package com.nornetia.gameplus.chat.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nornetia.gameplus.chat.api.callback.AbstractCallback;
import com.nornetia.gameplus.chat.api.callback.AddSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.AddUsersToChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.AuditEnterChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.ClearLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearPrivateLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearUnreadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.CloseChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.CreateChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteUserFromChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.DisableTalkInChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.EnterChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.ExitChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetChatRoomInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetMediaCallback;
import com.nornetia.gameplus.chat.api.callback.GetThumbNailCallback;
import com.nornetia.gameplus.chat.api.callback.GetUnreadCountCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoByChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusByChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusCallback;
import com.nornetia.gameplus.chat.api.callback.HtmlClickReportCallback;
import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.OpenCallback;
import com.nornetia.gameplus.chat.api.callback.PostTalkCallback;
import com.nornetia.gameplus.chat.api.callback.PreTalkCallback;
import com.nornetia.gameplus.chat.api.callback.QueryAllCs4AppCallback;
import com.nornetia.gameplus.chat.api.callback.QueryTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.RemoveMessageLineCallback;
import com.nornetia.gameplus.chat.api.callback.RemoveSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.SaveIconCallback;
import com.nornetia.gameplus.chat.api.callback.SaveMediaCallback;
import com.nornetia.gameplus.chat.api.callback.SearchAllChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchChatRoomsCallback;
import com.nornetia.gameplus.chat.api.callback.SearchLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.SearchMyChatRoomsCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatByTypeCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatDetailCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.SearchTalkHistoryInServerCallback;
import com.nornetia.gameplus.chat.api.callback.SetAudioReadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTimeLineFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.TalkCallback;
import com.nornetia.gameplus.chat.api.callback.TalkInChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateChatRoomSubjectCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateExtraInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateMessageCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UserIconSelectedCallback;
import com.nornetia.gameplus.chat.api.receiver.JsMsgReceiver;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.CallbackUtil;
import com.nornetia.gameplus.chat.service.ChatRoomApiImpl;

/**
 * 即时通讯Sdk主接口类
 */
public class BaseChatSdk {
    /**
     * One tag is used for all debug logs from this facade. Not every method logs, so the log shows
     * only some calls.
     */
    private static String TAG = "CHAT";
    /**
     * Every static method shares this one implementation instance, created when the class loads.
     * State such as initialization, the current user and registered receivers therefore lives in
     * impl, not in BaseChatSdk, and is process-wide.
     */
    protected static ChatRoomApiImpl impl = new ChatRoomApiImpl();
    /**
     * The JS receiver is kept only in this class and is never handed to impl. It stays null until
     * setJsMsgReceiver is called, so readers must handle null.
     */
    private static JsMsgReceiver jsMsgReceiver;
    
    /**
     * 初始化即时通讯Sdk
     * 
     * @param context 上下文
     * @param callback 初始化通用回调
     * @param appKey 应用标识，须为数字
     * @param channelCode 渠道号
     * @param extra 额外参数
     */
    public static void initialize(Context context, InitializeCallback callback,
            String appKey, String channelCode, Bundle extra) {
        // appKey must be a decimal integer string. Integer.parseInt throws NumberFormatException
        // for null, empty, non-numeric or out-of-int-range input such as "2147483648". It throws
        // before impl is reached, so the callback is never invoked and the exception propagates to
        // the caller.
        impl.initialize(context, callback, Integer.parseInt(appKey), channelCode,
                extra);
    }
    
    /**
     * 设置消息接收器回调接口
     * 
     * @param receiver 图聊消息接收器
     */
    public static void setTalkReceiver(TalkReceiver receiver) {
        // The receiver is stored by impl, not by this class, which is unlike the JS receiver kept
        // in jsMsgReceiver.
        impl.setTalkReceiver(receiver);
    }
    
    /**
     * 设置js消息接收器回调接口
     * 
     * @param jsreceiver js消息接收器
     */
    public static void setJsMsgReceiver(JsMsgReceiver jsreceiver) {
    	// Each call replaces the previous receiver. Passing null clears it, since there is no
    	// guard here.
    	jsMsgReceiver = jsreceiver;
    }
    
    /**
     * 获取js消息接收器回调接口
     */
    public static JsMsgReceiver getJsMsgReceiver() {
    	// Returns null if no receiver has been set, or if it was cleared with null.
    	return jsMsgReceiver;
    }
    
    /**
     * 获取初始化Sdk的参数
     * 
     * @return Bundle 初始化时key等参数
     */
    public static Bundle getInitializeParameters(Context context) {
        // Returns whatever impl holds for the values supplied at initialize. Its content before
        // initialize is decided by impl.
        return impl.getInitializeParameters(context);
    }
    
    /**
     * 回收资源
     */
    public static void destroy() {
        // Delegates cleanup to impl. Static fields here, including jsMsgReceiver, are not reset by
        // this call.
        impl.destroy();
    }
    
    
    /**
     * 用户登录
     * 
     * @param context 上下文
     * @param callback 登录通用回调
     * @param roleId 角色id
     * @param userToken 登录token
     * @param extra 额外参数
     */
    public static void login(Context context, LoginCallback callback,
            String roleId, String userToken, Bundle extra) {
        Log.d(TAG, "BaseChatSdk login");
        // roleId has the same rule as appKey: a non-numeric, null or overflowing value throws
        // NumberFormatException here. The log line above has already run, but impl.login is never
        // called and the callback gets no result.
        impl.login(context, callback, Integer.parseInt(roleId), userToken, extra);
    }
    
    /**
     * 更新角色信息
     * 
     * @param context 上下文
     * @param callback 更新角色信息回调
     * @param bundle 角色信息参数
     */
    public static void updateUserInfo(Context context, UpdateUserInfoCallback callback, Bundle bundle) {
        impl.updateUserInfo(context, callback, bundle);
    }
    
    /**
     * 获取当前已登录的用户
     */
    public static CurrentUser getCurrentUser() {
        // The current user comes from impl. Callers should not assume it is non-null before login
        // completes.
        return impl.getCurrentUser();
    }
    
    /**
     * 获取用户的昵称
     * 
     * @param context 上下文
     * @param roleId 角色id
     * @return String 用户的昵称
     */
    public static String getNickName(Context context, String roleId) {
        return impl.getNickName(context, roleId);
    }
    
    /**
     * 根据用户id获取用户状态
     * 
     * @param context 上下文
     * @param callback 获取用户状态回调
     * @param roleId 角色id
     */
    public static void getUserStatus(Context context, GetUserStatusCallback callback, String roleId) {
        impl.getUserStatus(context, callback, roleId);
    }
    
    /**
     * 根据用户id获取用户信息
     * 
     * @param context 上下文
     * @param callback 获取用户信息回调
     * @param roleId 角色id
     */
    public static void getUserInfo(Context context, GetUserInfoCallback callback, String roleId) {
        Log.d(TAG, "BaseChatSdk getUserInfo");
        impl.getUserInfo(context, callback, roleId);
    }
    
    /**
     * 当前用户退出登录
     * 
     * @param context 上下文
     * @param callback 退出登录通用回调
     */
    public static void logout(Context context, LogoutCallback callback) {
        Log.d(TAG, "BaseChatSdk logout");
        impl.logout(context, callback);
    }
    
    /**
     * 发表图聊接口
     * 
     * @param context 上下文
     * @param callback 发表通用回调
     * @param receiverId 接受方
     * @param talkType 图聊类型
     * @param talkContent 发表内容
     */
    public static void talk(Context context, TalkCallback callback,
            String receiverId, int talkType, String talkContent) {
        // This overload sends no extra data and no indications. Both are passed to impl as null,
        // so impl must accept null for those two positions.
        impl.talk(context, callback, receiverId, talkType, talkContent, null, null);
    }
    
    /**
     * 发表图聊接口
     * 
     * @param context 上下文
     * @param callback 发表通用回调
     * @param receiverId 接受方
     * @param talkType 图聊类型
     * @param talkContent 发表内容
     * @param extra 额外参数
     */
    public static void talk(Context context, TalkCallback callback,
            String receiverId, int talkType, String talkContent, String extra) {
        // Same as the full talk overload, but with indications set to null, so the message carries
        // no target indications.
        impl.talk(context, callback, receiverId, talkType, talkContent, extra, null);
    }
    
    /**
     * 发表定向图聊接口
     * 
     * @param context 上下文
     * @param callback 发表通用回调
     * @param receiverId 接受方
     * @param talkType 发表图聊类型
     * @param talkContent 发表内容
     * @param extra 额外参数
     * @param indications 定向目标
     */
    public static void talk(Context context, TalkCallback callback,
            String receiverId, int talkType, String talkContent, String extra, String indications) {
        // The full form. The two shorter overloads forward here in effect, with null for whichever
        // trailing arguments they omit.
        impl.talk(context, callback, receiverId, talkType, talkContent, extra, indications);
    }
    
    /**
     * 更新图聊通讯额外信息
     * 
     * @param context 上下文
     * @param callback 更新图聊额外信息回调
     * @param talkId 图聊id
     * @param extraInfo 额外信息
     */
    public static void updateExtraInfo(Context context, UpdateExtraInfoCallback callback, String talkId, String extraInfo) {
    	impl.updateExtraInfo(context, callback, talkId, extraInfo);
    }

    /**
     * 更新图聊消息内容
     * 
     * @param context 上下文
     * @param callback 更新图聊消息回调
     * @param talkId 图聊id
     * @param newMessage 新的消息内容
     */
    public static void updateMessage(Context context, UpdateMessageCallback callback, String talkId, String newMessage) {
    	impl.updateMessage(context, callback, talkId, newMessage);
    }
    
    /**
     * 发送前审查聊天信息
     * 
     * @param context 上下文
     * @param callback 发送前审查信息回调
     * @param receiverId 聊天接受方
     * @param type 聊天类型
     * @param messageContent Md5信息
     */
    public static void preTalk(Context context, PreTalkCallback callback, 
    		String receiverId, String type, String messageContent) {
    	
    	Log.d(TAG, "BaseChatSdk preTalk");
    	// Only logs and forwards. receiverId, type and messageContent are passed through
    	// unchecked.
    	impl.preTalk(context, callback, receiverId, type, messageContent);
    }
    
    /**
     * 发送后审查聊天信息
     * 
     * @param context 上下文
     * @param callback 发送后审查信息回调
     * @param talkId 聊天id
     * @param talkType 聊天体系
     * @param postMessage Md5信息
     */
    public static void postTalk(Context context, PostTalkCallback callback, 
    		String talkId, String talkType, String postMessage) {
    	
    	Log.d(TAG, "BaseChatSdk postTalk");
    	// Only logs and forwards. talkType is passed as a string, unlike the int used by talk.
    	impl.postTalk(context, callback, talkId, talkType, postMessage);
    }
    
    /**
     * 获取未读图聊数接口
     * 
     * @param context 上下文
     * @param callback 获取未读数回调
     */
    public static void getUnreadCount(Context context, GetUnreadCountCallback callback) {
        Log.d(TAG, "BaseChatSdk getUnreadCount");
        impl.getUnreadCount(context, callback);
    }
    
    /**
     * 返回所有有图聊记录的好友列表
     * 
     * @param context 上下文
     * @param callback 返回好友列表回调
     */
    public static void searchAllChatList(Context context, SearchAllChatListCallback callback) {
        Log.d(TAG, "BaseChatSdk searchAllChatList");
        impl.searchAllChatList(context, callback);
    }
    
    /**
     * 搜索与指定发送者的图聊详情
     * 
     * @param context 上下文
     * @param callback 搜索详情回调
     * @param senderId 图聊发送者
     * @param start 从第start开始获取
     * @param limit 获取的数量
     */
    public static void searchPrivateChatDetail(Context context, SearchPrivateChatDetailCallback callback, String senderId, int start, int limit) {
        // start and limit are forwarded unchecked, so any range handling for negative or zero
        // values is left to impl.
        impl.searchPrivateChatDetail(context, callback, senderId, start, limit);
    }
    
    /**
     * 根据类型搜索不同状态(已读，未读)图聊列表
     * 
     * @param context 上下文
     * @param callback 图聊列表详情回调
     * @param senderId 消息的发送者
     * @param type 聊天类型
     */
    public static void searchPrivateChatByType(Context context, SearchPrivateChatByTypeCallback callback,
            String senderId, int[] type) {
        // The type array is passed by reference, so impl sees any later changes the caller makes
        // to it.
        impl.searchPrivateChatByType(context, callback, senderId, type);
    }
    
    /**
     * 清除与发送者的未读图聊标记
     * 
     * @param context 上下文
     * @param senderId 发送者id
     */
    public static void clearPrivateChatUnreadFlag(Context context, ClearUnreadFlagCallback callback, String senderId) {
        // The indication is passed as null, so impl receives no target for clearing the unread
        // flag.
        impl.clearPrivateChatUnreadFlag(context, callback, senderId, null);
    }
    
    /**
     * 清除与发送者的未读图聊标记
     * 
     * @param context 上下文
     * @param senderId 发送者id
     * @param indication targetId
     */
    public static void clearPrivateChatUnreadFlag(Context context, ClearUnreadFlagCallback callback, String senderId, String indication) {
        impl.clearPrivateChatUnreadFlag(context, callback, senderId, indication);
    }
    
    /**
     * 清空与该用户的图聊记录
     * 
     * @param context 上下文
     * @param senderId 发话者id
     * @param removeAudioFile 是否删除音频文件
     */
    public static void clearPrivateLocalTalks(Context context, ClearPrivateLocalTalksCallback callback, String senderId, boolean removeAudioFile) {
        // removeCallBack defaults to false here. Only the five-argument overload lets a caller
        // pass true.
        impl.clearPrivateLocalTalks(context, callback, senderId, removeAudioFile, false);
    }

    /**
     * 清空与该用户的图聊记录
     * 
     * @param context 上下文
     * @param senderId 发话者id
     * @param removeAudioFile 是否删除音频文件
     * @param removeCallBack 传给实现层的附加标记
     */
    public static void clearPrivateLocalTalks(Context context, ClearPrivateLocalTalksCallback callback, String senderId, boolean removeAudioFile, boolean removeCallBack) {
        // removeCallBack is forwarded unchanged. Its meaning is decided by impl, not by this
        // class.
        impl.clearPrivateLocalTalks(context, callback, senderId, removeAudioFile, removeCallBack);
    }
    
    /**
     * 删除指定图聊记录
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param receiverId 图聊接受方
     * @param talkId 图聊id
     */
    public static void deleteTalk(Context context, DeleteTalkCallback callback, String receiverId, String talkId) {
        impl.deleteTalk(context, callback, receiverId, talkId);
    }
    
    /**
     * 按图聊类型删除图聊记录，当前不支持
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param receiverId 图聊接受方
     * @param types 要删除的图聊类型数组
     */
    public static void deleteTalkByMediaId(Context context, DeleteTalkCallback callback, String receiverId, int[] types) {
        // Nothing is deleted. The callback fails synchronously with RESP_CALLBACK_NOT_SUPPORT, and
        // every argument, including a null or empty types array, is ignored.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 语音消息已读接口
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param receiverId 图聊接受方
     * @param talkId 图聊id
     */
    public static void setAudioReadFlag(Context context, SetAudioReadFlagCallback callback, String receiverId, String talkId) {
        impl.setAudioReadFlag(context, callback, receiverId, talkId);
    }
    
    /**
     * 设置时间线接口
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param talkId 图聊id
     */
    public static void setTimeLineFlag(Context context, SetTimeLineFlagCallback callback, String talkId) {
        impl.setTimeLineFlag(context, callback, talkId);
    }
    
    /**
     * 移除时间线接口
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param talkId 图聊id
     */
    public static void removeMessageLine(Context context, RemoveMessageLineCallback callback, String talkId) {
        impl.removeMessageLine(context, callback, talkId);
    }
    
    /**
     * 保存资源到临时文件目录
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param type 图聊类型
     * @param url 资源url
     */
    public static void saveMedia(Context context, SaveMediaCallback callback, int type, String url) {
        impl.saveMedia(context, callback, type, url);
    }

    /**
     * 获取多媒体资源
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param url 资源url
     * @param type 资源类型
     */
    public static void getMedia(Context context, GetMediaCallback callback, String url, int type) {
        impl.getMedia(context, callback, url, type);
    }
    
    /**
     * 根据URL获取缩略图
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param url 图片url
     */
    public static void getThumbNail(Context context, GetThumbNailCallback callback, String url) {
        impl.getThumbNail(context, callback, url);
    }
    
    /**
     * 将用户头像保存到本地
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param iconUrl 头像图片url
     */
    public static void saveIcon(Context context, SaveIconCallback callback, String iconUrl) {
        impl.saveIcon(context, callback, iconUrl);
    }
    
    /**
     * 点击html标签链接,把结果返回给游戏
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param result 返回结果
     * @param talkId 图聊id
     */
    public static void htmlClickReport(Context context, HtmlClickReportCallback callback, String result, String talkId) {
        impl.htmlClickReport(context, callback, result, talkId);
    }
    
    /**
     * 打开即时通讯界面，需ui包支持
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param openType 打开哪个页面
     * @param bundle 其他参数，没有时传null
     */
    public static void open(Context context, OpenCallback callback, String openType, Bundle bundle) {
        // open always fails with RESP_CALLBACK_NOT_SUPPORT, whatever openType or bundle is passed.
        // No page is opened and impl is not consulted.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能需ui包支持");
    }
    
    /**
     * 关闭即时通讯界面，需ui包支持
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void close(Context context, AbstractCallback callback) {
        // close always fails in the same way. The callback parameter is the generic
        // AbstractCallback type, so any callback subclass can be passed.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能需ui包支持");
    }
    
    /**
     * 获取所有聊天组，当前总是返回空结果(chatRoomCount为0)
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param keyword 关键字，用于多次获取时使用，空表示第一次获取
     * @param start 起始位置，从0开始
     * @param count 数量
     */
    public static void searchChatRooms(Context context, SearchChatRoomsCallback callback, String keyword, int start, int count) {
        // Unlike the other unsupported group calls, this reports success rather than failure.
        // keyword, start and count are ignored, and the bundle only ever carries chatRoomCount =
        // 0. Callers that branch on success must still check the count before reading any list.
        Bundle bundle = new Bundle();
        bundle.putInt("chatRoomCount", 0);
        CallbackUtil.onSuccess(callback, bundle);
    }
    
    /**
     * 获取已加入的聊天组，当前总是返回空结果(chatRoomCount为0)
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param keyword 关键字，用于多次获取时使用，空表示第一次获取
     * @param start 起始位置，从0开始
     * @param count 数量
     */
    public static void searchMyChatRooms(Context context, SearchMyChatRoomsCallback callback, String keyword, int start, int count) {
        // Same behaviour as searchChatRooms: an always-successful, empty result with chatRoomCount
        // = 0 and all paging arguments ignored.
        Bundle bundle = new Bundle();
        bundle.putInt("chatRoomCount", 0);
        CallbackUtil.onSuccess(callback, bundle);
    }
    
    /**
     * 即时通讯设置点击头像的回调
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void setUserIconSelectedCallback(Context context, UserIconSelectedCallback callback) {
        impl.setUserIconSelectedCallback(context, callback);
    }
    
    /**
     * 通知用户头像被点击
     * 
     * @param context 上下文
     * @param userId 用户id
     */
    public static void userIconSelectedNotify(Context context, String userId) {
        impl.userIconSelectedNotify(context, userId);
    }
    
    /**
     * 获取本地配置的cs服列表
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void queryAllCs4App(Context context, QueryAllCs4AppCallback callback) {
        impl.queryAllCs4App(context, callback);
    }
    
    /**
     * 查询话题的参数
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param talkId 图聊id
     */
    public static void queryTopicInfo(Context context, QueryTopicInfoCallback callback, String talkId) {
        impl.queryTopicInfo(context, callback, talkId);
    }
    
    /**
     * 设置话题的参数
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param userId 用户id
     * @param u 是否更新
     * @param h 是否定期提醒
     */
    public static void setTopicInfo(Context context, SetTopicInfoCallback callback, String userId, String u,
            int h) {
        // The log line prints userId and both topic parameters at debug level before delegating,
        // whether or not the call later succeeds.
        Log.d(TAG, "setTopicInfo userId=" + userId + ",u=" + u + ",h=" + h);
        impl.setTopicInfo(context, callback, userId, u, h);
    }
    
    /**
     * 搜索本地图聊列表
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param keyword 关键字
     * @param start 起始位置
     * @param count 数量
     */
    public static void searchLocalTalks(Context context, SearchLocalTalksCallback callback, String keyword, int start,
            int count) {
        // Local talk search always fails with RESP_CALLBACK_NOT_SUPPORT. keyword, start and count
        // are not checked.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 获取聊天组成员在线状态
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组id
     * 
     */
    public static void getUserStatusByChatRoom(Context context, GetUserStatusByChatRoomCallback callback, String groupId) {
        // Group member status is not available. The call fails at once, and groupId is ignored.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 获取聊天组成员信息
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     */
    public static void getUserInfoByChatRoom(Context context, GetUserInfoByChatRoomCallback callback, String groupId) {
        // Group member info is not available either. The call fails at once without using groupId.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 发表群内图聊
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组id
     * @param talkType 图聊类型
     * @param talkContent 发表内容
     */
    public static void talkInChatRoom(Context context, TalkInChatRoomCallback callback, String groupId, int talkType,
            String talkContent) {
        
        // Group messages are not sent. The callback fails, and talkType and talkContent are
        // discarded.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 发表群内图聊
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组id
     * @param talkType 图聊类型
     * @param talkContent 发表内容
     * @param extra 额外参数
     */
    public static void talkInChatRoom(Context context, TalkInChatRoomCallback callback, String groupId, int talkType,
            String talkContent, String extra) {
        
        // The overload with extra fails in the same way as the shorter one. extra is ignored.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 创建聊天组
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param topic 主题
     * @param subject 描述
     */
    public static void createChatRoom(Context context, CreateChatRoomCallback callback, String topic, String subject) {
        
        // Creating a group always fails. topic and subject are not validated or sent.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 创建聊天组
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param topic 主题
     * @param subject 描述
     * @param memberList 成员列表
     * @param extra 额外信息
     */
    public static void createChatRoom(Context context, CreateChatRoomCallback callback, String topic, String subject,
            String memberList, Bundle extra) {
        
        // Fails like the other createChatRoom overloads. memberList and extra are unused.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

	/**
	 * This seven-argument overload, which adds linkId, behaves exactly like the other
	 * createChatRoom overloads. It fails at once with RESP_CALLBACK_NOT_SUPPORT and uses none of
	 * its arguments.
	 */
	public static void createChatRoom(Context context, CreateChatRoomCallback callback,
			String topic, String subject, String memberList,
			String linkId, Bundle extra) {
		
		CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
	}
    
    /**
     * 进入聊天组
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     */
    public static void enterChatRoom(Context context, EnterChatRoomCallback callback, String groupId) {
        
        // Entering a group always fails with RESP_CALLBACK_NOT_SUPPORT.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 退出聊天组
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     */
    public static void exitChatRoom(Context context, ExitChatRoomCallback callback, String groupId) {
        
        // Leaving a group always fails with RESP_CALLBACK_NOT_SUPPORT.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 添加用户到聊天组
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     * @param userList 成员列表
     */
    public static void addUsersToChatRoom(Context context, AddUsersToChatRoomCallback callback, String groupId,
            String userList) {
        
        // No users are added. userList is ignored and the callback reports not supported.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 删除聊天组用户
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     * @param userId 用户Id
     */
    public static void deleteUserFromChatRoom(Context context, DeleteUserFromChatRoomCallback callback, String groupId,
            String userId) {
        
        // No user is removed. The callback reports not supported.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 删除聊天组用户
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     * @param userId 用户Id
     * @param bAutoLeave 是否自动退出相关房间
     */
    public static void deleteUserFromChatRoom(Context context, DeleteUserFromChatRoomCallback callback, String groupId,
            String userId, int bAutoLeave) {
        
        // bAutoLeave is ignored, as are the other arguments. The result is the same failure as the
        // four-argument form.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 关闭聊天组
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     */
    public static void closeChatRoom(Context context, CloseChatRoomCallback callback, String groupId) {
        
        // Closing a group always fails with RESP_CALLBACK_NOT_SUPPORT.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 更新聊天组信息
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     * @param topic 主题
     * @param subject 描述
     */
    public static void updateChatRoomSubject(Context context, UpdateChatRoomSubjectCallback callback, String groupId,
            String topic, String subject) {
        
        // Group topic and subject are not updated. The call fails at once.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 更新聊天组信息
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     * @param topic 主题
     * @param subject 描述
     * @param source 修改来源
     */
    public static void updateChatRoomSubject(Context context, UpdateChatRoomSubjectCallback callback, String groupId,
            String topic, String subject, String source) {
        
        // source is ignored as well. The result is the same failure as the shorter overload.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 获取聊天组基本信息
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组Id
     */
    public static void getChatRoomInfo(Context context, GetChatRoomInfoCallback callback, String groupId) {
        
        // No group info is fetched. The callback fails with RESP_CALLBACK_NOT_SUPPORT.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 从服务器拉取群组聊天记录
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 聊天组id
     * @param start 从第start条开始获取
     * @param limit 数量
     */
    public static void searchTalkHistoryInServer(Context context, SearchTalkHistoryInServerCallback callback,
            String groupId, int start, int limit) {
        
        // No server history is requested. start and limit are never range-checked, because the
        // call fails at once.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 清空图聊记录
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param receiverId 接收者id
     * @param removeAudioFile 是否删除语音文件
     */
    public static void clearLocalTalks(Context context, ClearLocalTalksCallback callback, String receiverId, boolean removeAudioFile) {
        
        // No local talks are cleared here, even when removeAudioFile is true. Use
        // clearPrivateLocalTalks, which does delegate to impl.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 根据类型清除未读图聊
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param type 聊天类型
     */
    public static void clearUnreadFlag(Context context, ClearUnreadFlagCallback callback, String type) {
        // Clearing unread flags by type is not supported. clearPrivateChatUnreadFlag is the
        // variant that reaches impl.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 返回所有有图聊记录的好友列表
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void searchPrivateChatList(Context context, SearchPrivateChatListCallback callback) {
        // This call fails, although searchAllChatList with the same description delegates to impl.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 根据类型返回所有有图聊记录的好友列表
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param type 聊天的图聊类型
     */
    public static void searchPrivateChatList(Context context, SearchPrivateChatListCallback callback, String type) {
        // The typed variant fails too. type is ignored.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 在房间内限制单聊，群聊
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param groupId 群房id
     * @param userId 用户id
     * @param time 禁言时效, 分钟
     */
    public static void disableTalkInChatRoom(Context context, DisableTalkInChatRoomCallback callback, String groupId,
            String userId, int time) {
        // No mute is applied. time, in minutes, is not checked for zero or negative values because
        // the call fails at once.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 查询接收到的系统消息
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void searchSystemInfo(Context context, SearchSystemInfoCallback callback) {
        // System message lookup always fails with RESP_CALLBACK_NOT_SUPPORT.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 删除接收到的系统消息
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param ids 系统消息编号
     */
    public static void removeSystemInfo(Context context, RemoveSystemInfoCallback callback, String ids) {
        // Nothing is removed. ids is ignored.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 添加系统消息进聊天记录
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void addSystemInfo(Context context, AddSystemInfoCallback callback, String msg) {
        // The system message is not stored. msg is ignored.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }

    /**
     * 添加系统消息进聊天记录
     * 
     * @param context 上下文
     * @param callback 回调函数
     */
    public static void addSystemInfo(Context context, AddSystemInfoCallback callback, String msg, String action,
            boolean toast) {
        // action and toast are ignored as well. No toast is shown and the callback fails.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 验证群房密码
     * 
     * @param context 上下文
     * @param callback 回调函数
     * @param receiverId 验证id
     * @param password 验证密码
     */
    public static void auditEnterChatRoom(Context context, AuditEnterChatRoomCallback callback, String receiverId, String password) {
        // No password check is made. The callback fails, and the password is not used or logged.
        CallbackUtil.onFail(callback, ChatRoomConstants.RESP_CALLBACK_NOT_SUPPORT, "该功能不支持");
    }
    
    /**
     * 获取昵称模式
     * 
     * @param context 上下文
     * @return 昵称模式，固定为4
     */
    public static int getNickNameMode(Context context) {
        // Always 4. The context is ignored, so the value does not depend on login state,
        // initialization or configuration.
        return 4;
    }

}
