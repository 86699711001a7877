package com.quararex.mhh.business.flow.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.buy.BuyerCheckActivity_;
import com.quararex.mhh.common.template.TemplateInputView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The actions of the refund step screens that send something, opened as the trade's state action
 * opens them: the seller agreeing to the refund or refusing it, the buyer confirming the purchase after support
 * staff refused the refund.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundStepActionsTest {
    /**
     * Loading and every action use this one path, so requests are told apart only by the method
     * query parameter, which sent() checks.
     */
    private static final String PATH = "/api/accountapi/trade";

    /** The trade's detail; the actions' answers come on the same path and are not read. */
    private static final String TRADE = "{\"order_id\":\"AC0000000001\",\"buyer_ptsdid\":\"M1\",\"status\":\"24\","
            + "\"expire_time_seconds\":3600,\"price\":\"100\",\"product_name\":\"满级账号\","
            + "\"nicknames\":{\"buyer\":{\"nickname\":\"买家乙\"},\"seller\":{\"nickname\":\"卖家甲\"}}}";

    private ApiStandIn server;
    /**
     * The host the openers start from; its shadow records the started intent instead of running
     * the screen.
     */
    private FragmentActivity trades;
    /**
     * Set by open(); null until a test calls it.
     */
    private ActivityController<RefundActivity_> controller;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "S1";
        // Primed before the screen opens so that its first load finds the trade.
        server.givenData("GET", PATH, TRADE);
        trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Pending app requests are awaited before the static state they may read is reset and the
        // server stops.
        AppRequests.awaitDone();
        Session.UserInfo = null;
        // A static field, so it is cleared to keep a callback from one test out of the next.
        RefundActivity.mCallback = null;
        server.stop();
    }

    /** Starts the screen the trade asked for and waits until it has loaded the trade. */
    private void open() throws Exception {
        // The opener only records the start on the host's shadow, and building RefundActivity_
        // from that intent is what runs the screen. Null means the opener started nothing.
        Intent intent = shadowOf(trades).getNextStartedActivity();
        assertNotNull(intent);
        controller = Robolectric.buildActivity(RefundActivity_.class, intent).setup();
        assertNotNull(server.awaitRequest(PATH, 20000));
        AppRequests.awaitDone();
        server.clear();
    }

    /**
     * Runs the main looper's due tasks and then sleeps 20 ms so background request threads can
     * post their answers; used in polling loops.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Waits up to 20 s for the next request on the path and asserts that its query names the given
     * method and its params JSON carries this trade's order id. The request is returned so callers
     * can check further params.
     */
    private ApiStandIn.Request sent(String method) throws Exception {
        ApiStandIn.Request r = server.awaitRequest(PATH, 20000);
        assertNotNull(r);
        assertTrue(r.query, r.query.contains("method=" + method));
        assertTrue(r.query, r.param("params").contains("\"order_id\":\"AC0000000001\""));
        return r;
    }

    @Test
    public void sellerAgreesToRefund() throws Exception {
        RefundActivity.sellerVerifyView(trades, "AC0000000001", new DefaultSampleCallback());
        open();
        server.givenData("GET", PATH, TRADE);
        controller.get().findViewById(R.id.agreeRefund).performClick();
        // The agree button only opens a dialog; the dialog's own button sends the request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.btnAgreeRefund).performClick();

        sent("SellerAllowRefund");
        Fragment shown = null;
        // Up to 1000 rounds of at least 20 ms, stopping as soon as the container holds the
        // seller-agreed fragment.
        for (int i = 0; i < 1000 && !(shown instanceof RefundSellerAgreeSellerViewFragment); i++) {
            idle(1);
            shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        assertTrue(String.valueOf(shown), shown instanceof RefundSellerAgreeSellerViewFragment);
        assertTrue(!dialog.isShowing());
    }

    /** Refusing from the handling step hands the loaded trade on to the reason form. */
    @Test
    public void sellerRefusesFromHandleStep() throws Exception {
        RefundActivity.sellerVerifyView(trades, "AC0000000001", new DefaultSampleCallback());
        open();
        server.givenData("GET", PATH, TRADE);
        controller.get().findViewById(R.id.rejectRefund).performClick();
        // Lets any request started by the switch to the reason form finish before the reason is
        // typed.
        AppRequests.awaitDone();
        ((TemplateInputView) controller.get().findViewById(R.id.reject_reason)).setValue("账号已按描述交付");
        controller.get().findViewById(R.id.confirm).performClick();

        // The typed reason must reach the params JSON under refuse_refund_reason.
        assertTrue(sent("SellerRefuseRefund").param("params").contains("\"refuse_refund_reason\":\"账号已按描述交付\""));
        // The toast is read only after the screen has started finishing.
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) idle(1);
        assertEquals("已拒绝退款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyerConfirmsPurchaseAfterRefusal() throws Exception {
        // The buyer's opener takes no callback.
        RefundActivity.supportStaffRejectBuyerView(trades, "AC0000000001");
        open();
        server.givenData("GET", PATH, TRADE);
        controller.get().findViewById(R.id.test).performClick();

        sent("ConfirmBuy");
        for (int i = 0; i < 1000 && !controller.get().isFinishing(); i++) idle(1);
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BuyerCheckActivity_.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing step extra fails as 0 rather than throwing.
        assertEquals(400, next.getIntExtra("step", 0));
        assertEquals("AC0000000001", next.getStringExtra("orderId"));
    }
}
