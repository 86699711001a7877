/*
 * Opens the queue page with VedioCheckGoodsFragment.go in MODE_JOIN_QUEUE and follows its requests
 * to /gate/cloud by their method param. The answer given for that path before the page exists is
 * what the page receives: 3 people checking and a 15-minute wait. The await helper and the text
 * loop both alternate idling the main looper with short sleeps, so work done off the main thread
 * can finish and be posted back. Cancelling must end in a StopQueueUp request for the same order
 * id.
 */
package com.quararex.mhh.business.flow.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.VideoCheckCallback;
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

/**
 * The video check's queue page: joining the queue, showing its length from the pre-check, and
 * giving up the place when the user cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class VedioCheckGoodsFragmentTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        server.stop();
    }

    /**
     * Scans every recorded request for the given method param, idling the looper between scans.
     * After 400 rounds of 25 ms, about 10 seconds, it returns null so the caller's assertNotNull
     * fails.
     */
    private ApiStandIn.Request await(String method) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (ApiStandIn.Request r : server.requests()) {
                if (method.equals(r.param("method"))) return r;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void queuesShowsTheWaitAndLeavesTheQueue() throws Exception {
        server.givenData("GET", "/gate/cloud", "{\"need_queue_flag\":1,\"validating_person_num\":3,\"need_wait_time\":15}");
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback is left empty because the test checks requests and the queue text, not the
        // outcome.
        VedioCheckGoodsFragment.go(trade, "JS0000000001", VedioCheckGoodsFragment.MODE_JOIN_QUEUE, new VideoCheckCallback() {
            public void success() {
            }

            public void failed(String errWarn) {
            }
        });
        Intent next = shadowOf(trade).getNextStartedActivity();
        ActivityController<GenericFragmentActivity> page = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup();

        // Joining the queue is followed by the pre-check, whose answer supplies the count and wait
        // time.
        assertNotNull(await("startQueueUp"));
        assertNotNull(await("StartValidatePreCheck"));
        TextView info = (TextView) page.get().findViewById(R.id.tvQueueInfo);
        for (int i = 0; i < 800 && !info.getText().toString().startsWith("当前"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // validating_person_num 3 and need_wait_time 15 fill the sentence: 3 people checking now
        // and about 15 minutes to wait.
        assertEquals("当前有3人正在验货，预计需要等待15分钟", info.getText().toString());

        page.get().findViewById(R.id.btnCancelQueue).performClick();
        ApiStandIn.Request stop = await("StopQueueUp");
        assertNotNull(stop);
        // params is a JSON string, and its order_id must be the id passed to go.
        assertEquals("JS0000000001", com.google.gson.JsonParser.parseString(stop.param("params")).getAsJsonObject().get("order_id").getAsString());
    }
}
