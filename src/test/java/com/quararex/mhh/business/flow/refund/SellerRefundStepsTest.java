/*
 * Drives the seller's side of a refund through RefundActivity under Robolectric, with trade
 * answers from the ApiStandIn server. The seller is put in the static Session, and a canned trade
 * detail lets step 1 show the buyer's reason. Start moves to step 2, and confirm sends
 * SellerApplyVerify and leads to step 3. Back then returns to step 2. Session.UserInfo and
 * RefundActivity.mCallback are static, so tearDown clears them once pending requests are done.
 */
package com.quararex.mhh.business.flow.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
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
 * The seller's steps on a refund request (RefundActivity.sellerStartVerifyView): the buyer's
 * reason is shown, the seller starts the verification, and once the server accepts it the
 * handling step follows; Back returns to the earlier step.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerRefundStepsTest {
    private ApiStandIn server;
    /**
     * Set once the started intent is known; waitFor reads the current step fragment from this
     * controller's activity.
     */
    private ActivityController<RefundActivity_> controller;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // The seller is M2 and the canned detail's buyer is M1, so the two sides stay apart.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "S1";
        Session.UserInfo.mid = "M2";
    }

    @After
    public void tearDown() throws Exception {
        // Pending requests finish before the session and callback they may read are cleared.
        AppRequests.awaitDone();
        Session.UserInfo = null;
        // A static field would otherwise carry the callback into later tests in the same JVM.
        RefundActivity.mCallback = null;
        server.stop();
    }

    /**
     * Polls up to 1000 times, 20 ms apart, idling the main looper each time so posted work and
     * server answers run. It fails with the class it expected and the fragment actually in
     * fragment_container. The loop starts because isInstance(null) is false.
     */
    private Fragment waitFor(Class<?> step) throws InterruptedException {
        Fragment f = null;
        for (int i = 0; i < 1000 && !step.isInstance(f); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            f = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        assertTrue(step.getSimpleName() + " shown, not " + f, step.isInstance(f));
        return f;
    }

    @Test
    public void startVerifyThenHandle() throws Exception {
        // detail and the verification answer share the path
        server.givenData("GET", "/api/accountapi/trade", "{\"order_id\":\"AC0000000001\",\"buyer_ptsdid\":\"M1\",\"status\":\"31\","
                + "\"expire_time_seconds\":3600,\"price\":\"100\",\"product_name\":\"满级账号\","
                + "\"user_memo\":\"{\\\"apply_refund_reason\\\":\\\"密码不对\\\",\\\"apply_refund_time\\\":\\\"2026-12-01 10:00\\\"}\","
                + "\"nicknames\":{\"buyer\":{\"nickname\":\"买家乙\"}}}");
        // A bare activity launches the flow; the intent it starts is read back and used to build
        // the real RefundActivity_.
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RefundActivity.sellerStartVerifyView(trade, "AC0000000001", new DefaultSampleCallback());
        Intent intent = shadowOf(trade).getNextStartedActivity();
        assertNotNull(intent);
        controller = Robolectric.buildActivity(RefundActivity_.class, intent).setup();

        RefundSellerStep1Fragment step1 = (RefundSellerStep1Fragment) waitFor(RefundSellerStep1Fragment.class);
        // Step 1 can appear before the detail answer fills in the reason, so the test keeps idling
        // until the text matches.
        for (int i = 0; i < 1000 && !"密码不对".equals(step1.buyer_refund_reason.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("密码不对", step1.buyer_refund_reason.getText().toString());
        controller.get().findViewById(R.id.start).performClick();
        waitFor(RefundSellerStep2Fragment.class);
        server.clear();
        server.givenData("GET", "/api/accountapi/trade", "{\"order_id\":\"AC0000000001\",\"buyer_ptsdid\":\"M1\",\"status\":\"32\","
                + "\"expire_time_seconds\":3600,\"price\":\"100\",\"nicknames\":{\"buyer\":{\"nickname\":\"买家乙\"}}}");
        controller.get().findViewById(R.id.confirm).performClick();
        // Waits up to 20 s for the verify request on the shared trade path.
        ApiStandIn.Request verify = server.awaitRequest("/api/accountapi/trade", 20000);
        assertTrue(verify.query, verify.query.contains("method=SellerApplyVerify"));
        waitFor(RefundSellerStep3Fragment.class);

        controller.get().onBackPressed();
        waitFor(RefundSellerStep2Fragment.class);
    }
}
