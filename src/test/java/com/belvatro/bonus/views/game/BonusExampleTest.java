package com.belvatro.bonus.views.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.example.BonusExampleActivity;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The bonus SDK as a host app starts it (BonusExampleActivity: initSDK, then the recommend
 * fragment), and the screens the fragment opens, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusExampleTest {
    /**
     * Format template for one game: the placeholders are id, id again, name and id, so game(1,
     * "王者") gives id 1, versionId "v1" and package "com.game1". The other fields are fixed, and
     * gameSize "12" is what the detail test expects to see shown as "12MB".
     */
    private static final String GAME = "{\"id\":%d,\"versionId\":\"v%d\",\"name\":\"%s\",\"recommendIndex\":\"4\","
            + "\"gameSize\":\"12\",\"appType\":\"角色\",\"popularIndex\":\"4\",\"remainIndex\":\"3\","
            + "\"beginnerLevel\":\"5\",\"payIndex\":\"2\",\"desp\":\"好玩\",\"screenshots\":[\"https://pics.example/s1.png\"],"
            + "\"eventUrl\":\"https://www.events-portal.example/e\",\"game_package_name\":\"com.game%d\"}";
    /**
     * Query URI of the recent-search suggestions provider, which the expired-session test reads
     * until it holds the searched game.
     */
    private static final android.net.Uri SUGGESTIONS = android.net.Uri.parse(
            "content://com.belvatro.bonus.database.GameRecentSuggestionsProvider/search_suggest_query");
    private static ApiStandIn server;

    private static String game(int id, String name) {
        return String.format(GAME, id, id, name, id);
    }

    private static String page(String... games) {
        return ApiStandIn.envelope("{\"totalPage\":2,\"list\":[" + String.join(",", games) + "]}");
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the app's in-flight requests, so an answer from this test is not delivered
        // while the next test is running.
        AppRequests.awaitDone();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Before
    public void setUp() throws Exception {
        // started in the test's environment, where the TLS provider is ready
        if (server == null) {
            server = new ApiStandIn().start();
        }
        server.clear();
        // the SDK's static state outlives each test's application
        BonusSDKConfig.LruCache.evictAll();
        BonusSDKConfig.myPref = null;
        BonusSDKConfig.restClient = null;
        // The sessionId "S1" in this answer is what the banner test later expects to find appended
        // as the ticket.
        server.given("GET", "/api/auth/verify2", ApiStandIn.envelope("{\"user\":{\"sessionId\":\"S1\"}}"));
        server.given("GET", "/api/banner/list", ApiStandIn.envelope(
                "[{\"title\":\"活动\",\"image\":\"\",\"url\":\"https://www.events-portal.example/a\"}]"));
        // Two games by default: with the loading and banner header rows, the adapter counts 4,
        // which is the default that startExample waits for.
        server.given("GET", "/api/gameEx/list", page(game(1, "王者"), game(2, "仙侠")));
    }

    /**
     * Polls up to 1000 times with 20 ms sleeps, idling the main looper each round; the condition
     * is asserted once more at the end, so a timeout fails the test instead of passing silently.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private GameListFragment startExample() throws Exception {
        return startExample(4); // the loading and banner headers, two games
    }

    /**
     * setup() takes the activity through create, start and resume. The fragment is looked up in
     * android.R.id.content, and the method returns only once the adapter count equals rows, which
     * includes the two header rows.
     */
    private GameListFragment startExample(int rows) throws Exception {
        BonusExampleActivity example = Robolectric.buildActivity(BonusExampleActivity.class).setup().get();
        final GameListFragment list = (GameListFragment) example.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        idleUntil(() -> list.pullToRefreshListView.getRefreshableView().getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void gameListShowsGamesAndLoadsTheNextPage() throws Exception {
        GameListFragment list = startExample();
        // The example activity passes its placeholder promoter code to initSDK, and that code
        // arrives on the verify call.
        assertEquals("YOUR_PROMOTER_CODE", server.lastRequest("/api/auth/verify2").param("promoterCode"));
        assertEquals("1", server.lastRequest("/api/gameEx/list").param("page"));
        ListView listView = list.pullToRefreshListView.getRefreshableView();
        // Half a second of looper time lets the list lay out its rows before getChildAt; child 2
        // is the first game, after the two headers.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("王者", ((TextView) listView.getChildAt(2).findViewById(R.id.tvTitle_sdk)).getText().toString());

        // The page-2 answer is scripted before the gesture, so the load the pull triggers receives
        // game 3.
        server.given("GET", "/api/gameEx/list", page(game(3, "三国")));
        // A drag from y 400 up to y 50 in 50 ms steps, down, two moves and up, is the pull on the
        // list that makes it ask for the next page.
        long t = SystemClock.uptimeMillis();
        list.pullToRefreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.pullToRefreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.pullToRefreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.pullToRefreshListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 50, 0));
        // 5 rows = two headers + the two games of page 1 + the one game of page 2.
        idleUntil(() -> listView.getAdapter().getCount() == 5);
        assertEquals("2", server.lastRequest("/api/gameEx/list").param("page"));
    }

    @Test
    public void failingGameListShowsTheError() throws Exception {
        // Only the list call fails, with status 500 and an empty body; verify and banner keep
        // their setUp answers.
        server.given("GET", "/api/gameEx/list", 500, "");
        Robolectric.buildActivity(BonusExampleActivity.class).setup();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog shows the SDK's connection-failure text rather than anything from the empty
        // server body.
        assertEquals("服务器连接超时，请稍后在试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void gameDetailShowsTheGameAndItsScreenshots() throws Exception {
        server.given("GET", "/api/game/detail/1", ApiStandIn.envelope(game(1, "王者")));
        GameListFragment list = startExample();
        ListView listView = list.pullToRefreshListView.getRefreshableView();
        // Position 2 is the first game row ("王者", id 1), whose detail answer is scripted above.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(GameActivity_.class.getName(), intent.getComponent().getClassName());

        // The detail activity is built from the captured intent, so it receives the id of the
        // clicked game.
        GameActivity game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        idleUntil(() -> "王者".equals(game.gameTitle.getText().toString()));
        assertEquals("12MB", game.gameSize.getText().toString());
        // The share answer is scripted only after the detail has loaded, just before the click
        // that requests it.
        server.given("GET", "/api/package/share", ApiStandIn.envelope("{\"downloadUrl\":\"https://www.gamemarket.example/g1.apk\"}"));
        game.shareButton.performClick();
        // The click starts a download announced by a toast carrying the game name, and the button
        // switches to its pause label.
        idleUntil(() -> "王者正在下载...".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("暂停", game.shareButton.getText().toString());
        // The template carries one screenshot, so the image row gets exactly one child; clicking
        // that child opens the screenshots activity.
        idleUntil(() -> game.findViewById(R.id.llImageContent_sdk) != null
                && ((android.view.ViewGroup) game.findViewById(R.id.llImageContent_sdk)).getChildCount() == 1);
        ((android.view.ViewGroup) game.findViewById(R.id.llImageContent_sdk)).getChildAt(0).performClick();
        Intent shots = shadowOf(game).getNextStartedActivity();
        assertEquals(GameScreenshotsActivity_.class.getName(), shots.getComponent().getClassName());
        // Built only to check that the screenshots activity starts from this intent without
        // throwing.
        Robolectric.buildActivity(GameScreenshotsActivity_.class, shots).setup();
    }

    @Test
    public void searchShowsHotGamesAndOpensTheResultList() throws Exception {
        // One search result, named "热门", which the search screen requests as its hot list.
        server.given("GET", "/api/gameEx/search", page(game(5, "热门")));
        GameListFragment list = startExample();
        list.getView().findViewById(R.id.ivSearch_sdk).performClick();
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity_.class, intent).setup().get();
        // The grid holds the single hot game, and the request that filled it carried type "hot".
        idleUntil(() -> search.gvView.getAdapter().getCount() == 1);
        assertEquals("hot", server.lastRequest("/api/gameEx/search").param("type"));

        search.gameSearchView.getEtSearch().setText("仙");
        // The third child of the search view is the control that submits the typed keyword and
        // starts the result list.
        search.gameSearchView.getChildAt(2).performClick();
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(GameSearchListActivity_.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(GameSearchListActivity_.class, result).setup();
        // The result list sends its own search, so the test polls until the last search request
        // carries the typed keyword.
        idleUntil(() -> server.lastRequest("/api/gameEx/search") != null
                && "仙".equals(server.lastRequest("/api/gameEx/search").param("keyword")));
    }

    @Test
    public void feedbackAsksForContentThenSendsIt() throws Exception {
        // The feedback call is answered with a null data envelope, which is enough for the success
        // path.
        server.given("GET", "/api/message/feedback", ApiStandIn.envelope("null"));
        Activity feedback = Robolectric.buildActivity(FeedbackActivity_.class).setup().get();
        // The first send, with empty fields, only shows a dialog asking for content; no request
        // needs to be awaited for it.
        feedback.findViewById(R.id.tvRight_sdk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的反馈内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((TextView) feedback.findViewById(R.id.etFeedback)).setText("很好");
        ((TextView) feedback.findViewById(R.id.etQQ)).setText("10001");
        // With content and a QQ number filled in, the send goes out, and the test waits for the
        // success dialog before checking both parameters.
        feedback.findViewById(R.id.tvRight_sdk).performClick();
        idleUntil(() -> "发送反馈成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("很好", server.lastRequest("/api/message/feedback").param("content"));
        assertEquals("10001", server.lastRequest("/api/message/feedback").param("qq"));
    }

    @Test
    public void bannerOpensItsPageWithTheSessionTicket() throws Exception {
        GameListFragment list = startExample();
        // The pager fills only after the banner answer from setUp is bound, so the test waits for
        // a child before clicking it.
        idleUntil(() -> list.getView().findViewById(R.id.loopViewPager) != null
                && ((android.view.ViewGroup) list.getView().findViewById(R.id.loopViewPager)).getChildCount() > 0);
        ((android.view.ViewGroup) list.getView().findViewById(R.id.loopViewPager)).getChildAt(0).performClick();
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(BannerWebViewActivity_.class.getName(), intent.getComponent().getClassName());

        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity_.class, intent).setup().get();
        android.webkit.WebView webView = (android.webkit.WebView) page.webViewContainer.getChildAt(0);
        // The banner URL gets the session from the verify answer appended as a ticket parameter.
        assertEquals("https://www.events-portal.example/a?ticket=S1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) page.findViewById(R.id.tvTitle_sdk)).getText().toString());
    }

    @Test
    public void bannerWithAGameTargetLoadsItsImage() throws Exception {
        // The banner's url field is itself an escaped JSON object with a game target and ids,
        // rather than a web address; this banner also has an image.
        server.given("GET", "/api/banner/list", ApiStandIn.envelope("[{\"title\":\"新游\",\"image\":\"https://pics.example/b1.png\","
                + "\"url\":\"{\\\"target\\\":\\\"game\\\",\\\"gameId\\\":1,\\\"versionId\\\":\\\"v1\\\"}\"}]"));
        // A plain FragmentActivity stands in for the host: it calls initSDK itself and adds only
        // the banner fragment, with commitNow so the fragment is attached before polling starts.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        BonusSDKConfig.initSDK(host, BonusExampleActivity.PROMOTER);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GameBannerFragment_()).commitNow();
        idleUntil(() -> server.lastRequest("/b1.png") != null);
    }

    @Test
    public void cachedGameListGivesWayToTheServersList() throws Exception {
        // This first start fetches games 1 and 2 and saves the list.
        startExample();
        BonusSDKConfig.LruCache.evictAll(); // a later start: the saved list stays, the answers held in memory are gone
        server.given("GET", "/api/gameEx/list", page(game(3, "三国")));
        GameListFragment list = startExample(3); // the headers and the one game the server has now
        // Item 2 is the first game after the headers: the server's "三国" has replaced the saved
        // games.
        assertEquals("三国", ((com.belvatro.bonus.models.Game) list.pullToRefreshListView.getRefreshableView()
                .getAdapter().getItem(2)).name);
    }

    @Test
    public void expiredSessionLogsInAgainAndRefreshesTheSuggestions() throws Exception {
        // The search answer carries one game for the suggestions; the list call answers with code
        // 2002 and an expiry message instead of data.
        server.given("GET", "/api/gameEx/search", ApiStandIn.envelope(
                "{\"list\":[{\"id\":\"1\",\"name\":\"王者荣耀\",\"versionId\":\"v1\",\"summary\":\"5v5\"}]}"));
        server.given("GET", "/api/gameEx/list", ApiStandIn.envelope(2002, "登录已过期", null));
        BonusExampleActivity example = Robolectric.buildActivity(BonusExampleActivity.class).setup().get();
        // The expired-session answer leads, through a new login, to a search request, which this
        // waits for.
        idleUntil(() -> server.lastRequest("/api/gameEx/search") != null);
        // Queries the suggestions provider with "王者" as the selection argument until it returns
        // exactly one row; the cursor is closed on every poll, including when getCount throws.
        idleUntil(() -> {
            android.database.Cursor suggestions = example.getContentResolver().query(SUGGESTIONS, null, null,
                    new String[]{"王者"}, null);
            try {
                return suggestions.getCount() == 1;
            } finally {
                suggestions.close();
            }
        });
    }

    @Test
    public void gameDetailIsServedFromTheCacheForThreeMinutes() throws Exception {
        String path = "/api/game/detail/2";
        server.given("GET", path, ApiStandIn.envelope(game(2, "仙侠")));
        // The intent comes from the generated builder, with id 2, version "v2" and an empty Game,
        // so the title can only be filled from the detail answer.
        Intent intent = GameActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).gameId(2)
                .versionId("v2").game(new com.belvatro.bonus.models.Game()).get();
        // Opens the same detail three times. The first open fetches, and the second is still
        // served from the cache, so the count stays 1. Before the third, the looper clock is moved
        // on three minutes, the cached answer has expired and the count becomes 2.
        for (int open = 1; open <= 3; open++) {
            if (open == 3) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
            }
            GameActivity detail = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
            idleUntil(() -> "仙侠".equals(detail.gameTitle.getText().toString()));
            // Counts every request to the detail path recorded so far, not just those of this
            // open.
            int fetched = 0;
            for (ApiStandIn.Request r : server.requests()) {
                fetched += path.equals(r.path) ? 1 : 0;
            }
            assertEquals(open == 3 ? 2 : 1, fetched);
        }
    }
}
