/*
 * Drives the two order-confirm screens through their status polling against a local ApiStandIn.
 * The account screen is reached through TradeManager.doStateAction on a buyer's trade, and the
 * DianQuan screen through DianQuanOrderConfirmActivity.go. nextPoll produces each poll: it clears
 * old requests, sets the status to answer with and advances the main looper until a request
 * arrives. After each poll the test asserts whether the screen stayed (no Intent started, not
 * finishing) or started the status fragment's host and finished.
 */
package com.quararex.mhh.business.flow.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.business.flow.common.DianQuanTradeStatusFragment_;
import com.quararex.mhh.business.flow.common.TradeStatusFragment_;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.UserInfo;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The order-confirm screens poll the order's simple status (no payment is made): a changed state
 * with no action keeps them polling; a changed state with an action opens that state's page and
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {
    /**
     * Each screen polls its own path.
     */
    private static final String ACCOUNT_PATH = "/api/accountapi/trade";
    private static final String DIANQUAN_PATH = "/api/dianquanapi/order";

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        // b_uid B1 is the same id as the b_b_uid in both trades below.
        Session.UserInfo.b_uid = "B1";
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        server.stop();
    }

    /** Gives the next status answer, lets the countdown run out and waits for the request and its answer. */
    private ApiStandIn.Request nextPoll(String path, String status) throws Exception {
        // Clearing recorded requests first means the loop only finds the poll made after this
        // answer is set.
        server.clear();
        server.givenData("GET", path, status);
        ApiStandIn.Request r = null;
        // Each pass moves the shadow clock 500 ms so the screen's countdown can fire, then waits
        // for the request; up to 1000 passes allow about 500 s of clock time.
        for (int i = 0; i < 1000 && r == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            r = server.awaitRequest(path, 20);
        }
        assertNotNull("polled", r);
        // Waiting for the answer to be handled makes the screen act on this status before the
        // caller asserts.
        AppRequests.awaitDone();
        return r;
    }

    @Test
    public void accountOrderPollsUntilItsStateHasAnAction() throws Exception {
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the trade as the trade list gives it: waiting for the payment's notice
        TradeAccount trade = new Gson().fromJson("{\"order_id\":\"AC0000000001\",\"book_id\":\"BK0000000001\","
                + "\"status\":\"9\",\"state_to_out\":9,\"goods_type\":12,\"remark\":{\"type\":4},\"b_b_uid\":\"B1\","
                + "\"product_name\":\"满级账号\",\"price\":\"100\",\"total_price\":\"100\",\"s_game_name\":\"梦幻\","
                + "\"nicknames\":{\"buyer\":{\"nickname\":\"买家\"},\"seller\":{\"nickname\":\"卖家\"}}}", TradeAccount.class);
        // Status 9 with remark type 4 is the state whose buyer action opens OrderConfirmActivity_,
        // as the next assertion checks.
        new TradeManager(trades, TradeManager.TRADE_TYPE_BUYER, trade).doStateAction();
        Intent intent = shadowOf(trades).getNextStartedActivity();
        assertEquals(OrderConfirmActivity_.class.getName(), intent.getComponent().getClassName());
        // The controller leaves the screen resumed, so its poll timer keeps running across
        // nextPoll calls.
        ActivityController<OrderConfirmActivity_> controller = Robolectric.buildActivity(OrderConfirmActivity_.class, intent).setup();
        OrderConfirmActivity screen = controller.get();

        // paid, waiting for the check: no action, so it keeps polling
        ApiStandIn.Request r = nextPoll(ACCOUNT_PATH, "{\"status\":\"2\",\"state_to_out\":2}");
        // Polls use the SimpleTradeDetail method and carry the order id.
        assertTrue(r.query, r.query.contains("method=SimpleTradeDetail"));
        assertTrue(r.query, r.query.contains("AC0000000001"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // closed: its page opens
        nextPoll(ACCOUNT_PATH, "{\"status\":\"5\",\"state_to_out\":5}");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // The started Intent targets the GenericFragmentActivity host, and the fragment class
        // travels in EXTRA_FRAGMENT_CLASS.
        assertEquals(TradeStatusFragment_.class.getName(), next.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dianQuanOrderPollsUntilItsStateHasAnAction() throws Exception {
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeDianQuan trade = new Gson().fromJson("{\"order_id\":\"DQ0000000001\",\"state\":1,\"state_to_out\":1,"
                + "\"b_b_uid\":\"B1\",\"real_amount\":\"10\",\"base_price\":\"10\",\"book_id\":\"DB0000000001\",\"quantity\":1,\"seller_nickname\":\"卖家\","
                + "\"nicknames\":{\"buyer\":{\"nickname\":\"买家\"},\"seller\":{\"nickname\":\"卖家\"}}}", TradeDianQuan.class);
        DianQuanOrderConfirmActivity.go(trades, trade);
        Intent intent = shadowOf(trades).getNextStartedActivity();
        ActivityController<DianQuanOrderConfirmActivity_> controller = Robolectric.buildActivity(DianQuanOrderConfirmActivity_.class, intent).setup();
        DianQuanOrderConfirmActivity screen = controller.get();

        // Status 1 is the state the trade already had, so the screen is expected to keep polling.
        ApiStandIn.Request r = nextPoll(DIANQUAN_PATH, "{\"status\":\"1\",\"state_to_out\":1}");
        assertTrue(r.query, r.query.contains("method=SimpleTradeDetail"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Status 2 has an action: the DianQuan status page opens and the screen finishes.
        nextPoll(DIANQUAN_PATH, "{\"status\":\"2\",\"state_to_out\":2}");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DianQuanTradeStatusFragment_.class.getName(), next.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertTrue(screen.isFinishing());
    }
}
