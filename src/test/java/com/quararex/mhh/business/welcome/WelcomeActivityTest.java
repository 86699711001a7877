/*
 * Runs WelcomeActivity under Robolectric, with ApiStandIn answering its start requests, and checks
 * each path a start can take. Preferences choose the path. With no consent stored, the privacy
 * dialog comes first. With consent stored but no matching last-load version, the guide pager
 * appears. With both stored, only the skip countdown runs. Answers arrive on HTTP threads, so
 * tests wait with ApiStandIn.awaitRequest or with loops that idle the main looper while real time
 * passes. tearDown waits for every outstanding request so that none runs into the next test.
 */
package com.quararex.mhh.business.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.VersionUtil;
import com.quararex.mhh.Config;
import com.quararex.mhh.PrivatePolicyDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.service.InitApiService;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start job: the launcher asks for the privacy consent on a first start, runs init() once it is
 * given (the guide pager on the first launch of a version, else the skip countdown) and ends in
 * HomeActivity; a later start goes straight to the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Started in setUp; each test adds its answers before building the activity, because init()
     * sends its requests during setup.
     */
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        // A default empty answer for the config path that every start asks for; tests that care
        // give their own.
        server.givenData("GET", "/api/tradeapi/config", "{}");
    }

    @After
    public void tearDown() throws Exception {
        // Waiting before the stop keeps a late answer from failing against a stopped server or
        // arriving during the next test.
        AppRequests.awaitDone();
        server.stop();
        // Cleared again so that sticky events posted during this test do not reach the next one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void firstStartAsksConsentThenTheGuideEntersHome() throws Exception {
        // No preference has been set here, so this is a first start.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // The consent dialog is the only fragment at this point, so index 0 is it.
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(true, dialog instanceof PrivatePolicyDialog);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // A null adapter shows that init() has not run yet.
        assertNull("init() waits for the consent", pager.getAdapter());

        dialog.getView().findViewById(R.id.agree_button).performClick();
        // One idle runs the work the click posted: the consent is stored and init() starts.
        ShadowLooper.idleMainLooper();

        // Consent is stored as 1L under SHOW_PRIVATE_POLICY_KEY; the other tests store the same
        // value to skip the dialog.
        assertEquals(1L, SharedPreferencesUtil.getSharedPreferencesValue(activity, Config.SHOW_PRIVATE_POLICY_KEY, 0L));
        assertNotNull("the ad config is asked for", server.awaitRequest("/api/tradeapi/config", 20000));
        // first launch of this version: the guide pager, whose last page enters the home screen
        assertEquals(WelcomeActivity.PAGE_COUNT, pager.getAdapter().getCount());
        // Jumps to the last page, then idles so that its views exist before findText searches for
        // the button.
        pager.setCurrentItem(WelcomeActivity.PAGE_COUNT - 1);
        ShadowLooper.idleMainLooper();
        findText(pager, "立即体验").performClick();

        // Robolectric records the start instead of running it; this takes the intent the click
        // produced.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartCountsDownToHome() throws Exception {
        // Storing both keys means consent is given and this version's code has already launched,
        // so the guide is skipped; the version is stored as a long.
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), Config.SHOW_PRIVATE_POLICY_KEY, 1L);
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "KEY_LAST_LOAD_VERSION",
                (long) VersionUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();

        // No fragments means the consent dialog was not shown.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
        TextView skip = (TextView) activity.findViewById(R.id.tvTimeout);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Nothing has started yet, because the countdown must run first.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the countdown runs 3 seconds (the looper's clock and the wall clock both move on)
        Intent next = null;
        // Up to 200 rounds of 100 ms of looper time plus a 100 ms sleep, about 20 s, against a 3 s
        // countdown; the loop stops as soon as a start is recorded.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen finishes itself once it has started home.
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void skipEndsTheCountdownAtOnce() {
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), Config.SHOW_PRIVATE_POLICY_KEY, 1L);
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), "KEY_LAST_LOAD_VERSION",
                (long) VersionUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // Clicking the countdown label skips the rest of the wait.
        activity.findViewById(R.id.tvTimeout).performClick();

        // Read with no idling at all, so the start happens inside the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** init()'s requests reach the API stand-in, and its answers are what the app uses. */
    @Test
    public void initUsesTheServersAnswers() throws Exception {
        // Only the consent key is stored, because this test does not depend on whether the guide
        // or the countdown appears.
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), Config.SHOW_PRIVATE_POLICY_KEY, 1L);
        // The boot-screen config has one entry; its img_url is what should be saved and then
        // fetched.
        server.givenData("GET", "/gate/frontconfigapi", "{\"content\":{\"list\":[{\"icon_flag\":\"1\","
                + "\"img_url\":\"https://api.mobile.example/img/boot.png\",\"link_url\":\"javascript:void(0)\"}]}}");
        server.givenData("GET", "/api/tradeapi/config", "{\"home\":{\"icon_url\":\"https://api.mobile.example/img/home.png\"}}");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // The params argument of the front-config request names boot_screen.
        assertEquals(true, server.awaitRequest("/gate/frontconfigapi", 20000).param("params").contains("boot_screen"));
        String splash = "";
        // Up to 400 rounds with 50 ms sleeps, about 20 s, until the preference holds a value.
        for (int i = 0; i < 400 && splash.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            splash = SharedPreferencesUtil.getSharedPreferencesValue(activity, "mhh_splash_prefrence", "");
        }
        // The saved value is a JSON array of image URLs, here the single URL that was given.
        assertEquals("[\"https://api.mobile.example/img/boot.png\"]", splash);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_ad_home).getVisibility());
        // Both image fetches reach ApiStandIn and are matched by their paths.
        assertNotNull("the ad image is fetched", server.awaitRequest("/img/boot.png", 20000));
        assertNotNull("the bottom tab's icon is fetched", server.awaitRequest("/img/home.png", 20000));
    }

    /** init() starts the start service, which keeps the new-client coupon switch for the home page. */
    @Test
    public void initStartsTheServiceThatKeepsTheCouponSwitch() throws Exception {
        SharedPreferencesUtil.setSharedPreferences(RuntimeEnvironment.getApplication(), Config.SHOW_PRIVATE_POLICY_KEY, 1L);
        // An empty answer for the front config, so only GetVersion's answer matters.
        server.givenData("GET", "/gate/frontconfigapi", "{}");
        server.givenData("GET", "/gate/frontconfigapi/GetVersion", "{\"memo\":{\"open_flag\":1}}");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // Robolectric records the service start without running it, so the test creates and starts
        // the service by hand.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(InitApiService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(InitApiService.class, start).create().startCommand(0, 1);
        long open = 0;
        for (int i = 0; i < 400 && open == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            open = SharedPreferencesUtil.getSharedPreferencesValue(activity, Config.CLIENT_DISCOUNT_COUPON_KEY, 0L);
        }
        // open_flag 1 from GetVersion is kept as 1L under CLIENT_DISCOUNT_COUPON_KEY.
        assertEquals(1L, open);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or
     * null; unlike PersonalTestBase.collect, it also searches hidden views.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
