/*
 * Checks the home page's popup ad end to end under Robolectric against ApiStandIn. setUp clears
 * sticky EventBus events and queues the home config, five popup ads with one update_time, and a
 * no-new-coupon answer, then marks a user logged in through static fields. The test runs
 * InitApiService first and waits for it to finish, so the ad data is stored before any home page
 * exists. It then polls a HomeActivity for a HomeAdNew fragment, clicks its picture and close
 * label, and builds a second home page to check the popup stays away. tearDown waits for requests,
 * stops the server and resets the login state.
 */
package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.InitApiService;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The home page's popup ad: the start service keeps the server's popup ad, and the home page of a
 * logged-in user with no new coupon shows it once per ad update; its picture opens the ad's link
 * in the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupAdTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // EventBus.getDefault is process-wide and keeps sticky events until removed, so events
        // from earlier tests are dropped before a home page is built.
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        StringBuilder ads = new StringBuilder();
        // Builds ads pop1 to pop5, putting a comma before each one after the first; the click
        // check expects the first ad's link, pop1.
        for (int i = 1; i <= 5; i++) {
            ads.append(i > 1 ? "," : "").append("{\"icon_flag\":\"1\",\"img_url\":\"https://pics.example/pop").append(i)
                    .append(".png\",\"link_url\":\"https://www.events-portal.example/pop").append(i).append("\"}");
        }
        server.givenData("GET", "/gate/frontconfigapi", "{\"update_time\":\"20261214\",\"content\":{\"list\":[" + ads + "]}}");
        server.givenData("GET", "/gate/actapi", "{\"has_new\":0}");
        UserInfo user = new UserInfo();
        user.mid = "M1";
        Session.UserInfo = user;
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
        Session.UserInfo = null;
        ServiceGHomeApi.isLogin = false;
    }

    @Test
    public void popupAdShowsOnceAndOpensItsLink() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1; the service's frontconfigapi request
        // is awaited, then all requests, so its reply is handled before the home page is built.
        Robolectric.buildService(InitApiService.class).create().startCommand(0, 1);
        server.awaitRequest("/gate/frontconfigapi", 20000);
        AppRequests.awaitDone();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeAdNew ad = null;
        // Up to 200 rounds of idle, each 100 ms of looper time plus a 100 ms sleep, so about 40
        // seconds at most.
        for (int i = 0; i < 200 && ad == null; i++) {
            idle();
            ad = popup(activity.getSupportFragmentManager());
        }
        assertNotNull(ad);
        // Cleared so the next started activity read below is the one the picture click starts.
        shadowOf(activity).clearNextStartedActivities();
        ad.getView().findViewById(R.id.ad_image).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The link opens in GenericFragmentActivity hosting WebViewFragment_, with the ad's url in
        // the fragment args bundle.
        assertEquals(WebViewFragment_.class.getName(), page.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertEquals("https://www.events-portal.example/pop1",
                page.getBundleExtra(GenericFragmentActivity.EXTRA_FRAGMENT_ARGS).getString("url"));
        // The label closes the popup; after one idle no HomeAdNew with a view may remain.
        ad.getView().findViewById(R.id.ad_label).performClick();
        idle();
        assertNull(popup(activity.getSupportFragmentManager()));

        // the same ad update is not shown again on the next home page
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Three seconds of looper time let delayed posts on the second home page run before
        // checking that nothing popped up.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppRequests.awaitDone();
        assertNull(popup(again.getSupportFragmentManager()));
    }

    /**
     * Returns the first HomeAdNew among the manager's fragments; one without a created view does
     * not count as shown.
     */
    private static HomeAdNew popup(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HomeAdNew && f.getView() != null) return (HomeAdNew) f;
        }
        return null;
    }

    /**
     * Advances the main looper by 100 ms, then sleeps 100 ms so background request threads can
     * deliver.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
