/*
 * Hosts SelectGameFragment_ in a bare FragmentActivity as a sellers' list, primes the config path
 * with a hot list and a full list, and polls the main looper until the ListView adapter holds the
 * expected number of rows. The adapter counts a header and letter rows as well as games, so the
 * positions passed to performItemClick count those rows too. The static ServiceGHomeApi.isLogin
 * flag is set for each test and reset afterwards.
 */
package com.quararex.mhh.business.flow.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.service.ServiceGHomeApi;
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
 * The home's sell tab: SelectGameFragment built as HomeActivity builds it lists the games the API
 * stand-in gives, grouped under letter rows, and a game's row leads on to the goods-type choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectGameFragmentTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Static, so tearDown sets it back to false.
        ServiceGHomeApi.isLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        server.stop();
    }

    @Test
    public void sellTabListsGamesByLetterAndOpensTheGoodsTypeChoice() throws Exception {
        server.givenData("GET", "/api/tradeapi/config", "{\"hot_game_list\":[{\"game_id\":\"1\",\"game_name\":\"热游\","
                + "\"first_letter\":\"R\",\"support_type\":\"1\"}],\"list\":[{\"game_id\":\"2\",\"game_name\":\"阿甲\","
                + "\"first_letter\":\"A\",\"support_type\":\"1,5\"},{\"game_id\":\"3\",\"game_name\":\"阿乙\",\"first_letter\":\"A\","
                + "\"support_type\":\"1\"},{\"game_id\":\"4\",\"game_name\":\"冰丙\",\"first_letter\":\"B\",\"support_type\":\"5\"}]}");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SelectGameFragment_.builder().isSellers(true).build()).commitNow();

        ListView games = (ListView) home.findViewById(R.id.lv_select_game);
        // Waits up to 800 rounds of 25 ms; the count stays lower until the config answer has been
        // turned into rows.
        for (int i = 0; i < 800 && games.getAdapter().getCount() < 8; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // the header view, then 热门, 热游, A, 阿甲, 阿乙, B, 冰丙
        assertEquals(8, games.getAdapter().getCount());

        // Position 4 is 阿甲 in the order above: header 0, 热门 1, 热游 2, A 3, 阿甲 4.
        shadowOf(games).performItemClick(4);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        // The target fragment is carried by class name in GenericFragmentActivity's extra, not as
        // a component of its own.
        assertEquals("com.quararex.mhh.business.flow.sell.SelectGoodsTypeFragment_",
                next.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        // The chosen game's name is also shown in the host's select_game_tag1 view.
        assertEquals("阿甲", ((TextView) home.findViewById(R.id.select_game_tag1)).getText().toString());
    }

    @Test
    public void aTapOnTheHeaderRowIsIgnored() throws Exception {
        server.givenData("GET", "/api/tradeapi/config", "{\"hot_game_list\":[],\"list\":[{\"game_id\":\"2\",\"game_name\":\"阿甲\","
                + "\"first_letter\":\"A\",\"support_type\":\"1\"}]}");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SelectGameFragment_.builder().isSellers(true).build()).commitNow();
        ListView games = (ListView) home.findViewById(R.id.lv_select_game);
        // A count of 1 is the header alone; reaching 2 shows the game answer has been applied.
        for (int i = 0; i < 800 && games.getAdapter().getCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        // Position 0 is the header, and a tap there starts no activity.
        shadowOf(games).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
