/*
 * Exercises the refund and purchase-confirmation dialogs that a trade row or a TradeManagerAccount
 * opens, in Robolectric against a local ApiStandIn server. Requests are matched by path plus their
 * "method" parameter, and their JSON "params" string is parsed with Gson to check the order or
 * identity fields sent. Each test starts signed in: Session.UserInfo holds b_uid "B1" and
 * ServiceGHomeApi.isLogin is true. Both are static and are reset in tearDown after outstanding
 * AppRequests finish. Dialog fragments are found among the host activity's fragments, while a
 * plain Dialog is found through ShadowDialog.
 */
package com.quararex.mhh.business.flow.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeAccount;
import com.quararex.mhh.business.flow.common.itemview.ItemViewMyTradeAccount_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.PartialRefundPreInfo;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialogs a trade's actions open: a seller allowing a refund (only once the terms are ticked),
 * a seller allowing a partial refund, and a buyer confirming a consignment purchase through the
 * real-name check.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDialogsTest {

    private ApiStandIn server;
    /**
     * A plain host activity whose fragment manager receives the dialogs that rows and managers
     * show; shownDialog looks only here.
     */
    private FragmentActivity list;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        // A static login flag, set here and set back to false in tearDown so that it does not
        // carry into other tests.
        ServiceGHomeApi.isLogin = true;
        list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Runs up to 400 rounds of 25 ms (about 10 s), draining the main looper each round, and
     * returns the first recorded request whose path matches and whose "method" parameter equals
     * method, or null on timeout. Calling equals on method means that a request without a method
     * parameter simply fails to match.
     */
    private ApiStandIn.Request await(String path, String method) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (ApiStandIn.Request r : server.requests()) {
                if (r.path.equals(path) && method.equals(r.param("method"))) return r;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * Drains the main looper so that a pending show is committed, then returns the first
     * DialogFragment in the host's fragment list, or null if there is none.
     */
    private DialogFragment shownDialog() {
        ShadowLooper.idleMainLooper();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * s_b_uid "B1" is the signed-in user and b_b_uid "B2" is the other party; the consignment test
     * swaps the two. state_desc is "S" plus the state, e.g. "S24" for state 24.
     */
    private static TradeAccount trade(int goodsType, int state) {
        TradeAccount t = new TradeAccount();
        t.order_id = "AC0000000001";
        t.goods_type = goodsType;
        t.s_b_uid = "B1";
        t.b_b_uid = "B2";
        t.state_to_out = state;
        t.state_desc = "S" + state;
        t.price = "100";
        t.total_price = "100";
        t.s_game_name = "G";
        return t;
    }

    @Test
    public void sellerAllowsARefundOnlyWithTheTermsTicked() throws Exception {
        // tvButton1 is the row button that opens the refund dialog for this trade type and state.
        ItemViewMyTradeAccount row = ItemViewMyTradeAccount_.build(list).tradeType(2).activity(list);
        row.bind(trade(2, 24));
        row.findViewById(R.id.tvButton1).performClick();
        DialogFragment dialog = shownDialog();
        assertNotNull(dialog);

        View allow = dialog.getView().findViewById(R.id.btn_allow_refund);
        // This first click comes before agree_check_model ticks the terms; only the second click,
        // after the tick, should reach the server.
        allow.performClick();
        dialog.getView().findViewById(R.id.agree_check_model).performClick();
        allow.performClick();
        ApiStandIn.Request r = await("/gate/cloud", "SellerAllowRefund");
        assertNotNull(r);
        // params is a JSON string inside the request, and its order_id must be the row's trade.
        assertEquals("AC0000000001", com.google.gson.JsonParser.parseString(r.param("params")).getAsJsonObject().get("order_id").getAsString());
        // the click before the terms were ticked sent nothing
        int allowed = 0;
        for (ApiStandIn.Request q : server.requests()) {
            if ("SellerAllowRefund".equals(q.param("method"))) allowed++;
        }
        assertEquals(1, allowed);
    }

    @Test
    public void sellerAllowsAPartialRefund() throws Exception {
        // Canned answer for the pre-check, carrying the same amount fields that
        // PartialRefundPreInfo holds (30 and 70).
        server.givenData("GET", "/api/accountapi/trade", "{\"partial_refund_amount\":\"30\",\"sharing_amount\":\"70\"}");
        // doAction(1) first asks for PartialRefundSellerAllowPre; the dialog appears only after
        // that answer, hence the polling below.
        new TradeManagerAccount(list, 2, trade(1, 28)).doAction(1);
        assertNotNull(await("/api/accountapi/trade", "PartialRefundSellerAllowPre"));
        DialogFragment dialog = null;
        // Up to 800 tries of 25 ms (about 20 s), since the dialog is shown once the pre-check
        // response has been handled.
        for (int i = 0; i < 800 && dialog == null; i++) {
            Thread.sleep(25);
            dialog = shownDialog();
        }
        assertNotNull(dialog);

        dialog.getView().findViewById(R.id.agree_check_model).performClick();
        dialog.getView().findViewById(R.id.btn_allow_partial_refund).performClick();
        // The allow request goes to the same path as the pre-check and differs only in its method,
        // PartialRefundSellerAllow.
        assertNotNull(await("/api/accountapi/trade", "PartialRefundSellerAllow"));
    }

    @Test
    public void theRefundDialogsCloseWhenThePageIsRecreated() throws Exception {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        PartialRefundPreInfo info = new PartialRefundPreInfo();
        info.partial_refund_amount = "30";
        info.sharing_amount = "70";
        new AllowPartialRefundDialog_().show(page.get().getSupportFragmentManager(), info, new DefaultSampleCallback());
        new AllowRefundDialog_().show(page.get().getSupportFragmentManager(), "100", new DefaultSampleCallback());
        ShadowLooper.idleMainLooper();
        // One fragment per dialog and nothing else on the page.
        assertEquals(2, page.get().getSupportFragmentManager().getFragments().size());

        // their callbacks stay with the old page, so the re-created dialogs close
        page.recreate();
        // After recreate the manager belongs to the new activity, so an empty list means neither
        // dialog was kept.
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void buyerConfirmsAConsignmentThroughTheRealNameCheck() throws Exception {
        // The uids are swapped so that the signed-in "B1" is the buyer and "B2" is the seller.
        TradeAccount t = trade(2, 9);
        t.b_b_uid = "B1";
        t.s_b_uid = "B2";
        ItemViewMyTradeAccount row = ItemViewMyTradeAccount_.build(list).tradeType(1).activity(list);
        row.bind(t);
        row.findViewById(R.id.tvButton1).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm prompt is a plain Dialog rather than a fragment, so it is taken as the
        // latest dialog shown; dialog_public_btn2 accepts it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_public_btn2).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        // The fragment-class extra of the recorded Intent names the screen GenericFragmentActivity
        // will host, here RealnameVerifyFragment_.
        assertEquals(RealnameVerifyFragment_.class.getName(), next.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
        ((TemplateInputView) screen.findViewById(R.id.username)).setValue("张三");
        ((TemplateInputView) screen.findViewById(R.id.cardno)).setValue("11010119900101");
        // A 14-digit card number gets the format toast and sends nothing, while the 18-digit one
        // set below gets through.
        screen.findViewById(R.id.finish).performClick();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());

        ((TemplateInputView) screen.findViewById(R.id.cardno)).setValue("110101199001011234");
        // An empty object is enough of an identity answer for the flow to go on to ConfirmBuy.
        server.givenData("GET", "/gate/accountapi/order", "{}");
        screen.findViewById(R.id.finish).performClick();

        ApiStandIn.Request verify = await("/gate/accountapi/order", "getIdentityInformation");
        // id_card carries the 18-digit number inside the params string, and the consign-trade
        // ConfirmBuy request follows the identity check.
        assertEquals("110101199001011234", com.google.gson.JsonParser.parseString(verify.param("params")).getAsJsonObject().get("id_card").getAsString());
        assertNotNull(await("/api/consigntradeapi/order", "ConfirmBuy"));
    }
}
