/*
 * Runs ChatActivity under Robolectric after setUp has logged buyer1 in to a fresh
 * SessionServerStandIn. Each test opens the screen with an intent naming seller1 and drives it
 * through its views. It polls both the server's recorded talks and the activity's messageList,
 * idling the main looper between sleeps so replies posted there are handled. tearDown ends the
 * screen, stops its timer and waits for outstanding requests. It then destroys Chat and stops the
 * server, so nothing from one test runs in the next.
 */
package com.nornetia.gameplus.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.stub.AppRequests;
import com.quararex.stub.chat.SessionServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat screen with a seller about goods, logged in to the session stand-in: a typed talk is
 * sent to the server with the goods and listed, and a talk the server pushes is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private SessionServerStandIn server;
    /**
     * Set by each test once the screen is built; tearDown winds down only a screen that was built.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new SessionServerStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        Chat.initialize(app, null, "991001023", "mhh", new Bundle());
        final Object[] login = new Object[1];
        Bundle extra = new Bundle();
        extra.putString("ticket", "T");
        Chat.login(app, new LoginCallback() {
            @Override
            public void loginCallback(int code, String msg, Bundle b) {
                login[0] = code;
            }
        }, "0", "buyer1", extra);
        await(login);
        // A failed login fails setUp, so no test runs without a session.
        assertEquals(0, login[0]);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Called after destroy, so it acts only if the screen still holds a timer.
            stopTimer(controller.get());
        }
        AppRequests.awaitDone();
        Chat.destroy();
        server.stop();
    }

    /**
     * Stops the chat screen's layout check timer (_timer) between two of its ticks, if the screen
     * still holds one, so that no tick of this test reaches the next one; the screen's destroy
     * cancels and clears it, and the ticks it has posted are left to the main looper.
     */
    public static void stopTimer(ChatActivity activity) throws Exception {
        // Read by reflection with access forced, as the test cannot name _timer directly.
        Field f = ChatActivity.class.getDeclaredField("_timer");
        f.setAccessible(true);
        final Timer timer = (Timer) f.get(activity);
        if (timer == null) return;
        final CountDownLatch stopped = new CountDownLatch(1);
        // the timer runs its tasks in turn on one thread: this one runs when no tick is running
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from the timer's own thread stops any tick queued after this task.
                timer.cancel();
                stopped.countDown();
            }
        }, 0);
        // Fails teardown if no gap between ticks comes within 20 seconds.
        assertTrue("the chat screen's timer stops", stopped.await(20, TimeUnit.SECONDS));
    }

    private static void await(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 800 && slot[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    private SessionServerStandIn.Talk awaitTalk(String message) throws InterruptedException {
        // Up to 800 polls of 25 ms; returns null if no recorded talk carries the message.
        for (int i = 0; i < 800; i++) {
            for (SessionServerStandIn.Talk t : server.talks()) {
                if (message.equals(t.message)) {
                    return t;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return null;
    }

    private static boolean lists(ChatActivity a, String text) {
        for (MessageInfo m : a.messageList) {
            if (text.equals(m.getMessage())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sendsAndReceivesTalks() throws Exception {
        // Goods attached as layoutInfo; its s_book_id S1 must later appear in the extraInfo of the
        // first sent talk.
        ChatExtraInfo goods = new ChatExtraInfo();
        goods.goods_type = 10;
        goods.s_mid = "seller1";
        goods.layout = "goods";
        goods.title = "金币 100万";
        goods.s_book_id = "S1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userName", "seller1").putExtra("layoutInfo", goods);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();

        activity.editMessage.setText("is it still for sale?");
        ((Button) activity.findViewById(ResourceHelper.getId(activity, "R.id.chatting_send_btn"))).performClick();
        SessionServerStandIn.Talk got = awaitTalk("is it still for sale?");
        assertNotNull(got);
        // Both ends are qualified with the initialize id and 0, joined by hyphens.
        assertEquals("991001023-0-buyer1", got.from);
        assertEquals("991001023-0-seller1", got.to);
        assertTrue(got.extraInfo, got.extraInfo.contains("S1")); // the goods rides with the first talk
        assertTrue(lists(activity, "is it still for sale?"));

        server.sendTalk("seller1", "buyer1", "yes it is");
        // Polls until the pushed talk appears in the list, for about 20 seconds at most.
        for (int i = 0; i < 800 && !lists(activity, "yes it is"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(lists(activity, "yes it is"));
    }

    /** A long press on a talk offers copy and delete; delete removes it from the list and the server. */
    @Test
    public void longPressedTalkCanBeDeleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userName", "seller1");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        // Pushed from the server, so the talk has a server record that the delete must remove.
        server.sendTalk("seller1", "buyer1", "delete me");
        int pos = -1;
        for (int i = 0; i < 800 && pos < 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            // Rescanned after every idle; if the text appears twice, the last index wins.
            for (int j = 0; j < activity.messageList.size(); j++) {
                if ("delete me".equals(activity.messageList.get(j).getMessage())) {
                    pos = j;
                }
            }
        }
        assertTrue(pos >= 0);
        // The row is built straight from the adapter, since the list may not have laid it out; a
        // long click on its message layout opens an OptionDialog.
        View row = activity.messageAdapter.getView(pos, null, activity.listMessage);
        row.findViewById(ResourceHelper.getId(activity, "R.id.layout_message1")).performLongClick();
        ShadowLooper.idleMainLooper();
        View menu = null;
        // The menu is taken from the support fragments; if several OptionDialogs exist, the last
        // one listed is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptionDialog) {
                menu = f.getView();
            }
        }
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.findViewById(ResourceHelper.getId(activity, "R.id.sdo_msg_copy")).getVisibility());
        menu.findViewById(ResourceHelper.getId(activity, "R.id.sdo_msg_delete")).performClick();
        // The talk leaves messageList on the click itself, before any idle.
        assertFalse(lists(activity, "delete me"));
        boolean onServer = true;
        // Then the server's talks are polled until none of them carries the text.
        for (int i = 0; i < 800 && onServer; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            onServer = false;
            for (SessionServerStandIn.Talk t : server.talks()) {
                onServer |= "delete me".equals(t.message);
            }
        }
        assertFalse(onServer);
    }
}
