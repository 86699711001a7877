/*
 * Opens the evaluate screen the way the trade screen does, through EvaluateActivity.doEvaluate,
 * and checks what submitting it sends. setUp stubs the survey config with one cs item and one
 * seller item, launches the screen from the intent the plain trades activity records, and waits
 * until the fragment has built the rows from that answer. The tests then pick a level, set stars
 * and text and check the sent params, or check that a missing level or missing text stops the send
 * with a toast. A DianQuan trade, opened through doDianQuanEvaluate, is sent with a level and no
 * text.
 */
package com.quararex.mhh.business.flow.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeDianQuan;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Evaluating a trade (EvaluateActivity.doEvaluate, as the trade screen does): the survey rows come
 * from the API stand-in; the chosen level, the stars of each row and the text are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {
    /**
     * Account trade evaluations go here; tests that expect a send first give this path an empty
     * JSON answer.
     */
    private static final String SEND_PATH = "/api/accountapi/trade";

    private ApiStandIn server;
    private ActivityController<EvaluateActivity_> controller;
    private EvaluateFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
        // One item under cs and one under seller, matching the single row setUp later expects in
        // kefu_layout and in b_s_layout.
        server.givenData("GET", "/api/accountapi/config", "{\"cs\":{\"items\":[{\"key\":\"cs_speed\",\"value\":\"客服速度\"}]},"
                + "\"seller\":{\"items\":[{\"key\":\"seller_attitude\",\"value\":\"卖家态度\"}]}}");
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeAccount trade = new TradeAccount();
        trade.order_id = "AC0000000001";
        trade.product_name = "满级账号";
        trade.price = "100";
        // Starts the evaluate activity from trades; the activity only exists once the recorded
        // intent is built below.
        EvaluateActivity.doEvaluate(trades, trade, true, new DefaultSampleCallback());
        Intent intent = shadowOf(trades).getNextStartedActivity();
        controller = Robolectric.buildActivity(EvaluateActivity_.class, intent).setup();
        // The fragment is looked up in the container after setup, so its views are already
        // inflated.
        fragment = (EvaluateFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The survey rows arrive asynchronously: each round idles the main looper and sleeps 20
        // ms, giving other threads time, for at most 1000 rounds, about 20 seconds.
        for (int i = 0; i < 1000 && fragment.b_s_layout.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, fragment.kefu_layout.getChildCount());
        assertEquals(1, fragment.b_s_layout.getChildCount());
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void levelStarsAndTextAreSent() throws Exception {
        server.givenData("GET", SEND_PATH, "{}");
        // The level picked here is sent as the rate EvaluateFragment.RATE_HP.
        fragment.text_hp.performClick();
        ((com.quararex.mhh.common.widget.EvaluateItemView) fragment.b_s_layout.getChildAt(0)).getRatingBar().setRating(4);
        fragment.remark_info.setValue("发货很快");
        fragment.complete.performClick();

        ApiStandIn.Request r = server.awaitRequest(SEND_PATH, 20000);
        assertNotNull(r);
        JsonObject params = JsonParser.parseString(r.param("params")).getAsJsonObject();
        assertEquals("AC0000000001", params.get("order_id").getAsString());
        assertEquals(EvaluateFragment.RATE_HP, params.get("rate").getAsInt());
        assertEquals("发货很快", params.get("remark").getAsString());
        // The survey is a JSON string inside params, so it is parsed a second time.
        JsonObject survey = JsonParser.parseString(params.get("survey").getAsString()).getAsJsonObject();
        // Only the leading "4" of the seller row's value is checked, so a rating of 4 passes
        // however many decimals it is written with.
        assertTrue(survey.toString(), survey.get("seller_attitude").getAsString().startsWith("4"));
    }

    @Test
    public void levelAndTextAreNeeded() {
        // Nothing picked yet: the level check comes first, and the text check only shows once a
        // level is set.
        fragment.complete.performClick();
        assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
        fragment.text_cp.performClick();
        fragment.complete.performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        // Neither blocked tap may send anything to the trade path.
        assertNull(server.lastRequest(SEND_PATH));
    }

    @Test
    public void dianQuanTradeIsSentWithoutText() throws Exception {
        server.givenData("GET", "/api/dianquanapi/order", "{}");
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeDianQuan trade = new TradeDianQuan();
        trade.order_id = "DQ0000000001";
        // No wait for survey rows here: the DianQuan evaluation is sent with only a level.
        EvaluateActivity.doDianQuanEvaluate(trades, trade, true, new DefaultSampleCallback());
        EvaluateActivity_ dq = Robolectric.buildActivity(EvaluateActivity_.class, shadowOf(trades).getNextStartedActivity()).setup().get();
        EvaluateFragment dqFragment = (EvaluateFragment) dq.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        dqFragment.text_hp.performClick();
        dqFragment.complete.performClick();

        ApiStandIn.Request r = server.awaitRequest("/api/dianquanapi/order", 20000);
        assertNotNull("a dian quan trade, which shows no text box, is evaluated", r);
        assertEquals("DQ0000000001", JsonParser.parseString(r.param("params")).getAsJsonObject().get("order_id").getAsString());
    }
}
