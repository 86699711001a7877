/*
 * Starts the cancel page from a bare trades activity through RefundActivity.cancelOrderPeiWan and
 * builds the started intent into RefundActivity_. setUp then waits until the reasons list has been
 * filled from a local ApiStandIn server. Each test picks a reason by position and submits through
 * the page's menu button. The refreshed flag records whether the callback handed to
 * cancelOrderPeiWan ran. tearDown clears RefundActivity's static mCallback so that one test's
 * callback cannot reach the next test.
 */
package com.quararex.mhh.business.flow.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.model.TradePeiWan;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Cancelling an order as its trade screen does (RefundActivity.cancelOrderPeiWan): the reasons come
 * from the API stand-in, the chosen one is sent with the cancel, and the trade screen is told when
 * the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelTradeTest {
    private static final String CANCEL_PATH = "/gate/playtradeapi/order";

    private ApiStandIn server;
    private ActivityController<RefundActivity_> controller;
    private ListView list;
    private boolean refreshed;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        // The reasons answer is a bare JSON array of strings, in the order the list shows them.
        server.givenData("GET", "/api/accountapi/config", "[\"拍错了\",\"不想买了\"]");

        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradePeiWan trade = new TradePeiWan();
        trade.order_id = "PW0000000001";
        trade.b_b_uid = "B1";
        // The order's buyer, B1, is the session user.
        trade.out_state = 1;
        RefundActivity.cancelOrderPeiWan(trades, trade, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                refreshed = true;
            }
        });
        Intent intent = shadowOf(trades).getNextStartedActivity();
        controller = Robolectric.buildActivity(RefundActivity_.class, intent).setup();
        list = (ListView) controller.get().findViewById(R.id.list);
        // two reasons, "其他原因" and the footer with the text box
        for (int i = 0; i < 1000 && list.getAdapter().getCount() < 4; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // setUp fails if the four rows do not appear within about 20 seconds.
        assertEquals(4, list.getAdapter().getCount());
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        RefundActivity.mCallback = null;
        server.stop();
    }

    /**
     * Idling the looper once after the click lets posted work, such as a toast, run before it is
     * checked.
     */
    private void submit() {
        controller.get().findViewById(R.id.mc_menu_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenReasonIsSentAndTheTradeRefreshed() throws Exception {
        server.givenData("GET", CANCEL_PATH, "{}");
        // Position 1 is the second reason from the server, "不想买了", and it must be the
        // cancel_reason that is sent.
        list.performItemClick(null, 1, 1);
        submit();

        ApiStandIn.Request cancel = server.awaitRequest(CANCEL_PATH, 20000);
        assertNotNull(cancel);
        assertTrue(cancel.query, cancel.query.contains("method=cancleOrder"));
        JsonObject params = JsonParser.parseString(cancel.param("params")).getAsJsonObject();
        assertEquals("PW0000000001", params.get("order_id").getAsString());
        assertEquals("不想买了", params.get("cancel_reason").getAsString());
        // buyer reasons before payment
        assertTrue(server.lastRequest("/api/accountapi/config").param("params").contains("before_pay_buyer_cancelorder_reason"));

        // The page finishes after the server's answer is handled, so the looper is run until then,
        // for up to about 20 seconds.
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // The refresh callback has run by the time the page is destroyed.
        controller.pause().stop().destroy();
        assertTrue(refreshed);
    }

    @Test
    public void reasonRules() throws Exception {
        // No reason has been selected yet.
        submit();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 2, 2); // 其他原因: the text box gives the reason
        // Row 3 is the footer, and its text box is taken from the view the adapter returns for
        // that row.
        EditText box = (EditText) list.getAdapter().getView(3, null, list).findViewById(R.id.edit_refund_reason);
        submit();
        assertEquals("请输入具体取消订单的原因！", ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // 141 characters, one more than the 140 that the message allows.
        for (int i = 0; i < 141; i++) longText.append('字');
        box.setText(longText);
        submit();
        assertEquals("文字超长，最多输入140个汉字！", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits reached the cancel path.
        assertNull(server.lastRequest(CANCEL_PATH));
    }

    @Test
    public void backingOutDoesNotRefreshTheTrade() {
        // Leaving by the left title button finishes the page without a cancel, and the callback
        // has still not run after the page is destroyed.
        controller.get().findViewById(R.id.btnLeft).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(false, refreshed);
    }
}
