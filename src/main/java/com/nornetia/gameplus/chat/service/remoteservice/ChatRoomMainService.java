/*
 * Runs one client session with a chat session server over a socket. `init` creates the connector,
 * whose receive callback sends every incoming frame to `processResponseOrPush`. `processRequest`
 * makes sure a connection exists before sending: socket, then handshake, then encrypted login. It
 * then sends the request and keeps it in `reqList` until a response with the same sequence arrives
 * on `mainHandler` and is passed to a handler object. `shakeHands` and `login` block on `lock`
 * until the receive path calls `notify`. A self-rescheduling check on `mainHandler` expires
 * requests, pings idle connections and reconnects, from `init` until `destroy`.
 */
package com.nornetia.gameplus.chat.service.remoteservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nornetia.gameplus.chat.api.callback.AbstractCallback;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.CallbackUtil;
import com.nornetia.gameplus.chat.service.InternalCurrentUser;
import com.nornetia.gameplus.chat.service.Request;
import com.nornetia.gameplus.chat.service.db.UserInfo;
import com.nornetia.gameplus.chat.service.db.UserInfoDao;
import com.nornetia.gameplus.chat.service.remoteservice.network.SessionServerAddrUtil;
import com.nornetia.gameplus.chat.service.remoteservice.network.SessionServerConnector;
import com.nornetia.gameplus.chat.service.remoteservice.network.SessionServerSecurityInfo;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvConstants;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvFrame;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvFrameUtil;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.nornetia.gameplus.chat.util.AndroidUtils;
import com.nornetia.gameplus.chat.util.TimeUtils;
import com.nornetia.gameplus.chat.util.UserUtils;

import java.util.Date;
import java.util.LinkedList;

public class ChatRoomMainService
{
    private static String TAG = "GCHAT";

    private PushHandler pushHandler;

    private MsHandler msHandler;

    private TsHandler tsHandler;

    private RsHandler rsHandler;

    /**
     * Current user; `isLogin()` gates requests and pushes, and a logout response, timeout or
     * failure calls `reset()`.
     */
    public InternalCurrentUser user = null;

    /**
     * Set by `init` and cleared by `destroy`; `processRequest` answers -1001 while it is false,
     * and the timeout check stops rescheduling itself.
     */
    private boolean init = false;

    private Context appContext;

    /**
     * Pending requests in send order, since `sendRequest` and `ping` append with `createTime` set
     * to now; responses remove entries by message sequence.
     */
    private LinkedList<Request> reqList = new LinkedList<Request>();

    private SessionServerConnector mSessionServerConnector;

    /**
     * Written by `handleLoginResponse` from the receive path, cleared by `login` before each send
     * and read once its wait ends.
     */
    private TlvMessage rsLoginResponse = null;

    /**
     * Updated on each successful push; `checkRequestTimeout` sends a ping once 120000 ms pass
     * without one.
     */
    private long lastActiveTime = System.currentTimeMillis();

    /**
     * Monitor shared by the blocking waits in `shakeHands` and `login` and the `notify` calls in
     * the two response handlers.
     */
    private Object lock = new Object();

    private Handler mainHandler;

    /**
     * Kept as one instance so `postCheckTimeoutRequest` and `destroy` can remove it from
     * `mainHandler` before it is posted again.
     */
    private final Runnable checkTimeoutRunnable = new Runnable() {

        public void run() {

            checkRequestTimeout();
        }
    };

    public boolean userRefreshed = false;

    /**
     * Time of the last background reconnect, used to space reconnect attempts at least 5000 ms
     * apart.
     */
    private long lastConnectTime = 0;
    
    public TalkReceiver talkReceiver ;

    /**
     * Keeps the application context instead of the passed one. Gives each handler object a
     * reference back to this service.
     */
    public ChatRoomMainService(Context cxt, Handler masterHandler, InternalCurrentUser currentUser) {

        appContext = cxt.getApplicationContext();

        mainHandler = masterHandler;

        user = currentUser;

        pushHandler = new PushHandler(this);

        msHandler = new MsHandler(this);

        tsHandler = new TsHandler(this);

        rsHandler = new RsHandler(this);
    }

    public void init() {

        Log.d("van---", "ChatRoomMainService---init");
        // Every frame the connector receives, whether response or push, is sent through
        // `processResponseOrPush`.
        SessionServerConnector.MessageReceiveCallback recvcallback = new SessionServerConnector.MessageReceiveCallback() {

            public void onReceive(TlvFrame msg) {

                processResponseOrPush(msg);
            }

        };

        mSessionServerConnector = new SessionServerConnector(recvcallback);

        // Starts the one-second timeout loop. The first run comes a second later and reschedules
        // itself only while `init` is true.
        postCheckTimeoutRequest();

        init = true;
    }

    public void setTalkReceiver(TalkReceiver talkReceiver){
    	this.talkReceiver = talkReceiver;
    }
    
    /**
     * 用户对用户消息回调
     * @param msgId
     * @param from
     * @param to
     * @param content
     * @param timestamp
     * @param flag
     * @param externalTransData
     * @param toUserInChat
     * @param topicUrl
     * @param extraInfo
     * @param readFlag
     * @param audioReadFlag
     */
    public void talkReceived(String msgId,String from,String to,String content,int timestamp,
    		String flag,String externalTransData,String toUserInChat,String topicUrl,String extraInfo,int readFlag,int audioReadFlag){
    	
    	// Collects the optional message fields into a Bundle. A string field is added only when it
    	// is non-null, so receivers must handle a missing key.
    	Bundle extra = new Bundle();
    	
        if (toUserInChat != null) {

            extra.putString("toUserInChat", toUserInChat);
        }

        if (topicUrl != null) {

            extra.putString("topicUrl", topicUrl);
        }

        if (extraInfo != null) {

            extra.putString("extraInfo", extraInfo);
        }

        // When the app setting `useFullUsername` is "1", `from` and `to` are replaced by their
        // `UserUtils.toUserName` form before being passed on.
        if (AppInfoUtil.getString(appContext, "useFullUsername", "0").equals("1")) {

            from = UserUtils.toUserName(user.appId, user.areaId, from);

            to = UserUtils.toUserName(user.appId, user.areaId, to);
        }
        extra.putInt("readFlag", readFlag);

        extra.putInt("audioReadFlag", audioReadFlag);
        extra.putString("to", to);
        
        // 如果能查到本地保存的用户信息则带上icon url
        String username = UserUtils.toUserName(user.appId, user.areaId, from);
        String toUser = UserUtils.toUserName(user.appId, user.areaId, to);
        UserInfo localInfo = UserInfoDao.getInstance().getInfo(
                appContext, username);
        UserInfo toLocalInfo = UserInfoDao.getInstance().getInfo(appContext,
                toUser);
        // Own messages use the current user's icon. Others use a cached non-empty icon, or else
        // "0", the same placeholder that `isEmpty` treats as empty.
        if (username.equals(user.userName)) {
            extra.putString("fromIconUrl", user.iconUrl);
        } else {
            if (localInfo != null && localInfo.iconUrl != null
                    && localInfo.iconUrl.length() != 0) {
                extra.putString("fromIconUrl", localInfo.iconUrl);
            } else {
                extra.putString("fromIconUrl", "0");
            }
        }
        // 获取被聊天方的头像地址
        if(toUser.equals(user.userName)){
            extra.putString("toIconUrl", user.iconUrl);
        } else if (toLocalInfo != null && toLocalInfo.iconUrl != null
                && toLocalInfo.iconUrl.length() != 0) {
            extra.putString("toIconUrl", toLocalInfo.iconUrl);
        } else {
            extra.putString("toIconUrl", "0");
        }
        // The message is delivered only through `talkReceiver`; without one it is logged and
        // dropped.
        if(talkReceiver != null){
        	talkReceiver.talkReceived(msgId, from, content, timestamp, flag, externalTransData, extra);
        }else{
        	Log.i(TAG,"talkReceiver is null");
        }
    }
    
    /**
     * Fails every pending request with -1010 and clears the list. It then stops the timeout loop
     * and closes the socket, so later `processRequest` calls get -1001.
     */
    public void destroy() {

        Log.i(TAG, "pending request size=" + reqList.size());

        for (int i = 0; i < reqList.size(); i++) {

            Request oldrq = reqList.get(i);

            doCallback(oldrq.callback, -1010, "GCHAT服务关闭");
        }
        reqList.clear();
        init = false;
        mainHandler.removeCallbacks(checkTimeoutRunnable);
        doStopConnection();
    }

    /**
     * Treats "0" as empty as well as null and "".
     */
    public boolean isEmpty(String s) {

        return TextUtils.isEmpty(s) || s.equals("0");
    }

    /**
     * Checks run in a fixed order: initialized, logged in (login requests excepted), optional
     * socket close, connect, then send. Each early exit reports through `req.callback` with a code
     * from -1001 to -1004. A successful send only queues the request; the real result comes later
     * from the response or the timeout check.
     */
    public void processRequest(Request req) {

        int errCode = 0;
        String errMsg = null;

        if (!init) {

            errCode = -1001;
            errMsg = "未初始化";
            doCallback(req.callback, errCode, errMsg);
            return;
        }
        if (!TlvConstants.isRsLoginRequest(req.msg) && !user.isLogin()) {

            errCode = -1002;
            errMsg = "未登录";
            doCallback(req.callback, errCode, errMsg);
            return;
        }
        if (TlvConstants.isRsLoginRequest(req.msg)) {

            // A "1" in `userNameChanged` or `forceReconnect` closes the socket, so the
            // `doStartConnection` below builds a new session instead of returning early on a live
            // one.
            String userNameChanged = req.msg.getString("userNameChanged");

            if ("1".equals(userNameChanged)) {
                mSessionServerConnector.closeSocket();
            }
            String forceReconnect = req.msg.getString("forceReconnect");

            if ("1".equals(forceReconnect)) {
                Log.i(TAG, "force reconnect");
                mSessionServerConnector.closeSocket();
            }
        }
        // Blocks the calling thread. On the request path each stage is tried twice, so the worst
        // case is 1 s sleep + 13 s handshake + 12 s login = about 26 s, plus socket connect time.
        doStartConnection(true);

        // A login request's outcome has already been reported through
        // `AppInfoUtil.doLoginCallback` inside `doStartConnection`, not through `req.callback`.
        if (TlvConstants.isRsLoginRequest(req.msg)) {

            return;
        }
        if (!mSessionServerConnector.isAlive()) {

            // A logout that cannot be sent still resets the local user, so the client ends up
            // logged out either way.
            if (TlvConstants.isRsLogoutRequest(req.msg)) {

                user.reset();
            }
            errCode = -1003;
            errMsg = "网络不给力，请检查网络或刷新重试";
            doCallback(req.callback, errCode, errMsg);
            return;
        }
        // `sendRequest` queues the request before pushing and removes it again when the push
        // fails.
        boolean rst = sendRequest(req);

        if (rst) {
            return;
        }
        if (TlvConstants.isRsLogoutRequest(req.msg)) {

            user.reset();
        }
        errCode = -1004;
        errMsg = "网络不给力，请检查网络或刷新重试";
        doCallback(req.callback, errCode, errMsg);
    }

    private void doStartConnection() {
        doStartConnection(false);
    }

    /**
     * `isRequest` true is the caller-driven path: each stage gets one extra try after a 1 s pause,
     * and every outcome goes to `AppInfoUtil.doLoginCallback`. The outcomes are 0 if already
     * alive, -1002 with no user, -1011 with no address, -1012 on socket failure, -1013 on
     * handshake failure, and -1004 or the server code on login failure. `isRequest` false is the
     * background path from the timeout check and `retry`: one try per stage, and no callback.
     */
    private void doStartConnection(boolean isRequest) {

        if (mSessionServerConnector.isAlive()) {

            // An already live connection counts as logged in; no new login message is sent.
            if (isRequest) {
                AppInfoUtil.doLoginCallback(appContext, 0);
            }
            return;
        }

        if (!user.isLogin()) {

            Log.e(TAG, "current user is empty in doStartConnection");
            if (isRequest) {

                AppInfoUtil.doLoginCallback(appContext, -1002);
            }
            return;
        }

        Log.i(TAG, "starting connection, get addr ...");

        String[] addrs = SessionServerAddrUtil.getSessionServer(appContext);

        if ((addrs == null) || (addrs.length == 0)) {

            Log.e(TAG, "session server addr not found");
            if (isRequest) {

                AppInfoUtil.doLoginCallback(appContext, -1011);
            }
            return;
        }
        boolean rt = mSessionServerConnector.createSocket(addrs);

        if (!rt) {

            if (!isRequest) {
                Log.i(TAG, "socket Start But create socket fail");
                // On failure `SessionServerAddrUtil.resetServer()` is called before giving up, so
                // the next attempt goes through `getSessionServer` again.
                SessionServerAddrUtil.resetServer();
                return;
            }

            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rt = mSessionServerConnector.createSocket(addrs);

            if (!rt) {

                Log.i(TAG, "socket Start But create socket fail");
                SessionServerAddrUtil.resetServer();

                if (isRequest) {

                    AppInfoUtil.doLoginCallback(appContext, -1012);
                }
                return;
            }
        }
        Log.i(TAG, "socket create ok, begin shakehands ...");

        // The handshake must follow socket creation; it stores the server key that
        // `generateEncFrame` uses for the login frame below.
        rt = shakeHands();
        if (!rt) {

            if (!isRequest) {

                Log.i(TAG, "shakehands failed");
                mSessionServerConnector.closeSocket();
                SessionServerAddrUtil.resetServer();
                return;
            }

            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            rt = shakeHands();
            if (!rt) {

                Log.i(TAG, "shakehands failed");

                mSessionServerConnector.closeSocket();

                SessionServerAddrUtil.resetServer();

                if (isRequest) {

                    AppInfoUtil.doLoginCallback(appContext, -1013);
                }
                return;
            }
        }
        Log.i(TAG, "shakehands ok");

        Log.i(TAG, "login ...");

        int appId = AppInfoUtil.getAppId(appContext);

        String appKey = AppInfoUtil.getAppKey(appContext);

        TlvMessage request = new TlvMessage(55605, 110);

        request.putInt("appId", appId);
        request.putString("appKey", appKey);
        request.putString("userName", user.userName);
        // When `noLoginWithNickName` is "1", the profile fields are not sent. The profile saved
        // after login comes from the response in both cases.
        String noLoginWithNickName = AppInfoUtil.getString(appContext,
                "noLoginWithNickName", "");
        if (!noLoginWithNickName.equals("1")) {

            request.putString("nickName", user.nickName);

            request.putString("iconUrl", user.iconUrl);

            request.putString("userData", user.userData);
        }
        request.putString("deviceId",
                AppInfoUtil.getString(appContext, "deviceId", ""));
        request.putString("sessionId", AppInfoUtil.getSessionId());
        request.putString("ticket", AppInfoUtil.getTicket());

        request.putInt("platform", 1);

        // Built with a null callback, so `doCallback` inside `login` has no effect; the result is
        // reported only through `doLoginCallback`.
        Request requ = new Request(appContext, null, request);

        rt = login(requ, isRequest);
        if (rt) {

            // the request carries appKey, sessionId and ticket, so it is not logged
            Log.i(TAG, "login ok");

            // On success the server's profile values overwrite both the in-memory user and the
            // values stored through `AppInfoUtil`.
            String nickName = rsLoginResponse.getString("nickName");
            String iconUrl = rsLoginResponse.getString("iconUrl");
            String userData = rsLoginResponse.getString("userData");

            user.update(appContext, nickName, iconUrl, userData);

            AppInfoUtil.setString(appContext, "nickName", nickName);

            AppInfoUtil.setString(appContext, "iconUrl", iconUrl);

            AppInfoUtil.setString(appContext, "userData", userData);

            AppInfoUtil.setString(appContext, "sessionId",
                    AppInfoUtil.getSessionId());

            // The offset is server time minus device time. For example, a server at 12:00:05 and a
            // device at 12:00:00 give +5000 ms, stored both on `user` and as a string.
            String dateStr = rsLoginResponse.getString("currentTime");
            long currentSysTime = System.currentTimeMillis();
            Date serverTime = TimeUtils.ConverToDate(dateStr);
            long err = serverTime.getTime() - currentSysTime;
            user.serverTimeOffset = err;

            AppInfoUtil.setString(appContext, "serverTimeOffset",
                    String.valueOf(err));
        } else {

            // The background path gives up after one login attempt. The request path sends the
            // same login again on the same connection before closing it.
            if (!isRequest) {
                Log.i(TAG, "login failed");
                mSessionServerConnector.closeSocket();
            } else {
                if (login(requ, isRequest)) {
                    return;
                }
                Log.i(TAG, "login failed");

                mSessionServerConnector.closeSocket();
                if (isRequest) {

                    // The server code -10215045 is passed to the login callback unchanged; any
                    // other login failure becomes -1004.
                    if ((rsLoginResponse != null)
                            && (rsLoginResponse.returnCode == -10215045)) {
                        AppInfoUtil.doLoginCallback(appContext, -10215045);
                    } else {
                        AppInfoUtil.doLoginCallback(appContext, -1004);
                    }
                }
            }
        }
    }

    private void doStopConnection() {

        Log.i(TAG, "stop connection ...");
        if (mSessionServerConnector.isAlive()) {
            mSessionServerConnector.closeSocket();
        }
        Log.i(TAG, "connection stopped");
    }

    /**
     * Sends a handshake frame carrying a fresh temporary AES key and the stored RSA key and
     * version, then waits up to 6000 ms on `lock`. Success is judged only by whether
     * `getServerKey()` is non-empty afterwards, not by how the wait ended. If the reply only
     * replaces the RSA key, this returns false, and the second attempt in `doStartConnection`
     * builds its frame from the newly saved key.
     */
    public boolean shakeHands() {

        long s = System.currentTimeMillis();

        String rsaPublicKeyStr = SessionServerSecurityInfo
                .getRsaKey(appContext);
        String rsaVersion = SessionServerSecurityInfo.getRsaVer(appContext);
        byte[] tmpAesKey = SessionServerSecurityInfo.initTempAes(appContext);
        TlvFrame req = TlvFrameUtil.generateShakeHandFrame(new String(tmpAesKey),
                rsaPublicKeyStr, rsaVersion);
        boolean rst = this.mSessionServerConnector.pushRequestMessage(req);

        if (!rst) {
            return false;
        }
        synchronized (lock) {
            try {
                lock.wait(6000L);
            } catch (InterruptedException e) {
                Log.w(TAG, "shakeHands wait is interrupted");
            }
        }
        long e = System.currentTimeMillis();
        Log.i(TAG, "shakeHands response, ts=" + (e - s) + "[ms]");

        if (!TextUtils.isEmpty(SessionServerSecurityInfo.getServerKey())) {
            return true;
        }
        Log.w(TAG, "shakeHands error");
        return false;
    }

    /**
     * Called from the receive path; it processes the reply first and then wakes the `shakeHands`
     * call waiting on `lock`.
     */
    public void handleShakeHandResponse(TlvMessage rp) {

        handleShakeHandResponse(appContext, rp);
        synchronized (lock) {
            lock.notify();

        }
    }

    /**
     * A return code of 0 must carry `serverKey` bytes, which are decrypted and saved. -10862401
     * carries a replacement public key and version, which are saved for the next handshake. Any
     * other code, or a missing key, is only logged.
     */
    public void handleShakeHandResponse(Context context, TlvMessage rp) {

        String errMsg = null;
        if (rp.returnCode == 0) {

            byte[] bytes = rp.getBytes("serverKey");

            if (bytes != null) {

                Log.i(TAG, "have a new server key and try to parse " + bytes);

                SessionServerSecurityInfo.decryptAndSaveServerKey(context, bytes);
            } else {
                errMsg = "null ServerKey";
            }
        } else if (rp.returnCode == -10862401) {

            String rsaPublicKeyStr = rp.getString("publicKey");

            String version = rp.getString("version");

            Log.i(TAG, "update rsa version " + rsaPublicKeyStr + " " + version);

            SessionServerSecurityInfo.saveRsaKey(context, rsaPublicKeyStr,
                    version);
        } else {
            errMsg = "unknown return code : " + rp.returnCode;
        }
        if (!TextUtils.isEmpty(errMsg))
            Log.e(TAG, errMsg);
    }

    public boolean login(Request request) {
        return login(request, false);
    }

    /**
     * Sends the encrypted login and waits up to 6000 ms for `handleLoginResponse`. It returns true
     * only when a response arrived with returnCode 0. When the push fails and `errorCallback` is
     * false, the request's callback receives -1004.
     */
    public boolean login(Request request, boolean errorCallback) {

        long s = System.currentTimeMillis();

        String serverKey = SessionServerSecurityInfo.getServerKey();

        TlvFrame msg = TlvFrameUtil.generateEncFrame(request.msg, serverKey);

        // Cleared before sending, so a response left over from an earlier attempt cannot be taken
        // as this one's result.
        this.rsLoginResponse = null;

        boolean rst = this.mSessionServerConnector.pushRequestMessage(msg);

        if (!rst) {

            if (errorCallback) {
                return false;

            } else {

                this.doCallback(request.callback, -1004, "发送消息失败");

                return false;
            }
        }
        // If the wait times out, `rsLoginResponse` stays null and `login` returns false.
        synchronized (lock) {
            try {
                this.lock.wait(6000L);
            } catch (InterruptedException e) {
                Log.w(TAG, "login wait is Interrupted");
            }
        }
        long e = System.currentTimeMillis();

        if (this.rsLoginResponse != null) {

            Log.i(TAG, "login response, ts=" + (e - s) + "[ms], returnCode="
                    + this.rsLoginResponse.returnCode);
        } else {

            Log.i(TAG, "login response, ts=" + (e - s) + "[ms], response null ");
        }

        return (this.rsLoginResponse != null)
                && (this.rsLoginResponse.returnCode == 0);
    }

    /**
     * Stores the response before calling `notify`, so the waiting `login` finds it as soon as it
     * wakes.
     */
    public void handleLoginResponse(TlvMessage rp) {

        this.rsLoginResponse = rp;
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Removes any pending instance first, so only one check is ever queued.
     */
    private void postCheckTimeoutRequest() {

        this.mainHandler.removeCallbacks(checkTimeoutRunnable);
        this.mainHandler.postDelayed(checkTimeoutRunnable, 1000L);
    }

    /**
     * Runs about once a second on `mainHandler`. It expires requests at the head of `reqList`,
     * handles a broken connection, pings an idle one, retries or fails requests when the socket is
     * down, and reconnects in the background.
     */
    public void checkRequestTimeout() {

        // Holds the index of the last expired request in the leading run. For example, entries
        // aged 20 s, 16 s and 3 s give 1, so the first two are removed from the head.
        int cutOffPointer = -1;

        long now = System.currentTimeMillis();

        for (int i = 0; i < reqList.size(); i++) {

            Request req = reqList.get(i);

            if (now - req.createTime >= 15000L)
                cutOffPointer = i;
            else {

                break;
            }
        }

        boolean connectionBroken = false;
        for (int j = 0; j <= cutOffPointer; j++) {

            Request timeoutMsg = reqList.remove(0);

            // Ping entries have no callback; an expired ping means no pong came back within 15000
            // ms, so the connection is treated as broken.
            if (TlvConstants.isPing(timeoutMsg.msg)) {

                connectionBroken = true;
            } else {

                if (TlvConstants.isRsLogoutRequest(timeoutMsg.msg)) {
                    user.reset();
                }
                doCallback(timeoutMsg.callback, -1005, "发送超时");
            }
        }
        // After a lost ping the socket is closed and every remaining request fails with -1006. A
        // pending logout still resets the user.
        if (connectionBroken) {

            Log.i(TAG, "ping timeout, close socket");
            mSessionServerConnector.closeSocket();
            for (int k = 0; k < reqList.size(); k++) {

                Request r = reqList.get(k);

                if (TlvConstants.isRsLogoutRequest(r.msg)) {

                    user.reset();
                }
                doCallback(r.callback, -1006, "接收失败");
            }
            reqList.clear();
        }

        // A live connection idle for 120000 ms gets a ping. If its pong never arrives, that ping
        // expires 15 s later and closes the socket above.
        if (mSessionServerConnector.isAlive()) {

            if (now - this.lastActiveTime >= 120000L) {
                Log.i(TAG, "send ping request");

                ping();
            }

        } else {

            // With the socket down, only the head request may be resent, and only if it was never
            // retried and is at most 8000 ms old. For example, a request 3 s old is resent; one 9
            // s old causes the whole list to fail with -1006.
            if (reqList.size() > 0) {
                boolean needClearRequest = false;

                Request timeoutOne = reqList.get(0);

                if ((timeoutOne.retry == 0)
                        && (System.currentTimeMillis() - timeoutOne.createTime <= 8000L)) {

                    Log.i(TAG, "connection is broken, retry ...");
                    timeoutOne.createTime = System.currentTimeMillis();
                    // The resent frame gets a new sequence, and `removeRequest` matches responses
                    // by `msg.sequence`, so the reply to the new frame finds this entry.
                    timeoutOne.msg.sequence = TlvFrameUtil.nextSeq();
                    timeoutOne.retry += 1;

                    boolean rst = retry(timeoutOne);
                    if (!rst)
                        Log.i(TAG, "connection is broken, retry failed");
                    else {
                        Log.i(TAG, "connection is broken, retry success");
                    }
                    needClearRequest = !rst;
                } else {
                    needClearRequest = true;
                }
                if (needClearRequest) {

                    Log.i(TAG, "connection is broken, clear request");

                    for (int l = 0; l < reqList.size(); l++) {
                        Request r = reqList.get(l);

                        if (TlvConstants.isRsLogoutRequest(r.msg)) {

                            user.reset();
                        }
                        doCallback(r.callback, -1006, "网络连接断开");
                    }
                    reqList.clear();
                }
            }
        }

        // Background reconnects happen only while the socket is down and the network is available,
        // at most once every 5000 ms.
        if ((now - this.lastConnectTime >= 5000L)
                && (!mSessionServerConnector.isAlive())
                && AndroidUtils.checkNetWork(appContext)) {

            this.lastConnectTime = System.currentTimeMillis();
            doStartConnection();
        }
        // The check reschedules itself each time, so after init it runs about once a second on
        // mainHandler's thread until destroy.
        if (init) {
            postCheckTimeoutRequest();
        }
    }

    /**
     * Reconnects on the background path, then re-encrypts the request and resends it without
     * adding it to `reqList` again, since it is still queued. A failed push closes the socket.
     */
    public boolean retry(Request request) {

        doStartConnection();
        if (mSessionServerConnector.isAlive()) {

            Log.i(TAG, "resend message, msg=" + request.msg.toString());

            String key = SessionServerSecurityInfo.getServerKey();

            TlvFrame msg = TlvFrameUtil.generateEncFrame(request.msg, key);

            boolean rst = mSessionServerConnector.pushRequestMessage(msg);
            if (rst) {
                lastActiveTime = System.currentTimeMillis();
                return true;
            }
            mSessionServerConnector.closeSocket();
        }

        return false;
    }

    /**
     * Removes the first entry whose message sequence matches. It returns null when none is found,
     * for example when a late response arrives after its request timed out.
     */
    private Request removeRequest(int seq) {

        Request rq = null;

        for (int i = 0; i < reqList.size(); i++) {

            Request r = reqList.get(i);

            if (r.msg.sequence == seq) {

                rq = r;
                reqList.remove(i);
                return rq;
            }
        }

        return null;
    }

    /**
     * Queues the request before pushing, so the entry is already there when its response is
     * matched. A failed push removes it and closes the socket, and the next timeout check then
     * sees a dead connection.
     */
    public boolean sendRequest(Request request) {

        Log.i(TAG, "send message, msg=" + request.msg.toString());

        String key = SessionServerSecurityInfo.getServerKey();

        TlvFrame msg = TlvFrameUtil.generateEncFrame(request.msg, key);

        request.createTime = System.currentTimeMillis();

        reqList.add(request);

        boolean rst = mSessionServerConnector.pushRequestMessage(msg);
        if (!rst) {

            removeRequest(request.msg.sequence);
            mSessionServerConnector.closeSocket();
            return false;
        }
        lastActiveTime = System.currentTimeMillis();
        return true;
    }

    /**
     * The queued placeholder message carries only the ping frame's sequence, so the pong handler
     * can remove it by sequence. Its null callback means an expiry is treated as a broken
     * connection, not reported.
     */
    public boolean ping() {

        TlvFrame frame = TlvFrameUtil.pingFrame();

        TlvMessage msg = new TlvMessage();
        msg.sequence = frame.sequence;

        Request r = new Request(appContext, null, msg);

        r.createTime = System.currentTimeMillis();

        reqList.add(r);

        boolean rst = mSessionServerConnector.pushRequestMessage(frame);

        if (!rst) {

            removeRequest(r.msg.sequence);
            mSessionServerConnector.closeSocket();
            return false;
        }
        lastActiveTime = System.currentTimeMillis();
        return true;
    }

    public void doCallback(AbstractCallback callback, int errCode,
            String errMsg) {
        doCallback(callback, errCode, errMsg, null);
    }

    /**
     * A null callback is ignored. `errCode` 0 goes to `onSuccess`; any other value goes to
     * `onFail` with the message and extras.
     */
    public void doCallback(AbstractCallback callback, int errCode,
            String errMsg, Bundle ext) {

        if (callback == null) {
            return;
        }

        if (errCode == 0) {
            CallbackUtil.onSuccess(callback, ext);
        } else {
            CallbackUtil.onFail(callback, errCode, errMsg, ext);
        }
    }

    /**
     * Runs on whatever thread the connector calls back on. Handshake and login responses are
     * handled right here because `shakeHands` and `login` are blocked on `lock` waiting for them.
     * All other frames, and the login callback, are posted to `mainHandler`, the same thread as
     * the timeout check.
     */
    public void processResponseOrPush(final TlvFrame responseOrPush) {

        try {

            if (TlvConstants.isShakeHandsResponse(responseOrPush)) {

                TlvMessage resp = new TlvMessage();

                resp.decode(responseOrPush);

                handleShakeHandResponse(resp);
                return;
            }

            if (TlvConstants.isRsLoginResponse(responseOrPush)) {

                final TlvMessage resp = new TlvMessage();

                resp.decode(responseOrPush);

                handleLoginResponse(resp);

                Runnable run = new Runnable() {

                    public void run() {

                    	DoLoginCallback(resp);
                    }
                };
                mainHandler.post(run);
            } else {
                Runnable run = new Runnable() {

                    public void run() {

                    	processResponseOrPushInMainThread(responseOrPush);
                    }
                };
                mainHandler.post(run);
            }
        } catch (Exception e) {
            // A frame that fails to decode or dispatch is logged and dropped.
            Log.e(TAG, "receive message error " + responseOrPush.toString(), e);
        }
    }
    
    /**
     * `checkSessionAndDoCallback` gets the first chance to handle the return code and ends the
     * method when it returns true. Otherwise a non-empty `sessionId` is stored and 0 reported, and
     * a missing one reports -1002.
     */
    public void DoLoginCallback(TlvMessage rsLoginResponse){
    	try {
    		// 判断登录是否失败，失败则回调
    		if (AppInfoUtil
    				.checkSessionAndDoCallback(rsLoginResponse.returnCode)) {
    			return;
    		}
    		// 登录成功会返回，无返回回调为登录失败
    		if (rsLoginResponse != null) {
    			if (rsLoginResponse.getString("sessionId") != null
    					&& rsLoginResponse.getString("sessionId").length() != 0) {
    				// 保存sessionId
    				String sessionId = rsLoginResponse.getString("sessionId");
    				AppInfoUtil.setSessionId(sessionId);
    				// 回调返回Ok
    				AppInfoUtil.doLoginCallback(appContext, 0);
    				Log.i(TAG, "DoLoginCallback resp success.");
    			} else {
    				AppInfoUtil.doLoginCallback(appContext, -1002);
    			}
    		} else {
    			// 没有返回的话，也算登录失败
    			AppInfoUtil.doLoginCallback(appContext, -1002);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Pongs remove their ping entry. Pushes need a logged-in user and go to `pushHandler` by type.
     * Any other frame is a response matched to its pending request by sequence, then passed to a
     * handler and its callback.
     */
    public void processResponseOrPushInMainThread(TlvFrame responseOrPush) {
        try{
        TlvMessage resp = new TlvMessage();
        resp.decode(responseOrPush);
        if (TlvConstants.isPong(responseOrPush)) {

            removeRequest(resp.sequence);
            return;
        }

        if (TlvConstants.isPush(responseOrPush)) {

            if (!user.isLogin()) {

                String errMsg = "no login user when receive message, message="
                        + responseOrPush.toString();
                Log.e(TAG, errMsg);
                return;
            }
            Log.i(TAG, "receive push message, msg=" + resp.toString());
            if (TlvConstants.isTalkPush(responseOrPush)) {

                pushHandler.handleTalkPush(appContext,
                        user, resp);
            } else if (TlvConstants.isBatchTalkPush(responseOrPush)) {

                pushHandler.handleBatchTalkPush(appContext, user,
                        resp);
            }
        } else {
            // A null result means the sequence was never queued or has already expired or been
            // cleared; the response is then only logged.
            Request rq = removeRequest(resp.sequence);
            if (rq != null) {
                long now = System.currentTimeMillis();

                Log.i(TAG, "receive message, ts=" + (now - rq.createTime)
                        + "[ms], msg=" + resp.toString());

                // A logout response stops the connection and resets the user whatever its return
                // code.
                if (TlvConstants.isRsLogoutResponse(responseOrPush)) {

                    Log.i(TAG, "logout result: " + resp.returnCode);

                    doStopConnection();
                    user.reset();
                }

                boolean rst = false;

                // A nonzero code is first offered to the session check, which may take over the
                // callback. Otherwise it fails the request with the server's reason, or with a
                // default message when the reason is empty.
                if (resp.returnCode != 0) {

                	// session失效回调
                	if(AppInfoUtil.checkSessionAndDoCallback(resp.returnCode)){
						return;
                	}

                    String rf = resp.getFailReason();

                    String errMsg = (rf != null) && (rf.length() != 0) ? rf
                            : "访问服务器失败";

                    doCallback(rq.callback, resp.returnCode, errMsg);

                    return;
                }
                // A logout response resets the user just above, so a successful logout is
                // reported here, before the login check.
                if (TlvConstants.isRsLogoutResponse(responseOrPush)) {
                    doCallback(rq.callback, 0, "success");
                    return;
                }
                if(!user.isLogin()){
    				doCallback(rq.callback, -1002, "未登录");
    				return;
                }
                // Handlers fill `ext`, which is passed to the callback on both success and
                // failure. Each service/command pair picks one handler, and 55605/203, 55611/34
                // and 55611/29 all share `handleUserInfoList`.
                Bundle ext = new Bundle();

                if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        8)) {

                    rst = tsHandler.handleTalk(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        7)) {

                    rst = tsHandler.handlePreTalk(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        9)) {

                    rst = tsHandler.handlePostTalk(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        4)) {

                    rst = tsHandler.handleGetStatus(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        5)) {

                    rst = tsHandler.handleGetUserInfo(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        6)) {

                    rst = tsHandler.handleUpdateUserInfo(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        25)) {

                    rst = tsHandler.handleHtmlClickReport(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        80)) {

                    rst = tsHandler.queryAllCs4App(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55607,
                        140)) {

                    rst = tsHandler.handleGetInitUserInfos(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55609,
                        100)) {

                    rst = msHandler.handleSaveMedia(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55609,
                        101)) {

                    rst = msHandler.handleGetMedia(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55609,
                        102)) {

                    rst = msHandler.handleGetThumbNail(appContext,
                            rq.msg, resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55605,
                        204)) {

                    rst = rsHandler.handleTalkList(appContext, rq.msg,
                            resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55605,
                        203)) {

                    rst = rsHandler.handleUserInfoList(appContext, rq.msg,
                            resp,user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        34)) {

                    rst = rsHandler.handleUserInfoList(appContext, rq.msg,
                            resp, user, ext);
                } else if (TlvConstants.isResponse(responseOrPush,
                        55611,
                        29)) {

                    rst = rsHandler.handleUserInfoList(appContext, rq.msg,
                            resp, user, ext);
                }

                // A pair not listed above leaves `rst` false, so such responses are reported as
                // -1008 as well.
                if (!rst) {

                    doCallback(rq.callback, -1008, "回调处理失败",
                            ext);
                    return;
                }
                doCallback(rq.callback, 0, "success", ext);

                return;
            }

            String errMsg = "receive message but sequence not found, sequence="
                    + resp.sequence;
            Log.e(TAG, errMsg);
        }
        }catch(Exception e){
        	Log.e(TAG,"processResponseOrPushInMainThread exception,message="+responseOrPush.toString(),e);
        }
    }
}
