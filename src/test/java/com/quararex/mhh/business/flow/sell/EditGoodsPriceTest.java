/*
 * Drives the price-change screen of a consigned trade against an ApiStandIn server, with a
 * logged-in session set in static fields before each test and cleared after. setUp gives the
 * server the order, priced 300, and a fee answer. Each test opens the screen through
 * EditGoodsPriceFragment.go from a bare activity, replays the started intent into a
 * GenericFragmentActivity, and takes its first fragment. One test walks the empty-price message,
 * the confirm dialog and the SellerModifyPrice request. The other leaves the screen while the fee
 * answer is pending and checks that no dialog is shown afterwards.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the price of a consigned trade (EditGoodsPriceFragment.go, as the trade list opens it): the
 * trade comes from the API stand-in; an empty price shows the code's message; a new one is confirmed
 * with its fee and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EditGoodsPriceTest {
    /**
     * One path serves both the order read when the screen opens and the price change itself, so
     * the change test re-arms it after clearing the server.
     */
    private static final String ORDER = "/api/consigntradeapi/order";

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // start() returns the server; tearDown stops it.
        server = new ApiStandIn().start();
        // Login state lives in static fields, so tearDown must null and reset them or the next
        // test inherits a logged-in user.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
        // The price 300 is what the screen must show in price_now before either test acts on it.
        server.givenData("GET", ORDER, "{\"order_id\":\"JS9\",\"game_id\":7,\"price\":\"300\",\"product_name\":\"好号\","
                + "\"nicknames\":{\"buyer\":{\"nickname\":\"买家\"}}}");
        // Answer to the fee request on the goods path; the second test waits for that request
        // after tapping complete with a price.
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"3.00\"}");
    }

    @After
    public void tearDown() throws Exception {
        // Lets requests still in flight finish before the server stops, so none of them fails
        // against a closed port or spills into the next test.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void newPriceIsConfirmedAndSent() throws Exception {
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeAccount trade = new TradeAccount();
        trade.order_id = "JS9";
        // A one-element array, because the anonymous callback cannot assign a local boolean.
        boolean[] changed = new boolean[1];
        EditGoodsPriceFragment.go(trades, trade, 2, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                changed[0] = true;
            }
        });
        // go starts an activity rather than showing the fragment in place, so its intent is
        // replayed to build the real screen.
        Intent intent = shadowOf(trades).getNextStartedActivity();
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        EditGoodsPriceFragment edit = (EditGoodsPriceFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The failure message lists every request the server saw, which separates a missing answer
        // from a slow screen.
        assertTrue(server.requests().toString(), SellForms.until(() -> "300".equals(edit.price_now.getText().toString())));

        // With nothing typed, complete stops at the empty-price toast and sends nothing.
        edit.complete.performClick();
        assertEquals("请填写要修改的价格", ShadowToast.getTextOfLatestToast());

        edit.edit_price.setValue("280");
        edit.complete.performClick();
        // The server is cleared only after the confirm view appears, so lastRequest(ORDER) below
        // can match only the change request and not the earlier read.
        View sure = SellForms.shownConfirm();
        server.clear();
        // An empty object is enough as the answer to the change.
        server.givenData("GET", ORDER, "{}");
        sure.performClick();

        assertTrue(SellForms.until(() -> server.lastRequest(ORDER) != null));
        ApiStandIn.Request change = server.lastRequest(ORDER);
        assertTrue(change.query, change.query.contains("method=SellerModifyPrice"));
        JsonObject params = JsonParser.parseString(change.param("params")).getAsJsonObject();
        // The new price travels as amount, next to the order id, inside one JSON string parameter
        // named params.
        assertEquals("280", params.get("amount").getAsString());
        assertEquals("JS9", params.get("order_id").getAsString());
        // Success must both finish the screen and call onSuccess, so both are awaited in one
        // condition.
        assertTrue(SellForms.until(() -> screen.isFinishing() && changed[0]));
    }

    @Test
    public void feeAnsweringAfterTheScreenIsLeftIsIgnored() throws Exception {
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeAccount trade = new TradeAccount();
        trade.order_id = "JS9";
        EditGoodsPriceFragment.go(trades, trade, 2, new DefaultSampleCallback());
        // The controller is kept so the test can drive the lifecycle to destroy itself.
        ActivityController<GenericFragmentActivity> controller =
                Robolectric.buildActivity(GenericFragmentActivity.class, shadowOf(trades).getNextStartedActivity()).setup();
        EditGoodsPriceFragment edit = (EditGoodsPriceFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(server.requests().toString(), SellForms.until(() -> "300".equals(edit.price_now.getText().toString())));

        edit.edit_price.setValue("280");
        edit.complete.performClick();
        // the fee's answer waits on the main looper while the seller leaves the screen
        assertNotNull(server.awaitRequest("/api/accountapi/goods", 20000));
        // Polls at most 2000 times at 10 ms, about 20 s, until AppRequests counts no calls in
        // flight.
        for (int i = 0; i < 2000 && AppRequests.calls() > 0; i++) Thread.sleep(10);
        controller.get().finish();
        // The full pause, stop and destroy sequence runs before the queued answer does.
        controller.pause().stop().destroy();

        AppRequests.awaitDone();
        // Once the queued answer has run, no dialog may have been shown on the destroyed screen.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
