/*
 * Runs the status-to-step rule for every row of CASES in one loop. For each row it rebuilds the
 * server's answer, a bare trades activity and a TradeManager, then builds the started
 * RefundActivity_ and checks which fragment it shows. The trade held before the refresh has status
 * 22, which no row uses, so every refresh sees a changed status. The second test opens the refund
 * history through TradeManagerAccount and compares its rows with the server's answer. setUp sets
 * session user S1, and tearDown waits for outstanding requests and clears RefundActivity's static
 * callback.
 */
package com.quararex.mhh.business.flow.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.trade.TradeManager;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.model.TradeAccount;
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

/**
 * The refund step a trade opens (TradeManager's state action, run as the screens run it once a
 * refresh from the API finds a new status): the trade's status and the user's side pick the
 * fragment RefundActivity shows, which then loads the trade.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundStepRuleTest {
    /**
     * The trade refresh and the refund step's own load both use this path, so counting requests on
     * it tells how far a case has got.
     */
    private static final String PATH = "/api/accountapi/trade";

    /** side (1 buyer, 2 seller), status from the API, step shown (and its headline, where the side sets it). */
    private static final Object[][] CASES = {
            {1, "23", RefundBuyerWaitFragment.class},
            {1, "25", RefundSupportStaffInvolvedBuyerViewFragment.class},
            {1, "26", RefundSupportStaffRejectBuyerViewFragment.class},
            {1, "27", RefundTradeCloseFragment.class},
            {1, "10", TradeCloseFragment.class},
            {2, "23", RefundSellerStep1Fragment.class},
            {2, "24", RefundSellerStep3Fragment.class},
            {2, "25", RefundSupportStaffInvolvedSellerViewFragment.class},
            {2, "26", RefundSupportStaffRejectSellerViewFragment.class},
            {2, "8", RefundTradeCloseFragment.class, "交易关闭，已退款"},
    };

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "S1";
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        RefundActivity.mCallback = null;
        server.stop();
    }

    /**
     * Counts requests on the detail path since the server was last cleared.
     */
    private int details() {
        int n = 0;
        for (ApiStandIn.Request r : server.requests()) {
            if (PATH.equals(r.path)) n++;
        }
        return n;
    }

    @Test
    public void statusPicksStep() throws Exception {
        for (Object[] c : CASES) {
            int side = (Integer) c[0];
            String status = (String) c[1];
            // Clearing for each case resets the count, so two requests mean one refresh and one
            // step load for this case.
            server.clear();
            // s_b_uid is the session user, S1, for side 2 and a different user for side 1, so the
            // user is the seller only in seller rows.
            server.givenData("GET", PATH, "{\"order_id\":\"AC0000000001\",\"s_b_uid\":\"" + (side == 2 ? "S1" : "S9") + "\","
                    + "\"buyer_ptsdid\":\"M1\",\"status\":\"" + status + "\","
                    + "\"expire_time_seconds\":3600,\"price\":\"100\",\"product_name\":\"满级账号\","
                    + "\"user_memo\":\"{\\\"apply_refund_reason\\\":\\\"密码不对\\\",\\\"refund_type\\\":3}\","
                    + "\"nicknames\":{\"buyer\":{\"nickname\":\"买家乙\"},\"seller\":{\"nickname\":\"卖家甲\"},\"cs\":{\"nickname\":\"客服\"}}}");
            FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            TradeAccount held = new TradeAccount();
            held.order_id = "AC0000000001";
            held.status = "22";
            // The side passed here, 1 or 2, matches the side the answer's seller id was chosen
            // for.
            final TradeManager manager = new TradeManager(trades, side, held);
            manager.refreshTrade(new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    // As on the screens, a step opens only when the status changed and the manager
                    // has an action for it.
                    if (manager.isStateChanged() && manager.hasStateAction()) {
                        manager.doStateAction();
                    }
                }
            });
            Intent intent = null;
            // The step is started only after the refresh answer is handled, so the
            // started-activity queue is polled while the looper runs, for up to about 20 seconds.
            for (int i = 0; i < 1000 && intent == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                intent = shadowOf(trades).getNextStartedActivity();
            }
            // Names the case in each failure message, for example "2/8".
            String name = side + "/" + status;
            assertNotNull(name, intent);
            ActivityController<RefundActivity_> controller = Robolectric.buildActivity(RefundActivity_.class, intent).setup();
            // the step loads the trade: a second detail request, answered and shown without fault
            for (int i = 0; i < 1000 && details() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // The case fails if the step's own load was not seen within about 20 seconds.
            assertEquals(name, 2, details());
            // Waits for the step's load to finish before the shown fragment is read.
            AppRequests.awaitDone();
            Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(name + ": " + shown, ((Class<?>) c[2]).isInstance(shown));
            // Only rows with a fourth entry check the headline.
            if (c.length > 3) {
                assertEquals(name, c[3], ((TextView) controller.get().findViewById(R.id.main_prompt)).getText().toString());
            }
            // Each case's activity is destroyed before the next case builds another one.
            controller.pause().stop().destroy();
        }
    }

    /** The trade status screen's refund details (an account order: goods type 10) list the steps, newest first. */
    @Test
    public void tradeScreenOpensRefundHistory() throws Exception {
        // The answer holds one customer-service judgement and one buyer application, each with one
        // name and value pair.
        server.givenData("GET", PATH, "{\"cs_judge_info\":{\"judge_time\":\"2026-12-03 10:00\","
                + "\"show_content\":[{\"name\":\"仲裁结果\",\"value\":\"退款\"}]},"
                + "\"b_apply_refund_info\":{\"show_content\":[{\"name\":\"退款原因\",\"value\":\"密码不对\"}]}}");
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeAccount trade = new TradeAccount();
        trade.order_id = "AC0000000001";
        // Opened on the buyer side, 1, for the account order.
        new TradeManagerAccount(trades, 1, trade).gotoRefundTrackInfo();
        ActivityController<RefundActivity_> controller = Robolectric.buildActivity(RefundActivity_.class,
                shadowOf(trades).getNextStartedActivity()).setup();
        LinearLayout list = (LinearLayout) controller.get().findViewById(R.id.track_list);
        // Waits until four rows exist: a heading row and a content row for each of the two
        // entries.
        for (int i = 0; i < 1000 && list.getChildCount() < 4; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(server.lastRequest(PATH).query.contains("method=QueryRefundTrackToShow"));
        // Title and content pairs, judgement first: eight strings make four rows, and row i takes
        // strings 2i and 2i+1, so row 1 takes "仲裁结果:" and "退款".
        String[] rows = {"客服:", "客服介入仲裁 2026-12-03 10:00", "仲裁结果:", "退款", "买家:", "买家申请退款", "退款原因:", "密码不对"};
        assertEquals(rows.length / 2, list.getChildCount());
        for (int i = 0; i < rows.length / 2; i++) {
            assertEquals(rows[2 * i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            assertEquals(rows[2 * i + 1], ((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString());
        }
    }
}
