/*
 * setUp logs a user in, primes the coupon goods path with a balance and the account goods path
 * with a fee, opens FillSellingDianQuanActivity_ from the intent go() started, and polls until the
 * form's sellable count is known. Pressing the Done key on the quantity field starts the publish
 * chain: real-name check, fee request, confirm dialog, on-shelf request, then finish. An
 * unverified answer stops at the real-name dialog. prepareData is called directly to walk each
 * validation message in order. The session, the login flag and the static selectPrice are reset in
 * tearDown.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Selling point coupons (FillSellingDianQuanActivity.go, as the sell tab opens it): the account's
 * balance comes from the API stand-in; a filled form is confirmed with its fee and put on shelf with
 * its price and quantity; the price and quantity checks stop a wrong form with the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class SellDianQuanTest {
    /**
     * Serves both the balance and the GoodsOnShelf call, which are told apart by the method query.
     */
    private static final String GOODS_PATH = "/api/dianquanapi/goods";

    private ApiStandIn server;
    private ActivityController<FillSellingDianQuanActivity_> controller;
    /**
     * The info view inside the activity; the tests read and set its price, quantity and sellable
     * fields directly.
     */
    private SellDianQuanInfoView form;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
        // the balance and the onshelf answer share the path
        server.givenData("GET", GOODS_PATH, "{\"balance\":1000,\"p_account\":\"acc1\",\"book_id\":\"BK0000000001\"}");
        // The fee answer that the confirm step shows.
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"0.50\"}");

        FragmentActivity sellTab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Game 7 and "SD1" come back in the on-shelf params as game_id and sdid.
        FillSellingDianQuanActivity.go(sellTab, 7L, "梦幻", "SD1", "acc1");
        Intent intent = shadowOf(sellTab).getNextStartedActivity();
        controller = Robolectric.buildActivity(FillSellingDianQuanActivity_.class, intent).setup();
        form = (SellDianQuanInfoView) controller.get().findViewById(R.id.dianquan_info);
        // A negative sellable means the balance has not been applied yet.
        for (int i = 0; i < 1000 && form.sellable < 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(10, form.sellable); // 1000 coupons, 100 an item
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        FillSellingDianQuanActivity.selectPrice = null;
        server.stop();
    }

    @Test
    public void filledFormIsConfirmedAndPutOnShelf() throws Exception {
        // Clearing drops setUp's requests and answers. The goods answer becomes one with only
        // book_id, and the fee and a verified real-name status ("1") are primed.
        server.clear();
        server.givenData("GET", GOODS_PATH, "{\"book_id\":\"BK0000000001\"}");
        server.givenData("GET", "/api/accountapi/goods", "{\"s_fee\":\"0.50\"}");
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"1\"}");
        form.price.setValue("0.9");
        form.quantity.setValue("5");
        // Done on the quantity field is what starts publishing here, not a button.
        form.quantity.getEditTextView().onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Polls until the fee request is recorded; awaitRequest then confirms it with a 20 s
        // limit.
        for (int i = 0; i < 1000 && server.lastRequest("/api/accountapi/goods") == null; i++) {
            ShadowLooper.idleMainLooper(); // the real-name answer comes first
            Thread.sleep(20);
        }
        assertNotNull(server.awaitRequest("/api/accountapi/goods", 20000));
        View sell = null; // the confirm dialog's "确定"
        for (int i = 0; i < 1000 && sell == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // Every shown dialog is scanned on each round, because the confirm dialog appears only
            // after the fee answer has been handled.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.dialog_public_btn2) != null) sell = d.findViewById(R.id.dialog_public_btn2);
            }
        }
        assertNotNull(sell);
        sell.performClick();

        ApiStandIn.Request onShelf = server.awaitRequest(GOODS_PATH, 20000);
        assertNotNull(onShelf);
        assertTrue(onShelf.query, onShelf.query.contains("method=GoodsOnShelf"));
        JsonObject params = JsonParser.parseString(onShelf.param("params")).getAsJsonObject();
        // The price is sent as the typed string "0.9", not as a number.
        assertEquals("0.9", params.get("price").getAsString());
        assertEquals(5, params.get("quantity").getAsInt());
        assertEquals("SD1", params.get("sdid").getAsString());
        assertEquals(7, params.get("game_id").getAsInt());
        assertEquals(3, params.get("currency_id").getAsInt());
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void doneKeyAsksAnUnverifiedUserToVerify() throws Exception {
        // Status "0" is the unverified answer, and no goods path answer for the fee is changed.
        server.givenData("GET", "/api/realName/getStatus", "{\"realNameStatus\":\"0\"}");
        form.price.setValue("0.9");
        form.quantity.setValue("5");
        form.quantity.getEditTextView().onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertNotNull(server.awaitRequest("/api/realName/getStatus", 20000));
        View ask = null; // the real-name dialog's text
        for (int i = 0; i < 1000 && ask == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View content = d.findViewById(R.id.dialog_public_content);
                if (d.isShowing() && content instanceof TextView
                        && "请依法完成实名认证".equals(((TextView) content).getText().toString())) ask = content;
            }
        }
        assertNotNull(ask);
        assertNull(server.lastRequest("/api/accountapi/goods")); // no fee asked, nothing confirmed
    }

    @Test
    public void priceAndQuantityChecks() {
        // prepareData returns null and shows a toast at the first failed check, in order: empty
        // price, price 0, empty quantity, quantity above sellable. The next steps fill one field
        // at a time to reach each message.
        assertNull(form.prepareData(FillSellingEnum.DEL));
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        form.price.setValue("0");
        assertNull(form.prepareData(FillSellingEnum.DEL));
        assertEquals("单价必须大于0", ShadowToast.getTextOfLatestToast());
        form.price.setValue("0.9");
        assertNull(form.prepareData(FillSellingEnum.DEL));
        assertEquals("请输入出售数量", ShadowToast.getTextOfLatestToast());
        // One more than the 10 sellable set up from the balance.
        form.quantity.setValue("11");
        assertNull(form.prepareData(FillSellingEnum.DEL));
        assertEquals("出售数量超过可售数量", ShadowToast.getTextOfLatestToast());
        // Equal to sellable passes, so the limit is inclusive.
        form.quantity.setValue("10");
        assertNotNull(form.prepareData(FillSellingEnum.DEL));
    }
}
