package com.nornetia.gameplus.chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nornetia.gameplus.chat.api.BaseChatSdk;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.TalkCallback;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.Talk;
import com.nornetia.gameplus.chat.service.db.TalkDao;
import com.nornetia.gameplus.chat.service.remoteservice.ChatRoomMainService;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvConstants;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvFrame;
import com.nornetia.gameplus.chat.service.remoteservice.network.TlvMessage;
import com.quararex.stub.chat.SessionServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chat SDK over its socket: handshake and login against the session stand-in, a talk sent
 * reaching the server and being stored, a talk the server pushes reaching the receiver, and a
 * batch of pushed talks stored each with its own fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSessionTest {

    private SessionServerStandIn server;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new SessionServerStandIn().start();
        CallbackUtil.Init();
    }

    @After
    public void tearDown() {
        BaseChatSdk.destroy();
        server.stop();
    }

    /**
     * Polls up to 800 times with 25 ms sleeps until slot[0] is set. It returns silently on
     * timeout, so each caller asserts on the slot afterwards.
     */
    private static void await(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 800 && slot[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    /** Logs buyer1 in with the given extras and waits until the login is answered with 0. */
    private void login(Bundle extra) throws Exception {
        // A one-element array lets the anonymous callback hand its code back to this method.
        final Object[] login = new Object[1];
        BaseChatSdk.login(ctx, new LoginCallback() {
            @Override
            public void loginCallback(int code, String msg, Bundle b) {
                login[0] = code;
            }
        }, "0", "buyer1", extra);
        await(login);
        assertEquals(0, login[0]);
    }

    @Test
    public void loginTalkAndPush() throws Exception {
        final Object[] sent = new Object[1];
        final Object[] received = new Object[1];
        // The app id "991001023" passed here reappears as the prefix of the address the server
        // receives, "991001023-0-seller1".
        BaseChatSdk.initialize(ctx, null, "991001023", "mhh", new Bundle());
        BaseChatSdk.setTalkReceiver(new TalkReceiver() {
            @Override
            public void talkReceived(String talkId, String from, String chatId, int type, String message,
                    String createTime, Bundle b) {
                received[0] = from + ":" + message;
            }
        });
        Bundle extra = new Bundle();
        extra.putString("ticket", "T1");
        extra.putString("nickName", "me");
        login(extra);
        assertTrue(server.isOnline("buyer1"));

        BaseChatSdk.talk(ctx, new TalkCallback() {
            @Override
            public void talkCallback(int code, String msg, Bundle b) {
                // On success this stores the talkId from the bundle; on failure it stores "fail "
                // plus the code, so a failure shows up in the talkId comparison.
                sent[0] = code == 0 ? b.getString("talkId") : "fail " + code;
            }
        }, "seller1", 1, "hello", null, null);
        await(sent);
        SessionServerStandIn.Talk got = server.awaitTalkFrom("buyer1", 5000);
        assertNotNull(got);
        assertEquals("991001023-0-seller1", got.to);
        assertEquals("hello", got.message);
        // The talkId reported to the sender matches the one the server received, and that id is
        // the key of the locally stored talk.
        assertEquals(got.talkId, sent[0]);
        Talk stored = TalkDao.getInstance().queryTalkByTalkId(ctx, got.talkId);
        assertEquals("seller1", stored.to);

        server.sendTalk("seller1", "buyer1", "hi there");
        await(received);
        assertEquals("seller1:hi there", received[0]);
        // The pushed talk is counted as unread in the private conversation with seller1.
        assertEquals(1, TalkDao.getInstance().queryPrivateTalkUnReadCnt(ctx, "seller1"));
    }

    /** A batch of pushed talks, walked last to first: a talk with no topic takes none from the one before. */
    @Test
    public void batchPushKeepsEachTalksOwnTopic() throws Exception {
        InternalCurrentUser me = new InternalCurrentUser();
        me.init(ctx, 991001023, 0, "me", "me", "", "");
        // The handler runs on the main looper, so work the service posts to it completes only at
        // the idleMainLooper call after the push.
        ChatRoomMainService service = new ChatRoomMainService(ctx, new Handler(Looper.getMainLooper()), me);
        ArrayList<String> rows = new ArrayList<String>();
        // Each row is tab-separated. t2 has eight fields and ends at its time, while t1 carries
        // three more fields: a "0", a topic URL and extra JSON.
        rows.add("t2\t991001023-0-seller1\tm1\t991001023-0-me\t-\t1\tplain\t2026-01-01 10:00:02");
        rows.add("t1\t991001023-0-seller1\tm1\t991001023-0-me\t-\t1\tlinked\t2026-01-01 10:00:01\t0"
                + "\thttps://topic.example/1\t{\"k\":1}");
        HashMap<Short, Object> fields = new HashMap<Short, Object>();
        // Field 11 of the push body carries the list of rows.
        fields.put((short) 11, rows);
        TlvFrame push = new TlvFrame();
        // The frame is marked with the request magic byte and the push service and batch-talk
        // message ids, the combination the service reads as a batch of pushed talks.
        push.magicByte = TlvFrame.MAGIC_REQUEST;
        push.serviceId = TlvConstants.MC_PUSH_SERVICEID;
        push.msgId = TlvConstants.MC_PUSH_MSGID_RECEIVE_BATCHTALK;
        push.body = TlvMessage.encodeMap(fields);

        service.processResponseOrPushInMainThread(push);
        ShadowLooper.idleMainLooper();

        // t1 keeps its own topic URL; t2, walked after it, must not pick up that URL or the extra
        // info.
        assertEquals("https://topic.example/1", TalkDao.getInstance().queryTalkByTalkId(ctx, "t1").topicUrl);
        Talk plain = TalkDao.getInstance().queryTalkByTalkId(ctx, "t2");
        assertNull(plain.topicUrl);
        assertNull(plain.extraInfo);
    }

    @Test
    public void logoutIsReportedAsDone() throws Exception {
        // Set by the logout callback with its code; the test expects 0.
        final Object[] logout = new Object[1];
        BaseChatSdk.initialize(ctx, null, "991001023", "mhh", new Bundle());
        Bundle extra = new Bundle();
        extra.putString("ticket", "T1");
        login(extra);

        BaseChatSdk.logout(ctx, new LogoutCallback() {
            @Override
            public void logoutCallback(int code, String msg, Bundle b) {
                logout[0] = code;
            }
        });
        await(logout);
        assertEquals(0, logout[0]);
    }
}
