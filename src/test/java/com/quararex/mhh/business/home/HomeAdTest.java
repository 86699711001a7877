package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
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
 * The home page's ads: the banner and the ad row take the server's ads, and a banner opens its
 * link in the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        StringBuilder ads = new StringBuilder();
        // Builds ads numbered 1 to 5, which is where the expected count of 5 comes from; the comma
        // is left out before the first entry so the JSON array stays valid.
        for (int i = 1; i <= 5; i++) {
            ads.append(i > 1 ? "," : "").append("{\"icon_flag\":\"1\",\"desc\":\"活动").append(i)
                    .append("\",\"img_url\":\"https://pics.example/ad").append(i)
                    .append(".png\",\"link_url\":\"https://www.events-portal.example/a").append(i).append("\"}");
        }
        // Only this path carries ads, so whatever the banner and the row ask for there gets the
        // same five entries.
        server.givenData("GET", "/gate/frontconfigapi", "{\"content\":{\"list\":[" + ads + "]}}");
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void bannerShowsTheAdsAndOpensTheirLink() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager banner = null;
        GridView row = null;
        // Runs up to 200 rounds of 100 ms looper time plus 100 ms sleep, and continues while the
        // banner is missing or either adapter has fewer than five items.
        for (int i = 0; i < 200 && (banner == null || banner.getAdapter().getCount() < 5 || row.getAdapter().getCount() < 5); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
            // The banner is looked up through HomeFragment's child fragment manager, because it
            // lives in the child fragment at R.id.adFrag and not in the activity's manager.
            Fragment ad = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.adFrag);
            banner = ad == null ? null : (ViewPager) ad.getView().findViewById(R.id.viewPager);
            row = (GridView) activity.findViewById(R.id.grid_home_img_ad);
        }
        assertEquals(5, banner.getAdapter().getCount());
        assertEquals(5, row.getAdapter().getCount());

        // Clicking the first page must start the web page screen; only the shared link prefix is
        // checked afterwards, so any of the five links passes.
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WebViewFragment_.class.getName(), page.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        assertTrue(page.getBundleExtra(GenericFragmentActivity.EXTRA_FRAGMENT_ARGS).getString("url").startsWith("https://www.events-portal.example/a"));
    }

    /** Fewer hot-push ads than the row's five slots leave the home page up. */
    @Test
    public void fewerHotPushAdsThanSlotsLeaveTheHomePageUp() throws Exception {
        // One ad against the row's five slots; the only check is that the activity still holds
        // HomeFragment after every request has finished.
        server.givenData("GET", "/gate/frontconfigapi", "{\"content\":{\"list\":[{\"icon_flag\":\"1\","
                + "\"img_url\":\"https://pics.example/ad1.png\",\"link_url\":\"https://www.events-portal.example/a1\"}]}}");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRequests.awaitDone();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof HomeFragment);
    }
}
