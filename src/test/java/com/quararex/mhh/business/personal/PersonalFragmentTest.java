package com.quararex.mhh.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.personal.settings.SettingsFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab, opened from HomeActivity's bottom bar: the user's name and counts from the stand-in,
 * and the entries to the lists, the settings and the wallet's cashier page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends PersonalTestBase {

    @Test
    public void meTabShowsTheUserAndOpensItsEntries() throws Exception {
        // Home needs its own config answer before the me tab is shown.
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[],\"home\":{\"icon_url\":\"\"}}");
        server.givenData("GET", "/api/accountapi/config", "{\"nickname\":\"张三丰\",\"black_list\":[]}");
        // The four counts are sent as strings and must each appear as text on the tab.
        server.givenData("GET", "/api/accountapi/trade", "{\"favorite_count\":\"3\",\"buy_order_count\":\"4\","
                + "\"sell_order_count\":\"5\",\"goods_count\":\"6\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.persona_tab_new).performClick();
        waitForText(home.getWindow().getDecorView(), "张三丰");
        // waitForText's result is checked with containsAll, so after the goods count 6 shows, the
        // other counts 3, 4 and 5 must already be on screen.
        assertTrue(waitForText(home.getWindow().getDecorView(), "6").containsAll(java.util.Arrays.asList("3", "4", "5")));
        Fragment me = home.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        assertTrue(me instanceof PersonalFragment);
        // Intents recorded while the home screen loaded are dropped, so each
        // getNextStartedActivity below matches the click just before it.
        shadowOf(home).clearNextStartedActivities();

        home.findViewById(R.id.buy_order).performClick();
        assertEquals(TradeListActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.my_goods).performClick();
        assertEquals(MyGoodsListActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.favorite).performClick();
        assertEquals(FavListActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.setting_up).performClick();
        // Settings opens as a GenericFragmentActivity, so its fragment class is read from the
        // extra, not from the component.
        assertEquals(SettingsFragment_.class.getName(),
                shadowOf(home).getNextStartedActivity().getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));

        // the cashier page's fixed address is pointed at this machine by a setting
        home.findViewById(R.id.wallet_pay).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        // The web page gets its URL through the fragment args bundle under "url".
        String url = web.getBundleExtra(GenericFragmentActivity.EXTRA_FRAGMENT_ARGS).getString("url");
        assertTrue(url, url.contains("http://127.0.0.1:8004/cashier?orderId="));
    }
}
