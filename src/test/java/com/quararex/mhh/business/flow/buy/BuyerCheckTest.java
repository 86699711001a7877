/*
 * Drives the buyer's account-check screens in Robolectric against a local ApiStandIn server that
 * answers the trade and config paths with canned JSON. Each test has a bare FragmentActivity call
 * a BuyerCheckActivity entry point, takes the Intent Robolectric recorded instead of launching it,
 * and builds BuyerCheckActivity_ from that Intent. It then polls the fragment container until the
 * expected step appears. Session.UserInfo is static state set in setUp and cleared in tearDown,
 * and only after outstanding AppRequests have finished.
 */
package com.quararex.mhh.business.flow.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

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

import java.time.Duration;

/**
 * The buyer's account check as a trade screen starts it (BuyerCheckActivity.doBuyerCheck): start,
 * no Wi-Fi warning, game not installed, temporary account, each step moved on by its own button
 * (the buttons that the code binds by literal ids included).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerCheckTest {
    /**
     * Literal view ids handed straight to findViewById by click; no R constant backs them, so a
     * button is found only while these numbers equal the ids the screens themselves bind.
     */
    private static final int CONTINUE = 0x7f0b00a4;
    private static final int SKIP = 0x7f0b00a7;
    private static final int GET_ACCOUNT = 0x7f0b00a0;

    private ApiStandIn server;
    private ActivityController<BuyerCheckActivity_> controller;
    /**
     * Set by the callback given to doBuyerCheck and asserted only after the check activity is
     * destroyed, so it tells whether the callback had run by then.
     */
    private boolean refreshed;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // b_uid "B1" and mid "M1" are the same values as b_b_uid and buyer_ptsdid in the trade
        // JSON below, so the signed-in user matches the order's buyer.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        Session.UserInfo.mid = "M1";
        // the detail and the order's simple status are asked on one path
        server.givenData("GET", "/api/accountapi/trade", trade("21"));
        server.givenData("GET", "/api/accountapi/config", "{\"ext_info\":{\"android_package_name\":\"com.example.game\","
                + "\"android_download_page\":\"https://dl.example/game\"}}");
    }

    /**
     * Only the status varies; the countdown test edits this text by replacing the exact substring
     * "expire_time_seconds":600, so that part must stay written as it is here.
     */
    private static String trade(String status) {
        return "{\"order_id\":\"AC0000000001\",\"status\":\"" + status + "\","
                + "\"expire_time_seconds\":600,\"product_name\":\"满级账号\",\"buyer_ptaccount\":\"138****0000\","
                + "\"s_game_name\":\"梦幻\",\"game_id\":7,\"b_b_uid\":\"B1\",\"buyer_ptsdid\":\"M1\",\"price\":\"100\","
                + "\"update_time\":\"2026-12-01 10:00:00\",\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}";
    }

    @After
    public void tearDown() throws Exception {
        // Lets requests still in flight finish while the user and the server they use still exist.
        AppRequests.awaitDone();
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Runs up to 1000 rounds: each drains the main looper, sleeps 20 ms so background requests can
     * answer, then reads the fragment in R.id.fragment_container, stopping once it is an instance
     * of step (about 20 s at most). f starts null, so isInstance is false and the first round
     * always runs; on timeout the message names the fragment actually shown.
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

    /**
     * Draining the main looper after the click lets the work the click posts run before the next
     * waitFor.
     */
    private void click(int id) {
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stepsFromStartToTheTemporaryAccount() throws Exception {
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuyerCheckActivity.doBuyerCheck(trade, "AC0000000001", new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                refreshed = true;
            }
        });
        // doBuyerCheck's start request is recorded by Robolectric rather than run, so the test
        // builds the check activity from this Intent itself.
        Intent intent = shadowOf(trade).getNextStartedActivity();
        assertNotNull(intent);
        controller = Robolectric.buildActivity(BuyerCheckActivity_.class, intent).setup();

        // The steps come in this order: start, Wi-Fi warning, install game, temporary account,
        // confirm, each reached by one click.
        waitFor(StartFragment.class);
        click(R.id.btnStart);
        waitFor(EnableWifiFragment.class);
        click(CONTINUE);
        InstallGameFragment install = (InstallGameFragment) waitFor(InstallGameFragment.class);
        // The install step's message carries s_game_name from the trade JSON, and the
        // temporary-account step's message carries buyer_ptaccount.
        assertTrue(install.tvMsg.getText().toString().contains("梦幻"));
        click(SKIP);
        GetTempAccountFragment temp = (GetTempAccountFragment) waitFor(GetTempAccountFragment.class);
        assertTrue(temp.tvMsg.getText().toString().contains("138****0000"));
        click(CONTINUE);
        waitFor(BuyConfirmFragment.class);
        assertNotNull(controller.get().findViewById(GET_ACCOUNT));
        // the confirm screen asks for the temporary account again while the trade stays at 21: once
        // the trade moves on, the screen's requests end before it closes
        server.givenData("GET", "/api/accountapi/trade", trade("22"));
        AppRequests.awaitDone();

        // The full finish, pause, stop and destroy sequence runs before refreshed is checked, so
        // the callback must have fired by destroy at the latest.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(refreshed);
    }

    @Test
    public void theCallbackOfAFinishedCheckFiresOnceAndIsNotReusedByALaterEntry() throws Exception {
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the anonymous callback count its calls, since it can only
        // capture effectively final locals.
        final int[] fired = {0};
        BuyerCheckActivity.doBuyerCheck(trade, "AC0000000001", new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                fired[0]++;
            }
        });
        controller = Robolectric.buildActivity(BuyerCheckActivity_.class, shadowOf(trade).getNextStartedActivity()).setup();
        waitFor(StartFragment.class);
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(1, fired[0]);

        // the trade-success entry takes no callback
        BuyerCheckActivity.doTradeSuccess(trade, "AC0000000001");
        // The count still being 1 after the trade-success activity is destroyed shows that the
        // earlier callback was not kept and called again.
        controller = Robolectric.buildActivity(BuyerCheckActivity_.class, shadowOf(trade).getNextStartedActivity()).setup();
        waitFor(SuccessFragment.class);
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(1, fired[0]);
    }

    @Test
    public void leavingTheStartScreenEndsItsCheckCountdown() throws Exception {
        // Cutting expire_time_seconds from 600 to 1 makes the start screen's countdown run out
        // within the test.
        server.givenData("GET", "/api/accountapi/trade", trade("21").replace("\"expire_time_seconds\":600", "\"expire_time_seconds\":1"));
        FragmentActivity trade = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuyerCheckActivity.doBuyerCheck(trade, "AC0000000001", new DefaultSampleCallback());
        controller = Robolectric.buildActivity(BuyerCheckActivity_.class, shadowOf(trade).getNextStartedActivity()).setup();
        waitFor(StartFragment.class);
        controller.get().finish();
        controller.pause().stop().destroy();
        // Requests seen once the screen is gone; a request the countdown sent afterwards would
        // raise this count.
        int asked = server.requests().size();

        // the check window (1 s, counted on the wall clock) runs out after the screen has gone
        Thread.sleep(1100);
        // The sleep lets wall-clock time pass, and idleFor advances the looper clock by 2 s so
        // that timer callbacks due by then run; awaitDone then waits for anything they started
        // before the counts are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRequests.awaitDone();
        assertEquals(asked, server.requests().size());
    }
}
