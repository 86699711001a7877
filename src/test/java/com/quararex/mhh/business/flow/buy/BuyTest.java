/*
 * Drives the buy flow end to end under Robolectric against a local ApiStandIn server. Replies are
 * registered per method and path, the app code is started from a bare FragmentActivity, and the
 * test then polls the main looper until the expected outgoing requests reach the server. Login
 * state lives in the statics Session.UserInfo and ServiceGHomeApi.isLogin, so setUp fills them
 * before each test and tearDown clears them once pending requests finish.
 */
package com.quararex.mhh.business.flow.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.Session;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a listing as its buy dialog does (BuyActivity.goPay): the listing is loaded from the API
 * stand-in, the order is sent for its book id and goods type, and the payment starts with the
 * order's id and amount.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    /**
     * The local HTTP server that the app's requests reach; a new one is started for each test, so
     * registered replies and recorded requests never carry over between tests.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // The buy code reads the signed-in user from these statics; a b_uid of "B1" and isLogin
        // set to true let it go on as a logged-in buyer.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        // Pending app requests are awaited first, so a late reply never meets a stopped server or
        // a null Session.UserInfo.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void orderIsSentAndPaymentStarts() throws Exception {
        // Of this listing reply, only book_id and goods_type are checked below; they come back in
        // the order request as book_id and product_type.
        server.givenData("GET", "/api/accountapi/goods", "{\"book_id\":\"BK0000000001\",\"goods_type\":10,\"game_name\":\"梦幻\"}");
        server.givenData("GET", "/gate/accounttradeapi/order", "{\"return_message\":\"下单成功\",\"order_id\":\"AC0000000001\","
                + "\"product_name\":\"满级账号\",\"total_price\":\"100.00\",\"b_fee\":\"1.00\",\"price\":\"100.00\",\"s_fee\":\"5.00\","
                + "\"num\":1,\"seller_ptsdid\":\"S1\",\"game_id\":7}");
        FragmentActivity buyDialog = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // goPay only asks for the buy screen to start; Robolectric records that intent without
        // launching it, so the test builds BuyActivity_ from it.
        BuyActivity.goPay(buyDialog, "BK0000000001");
        Intent intent = shadowOf(buyDialog).getNextStartedActivity();
        assertNotNull(intent);
        Robolectric.buildActivity(BuyActivity_.class, intent).setup();

        ApiStandIn.Request order = null;
        // The request goes out on another thread. Each round runs pending main-looper work and
        // then waits briefly for the order request; after 1000 rounds a missing request fails the
        // assert instead of hanging.
        for (int i = 0; i < 1000 && order == null; i++) {
            ShadowLooper.idleMainLooper();
            order = server.awaitRequest("/gate/accounttradeapi/order", 20);
        }
        assertNotNull(order);
        assertTrue(order.query, order.query.contains("method=BuyGoods"));
        // The order's fields travel as one JSON string in the params query parameter, so that
        // string is parsed before its fields are checked.
        JsonObject params = JsonParser.parseString(order.param("params")).getAsJsonObject();
        assertEquals("BK0000000001", params.get("book_id").getAsString());
        assertEquals(10, params.get("product_type").getAsInt());

        ApiStandIn.Request pay = null;
        for (int i = 0; i < 1000 && pay == null; i++) {
            ShadowLooper.idleMainLooper();
            // Seeing the getGbaoCfg request shows that the order reply led on to the payment step.
            pay = server.awaitRequest("/qbInf/getGbaoCfg", 20);
        }
        assertNotNull("payment started", pay);
        // the payment SDK was given no config: its toast (posted from a thread of its own) is shown
        for (int i = 0; i < 1000 && !ShadowToast.showedToast("网络异常，请稍后重试"); i++) {
            // The sleep gives the SDK's own thread time to post the toast, and idling then shows
            // it.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(ShadowToast.showedToast("网络异常，请稍后重试"));
    }

    @Test
    public void anOrderReplyWithoutMessageStillStartsThePayment() throws Exception {
        // This reply has no return_message and no listing reply is registered; the order reply
        // alone must be enough to start the payment.
        server.givenData("GET", "/gate/accounttradeapi/order", "{\"order_id\":\"AC0000000002\",\"total_price\":\"100.00\","
                + "\"b_fee\":\"1.00\",\"price\":\"100.00\",\"s_fee\":\"5.00\",\"num\":1,\"seller_ptsdid\":\"S1\",\"game_id\":7}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Enters the buy step directly with the book id and skips the buy screen; the null and
        // false arguments are passed as they stand.
        GBaoServiceApi.directlyBuy(activity, "BK0000000002", null, false);

        ApiStandIn.Request pay = null;
        for (int i = 0; i < 1000 && pay == null; i++) {
            ShadowLooper.idleMainLooper();
            pay = server.awaitRequest("/qbInf/getGbaoCfg", 20);
        }
        assertNotNull("payment started", pay);
    }
}
