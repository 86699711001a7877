package com.quararex.mhh.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.ChatActivityTest;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.home.HomeFragment;
import com.quararex.mhh.model.ChatMessage;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;
import com.quararex.stub.chat.SessionServerStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

/**
 * The message tab lists the chat's conversations (notice, customer service, the users talked
 * with), a user's row opens the chat with that user, and a user put on the blacklist from the row's
 * menu leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Answers the app's HTTP API calls, such as config and blacklist management, and records them.
     */
    private ApiStandIn api;
    private SessionServerStandIn chat;

    @Before
    public void setUp() throws Exception {
        // Sticky EventBus events survive between tests in the same JVM, so they are cleared before
        // any fragment subscribes.
        EventBus.getDefault().removeAllStickyEvents();
        api = new ApiStandIn().start();
        api.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        chat = new SessionServerStandIn().start();
        chat.givenUser("seller1", "卖家", "");
        // This talk from seller1 is what gives the list its third row and one unread message.
        chat.sendTalk("seller1", "buyer1", "still there?");
        UserInfo me = new UserInfo();
        me.mid = "buyer1";
        me.nickname = "买家";
        // Session.UserInfo and ServiceGHomeApi.isLogin are static, so they are set here and reset
        // in tearDown.
        Session.UserInfo = me;
        ServiceGHomeApi.isLogin = true;
        LoginInfoModel login = new LoginInfoModel();
        login.setUserid("u1");
        login.setTicket("T1");
        GamePlus.setLoginInfo(RuntimeEnvironment.getApplication(), login);
        // the app logs in to the chat at its login; the message tab finds the session open
        ServiceChatApi.login(RuntimeEnvironment.getApplication());
        chat.awaitOnline("buyer1", 15000);
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        // Chat is destroyed before its server stops, and the statics are then nulled so the next
        // test starts logged out.
        Chat.destroy();
        chat.stop();
        api.stop();
        Session.UserInfo = null;
        Session.BlackUserInfo = null;
        ServiceGHomeApi.isLogin = false;
    }

    @Test
    public void messageTabListsConversationsAndOpensTheChat() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity puts HomeFragment in tab_content asynchronously, so the message tab is
        // clicked only once it has arrived (up to 400 rounds).
        for (int i = 0; i < 400 && !(activity.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof HomeFragment); i++) {
            idle();
        }
        activity.findViewById(R.id.message_tab_new).performClick();

        ListView list = null;
        // The tab's fragment replaces HomeFragment and its conversations load later. The list is
        // therefore found again each round until three rows exist.
        for (int i = 0; i < 400 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            idle();
            android.support.v4.app.Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
            list = tab instanceof MessageFragment && tab.getView() != null ? (ListView) tab.getView().findViewById(R.id.list) : null;
        }
        assertEquals(3, list.getAdapter().getCount()); // notice, customer service, the seller
        // A ListView creates child views only on layout, so it is measured and laid out before
        // getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("卖家", ((TextView) list.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());

        shadowOf(activity).clearNextStartedActivities();
        // Position and id are both 2, the seller's row after the notice and customer-service rows.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("seller1", started.getStringExtra("userName"));
        // The chat is opened with context type "list", which marks it as started from this
        // conversation list.
        assertEquals("list", ((ChatExtraInfo) started.getSerializableExtra("layoutInfo")).context_type);
    }

    @Test
    public void talkFromTheServerRefreshesTheTabBadgeAndNotifies() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.message_tab_new).performClick();
        ListView list = null;
        for (int i = 0; i < 400 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 3); i++) {
            idle();
            android.support.v4.app.Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
            list = tab instanceof MessageFragment && tab.getView() != null ? (ListView) tab.getView().findViewById(R.id.list) : null;
        }
        assertEquals(3, list.getAdapter().getCount());

        // A new user and talk arriving while the tab is open must add a fourth row without
        // reopening the tab.
        chat.givenUser("seller2", "卖家二", "");
        chat.sendTalk("seller2", "buyer1", "price ok?");
        for (int i = 0; i < 400 && list.getAdapter().getCount() < 4; i++) idle();
        assertEquals(4, list.getAdapter().getCount());
        TextView badge = (TextView) activity.findViewById(R.id.message_tab_new).findViewById(R.id.tvUnreadCount);
        // The badge counts unread talks over all conversations: one from setUp plus this one is 2.
        for (int i = 0; i < 400 && !"2".contentEquals(badge.getText()); i++) idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString()); // still there? and price ok?
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The talk is also posted as a notification with id 1001, titled with the sender's
        // nickname and with the talk as text.
        Notification note = shadowOf(nm).getNotification(1001);
        assertEquals("卖家二", shadowOf(note).getContentTitle().toString());
        assertEquals("price ok?", shadowOf(note).getContentText().toString());

        // closing the chat with the new seller takes its row's unread count away
        ServiceChatApi.chatTo(activity, "seller2", null, null);
        // The started chat screen is run through its whole lifecycle, so closing it marks
        // seller2's talks read; its timer is stopped so it does not keep posting work.
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().pause().stop().destroy().get();
        ChatActivityTest.stopTimer(chatScreen);
        // unreadShown lays the list out again each round, because rows re-render only when the
        // adapter changes.
        for (int i = 0; i < 400 && unreadShown(list, "卖家二"); i++) idle();
        assertFalse(unreadShown(list, "卖家二"));
        // and the badge with it; deleting the other conversation leaves nothing unread
        for (int i = 0; i < 400 && !"1".contentEquals(badge.getText()); i++) idle();
        assertEquals("1", badge.getText().toString());
        // Row order after the new talk is not fixed, so the search starts after the two fixed rows
        // at 0 and 1 and walks until the row whose subject is seller1's nickname.
        int row = 2;
        while (!"卖家".equals(((ChatMessage) list.getAdapter().getItem(row)).subject)) row++;
        // The listener is called directly with a null view, so the menu must rely on the position
        // alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        // Deleting seller1's conversation removes its one unread talk, so the badge total drops to
        // zero and the badge is hidden.
        for (int i = 0; i < 400 && badge.getVisibility() == View.VISIBLE; i++) idle();
        assertEquals(View.GONE, badge.getVisibility());
        for (int i = 0; i < 400 && list.getAdapter().getCount() > 3; i++) idle();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void blacklistedUserLeavesTheList() throws Exception {
        // The blacklist from the account config holds seller1's nickname with a numeric uid.
        api.givenData("GET", "/api/accountapi/config", "{\"black_list\":[{\"nickname\":\"卖家\",\"b_uid\":5}]}");
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class,
                MessageFragment.getGoMessageIntent()).setup().get();
        // The list view is read at once; only its row count is polled.
        ListView list = (ListView) activity.getFragment().getView().findViewById(R.id.list);
        for (int i = 0; i < 400 && list.getAdapter().getCount() < 3; i++) idle();
        assertEquals(3, list.getAdapter().getCount());

        // The long press on row 2 opens the row menu, titled with the user's nickname.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("卖家", ((TextView) menu.findViewById(R.id.tvTitle)).getText().toString());
        menu.findViewById(R.id.addtoBlack).performClick();
        // The row must leave the list, bringing the count from 3 to 2.
        for (int i = 0; i < 400 && list.getAdapter().getCount() == 3; i++) idle();
        assertEquals(2, list.getAdapter().getCount());
        ApiStandIn.Request black = null;
        for (ApiStandIn.Request r : api.requests()) {
            if ("ManageUserBlackList".equals(r.param("method"))) black = r;
        }
        String params = URLDecoder.decode(black.param("params"), "UTF-8");
        // The blacklist request names the user by chat id, seller1, rather than by the numeric uid
        // from the config.
        assertTrue(params, params.contains("\"black_mid\":\"seller1\""));
    }

    /**
     * Lays out the list and returns whether the unread count is shown on the row with this title.
     * It throws AssertionError when no laid-out child has that title, so a missing row fails
     * instead of reading as "not shown".
     */
    private static boolean unreadShown(ListView list, String title) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) {
                return row.findViewById(R.id.tvUnreadCount).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Same looper-plus-sleep step as elsewhere, but with 50 ms of real sleep so the 400-round
     * loops stay near 20 s.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }
}
