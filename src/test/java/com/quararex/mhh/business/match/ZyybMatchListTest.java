/*
 * Walks a user from the currency picker to that currency's full sell list, asserting which
 * fragment each click opens. The intents are started one after another by start(). The last screen
 * is the sell page of a view pager, which is polled with idle() until its list has two rows. The
 * test then checks that a logged-out buy click goes to the login screen. Finally it scans the
 * requests recorded by the ApiStandIn for the price-and-stock query and checks its currency id.
 */
package com.quararex.mhh.business.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.acc.LoginActivity_;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The special-currency entry: the chosen game's currency opens its match board, and the board's
 * "more" opens all the sell offers of that currency, listed page by page; buying there asks a
 * logged-out user to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyybMatchListTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        // The single order answer serves two screens: the board reads price and selling_list, and
        // the list page reads "list", whose two entries are the two rows asserted later.
        server = new ApiStandIn().start();
        // one path answers the board's prices and the offer pages
        server.givenData("GET", "/api/dianquanapi/order", "{\"price\":\"1.05\","
                + "\"selling_list\":[{\"price\":\"1.06\",\"stock\":5,\"amount\":1}],\"wantbuy_list\":[],"
                + "\"list\":[{\"price\":\"1.06\",\"stock\":5,\"amount\":1},{\"price\":\"1.10\",\"stock\":2,\"amount\":1}]}");
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void chosenCurrencyBoardListsAllItsSellOffers() throws Exception {
        // Builds a GenericFragmentActivity hosting the game picker through its start intent; the
        // null passes no fragment arguments.
        FragmentActivity select = start(GenericFragmentActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                SelectZyybGameFragment_.class, null));
        select.findViewById(R.id.btnCqyyGz).performClick();
        // Robolectric does not launch the next activity, so each screen is read from the recorded
        // intent and built by hand with start().
        Intent board = shadowOf(select).getNextStartedActivity();
        assertEquals(DqMatchHomeFragment_.class.getName(), board.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));

        FragmentActivity home = start(board);
        // The header label must show the currency name that belongs to the button clicked on the
        // picker.
        assertEquals("传奇永恒专用元宝", ((TextView) home.findViewById(R.id.txt_dianquan)).getText().toString());
        home.findViewById(R.id.sell_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(DqMatchListFragment_.class.getName(), more.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));

        GenericFragmentActivity all = start(more);
        // Page 0 of the pager is the sell page, and the list opens on it.
        assertEquals(0, ((ViewPager) all.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment sell = null;
        ListView list = null;
        // The pager creates its pages lazily and the rows arrive from the network, so the loop
        // looks the fragment up again each round. It runs until two rows are counted or 200 rounds
        // pass, which is about 20 s of real sleep.
        for (int i = 0; i < 200 && count(list) < 2; i++) {
            idle();
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // pages, so this finds the position-0 page in the host fragment's child manager.
            sell = all.getFragment().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
            list = sell == null || sell.getView() == null ? null
                    : ((PullToRefreshListView) sell.getView().findViewById(R.id.list)).getRefreshableView();
        }
        assertEquals(2, count(list));
        assertEquals("我要买", ((TextView) sell.getView().findViewById(R.id.bottomBut)).getText().toString());
        // a logged-out buyer is sent to the login first
        sell.getView().findViewById(R.id.bottomBut).performClick();
        // No login is set up in this test, so the buy button must start LoginActivity_ instead of
        // a purchase screen.
        assertEquals(LoginActivity_.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());

        ApiStandIn.Request page = null;
        for (ApiStandIn.Request r : server.requests()) {
            // If several QuerySellingPriceStockList calls were made, the last one is kept.
            if ("QuerySellingPriceStockList".equals(r.param("method"))) page = r;
        }
        assertNotNull(page);
        // The params value arrives URL-encoded, so it is decoded before searching for the currency
        // id JSON fragment.
        assertEquals(true, URLDecoder.decode(page.param("params"), "UTF-8").contains("\"currency_id\":256"));
    }

    /**
     * setup() runs create, start and resume (with visible), and idle() then lets the first
     * requests start and their callbacks land before the caller looks at views.
     */
    private static GenericFragmentActivity start(Intent intent) throws InterruptedException {
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns 0 while the list or its adapter is still null. Header views are subtracted, so an
     * adapter reporting 3 with one header counts as 2 data rows.
     */
    private static int count(ListView list) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount();
    }

    /**
     * idleMainLooper only runs the main looper's queued work; the real sleep gives background
     * network threads time to finish and post their results.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
    }
}
