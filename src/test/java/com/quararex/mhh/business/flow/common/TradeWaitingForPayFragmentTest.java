/*
 * Drives the waiting-for-pay screen under Robolectric. TradeWaitingForPayFragment.go records an
 * intent on a bare host activity, and the test builds the GenericFragmentActivity from it. It then
 * polls until the trade title from the ApiStandIn reply is shown, before checking the cancel path
 * and a pay tap made too early. The user id lives in the static Session.UserInfo, which is set
 * before each test and cleared after pending requests finish.
 */
package com.quararex.mhh.business.flow.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The waiting-for-pay screen: it shows the trade the API stand-in gives, and cancelling closes the
 * order, the screen, and tells the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeWaitingForPayFragmentTest {

    private ApiStandIn server;
    /**
     * Set by the callback passed to go; JUnit creates a new instance for each test, so it always
     * starts false.
     */
    private boolean told;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        // The mid "M1" matches the buyer_ptsdid in the trade reply below.
        Session.UserInfo.mid = "M1";
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        Session.UserInfo = null;
        server.stop();
    }

    @Test
    public void showsTheTradeAndCancelsIt() throws Exception {
        server.givenData("GET", "/api/accountapi/trade", "{\"order_id\":\"AC0000000009\",\"buyer_ptsdid\":\"M1\",\"price\":\"100\","
                + "\"product_name\":\"满级账号\",\"book_id\":\"BK1\",\"b_game_name\":\"G\",\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}");
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeWaitingForPayFragment.go(trades, "AC0000000009", new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                told = true;
            }
        });
        Intent next = shadowOf(trades).getNextStartedActivity();
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
        // The title is looked up inside the vTrade view, not across the whole screen.
        TextView title = (TextView) screen.findViewById(R.id.vTrade).findViewById(R.id.tvTitle);
        // Polls until the served product name shows, with at most 800 sleeps of 25 ms.
        for (int i = 0; i < 800 && !"满级账号".equals(title.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("满级账号", title.getText().toString());

        // Cancelling must send the close request, call onSuccess and finish the screen; all three
        // are checked once told is set.
        screen.findViewById(R.id.btnCancelTrade).performClick();
        for (int i = 0; i < 800 && !told; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(told);
        assertTrue(screen.isFinishing());
        // The close request uses the same path the trade was loaded from and is told apart by its
        // method parameter.
        assertEquals("CloseOrder", server.lastRequest("/api/accountapi/trade").param("method"));
    }

    @Test
    public void payingBeforeTheTradeHasArrivedDoesNothing() throws Exception {
        // No reply is registered, so the trade never arrives.
        FragmentActivity trades = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeWaitingForPayFragment.go(trades, "AC0000000009", new DefaultSampleCallback());
        Intent next = shadowOf(trades).getNextStartedActivity();
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();

        screen.findViewById(R.id.btnPay).performClick();
        // One idle round runs any work the click posted; the screen must still be open afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
    }
}
