/*
 * Opens RefundActivity through the static entry points the trade screens call and checks what its
 * reason forms send. Each entry point starts the activity from the plain trades activity; openForm
 * builds it from that recorded intent and returns the reason input, and sent waits for the request
 * at a path and checks its method. Two tests follow a typed reason into BuyerApplyRefund and
 * PartialRefundSellerRefuse; two others check that an empty or too long reason stops the send with
 * a toast. tearDown waits for requests, then clears the session user and the static
 * RefundActivity.mCallback so nothing passes from one test to the next.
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
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeZhuangBei;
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
 * A refund's reason as the trade screens ask for it: the buyer's request on an equipment order and
 * the seller's refusal of a partial refund on an account order each send the typed reason.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundReasonTest {
    private ApiStandIn server;
    private FragmentActivity trades;
    private ActivityController<RefundActivity_> controller;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        // mCallback is static, so it is reset after every test.
        RefundActivity.mCallback = null;
        server.stop();
    }

    /**
     * Consumes the next recorded intent, so it must be called exactly once after each entry point.
     */
    private TemplateInputView openForm() {
        Intent intent = shadowOf(trades).getNextStartedActivity();
        controller = Robolectric.buildActivity(RefundActivity_.class, intent).setup();
        // Lets work the activity posted to the main thread run before its views are looked up.
        ShadowLooper.idleMainLooper();
        return (TemplateInputView) controller.get().findViewById(R.id.reject_reason);
    }

    private JsonObject sent(String path, String method) throws Exception {
        ApiStandIn.Request r = server.awaitRequest(path, 20000);
        assertNotNull(r);
        // The method is checked in the raw query string, which is also the failure message.
        assertTrue(r.query, r.query.contains("method=" + method));
        return JsonParser.parseString(r.param("params")).getAsJsonObject();
    }

    @Test
    public void buyerAsksRefundOfEquipmentWithReason() throws Exception {
        server.givenData("GET", "/api/tradeapi/order", "{}");
        TradeZhuangBei trade = new TradeZhuangBei();
        trade.order_id = "ZB0000000001";
        RefundActivity.buyerApplyRefundView(trades, trade, new DefaultSampleCallback());
        openForm().setValue("装备属性不符");
        controller.get().findViewById(R.id.confirm).performClick();

        JsonObject params = sent("/api/tradeapi/order", "BuyerApplyRefund");
        assertEquals("ZB0000000001", params.get("order_id").getAsString());
        assertEquals("装备属性不符", params.get("apply_refund_reason").getAsString());
        // With no pictures added, image_list is sent as the string "[]".
        assertEquals("[]", params.get("image_list").getAsString());
    }

    @Test
    public void sellerRefusesPartialRefundWithReason() throws Exception {
        server.givenData("GET", "/api/accountapi/trade", "{}");
        TradeAccount trade = new TradeAccount();
        trade.order_id = "AC0000000001";
        // This overload, with the flags true and false, leads the form to the partial refund
        // refusal: the same form otherwise sends the reason, here as remark.
        RefundActivity.sellerFillRejectReasonView(trades, trade, new DefaultSampleCallback(), true, false);
        openForm().setValue("账号已按描述交付");
        controller.get().findViewById(R.id.confirm).performClick();

        JsonObject params = sent("/api/accountapi/trade", "PartialRefundSellerRefuse");
        assertEquals("AC0000000001", params.get("order_id").getAsString());
        assertEquals("账号已按描述交付", params.get("remark").getAsString());
        // The success toast is read only after the activity starts finishing, waiting about 20
        // seconds at most in 20 ms steps.
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("已拒绝退款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reasonMustBeGiven() {
        TradeAccount trade = new TradeAccount();
        trade.order_id = "AC0000000001";
        // No answer is set for the trade path: with an empty reason the form must toast and never
        // send.
        RefundActivity.sellerFillRejectReasonView(trades, trade, new DefaultSampleCallback());
        openForm();
        controller.get().findViewById(R.id.confirm).performClick();
        assertEquals("请输入具体拒绝退款的理由！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/api/accountapi/trade"));
    }

    @Test
    public void typedCancelReasonIsCheckedOnEveryTap() throws Exception {
        // The cancel reasons come from this path as a JSON array of one reason.
        server.givenData("GET", "/api/accountapi/config/GetVersion", "[\"不想买了\"]");
        TradeAccount trade = new TradeAccount();
        trade.order_id = "AC0000000001";
        trade.state_to_out = 21;
        RefundActivity.cancelOrderAccount(trades, trade, new DefaultSampleCallback());
        controller = Robolectric.buildActivity(RefundActivity_.class, shadowOf(trades).getNextStartedActivity()).setup();
        CancelTradeFragmentAccount cancel = (CancelTradeFragmentAccount) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ListView reasons = (ListView) controller.get().findViewById(R.id.list);
        // The reason list fills asynchronously; the test waits until all three rows are there.
        for (int i = 0; i < 1000 && reasons.getCount() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // 不想买了, 其他原因, then the row of the text box
        assertEquals(3, reasons.getCount());
        // Row 2, the text box row, is tapped before row 1, so the text is typed after another row
        // became the last pick.
        shadowOf(reasons).performItemClick(2);
        shadowOf(reasons).performItemClick(1);
        ((EditText) controller.get().findViewById(R.id.edit_refund_reason)).setText("长".repeat(141));
        // 141 characters is one over the limit named in the toast: both calls must fail the check,
        // not only the first.
        cancel.refund();
        cancel.refund();
        // Waiting for all requests makes sure a send, had one started, would show in lastRequest
        // below.
        AppRequests.awaitDone();
        assertEquals("文字超长，最多输入140个汉字！", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/api/accountapi/trade"));
    }
}
