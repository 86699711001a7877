/*
 * Checks the SMS step that precedes putting goods back on sale, driven through SendSmsActivity
 * under Robolectric against ApiStandIn. setUp sets a logged-in user with a phone in the static
 * Session.UserInfo and queues empty answers for the verify and goods paths. It then builds the
 * screen from the intent go starts, passing a callback that records success in reshelved. Before
 * any test body runs, setUp waits for the opening request and checks that it carries an empty
 * valid_code. Each test clears the server and then either types a code or leaves it empty.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS check before goods go back on sale (SendSmsActivity.go with a callback, as the goods list
 * does): the code is asked for on opening, the typed code is checked, then the goods are put back
 * on shelf and the list told.
 */
@RunWith(RobolectricTestRunner.class)
public class SendSmsTest {
    /**
     * One path serves both the opening ask, with an empty code, and the later check with the typed
     * code.
     */
    private static final String SMS_PATH = "/api/accountapi/verifyonshelf";

    private ApiStandIn server;
    private ActivityController<SendSmsActivity_> controller;
    /**
     * Set by the callback handed to go; JUnit makes a new instance for each test, so it starts
     * false every time.
     */
    private boolean reshelved;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.phone = "13800000000";
        server.givenData("GET", SMS_PATH, "{}");
        server.givenData("GET", "/api/accountapi/goods", "{}");
        FragmentActivity goods = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SendSmsActivity.go(goods, 7L, "梦幻", "BK0000000001", new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                reshelved = true;
            }
        });
        Intent intent = shadowOf(goods).getNextStartedActivity();
        controller = Robolectric.buildActivity(SendSmsActivity_.class, intent).setup();
        // The screen asks for the code as soon as it opens, so this request is already due when
        // setUp ends.
        ApiStandIn.Request ask = server.awaitRequest(SMS_PATH, 20000);
        assertNotNull(ask);
        assertEquals("", JsonParser.parseString(ask.param("params")).getAsJsonObject().get("valid_code").getAsString());
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void typedCodeIsCheckedThenGoodsReshelved() throws Exception {
        // Clearing makes the next awaited SMS_PATH request the check rather than the opening ask,
        // and the answers are queued again so the check and the reshelf still get replies.
        server.clear();
        server.givenData("GET", SMS_PATH, "{}");
        server.givenData("GET", "/api/accountapi/goods", "{}");
        ((EditText) controller.get().findViewById(R.id.extcode)).setText("123456");
        controller.get().findViewById(R.id.confirm_btn).performClick();

        ApiStandIn.Request check = server.awaitRequest(SMS_PATH, 20000);
        assertEquals("123456", JsonParser.parseString(check.param("params")).getAsJsonObject().get("valid_code").getAsString());
        // Each round runs the posted main-looper work, which lets the check's reply lead on to the
        // reshelf, then waits 20 ms for the goods request; 1000 rounds give about 20 seconds.
        ApiStandIn.Request reshelf = null;
        for (int i = 0; i < 1000 && reshelf == null; i++) {
            ShadowLooper.idleMainLooper();
            reshelf = server.awaitRequest("/api/accountapi/goods", 20);
        }
        assertNotNull(reshelf);
        // The reshelf params must name the book id passed to go.
        assertTrue(reshelf.param("params").contains("BK0000000001"));
        // The callback is delivered through the main looper, so it is idled between 20 ms sleeps
        // until reshelved flips or 1000 rounds pass.
        for (int i = 0; i < 1000 && !reshelved; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(reshelved);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void emptyCodeIsNotSent() {
        server.clear();
        // No code is typed here. The screen must stop at the toast, and since clear emptied the
        // request log, no SMS_PATH request may appear.
        controller.get().findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest(SMS_PATH));
    }
}
