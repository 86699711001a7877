package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.select.SelectGameFragment;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.PersonalFragment;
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
 * The home screen: the home tab shows HomeFragment from the start, and each bottom tab switches
 * the content to its own fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // Sticky events stay on the default bus between tests; without this, the event posted in
        // pendingSellEventOpensTheSellTab could reach another test's activity and open the sell
        // tab there.
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        // one path serves the config calls HomeActivity makes (game list, bottom tabs, startup page)
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"goto_flag\":0,"
                + "\"home\":{\"icon_url\":\"\",\"icon_selected_url\":\"\"}}");
    }

    @After
    public void tearDown() throws Exception {
        // Waits for every request the activity started before stopping, so none of them runs
        // against a stopped server.
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void tabsSwitchTheirFragments() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Startup must settle on the home tab before any click, so the later switch back to
        // HomeFragment is a real change and not the initial state.
        waitFor(activity, HomeFragment.class);

        activity.findViewById(R.id.message_tab_new).performClick();
        waitFor(activity, MessageFragment.class);
        activity.findViewById(R.id.sell_tab_new).performClick();
        waitFor(activity, SelectGameFragment.class);
        activity.findViewById(R.id.persona_tab_new).performClick();
        waitFor(activity, PersonalFragment.class);
        activity.findViewById(R.id.home_tab_new).performClick();
        waitFor(activity, HomeFragment.class);
        // The fragment check alone cannot tell which tab button is on, so the home tab's selected
        // state is checked as well.
        assertTrue(activity.findViewById(R.id.home_tab_new).isSelected());
    }

    /** Without the bottom-tab config the home tab still shows HomeFragment. */
    @Test
    public void homeShowsWithoutTheTabConfig() throws Exception {
        // This config method gets a 500 with an empty body, while the general config answer from
        // setUp stays in place for the other calls.
        server.given("GET", "/api/tradeapi/config/GetLatestVersion", 500, "");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRequests.awaitDone();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof HomeFragment);
    }

    /** A pending go-to-sell event opens the sell tab, which stays shown once the tab config arrives. */
    @Test
    public void pendingSellEventOpensTheSellTab() throws Exception {
        // Posted sticky before the activity is built, so the event is already waiting when
        // HomeActivity subscribes; the key must match exactly as written.
        EventBus.getDefault().postSticky("evvent_key_go_home_cs");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRequests.awaitDone();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        assertTrue(shown instanceof SelectGameFragment);
        // The sell fragment could be found by id yet hidden when the tab config arrives later, so
        // visibility is checked separately.
        assertFalse(shown.isHidden());
        assertTrue(activity.findViewById(R.id.sell_tab_new).isSelected());
    }

    /**
     * Polls up to 200 times, each round running 100 ms of main-looper time and then sleeping 100
     * ms of real time for network threads, about 20 seconds at most; on timeout the final
     * assertEquals reports the expected class against the class shown, or null.
     */
    private static void waitFor(HomeActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        Fragment shown = null;
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
            if (type.isInstance(shown)) return;
            Thread.sleep(100);
        }
        assertEquals(type, shown == null ? null : shown.getClass());
    }
}
