/*
 * Starts the add-evaluation flow from a bare trades activity and builds the EvaluateActivity_ that
 * it launches. Before each test it waits for that activity's AddEvaluateFragment to finish
 * loading. In setUp the ApiStandIn server is given answers for the first-evaluation and
 * report-type requests, and each test registers the send path's answer itself. The refreshed flag
 * records whether the callback passed to doAddEvaluate ran; the first test reads it before and
 * after the thanks page's lifetime.
 */
package com.quararex.mhh.business.flow.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding to an evaluation from a trade (EvaluateActivity.doAddEvaluate): the first evaluation and
 * the report types come from the API stand-in; the added text, and a report when one is chosen,
 * are sent, then the thanks page opens; leaving it has the trade refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEvaluateTest {
    /**
     * The added evaluation is sent here with method EvalOrderMore, with or without a report.
     */
    private static final String SEND_PATH = "/api/accountapi/trade";

    private ApiStandIn server;
    private ActivityController<EvaluateActivity_> controller;
    private AddEvaluateFragment fragment;
    /**
     * Set only by the onSuccess callback handed to doAddEvaluate.
     */
    private boolean refreshed;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
        // The first evaluation, which the page loads before showing the box for the added text.
        server.givenData("GET", "/api/accountapi/config", "{\"total_count\":1,\"list\":[{\"type\":1,\"remark\":\"号很好\","
                + "\"create_time\":\"2026-12-01 10:00\"}]}");
        // One report type under goods_type_12, with id 3; choosing it must send report_type 3.
        server.givenData("GET", "/api/tradeapi/config", "{\"goods_type_12\":[{\"report_type_name\":\"描述不符\","
                + "\"report_type_id\":3,\"credit_info\":\"扣10分\"}]}");

        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeAccount trade = new TradeAccount();
        trade.order_id = "AC0000000001";
        trade.product_name = "满级账号";
        trade.price = "100";
        EvaluateActivity.doAddEvaluate(trades, trade, true, new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                refreshed = true;
            }
        });
        // doAddEvaluate opens the page with an intent, and building that intent is how the test
        // enters the page.
        Intent intent = shadowOf(trades).getNextStartedActivity();
        controller = Robolectric.buildActivity(EvaluateActivity_.class, intent).setup();
        fragment = (AddEvaluateFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Both answers arrive asynchronously, so the main looper is run every 20 ms until the
        // report rows exist and the comment view is visible. This runs for at most 1000 rounds
        // (about 20 seconds).
        for (int i = 0; i < 1000 && (fragment.reportViews.isEmpty() || fragment.evaluate_comment_view.getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Waits up to 20 seconds for the send request, checks its method, and returns the JSON carried
     * in its params query parameter.
     */
    private JsonObject sent() throws Exception {
        ApiStandIn.Request r = server.awaitRequest(SEND_PATH, 20000);
        assertNotNull(r);
        assertTrue(r.query, r.query.contains("method=EvalOrderMore"));
        return JsonParser.parseString(r.param("params")).getAsJsonObject();
    }

    @Test
    public void addedTextIsSentAndThanksShown() throws Exception {
        assertEquals("满级账号", fragment.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, fragment.evaluate_comment_view.getVisibility());
        server.givenData("GET", SEND_PATH, "{}");

        fragment.remark_info.setValue("补充：一切正常");
        fragment.complete.performClick();

        JsonObject params = sent();
        assertEquals("AC0000000001", params.get("order_id").getAsString());
        assertEquals("补充：一切正常", params.get("remark").getAsString());
        // With the report switch left off, report type 0 is sent.
        assertEquals(0, params.get("report_type").getAsInt());
        Intent thanks = null;
        // The thanks page is started only after the server's answer is handled, so the
        // started-activity queue is polled while the looper runs.
        for (int i = 0; i < 1000 && thanks == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            thanks = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(GenericFragmentActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(ThanksFragment_.class.getName(), thanks.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        // The evaluate page finishes itself once the thanks page has been started.
        assertTrue(controller.get().isFinishing());

        // the thanks page closes by its button and then has the trade refreshed
        ActivityController<GenericFragmentActivity> page = Robolectric.buildActivity(GenericFragmentActivity.class, thanks).setup();
        // Nothing has refreshed the trade while the thanks page is still open.
        assertFalse(refreshed);
        page.get().findViewById(R.id.finish).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertTrue(refreshed);
    }

    @Test
    public void textAndReportRules() throws Exception {
        // An empty text is refused first.
        fragment.complete.performClick();
        assertEquals("请填写追加评价内容", ShadowToast.getTextOfLatestToast());

        fragment.remark_info.setValue("描述和实际不一样");
        // Turning the report switch on shows the report type picker.
        fragment.reportSwitch.setChecked(true);
        assertEquals(View.VISIBLE, fragment.select_report_view.getVisibility());
        fragment.complete.performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server.
        assertNull(server.lastRequest(SEND_PATH));

        // The only row is the one configured report type, and picking it shows its name.
        fragment.select_report_view.getChildAt(0).performClick();
        assertEquals("描述不符", fragment.report_text.getText().toString());
        fragment.complete.performClick();
        // The chosen type's id, 3, is what gets sent.
        assertEquals(3, sent().get("report_type").getAsInt());
    }
}
