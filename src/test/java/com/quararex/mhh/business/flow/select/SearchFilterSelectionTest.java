package com.quararex.mhh.business.flow.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.GameResponse;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search filter's game and goods-type tabs, built as the filter builds them: picking a game
 * posts it, the type tab then lists that game's types, and picking a type posts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterSelectionTest {

    private ApiStandIn server;
    private GameResponse pickedGame;
    private TypeCondition pickedType;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // The default bus is process-wide, so tearDown unregisters this instance to keep it from
        // catching events in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Receives the game the game tab posts on a tap.
     */
    @Subscribe
    public void onGame(GameResponse game) {
        pickedGame = game;
    }

    @Subscribe
    public void onType(TypeCondition type) {
        pickedType = type;
    }

    @Test
    public void pickingAGameThenItsGoodsType() throws Exception {
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[{\"game_id\":\"2\",\"game_name\":\"阿甲\",\"first_letter\":\"A\","
                + "\"support_type\":\"1,5\"}]}");
        FragmentActivity filter = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built before the game pick, but only attached once the game tab is replaced.
        LSelectGoodsTypeFragment types = LSelectGoodsTypeFragment_.builder().gameId("").isFromSearch(true).build();
        filter.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LSelectGameFragment_.builder().isSellers(false).isFromSearch(true).build(), "games")
                .commitNow();
        ListView games = (ListView) filter.findViewById(R.id.lv_select_game);
        // Waits for at least three rows: the header, the letter A, and the game.
        for (int i = 0; i < 800 && games.getAdapter().getCount() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // the header view, then A, 阿甲
        shadowOf(games).performItemClick(2);
        assertNotNull(pickedGame);
        assertEquals("2", pickedGame.game_id);

        filter.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, types).commitNow();
        // The picked game is handed straight to the type tab's onEvent, as the filter hands it
        // over.
        types.onEvent(pickedGame);
        ListView list = (ListView) types.getView().findViewById(R.id.list_goodtype);
        // support_type "1,5" gives two rows.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals(TypeCondition.InGameMoney.typeId, pickedType.typeId);
    }
}
