/*
 * Serves as the app-facing entry point of a chat service. Most request methods first call
 * checkInit, which lazily creates the worker threads and services, and then checkLogin. After
 * validating their arguments, they take one of three paths: answer from a local cache, post work
 * to the local-database thread, or build a TlvMessage that sendRequest hands to the remote service
 * on the chat main thread. Results go back through CallbackUtil, and argument errors use code
 * -1007. initialize has to run first, because checkInit refuses to start until AppInfoUtil holds a
 * positive appId. The calls share the user object, initData, the resourceCreated flag and the
 * values that AppInfoUtil persists.
 */
package com.nornetia.gameplus.chat.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nornetia.gameplus.chat.api.CurrentUser;
import com.nornetia.gameplus.chat.api.callback.ClearPrivateLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearUnreadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.api.callback.GetMediaCallback;
import com.nornetia.gameplus.chat.api.callback.GetThumbNailCallback;
import com.nornetia.gameplus.chat.api.callback.GetUnreadCountCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusCallback;
import com.nornetia.gameplus.chat.api.callback.HtmlClickReportCallback;
import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.PostTalkCallback;
import com.nornetia.gameplus.chat.api.callback.PreTalkCallback;
import com.nornetia.gameplus.chat.api.callback.QueryAllCs4AppCallback;
import com.nornetia.gameplus.chat.api.callback.QueryTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.RemoveMessageLineCallback;
import com.nornetia.gameplus.chat.api.callback.SaveIconCallback;
import com.nornetia.gameplus.chat.api.callback.SaveMediaCallback;
import com.nornetia.gameplus.chat.api.callback.SearchAllChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatByTypeCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatDetailCallback;
import com.nornetia.gameplus.chat.api.callback.SetAudioReadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTimeLineFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.TalkCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateExtraInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateMessageCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UserIconSelectedCallback;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.TalkDao;
import com.nornetia.gameplus.chat.service.db.UserInfo;
import com.nornetia.gameplus.chat.service.db.UserInfoDao;
import com.nornetia.gameplus.chat.service.localdbservice.ChatRoomLocalService;
import com.nornetia.gameplus.chat.service.localdbservice.LocalDbThread;
import com.nornetia.gameplus.chat.service.remoteservice.ChatRoomMainService;
import com.nornetia.gameplus.chat.service.remoteservice.ChatRoomMainThread;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.nornetia.gameplus.chat.util.FileUtils;
import com.nornetia.gameplus.chat.util.MediaUtils;
import com.nornetia.gameplus.chat.util.TimeUtils;
import com.nornetia.gameplus.chat.util.UserStatusCache;
import com.nornetia.gameplus.chat.util.UserUtils;

import java.util.Date;
import java.util.UUID;

/**
 * 游聊服务实现类
 */
public class ChatRoomApiImpl {
	/**
	 * Log tag used by the constructor, checkInit and destroy; several later methods pass the same
	 * text as a literal instead.
	 */
	private static String TAG = "GCHAT";
	/**
	 * Passed by reference to both services when checkInit creates them, so login state and
	 * serverTimeOffset set here are the values those services read.
	 */
	public final InternalCurrentUser user;

	/**
	 * Created in checkInit only when null and released in destroy; every local-database task from
	 * this class is posted to its handler.
	 */
	private LocalDbThread localDbThread; // 本地数据库处理线程
	/**
	 * Its handler runs remoteService.processRequest, so every network request from this class is
	 * handled on this single thread.
	 */
	private ChatRoomMainThread chatMainThread;
	private ChatRoomMainService remoteService;
	/**
	 * Both services are rebuilt each time checkInit passes its guards after a destroy; between
	 * destroy and the next successful checkInit they are null.
	 */
	private ChatRoomLocalService localDbService;
	private InitData initData = new InitData();
	/**
	 * True only from a successful checkInit until destroy; while true, checkInit returns at once
	 * without touching threads or services.
	 */
	private boolean resourceCreated;
	/**
	 * Single listener slot used by userIconSelectedNotify; setting a new one replaces the
	 * previous.
	 */
	private UserIconSelectedCallback _userIconSelectedCallback = null;
	
	/**
	 * Keeps what must outlive service teardown: the application context, the cached init
	 * parameters, and a receiver that can be handed to a remote service created later.
	 */
	static class InitData {
		Context appContext;
		Bundle initParameters;
		TalkReceiver talkReceiver;
		
		InitData() {
			// Starts empty; getInitializeParameters returns this same instance, which
			// reloadInitParameters fills from storage.
			this.initParameters = new Bundle();
		}
	}
	
	/**
	 * Only the user object is built here; threads and services wait for the first call that passes
	 * checkInit.
	 */
	public ChatRoomApiImpl() {
		this.resourceCreated = false;
		this.user = new InternalCurrentUser();
		Log.i(TAG, "ChatRoomApiImpl created");
		
		//初始化回调
		CallbackUtil.Init();
	}
	
	public Context getAppCtx(){
		return this.initData.appContext;
	}
	
	/**
	 * Persists app-level configuration through AppInfoUtil without creating threads or services; a
	 * later call creates those through checkInit.
	 */
	public void initialize(final  Context context, final InitializeCallback callback, int appId, String appKey, Bundle parameters) {
		// The application context is stored rather than the given one, so the kept reference is
		// not tied to a short-lived component.
		this.initData.appContext = context.getApplicationContext();
		AppInfoUtil.saveAppId(context, appId);
		AppInfoUtil.saveAppKey(context, appKey);
		// Each key is written only when its value is non-empty, so passing an empty value leaves
		// any previously stored value in place.
		if (parameters != null){
			if (!TextUtils.isEmpty(parameters.getString("backButtonText"))) AppInfoUtil.setStringByKey(context, parameters, "backButtonText");
			if (!TextUtils.isEmpty(parameters.getString("gameName"))) AppInfoUtil.setStringByKey(context, parameters, "gameName");
			if (!TextUtils.isEmpty(parameters.getString("ignoredUserIds"))) AppInfoUtil.setStringByKey(context, parameters, "ignoredUserIds");
			if (!TextUtils.isEmpty(parameters.getString("useFullUsername"))) AppInfoUtil.setStringByKey(context, parameters, "useFullUsername");
			if (!TextUtils.isEmpty(parameters.getString("deviceId"))) AppInfoUtil.setStringByKey(context, parameters, "deviceId");
			if (!TextUtils.isEmpty(parameters.getString("noLoginWithNickName"))) AppInfoUtil.setStringByKey(context, parameters, "noLoginWithNickName");
			if (!TextUtils.isEmpty(parameters.getString("saveFailedTalk"))) AppInfoUtil.setStringByKey(context, parameters, "saveFailedTalk");
			if (!TextUtils.isEmpty(parameters.getString("userIdsInChatList"))) AppInfoUtil.setStringByKey(context, parameters, "userIdsInChatList");
			if (!TextUtils.isEmpty(parameters.getString("noBackupUrl"))) AppInfoUtil.setStringByKey(context, parameters, "noBackupUrl");
			// systemUsersOnly 不填默认为1
			if (TextUtils.isEmpty(parameters.getString("systemUsersOnly"))) parameters.putString("systemUsersOnly", "1"); 
			if (!TextUtils.isEmpty(parameters.getString("systemUsersOnly"))) AppInfoUtil.setStringByKey(context, parameters, "systemUsersOnly");
		}
		// The callback stays registered in AppInfoUtil until destroy clears it.
		AppInfoUtil.setInitCallback(callback);
		if (callback!=null){
			// Success is reported synchronously on the calling thread, before any thread or
			// service exists; problems with setup surface later as notInitCallback.
			callback.initializeCallback(0, "success", new Bundle());
		}

		// The offset is stored as a string with default "0"; talk adds it to
		// System.currentTimeMillis() when it saves talks locally.
		user.serverTimeOffset = Long.parseLong(AppInfoUtil.getString(context, "serverTimeOffset", "0"));
	}
	
	/**
	 * Copies exactly six stored keys into the shared parameters bundle, each defaulting to "". It
	 * relies on initData.appContext having been set by initialize or checkInit.
	 */
	public void reloadInitParameters(){
		AppInfoUtil.loadStringByKey(initData.appContext, initData.initParameters, "backButtonText", "");
		AppInfoUtil.loadStringByKey(initData.appContext, initData.initParameters, "gameName", "");
		AppInfoUtil.loadStringByKey(initData.appContext, initData.initParameters, "ignoredUserIds", "");
		AppInfoUtil.loadStringByKey(initData.appContext, initData.initParameters, "useFullUsername", "");
		AppInfoUtil.loadStringByKey(initData.appContext, initData.initParameters, "deviceId", "");
		AppInfoUtil.loadStringByKey(initData.appContext, initData.initParameters, "noLoginWithNickName", "");	
	}
	
	/**
	 * Running checkInit first makes sure the bundle has been reloaded; if init cannot start, the
	 * bundle comes back as it was, possibly empty.
	 */
	public Bundle getInitializeParameters(Context context) {
		checkInit(context);
		return initData.initParameters;
	}

	/**
	 * Returns true once resources exist. Otherwise it takes the application context from the
	 * argument if none is stored, requires a stored appId greater than 0, and then builds threads
	 * and services in order. A null context with nothing stored, or appId 0, gives false, and
	 * nothing is created.
	 */
	private boolean checkInit(Context context) {
		if (this.resourceCreated) return true;
	
		if (this.initData.appContext == null){
			if (context==null) return false;
			this.initData.appContext = context.getApplicationContext();
		}
		
		if (AppInfoUtil.getAppId(this.initData.appContext) <= 0) {
			return false;
		}
		
		// Reloaded before the services are built, so they start with the persisted parameters.
		reloadInitParameters();
		
		// Threads survive a failed earlier attempt and are reused, while both services below are
		// created anew on each pass.
		if (this.chatMainThread == null){
			this.chatMainThread = new ChatRoomMainThread();
			chatMainThread.init();
		}
		if (this.localDbThread == null){
			this.localDbThread = new LocalDbThread();
			localDbThread.init();
		}
		this.localDbService = new ChatRoomLocalService(this.initData.appContext, this.user);
		
		// The remote service gets the chat thread's handler, so its work and the requests that
		// sendRequest posts share one thread.
		this.remoteService = new ChatRoomMainService(this.initData.appContext, chatMainThread.getHandler(), this.user);	
		
		this.remoteService.init();
		// Attaches a receiver that was set before the service existed; setTalkReceiver covers the
		// case where the service already exists.
		this.remoteService.setTalkReceiver(initData.talkReceiver);
		this.resourceCreated = true;
		Log.i(TAG, "ChatRoomApiImpl started");
		return this.resourceCreated;
	}

	/**游聊消息接收处理器
	 * @param talkReceiver
	 */
	public void setTalkReceiver(TalkReceiver talkReceiver) {
		// Kept in initData as well, so a remote service created later by checkInit still gets it.
		this.initData.talkReceiver = talkReceiver;
		if (this.remoteService != null) this.remoteService.setTalkReceiver(talkReceiver);
	}

	/**
	 * Tries init and a silent re-login, but returns the user snapshot even if both fail. When
	 * useFullUsername is "1", userId is replaced by the full user name built from appId and
	 * areaId, which are parsed as integers.
	 */
	public CurrentUser getCurrentUser() {
		if (checkInit(null)) {
			checkLogin();
		}
		CurrentUser currentUser = this.user.toUser();
		if (currentUser != null){
			if (AppInfoUtil.getString(initData.appContext, "useFullUsername", "0").equals("1")){
				currentUser.userId = UserUtils.toUserName(Integer.parseInt(currentUser.appId), Integer.parseInt(currentUser.areaId), currentUser.userId);
			}
		}
		return currentUser;
	}
	
	/**懒得重登陆
	 * @return
	 */
	private boolean checkLogin() {
		// An in-memory login wins; otherwise it tries to log in again with the areaId and userId
		// that login persisted.
		if (this.user.isLogin()) return true;
		
		// logout stores areaId -1 and userId "", so after a logout the -1 check stops the re-login
		// even though userId is not null.
		int areaId = AppInfoUtil.getInt(this.initData.appContext, "areaId", -1);		//-1 表示未设置
		String userId = AppInfoUtil.getString(this.initData.appContext, "userId");
		if (userId == null) return false;
		if (areaId == -1) return false;

		// No callback is passed, so the result shows only in the return value. login returns true
		// as soon as the request is queued, not when the server accepts it.
		return login(this.initData.appContext, null, areaId, userId, null);
	}

	/**
	 * Does nothing if resources were never created. The remote service is torn down before the
	 * threads it posts to. Values persisted by AppInfoUtil remain, so a later call can rebuild
	 * everything through checkInit.
	 */
	public void destroy() {
		if (!this.resourceCreated) return;
		this.remoteService.destroy();
		this.remoteService = null;
		this.localDbService = null;

		if (this.localDbThread != null){
			this.localDbThread.destroy();
			this.localDbThread = null;
		}
		if (this.chatMainThread != null){
			this.chatMainThread.destroy();
			this.chatMainThread = null;
		}
		this.resourceCreated = false;
		AppInfoUtil.setInitCallback(null);
		Log.i(TAG, "ChatRoomApiImpl stopped");
	}

	/**
	 * checkInit is cheap after the first success; if it fails, the request's callback gets
	 * notInitCallback. Otherwise the caller returns at once and processRequest runs later on the
	 * chat thread.
	 */
	private void sendRequest(final Request req) {
		if(!checkInit(req.ctx)) {
			CallbackUtil.notInitCallback(req.callback);
			return;
		}
		chatMainThread.getHandler().post(new Runnable(){
			@Override
			public void run() {
				remoteService.processRequest(req);
			}});
	}
	
	/**
	 * Returns true only when the login request was queued; every validation failure reports -1007
	 * through the callback and returns false. The login callback is registered before any check,
	 * so it is replaced even on failure.
	 */
	public boolean login(Context ctx, final LoginCallback callback, int areaId, String userId, Bundle parameters) {
		AppInfoUtil.setLoginCallback(callback);
	
		// The validation below runs on the parsed id, not on the raw argument.
		String f_userId = UserUtils.parseUserId(userId);
		
		if(!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return false;
		}
		String err_msg = "";
		// Checks run in a fixed order and only the first failure is reported: empty id, then a
		// tab, then the ^/$ sequences, then a missing ticket.
		if (TextUtils.isEmpty(f_userId)){
			err_msg = "userId不能为空";
		}else if(f_userId.indexOf("\t") >= 0){
			err_msg = "userId中不可包含特殊字符TAB";
		}else if(f_userId.indexOf("^$^") >= 0 || f_userId.indexOf("$^") >= 0 || f_userId.indexOf("^$") >= 0){
			err_msg = "userId中不可包含特殊字符^和$";
		}else{
			// The ticket comes only from parameters, so a call without parameters fails the ticket
			// check.
			String ticket = parameters == null ? null : parameters.getString("ticket");
			if(TextUtils.isEmpty(ticket)){
				err_msg = "ticket 不能为空";
			}else if(f_userId.indexOf("^$^") >= 0 || f_userId.indexOf("$^") >= 0 || f_userId.indexOf("^$") >= 0){
				err_msg = "userId中不可包含特殊字符^和$";
			}else{			
				// areaId and userId are persisted before the request goes out; checkLogin reads
				// them to log in again later.
				AppInfoUtil.setInt(ctx, "areaId", areaId);
				AppInfoUtil.setString(ctx, "userId", f_userId);
				if (parameters == null) {
					parameters = new Bundle();
				}
				int appId = AppInfoUtil.getAppId(ctx);
				String appKey = AppInfoUtil.getAppKey(ctx);
				String userName = UserUtils.toUserName(appId, areaId, f_userId);
				// Carries the app credentials, the full user name, the ticket and the current
				// session id, plus optional profile fields added below.
				TlvMessage msg = new TlvMessage(55605, 110);
				msg.putInt("appId", appId);
				msg.putString("appKey", appKey);
				msg.putString("userName", userName);
				msg.putString("ticket", ticket);
				msg.putString("sessionId", AppInfoUtil.getSessionId());
				AppInfoUtil.setTicket(ticket);
				
				
				// Only non-empty profile values overwrite the stored ones, so an empty field keeps
				// what an earlier login saved.
				if (!TextUtils.isEmpty(parameters.getString("nickName"))) AppInfoUtil.setStringByKey(ctx,parameters,"nickName");
				if (!TextUtils.isEmpty(parameters.getString("iconUrl"))) AppInfoUtil.setStringByKey(ctx,parameters,"iconUrl");
				if (!TextUtils.isEmpty(parameters.getString("userData"))) AppInfoUtil.setStringByKey(ctx,parameters,"userData");

				String nickName = parameters.getString("nickName");
				// Falls back to the stored nickname. It is sent only when noLoginWithNickName is
				// not "1"; iconUrl and userData below follow the same rule.
				if (TextUtils.isEmpty(nickName)) nickName = AppInfoUtil.getString(this.initData.appContext, "nickName");
				if (!TextUtils.isEmpty(nickName) && !AppInfoUtil.getString(this.initData.appContext, "noLoginWithNickName", "").equals("1")) msg.putString("nickName", nickName);

				String iconUrl = parameters.getString("iconUrl");
				if (TextUtils.isEmpty(iconUrl)) iconUrl = AppInfoUtil.getString(this.initData.appContext, "iconUrl");
				if (!TextUtils.isEmpty(iconUrl) && !AppInfoUtil.getString(this.initData.appContext, "noLoginWithNickName", "").equals("1")) msg.putString("iconUrl", iconUrl);

				String userData = parameters.getString("userData");
				if (TextUtils.isEmpty(userData)) userData = AppInfoUtil.getString(this.initData.appContext, "userData");
				if (!TextUtils.isEmpty(userData) && !AppInfoUtil.getString(this.initData.appContext, "noLoginWithNickName", "").equals("1")) msg.putString("userData", userData);
				// Copied as given; it may be null when the caller did not supply it.
				msg.putString("forceReconnect", parameters.getString("forceReconnect"));
				
				// 根据用户名是否完全一致判断userName是否变更了
				boolean isUserNameChanged = (this.user.userName == null) || (!this.user.userName.equals(userName));
				this.user.init(ctx, appId, areaId, f_userId, nickName, iconUrl, userData);
				// With noLoginWithNickName "1" and a different account, the user is re-initialised
				// without profile fields, so values loaded from storage for the previous account
				// are not kept.
				if (isUserNameChanged && AppInfoUtil.getString(this.initData.appContext, "noLoginWithNickName", "").equals("1")) this.user.init(ctx, appId, areaId, f_userId, null, null, null);
				// Sent as "1" or "0" so the remote service learns whether the account differs from
				// the one held in memory.
				msg.putString("userNameChanged", isUserNameChanged?"1":"0");
				sendRequest(new Request(ctx, callback, msg));
				return true;
			}
		}
		// Reached by every validation failure above, with the message chosen by the first failing
		// check.
		CallbackUtil.onFail(callback, -1007, err_msg);
		return false;
	}
	
	/**html 上报点击的跳转地址
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param url
	 */
	public void htmlClickReport(final Context ctx, final HtmlClickReportCallback callback, String userId, String url) {
		// The target id is parsed and then expanded into a full user name with the current user's
		// appId and areaId; the url is forwarded unchecked.
		String to = UserUtils.parseUserId(userId);
		
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		TlvMessage msg = new TlvMessage(55611, 25);
		msg.putInt("appId", user.appId);
		msg.putString("from", user.userName);
		msg.putString("to", UserUtils.toUserName(user.appId, user.areaId, to));
		msg.putString("url", url);
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		msg.putInt("src_code", 10);
		sendRequest(new Request(ctx, callback, msg));
		return;
	}

	/**查询玩家在聊天设备上线状态
	 * @param ctx
	 * @param callback
	 * @param userId
	 */
	public void getUserStatus(Context ctx, final GetUserStatusCallback callback, String userId) {
		// Same init and login gates as the other requests; an empty parsed id fails with -1007
		// before any cache or network work.
		String f_userId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(f_userId)) {
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		String f_userName = UserUtils.toUserName(user.appId, user.areaId, f_userId);
		// A cached status other than -1 is returned at once in a Bundle under "status", without a
		// request; for example, a cached 1 yields status 1. Only -1 goes on to ask the server.
		int status = UserStatusCache.getStatus(f_userName);
		if(status != -1){
			Bundle userInfo = new Bundle();
			userInfo.putInt("status", status);
			CallbackUtil.onSuccess(callback, userInfo);
			return;
		}
		
		TlvMessage msg = new TlvMessage(55611, 4);
		msg.putInt("appId", user.appId);
		msg.putString("userName", f_userName);
		msg.putInt("platform", 1);	//1 表示移动设备
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		sendRequest(new Request(ctx, callback, msg));
		return;
	}
	
	/**
	 * 退出游聊系统
	 * @param ctx
	 * @param callback
	 */
	public void logout(Context ctx, LogoutCallback callback) {
		// Requires a live login; a user who is not logged in gets notLoginCallback and nothing is
		// cleared.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		// The message takes the current session id before the lines below blank it locally.
		TlvMessage msg = new TlvMessage(55611, 3);
		msg.putInt("appId", user.appId);
		msg.putString("userName", user.userName);
		msg.putInt("platform", 1);	//1 表示移动设备
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		// Clearing the session, ticket and stored identity means checkLogin cannot silently log
		// the user back in after this call.
		AppInfoUtil.setSessionId("");
		AppInfoUtil.setTicket("");
		AppInfoUtil.setLoginCallback(null);
		AppInfoUtil.setInt(ctx, "areaId", -1);
		AppInfoUtil.setString(ctx, "userId", "");
		// The remote service resets the user once the logout is answered, fails or times out;
		// resetting it here first would make it refuse the request as not logged in.
		sendRequest(new Request(ctx, callback, msg));
		return;
	}

	/**
	 * 更新用户相关属性
	 * @param ctx
	 * @param callback
	 * @param parameters
	 */
	public void updateUserInfo(Context ctx, UpdateUserInfoCallback callback, Bundle parameters) {
		// Only nickName is mandatory. Empty iconUrl or userData falls back to the current user's
		// values, so the message always carries all three fields.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		String err_msg = "";
		// A null bundle fails with -1007 at the end of the method.
		if (parameters == null){
			err_msg = "参数不能为空";
		}else{		
			TlvMessage msg = new TlvMessage(55611, 6);
			msg.putInt("appId", user.appId);
			msg.putString("userName", user.userName);
			msg.putInt("platform", 1);	//1 表示移动设备
			msg.putString("sessionId", AppInfoUtil.getSessionId());
			
			String nickName = parameters.getString("nickName");
			String iconUrl = parameters.getString("iconUrl");
			String userData = parameters.getString("userData");
			if (!TextUtils.isEmpty(nickName)) {
				msg.putString("nickName", nickName);
			}else{
				err_msg = "昵称不能为空";
				CallbackUtil.onFail(callback, -1007, err_msg);
				return;
			}
			if (!TextUtils.isEmpty(iconUrl)) {
				msg.putString("iconUrl", iconUrl);
			}else{
				msg.putString("iconUrl", user.iconUrl);
			}
			if (!TextUtils.isEmpty(userData)) {
				msg.putString("userData", userData);
			}else{
				msg.putString("userData", user.userData);
			}
			// The in-memory user and the stored values change before the server answers, so they
			// keep the new values even if the request later fails.
			this.user.update(ctx, msg.getString("nickName"), msg.getString("iconUrl"), msg.getString("userData"));
			AppInfoUtil.setString(ctx, "nickName", msg.getString("nickName"));
			AppInfoUtil.setString(ctx, "iconUrl", msg.getString("iconUrl"));
			AppInfoUtil.setString(ctx, "userData", msg.getString("userData"));
			
			sendRequest(new Request(ctx, callback, msg));
			return;
		}
		CallbackUtil.onFail(callback, -1007, err_msg);
		return;
	}

	/**
	 * 从本地获取nickName
	 * @param ctx
	 * @param userId
	 */
	public String getNickName(Context ctx, String userId){
		// Local-only lookup with no login check. It returns "" when init fails, the in-memory
		// nickname for the current user, otherwise the cached UserInfo nickname, or null when
		// nothing is cached.
		String f_userId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			return "";
		}
		if (f_userId.equals(this.user.userId)) {
			return this.user.nickName;
		}else{
			String userName = UserUtils.toUserName(user.appId, user.areaId, f_userId);
			UserInfo item = UserInfoDao.getInstance().getInfo(ctx, userName);
			if (item==null) return null;
			return item.nickName;
		}
	}

	/**
	 * 查询用户数据
	 * @param ctx
	 * @param callback
	 * @param userId
	 */
	public void getUserInfo(Context ctx, final GetUserInfoCallback callback, String userId) {
		String f_userId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(f_userId)) {
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		
		String f_userName = UserUtils.toUserName(user.appId, user.areaId, f_userId);
		//查询本地userInfo缓存
		UserInfo userInfo = UserInfoDao.getInstance().getInfo(ctx, f_userName);
		// A cached entry is used only for other users; the current user's own info is always
		// fetched from the server.
		if(userInfo != null && !user.userId.equals(f_userId)){
			Bundle userinfo = new Bundle();
			userinfo.putString("nickName", userInfo.nickName);
			userinfo.putString("iconUrl", userInfo.iconUrl);
			userinfo.putString("userData", userInfo.userData); 
			userinfo.putString("lvl", userInfo.lvl);
			userinfo.putString("isVirtual", userInfo.isVirtual); 
			CallbackUtil.onSuccess(callback, userinfo);
			return;
		}
		
		TlvMessage msg = new TlvMessage(55611, 5);
		msg.putInt("appId", user.appId);
		msg.putString("userName", f_userName);
		msg.putInt("platform", 1);	//1 表示移动设备
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		sendRequest(new Request(ctx, callback, msg));
		return;
	}
	
	/**发表一条留言
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param messageType
	 * @param message
	 * @param f_topicUrl
	 * @param defaultExtraInfo
	 */
	public void talk(final Context ctx, TalkCallback callback, String userId, final int messageType, String message, final String f_topicUrl, String defaultExtraInfo) {
		// Validates the target, the text and messageType, which must be 1, 2, 3 or 7. The talk is
		// then either saved locally only or sent, depending on extraInfo and the saveFailedTalk
		// setting.
		final String f_message;
		String f_extraInf;
		final String f_to = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		String err_msg = "";
		
		if (TextUtils.isEmpty(f_to)){
			err_msg = "to不能为空";
		}else if(TextUtils.isEmpty(message)){
			err_msg = "message不能为空";
		}else if(!(messageType==1 || messageType==2 || messageType==3 || messageType==7)){
			err_msg = "messageType取值错误";
		}else{
			// Tabs become the literal text [TAB]; the stored and the sent copy both use this
			// replaced text.
			f_message = message.replace("\t", "[TAB]");
			String f_extraInfo = "";
			// Two fixed message texts swap in a fixed JSON extraInfo; any other text keeps
			// defaultExtraInfo, which may be null.
			if(f_message.equals("testproduct")){
				f_extraInfo = "{\"type\":\"1\",\"book_id\":\"12345678901234567890123456789012\",\"amount\":\"300\",\"title\":\"蓝色妖姬\",\"game_id\":\"991000801\",\"game_name\":\"血族\",\"picture_url\":\"http://pics.example/m/sample.jpg\",\"mobile\":\"13800001111\",\"create_time\":\"2014-01-15 18:00:00\"}";
			}else{
				f_extraInfo = defaultExtraInfo;
			}
			if(f_message.equals("testorder")){
				f_extraInfo = "{\"type\":\"2\",\"order_id\":\"1234567890abcdef1234567890abcdef\",\"amount\":\"300\",\"title\":\"蓝色妖姬\",\"game_id\":\"991000801\",\"game_name\":\"血族\",\"picture_url\":\"http://pics.example/m/sample.jpg\",\"mobile\":\"13800001111\",\"create_time\":\"2014-01-15 18:00:00\"}";
			}
			f_extraInf = f_extraInfo;
			//如果extraInfo是发送失败状态、数据只保存在本地、不发送请求
			if(f_extraInfo != null && (f_extraInfo.indexOf("\"is_failed\":1") >= 0 || f_extraInfo.indexOf("\"is_failed\": 1") >= 0)){
				localDbThread.getHandler().post(new Runnable(){
					@Override
					public void run() {
						// Stripping the hyphens turns the 36-character UUID text into a
						// 32-character hex id.
						String talkId = UUID.randomUUID().toString().replaceAll("-", "");
						// Applies the stored server offset; with an offset of 2000 the saved time
						// is 2 seconds after the device clock.
						long time = System.currentTimeMillis() + ChatRoomApiImpl.this.user.serverTimeOffset;
						String dateTime = TimeUtils.getDateTime(new Date(time));
						String toUserId = UserUtils.parseUserId(f_to);
						TalkDao.getInstance().saveTalk(ctx, talkId, user.appId, user.areaId, user.userId, toUserId, "0", messageType, f_message, dateTime, dateTime, 1, "0", f_topicUrl, f_extraInf, 1, 1);
						Bundle bundle = new Bundle();
						bundle.putString("talkId", talkId);						
						// Runs on the local-database thread, so the callback arrives there rather
						// than on the caller's thread.
						CallbackUtil.onSuccess(callback, bundle);
					}
					
				});
				return;
				
			}
			TlvMessage msg = new TlvMessage(55611, 8);
			msg.putInt("appId", user.appId);
			msg.putString("from", user.userName);
			msg.putString("to", UserUtils.toUserName(user.appId, user.areaId, f_to));
			msg.putInt("messageType", messageType);
			msg.putString("message", f_message);
			msg.putString("topicUrl", f_topicUrl);
			msg.putString("extraInfo", f_extraInf);
			msg.putInt("platform", 1);	//1 表示移动设备
			msg.putString("sessionId", AppInfoUtil.getSessionId());
			
			// With saveFailedTalk "1" the caller's callback is wrapped. Code 0 passes straight
			// through. Any other code first saves the talk locally and then reports the original
			// code and message, with the new local talkId.
			if (AppInfoUtil.getString(ctx, "saveFailedTalk", "").equals("1")){
				TalkCallback callback2 = new TalkCallback(){
					@Override
					public void talkCallback(int resultCode, String resultMsg, final Bundle result) {
						if (resultCode==0){
							CallbackUtil.onSuccess(callback, result);
						}else{
							// 发送失败时将留言保存到本地
							localDbThread.getHandler().post(new Runnable(){
								@Override
								public void run() {
									String talkId = UUID.randomUUID().toString().replaceAll("-", "");
									long time = System.currentTimeMillis() + ChatRoomApiImpl.this.user.serverTimeOffset;
									String dateTime = TimeUtils.getDateTime(new Date(time));
									String toUserId = UserUtils.parseUserId(f_to);
									TalkDao.getInstance().saveTalk(ctx, talkId, user.appId, user.areaId, user.userId, toUserId, "0", messageType, f_message, dateTime, dateTime, 1, "0", f_topicUrl, f_extraInf, 1, 1);
									Bundle bundle = new Bundle();
									bundle.putString("talkId", talkId);	
									CallbackUtil.onFail(callback, resultCode, resultMsg, bundle );
								}
								
							});
						}
					}
					
				};
				sendRequest(new Request(ctx, callback2, msg));
			}else{
				sendRequest(new Request(ctx, callback, msg));
			}
			
			return;
		}
		// Reached only by the three validation failures, each reported with -1007.
		CallbackUtil.onFail(callback, -1007, err_msg);
		return;
	}
	

	/**准备留言
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param topicUrl
	 * @param extraInfo
	 */
	public void preTalk(Context ctx, PreTalkCallback callback, String userId, String topicUrl, String extraInfo) {
		// Same gates as talk, but only the target is validated; topicUrl and extraInfo are
		// forwarded unchecked.
		String to = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(to)){
			CallbackUtil.onFail(callback, -1007, "to不能为空");
			return;
		}
		TlvMessage msg = new TlvMessage(55611, 7);
		msg.putInt("appId", user.appId);
		msg.putString("from", user.userName);
		msg.putString("to", UserUtils.toUserName(user.appId, user.areaId, to));
		msg.putString("topicUrl", topicUrl);
		msg.putString("extraInfo", extraInfo);
		msg.putInt("platform", 1);	//1 表示移动设备
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		sendRequest(new Request(ctx, callback, msg));
		return;
	}

	/**完成一条留言
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param topicUrl
	 * @param extraInfo
	 */
	public void postTalk(Context ctx, PostTalkCallback callback, String userId, String topicUrl, String extraInfo) {
		// Mirrors preTalk with a different command; only the target is validated.
		String to = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(to)){
			CallbackUtil.onFail(callback, -1007, "to不能为空");
			return;
		}
		TlvMessage msg = new TlvMessage(55611, 9);
		msg.putInt("appId", user.appId);
		msg.putString("from", user.userName);
		msg.putString("to", UserUtils.toUserName(user.appId, user.areaId, to));
		msg.putString("topicUrl", topicUrl);
		msg.putString("extraInfo", extraInfo);
		msg.putInt("platform", 1);	//1 表示移动设备
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		sendRequest(new Request(ctx, callback, msg));
		return;
	}
	
	/**查询用户最新的留言列表
	 * @param ctx
	 * @param callback
	 */
	public void searchAllChatList(Context ctx, final SearchAllChatListCallback callback) {
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		
		TlvMessage msg = new TlvMessage(55605, 203);
		msg.putString("type", 1);
		msg.putInt("appId", user.appId);
		// The user name is assembled by plain concatenation; appId 10, areaId 2 and userId "abc"
		// give "10-2-abc".
		msg.putString("userName", user.appId+"-"+user.areaId+"-"+user.userId);
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		sendRequest(new Request(ctx, callback, msg));
		return;
	}
	

	/**返回与指定用户的聊天记录，分页
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param page
	 * @param pageSize
	 */
	public void searchPrivateChatDetail(Context ctx, SearchPrivateChatDetailCallback callback, String userId, int page, int pageSize) {
		// Always asks the server, with no local read. page and pageSize are forwarded unchecked,
		// so paging rules are left to the server.
		String f_userId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(f_userId)) {
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		
		// 从远端获取聊天详细
		TlvMessage msg = new TlvMessage(55605, 204);
		msg.putString("type", 1);
		msg.putInt("appId", user.appId);
		msg.putString("userName", user.appId+"-"+user.areaId+"-"+user.userId);
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		msg.putString("toUsername",user.appId+"-"+user.areaId+"-"+f_userId);
		msg.putInt("pageNo", page);
		msg.putInt("pageSize", pageSize);
		msg.putInt("src_code", 10);
		sendRequest(new Request(ctx, callback, msg));
		return;
	}

	/**返回与指定用户的指定类型的聊天记录
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param messageTypes
	 */
	public void searchPrivateChatByType(final Context ctx, final SearchPrivateChatByTypeCallback callback, String userId, final int[] messageTypes) {
		// Answered from the local database only, on the local thread. The messageTypes array
		// reference is captured, so changes the caller makes before the task runs are visible to
		// it.
		final String parsedUserId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(parsedUserId)){
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		
		localDbThread.getHandler().post(new Runnable(){
			@Override
			public void run() {
				localDbService.searchPrivateChatByType(ctx, callback, parsedUserId, messageTypes);
			}});
		return;
	}

	/**查询所有未读聊天记录之和
	 * @param ctx
	 * @param callback
	 */
	public void getUnreadCount(final Context ctx, final GetUnreadCountCallback callback) {
		// Reads the unread total from the local database only, on the local-database thread.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.getUnreadCount(ctx, callback);
			}
		});
	}

	/**清除与指定用户的聊天记录，可指定是否清除服务器与本地的数据
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param clearServer
	 * @param clearLocal
	 */
	public void clearPrivateLocalTalks(final Context ctx, final ClearPrivateLocalTalksCallback callback, String userId,
			final boolean clearServer, boolean clearLocal) {
		// Each flag works on its own, and with both false nothing happens and no callback fires.
		// With both true, the server request reports to the caller and the local clear runs with a
		// null callback, so the caller gets one result.
		final String to = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(to)){
			CallbackUtil.onFail(callback, -1007, "to不能为空");
			return;
		}
		if (clearServer) {
			String f_to = UserUtils.toUserName(user.appId, user.areaId, to);
			TlvMessage msg = new TlvMessage(55611, 34);
			msg.putInt("appId", user.appId);
			msg.putString("from", user.userName);
			msg.putString("to", f_to);
			msg.putString("sessionId", AppInfoUtil.getSessionId());
			sendRequest(new Request(ctx, callback, msg));
		}
		if (clearLocal) {
			localDbThread.getHandler().post(new Runnable() {
				@Override
				public void run() {
					localDbService.clearPrivateLocalTalks(ctx, clearServer ? null : callback, to);
				}
			});
		}
	}

	/**清除与指定用户的聊天未读标志
	 * @param ctx
	 * @param callback
	 * @param userId
	 */
	public void clearPrivateChatUnreadFlag(final Context ctx, final ClearUnreadFlagCallback callback, String userId, final String talkId) {
		// Local-only; talkId is passed through unchecked and may be empty.
		final String f_userId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(f_userId)){
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.clearPrivateChatUnreadFlag(ctx, callback, f_userId, talkId);
			}
		});
		return;
	}

	/**
	 * Requires both a non-empty parsed userId and a talkId; the first missing one decides the
	 * -1007 message.
	 */
	public void setAudioReadFlag(final  Context ctx, SetAudioReadFlagCallback callback, String userId, final String talkId){
		final String f_userId = UserUtils.parseUserId(userId);
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		String errMsg = "";
		if (TextUtils.isEmpty(f_userId)){
			errMsg = "userId不能为空";
		}else if (!TextUtils.isEmpty(talkId)){
			localDbThread.getHandler().post(new Runnable() {
				@Override
				public void run() {
					localDbService.setAudioReadFlag(ctx, callback, f_userId, talkId);
				}
			});
			return;
		}else{
			errMsg = "talkId不能为空";
		}
		CallbackUtil.onFail(callback, -1007, errMsg);
	}
	/**
	 * 删除一条留言
	 * @param ctx
	 * @param callback
	 * @param userId
	 * @param talkId
	 */
	public void deleteTalk(final Context ctx, DeleteTalkCallback callback, String userId, final String talkId){
		// The local delete reports to the caller, while the server request uses its own callback
		// that only prints the message. The caller's result therefore reflects the local deletion
		// alone.
		if(!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if(TextUtils.isEmpty(talkId)) {
			CallbackUtil.onFail(callback, -1007, "talkId不能为空");
			return;
		}
		// 先删除本地
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.deleteTalk(ctx, callback, talkId);
			}
		});
		
		// 再将删除操作发送服务器
		String to = UserUtils.toUserName(user.appId, user.areaId, userId);
		TlvMessage msg = new TlvMessage(55611, 29);
		msg.putInt("appId", user.appId);
		msg.putString("from", user.userName);
		msg.putString("to", to);
		msg.putString("sessionId", AppInfoUtil.getSessionId());
		msg.putString("talkId", talkId);
		
		DeleteTalkCallback delCb = new DeleteTalkCallback(){
			@Override
			public void deleteTalkCallback(int resultCode, String resultMsg, Bundle result) {
				System.out.println(resultMsg);
			}
			
		};
		sendRequest(new Request(ctx, delCb, msg));
	}
	
	/**插入一条时间线
	 * @param ctx
	 * @param callback
	 * @param talkIds，以逗号分割的多条聊天id序列。一般为清除聊天时最后一条聊天记录的接口
	 */
	public void setTimeLineFlag(final Context ctx, SetTimeLineFlagCallback callback, final String talkIds){
		// talkIds is a comma-separated string that is passed whole to the local service; only
		// emptiness is checked here.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(talkIds)) {
			CallbackUtil.onFail(callback, -1007, "talkIds不能为空");
			return;
		}
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.setTimeLineFlag(ctx, callback, talkIds);
			}
		});
	}
	
	/**
	 * Same gates as setTimeLineFlag; the whole talkIds string goes to the local service on its
	 * thread.
	 */
	public void removeMessageLine(final Context ctx, RemoveMessageLineCallback callback, final String talkIds){
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(talkIds)) {
			CallbackUtil.onFail(callback, -1007, "talkIds不能为空");
			return;
		}
		
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.removeMessageLine(ctx, callback, talkIds);
			}
		});
	}
	
	/*
	 * 更新留言的extraInfo
	 */
	public void updateExtraInfo(final Context ctx, UpdateExtraInfoCallback callback, final String talkId, final String extraInfo){
		// Changes only the locally stored talk; no request is sent to the server.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(talkId)) {
			CallbackUtil.onFail(callback, -1007, "talkIds不能为空");
			return;
		}
		
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.updateExtraInfo(ctx, callback, talkId, extraInfo);
			}
		});
	}
	
	/*
	 * 更新留言
	 */
	public void updateMessage(final Context ctx, UpdateMessageCallback callback, final String talkId, final String message){
		// Like updateExtraInfo, this rewrites the local record only.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(talkId)) {
			CallbackUtil.onFail(callback, -1007, "talkIds不能为空");
			return;
		}

		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.updateMessage(ctx, callback, talkId, message);
			}
		});
	}
	
	/**上传媒体数据
	 * @param ctx
	 * @param callback
	 * @param messageType
	 * @param filename
	 */
	public void saveMedia(Context ctx, SaveMediaCallback callback, int messageType, String filename) {
		// Accepts messageType 2 or 3. The file is split into buffers, and a null result means it
		// is too large, which fails with -1008.
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		String err_msg = "";
		if (TextUtils.isEmpty(filename)){
			err_msg = "filename不能为空";
		}else if(!(messageType == 2 || messageType == 3)){
			err_msg = "messageType取值错误";
		}else{
			TlvMessage msg = new TlvMessage(55609, 100);
			msg.putInt("appId", user.appId);
			msg.putInt("messageType", messageType);
			msg.putString("t_filename", filename);
			
			byte[][] bytes = FileUtils.loadFileToMultiBuffers(filename);
			if (bytes == null){
				CallbackUtil.onFail(callback, -1008, "媒体文件太大");
				return;
			}
			// Empty or null chunks are skipped while keys keep their index, so chunks [a, empty,
			// c] become message0 and message2.
			for(int i=0; i<bytes.length; ++i) {
				if(bytes[i]==null || bytes[i].length<=0) {
					continue;
				}
				msg.putBytes("message"+i, bytes[i]);
			}
			
			sendRequest(new Request(ctx, callback, msg));
			return;
		}
		CallbackUtil.onFail(callback, -1007, err_msg);
		return;
	}


	/**
	 * If MediaUtils finds the file locally, success is reported with mediaId set to filename and
	 * no request is sent.
	 */
	public void getMedia(Context ctx, GetMediaCallback callback, String filename, int messageType) {
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(filename)){
			CallbackUtil.onFail(callback, -1007, "mediaId不能为空");
			return;
		}
		
		
		if(MediaUtils.checkMediaExist(filename, messageType)) {
			Bundle resp = new Bundle();
			resp.putString("mediaId", filename);
			
			CallbackUtil.onSuccess(callback, resp);
			return;
		}
		
		TlvMessage msg = new TlvMessage(55609, 101);
		msg.putInt("appId", user.appId);
		msg.putString("mediaId", filename);
		msg.putInt("messageType", messageType);
		sendRequest(new Request(ctx, callback, msg));
		return;
	}


	/**
	 * A thumbnail found locally short-circuits the request, just as in getMedia.
	 */
	public void getThumbNail(Context ctx, GetThumbNailCallback callback, String filename) {
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(filename)){
			CallbackUtil.onFail(callback, -1007, "mediaId不能为空");
			return;
		}

		if (MediaUtils.checkThumbNailExist(filename)) {
			Bundle resp = new Bundle();
			resp.putString("mediaId", filename);
			
			CallbackUtil.onSuccess(callback, resp);
			return;
		}
		
		TlvMessage msg = new TlvMessage(55609, 102);
		msg.putInt("appId", user.appId);
		msg.putString("mediaId", filename);
		sendRequest(new Request(ctx, callback, msg));
		return;
	}

	/**
	 * Builds the same upload message as saveMedia but fixes messageType at 4 and accepts any
	 * filename that is not empty.
	 */
	public void saveIcon(Context ctx, SaveIconCallback callback, String filename) {
		if (!checkInit(ctx)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(filename)){
			CallbackUtil.onFail(callback, -1007, "filename不能为空");
			return;
		}

		TlvMessage msg = new TlvMessage(55609, 100);
		msg.putInt("appId", user.appId);
		msg.putInt("messageType", 4);
		msg.putString("t_filename", filename);
		
		byte[][] bytes = FileUtils.loadFileToMultiBuffers(filename);
		if(bytes == null){
			CallbackUtil.onFail(callback, -1008, "媒体文件太大");
			return;
		}
		for(int i=0; i<bytes.length; ++i) {
			if(bytes[i]==null || bytes[i].length<=0) {
				continue;
			}
			msg.putBytes("message"+i, bytes[i]);
		}
		
		sendRequest(new Request(ctx, callback, msg));
		return;
	}

	/**
	 * Stores the listener without init or login checks; passing null turns notifications off.
	 */
	public void setUserIconSelectedCallback(Context context, UserIconSelectedCallback callback) {
		Log.i("GCHAT", "setUserIconSelectedCallback ");
		_userIconSelectedCallback = callback;
	}

	/**
	 * Works without init or login checks and uses the in-memory appId and areaId when
	 * useFullUsername is "1". The id goes out under the lowercase key "userid" with code 0.
	 */
	public void userIconSelectedNotify(Context context, String userId) {
		Log.i("GCHAT", "userIconSelectedNotify userId=" + userId);
		if (_userIconSelectedCallback!=null){
			String f_userId = UserUtils.parseUserId(userId);
			if (AppInfoUtil.getString(this.initData.appContext, "useFullUsername", "0").equals("1")){
				f_userId = UserUtils.toUserName(user.appId, user.areaId, f_userId);
			}
			Bundle bundle = new Bundle();
			bundle.putString("userid", f_userId);
			Log.i("GCHAT", "userIconSelectedNotify 01 userId=" + f_userId);
			_userIconSelectedCallback.userIconSelectedCallback(0, "", bundle);
		}
	}

	/**
	 * Sends a command-only message with no appId or session fields added here.
	 */
	public void queryAllCs4App(Context context, QueryAllCs4AppCallback callback) {
		Log.i("GCHAT", "queryAllCs4App");
		if (!checkInit(context)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		TlvMessage msg = new TlvMessage(55611, 80);
		sendRequest(new Request(context, callback, msg));
		return;
	}

	/**
	 * The userid is checked for emptiness but not parsed, and is passed as given to the local
	 * service.
	 */
	public void queryTopicInfo(Context context, QueryTopicInfoCallback callback, String userid) {
		Log.i("GCHAT", "queryTopicInfo");
		if (!checkInit(context)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(userid)){
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.queryTopicInfo(context, callback, userid);
			}
		});
		return;
	}

	/**
	 * Stores topic data locally on the local-database thread; topicurl and webheight are forwarded
	 * unchecked.
	 */
	public void setTopicInfo(Context context, SetTopicInfoCallback callback, String userid, String topicurl, int webheight) {
		Log.i("GCHAT", "setTopicInfo");
		if (!checkInit(context)) {
			CallbackUtil.notInitCallback(callback);
			return;
		}
		if (!checkLogin()) {
			CallbackUtil.notLoginCallback(callback);
			return;
		}
		if (TextUtils.isEmpty(userid)){
			CallbackUtil.onFail(callback, -1007, "userId不能为空");
			return;
		}
		
		localDbThread.getHandler().post(new Runnable() {
			@Override
			public void run() {
				localDbService.setTopicInfo(context, callback, userid, topicurl, webheight);
			}
		});
		return;
	}
}
