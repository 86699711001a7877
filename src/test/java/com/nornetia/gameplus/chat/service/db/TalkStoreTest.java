/*
 * Checks TalkDao and PrivateTalkUserDao against a database that DbHelper creates before each test
 * and destroys after it. save fixes most of saveTalk's arguments and varies only id, sender,
 * recipient, type and extraInfo. It derives the message and the time from the id. Each test then
 * reads back through the DAO queries to check duplicate ids, read flags, extraInfo rewriting,
 * deletion and partner rows.
 */
package com.nornetia.gameplus.chat.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The local talk store's rules: a talk id is kept once, read flags by kind, the time-line marks
 * in extraInfo, clearing a chat, and the chat partner rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final TalkDao talks = TalkDao.getInstance();

    @Before
    public void setUp() {
        DbHelper.createInstance(ctx, "991001023-0-me");
    }

    @After
    public void tearDown() {
        // Released after each test, so the next createInstance starts a new database.
        DbHelper.destroyInstance();
    }

    private boolean save(String id, String from, String to, int type, String extra) {
        // Returns whether a row was inserted; the time's last digit is the id's length, so ids a,
        // bb and ccc get seconds 1, 2 and 3.
        return talks.saveTalk(ctx, id, 991001023, 0, from, to, "", type, "m" + id, "2026-01-01 10:00:0" + id.length(),
                "", 0, "0", null, extra, 0, 0);
    }

    @Test
    public void talkIdIsStoredOnceAsPrivateChat() {
        assertTrue(save("a", "peer", "me", 1, null));
        // A second save with the same talk id returns false, and a private talk is stored with
        // chatId 0.
        assertFalse(save("a", "peer", "me", 1, null));
        assertEquals("0", talks.queryTalkByTalkId(ctx, "a").chatId);
        assertEquals(1, talks.queryPrivateTalk(ctx, "peer", 0, 20).size());
    }

    @Test
    public void readFlagsByKindAndByTalk() {
        save("t", "peer", "me", 1, null);
        save("i", "peer", "me", 3, null);
        save("v", "peer", "me", 2, null);
        // Types 1, 3 and 2 are saved unread. Marking text read leaves 2, marking v leaves 1, and
        // null marks all of the partner's talks read.
        talks.setReadFlagByUserId(ctx, "peer", "text");
        assertEquals(2, talks.queryPrivateTalkUnReadCnt(ctx, "peer"));
        talks.setReadFlagByUserId(ctx, "peer", "v");
        assertEquals(1, talks.queryPrivateTalkUnReadCnt(ctx, "peer"));
        talks.setReadFlagByUserId(ctx, "peer", null);
        assertEquals(0, talks.queryPrivateTalkUnReadCnt(ctx, "peer"));
    }

    @Test
    public void unreadCountOfAPartnerCountsTheirUnreadTalks() {
        save("a", "peer", "me", 1, null);
        save("bb", "peer", "me", 1, null);
        save("ccc", "me", "peer", 1, null);
        // Only the two talks from peer count; the one sent to peer does not.
        assertEquals(2, talks.queryUnreadCntByUserId(ctx, "peer"));
    }

    @Test
    public void timeLineMarksInExtraInfo() throws Exception {
        save("x", "peer", "me", 1, "{\"mlt\":3,\"mlm\":\"short\",\"k\":1}");
        save("y", "peer", "me", 1, "not json");
        // Ids go in as a comma-separated list. x gets mlf 1 in its JSON, while y, whose extraInfo
        // is not JSON, keeps it unchanged.
        talks.setTimeLineFlag(ctx, "x,y");
        assertEquals(1, new JSONObject(talks.queryTalkByTalkId(ctx, "x").extraInfo).getInt("mlf"));
        assertEquals("not json", talks.queryTalkByTalkId(ctx, "y").extraInfo);
        // Drops the mlt and mlm keys and keeps the rest, such as k.
        talks.removeMessageLine(ctx, "x");
        JSONObject x = new JSONObject(talks.queryTalkByTalkId(ctx, "x").extraInfo);
        assertFalse(x.has("mlt") || x.has("mlm"));
        assertEquals(1, x.getInt("k"));
    }

    @Test
    public void clearingAChatKeepsTheOthers() {
        save("p", "peer", "me", 1, null);
        save("q", "me", "peer", 1, null);
        save("r", "other", "me", 1, null);
        // Both directions of the chat with peer are deleted, while the talk from other stays.
        talks.deletePrivateTalk(ctx, "peer", false);
        assertEquals(0, talks.queryPrivateTalk(ctx, "peer", 0, 20).size());
        assertEquals(1, talks.queryPrivateTalk(ctx, "other", 0, 20).size());
    }

    @Test
    public void partnerRowIsUpdatedInPlace() {
        PrivateTalkUserDao users = PrivateTalkUserDao.getInstance();
        users.updateUserId(ctx, new PrivateTalkUser("peer", "2026-01-01", "t1", "0", 1, "hi", 1));
        // The second update for peer has an empty time; the row keeps the first createTime and
        // takes the new message and unread count.
        users.updateUserId(ctx, new PrivateTalkUser("peer", "", "t2", "0", 3, "pic", 2));
        PrivateTalkUser row = users.getUser(ctx, "peer");
        assertEquals("2026-01-01", row.createTime);
        assertEquals("pic", row.message);
        assertEquals(2, row.unreadcount);
        // Topic info is set for a user with no talks and read back with web height 120.
        users.setTopicInfo(ctx, "other", "http://topic", 120);
        assertEquals(120, users.getTopicInfo(ctx, "other").webheight);
    }
}
