/*
 * Tests ServiceChatApi against SessionServerStandIn, using a plain Activity as context, a user in
 * Session and an SDK login saved through GamePlus. contactUser is checked through the intent it
 * starts: ChatActivity, with the seller's name and a ChatExtraInfo built from the goods. Each
 * contact test also waits for the buyer to be online on the session server. getMsgList's result is
 * checked for order: notice, customer service, then the seller. tearDown logs the chat out and
 * waits for the answer before destroying it, using the same await loop as the tests.
 */
package com.quararex.mhh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.quararex.mhh.Session;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.ChatMessage;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.UserInfo;
import com.quararex.stub.chat.SessionServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's way into the chat: contacting a seller opens the chat with the goods, and the message
 * tab lists the conversations the session server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatApiTest {

    /**
     * Started for each test; tests put users and messages on it before anyone logs in.
     */
    private SessionServerStandIn server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new SessionServerStandIn().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo me = new UserInfo();
        me.mid = "buyer1";
        me.nickname = "买家";
        // The buyer's mid is the identity that awaitOnline checks on the session server.
        Session.UserInfo = me;
        LoginInfoModel login = new LoginInfoModel();
        login.setUserid("u1");
        login.setTicket("T1");
        // Saved before any test reaches the chat, so the chat has a login to use.
        GamePlus.setLoginInfo(activity, login);
    }

    @After
    public void tearDown() throws Exception {
        // the chat's thread handles requests in turn: once the logout is answered, no login is
        // left running into the next test
        final Object[] out = new Object[1];
        // Any code fills the slot, so a failed logout also ends the wait.
        Chat.logout(activity, new LogoutCallback() {
            @Override
            public void logoutCallback(int code, String msg, Bundle b) {
                out[0] = code;
            }
        });
        // Gives up quietly after about 20 s, because await never fails; teardown then goes on
        // regardless.
        await(out);
        // Destroyed only after the logout has been answered.
        Chat.destroy();
        server.stop();
        Session.UserInfo = null;
    }

    /**
     * Idles the main looper and sleeps 25 ms, up to 800 times, until the slot is set; the caller
     * checks the slot afterwards.
     */
    private static void await(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 800 && slot[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    @Test
    public void contactingASellerOpensTheChatWithTheGoods() throws Exception {
        JinBi goods = new JinBi();
        goods.s_mid = "seller1";
        goods.book_id = "B7";
        goods.total_price = "12.5";

        // The chat starts at once, and the buyer's login finishes later, which is why the test
        // waits for it to be online at the end.
        ServiceChatApi.contactUser(activity, goods);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("seller1", started.getStringExtra("userName"));
        // layoutInfo is a Serializable extra; for these goods its amount comes from total_price
        // and its layout is "goods".
        ChatExtraInfo info = (ChatExtraInfo) started.getSerializableExtra("layoutInfo");
        assertEquals("B7", info.book_id);
        assertEquals("12.5", info.amount);
        assertEquals("goods", info.layout);
        // Waiting until the buyer is online lets the login finish inside the test, not during
        // teardown.
        assertEquals(true, server.awaitOnline("buyer1", 15000));
    }

    @Test
    public void accountGoodsCardHasItsNameAndPicture() throws Exception {
        // For Accounts the seller is b_uid, and p_name and thumbnail become the card's title and
        // picture.
        Accounts goods = new Accounts();
        goods.b_uid = "seller1";
        goods.p_name = "满级账号";
        goods.thumbnail = "https://pics.example/acc.png";

        ServiceChatApi.contactUser(activity, goods);

        ChatExtraInfo info = (ChatExtraInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("layoutInfo");
        assertEquals("满级账号", info.title);
        assertEquals("https://pics.example/acc.png", info.picture_url);
        assertEquals(true, server.awaitOnline("buyer1", 15000));
    }

    @Test
    public void messageTabListsConversations() throws Exception {
        // The seller exists and has already sent a message before the buyer logs in, so the list
        // has a conversation with it.
        server.givenUser("seller1", "卖家", "");
        server.sendTalk("seller1", "buyer1", "still there?");
        ServiceChatApi.login(activity);
        // getMsgList is called only after the buyer is online.
        server.awaitOnline("buyer1", 15000);
        final Object[] got = new Object[1];
        ServiceChatApi.getMsgList(activity, new MhhReqCallback<List<ChatMessage>>() {
            @Override
            protected void onSuccess(List<ChatMessage> list) {
                got[0] = list;
            }
        });
        await(got);
        // The slot is an Object, so the list is cast unchecked.
        @SuppressWarnings("unchecked")
        List<ChatMessage> list = (List<ChatMessage>) got[0];
        assertNotNull(list);
        // Two fixed entries come first; the seller's entry takes its subject from the name given
        // to givenUser and its lastMsg from the talk.
        assertEquals(3, list.size()); // notice, customer service, the seller
        assertEquals(ChatMessage.TYPE_NOTICE, list.get(0).type);
        assertEquals(ChatMessage.TYPE_CUSTOM_SERVICE, list.get(1).type);
        assertEquals("seller1", list.get(2).userId);
        assertEquals("卖家", list.get(2).subject);
        assertEquals("still there?", list.get(2).lastMsg);
    }
}
