package com.quararex.mhh.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.notification.download.DownloadService;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.AllGoodsListActivity_;
import com.quararex.mhh.business.match.DqMatchHomeFragment_;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodsTypeCfgResponse;
import com.quararex.mhh.weex.WeexActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The home page: the hot games come from the server; the goods types fall back to the built-in
 * list when the server has none, and the point-coupon type opens the match board.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        server = new ApiStandIn().start();
        server.givenData("GET", "/api/tradeapi/config", "{\"list\":[{\"game_id\":\"791000123\",\"game_name\":\"热门一\",\"image\":\"\",\"trade_type\":5}],"
                + "\"goto_flag\":0,\"home\":{\"icon_url\":\"\"}}");
        // An empty object carries no goods types, which is the case where the grid must fall back
        // to its built-in list.
        server.givenData("GET", "/gate/depapi/config", "{}");
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    @Test
    public void showsHotGamesAndGoodsTypes() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView hotGames = null;
        GridView goodsTypes = null;
        // Up to 50 rounds of 100 ms looper time plus 100 ms sleep, stopping once both grids have
        // at least one item.
        for (int i = 0; i < 50 && (hotGames == null || hotGames.getAdapter().getCount() == 0
                || goodsTypes.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            hotGames = (GridView) activity.findViewById(R.id.grid_hot_game);
            goodsTypes = (GridView) activity.findViewById(R.id.grid_goods_type);
        }
        assertEquals(1, hotGames.getAdapter().getCount());
        assertEquals("热门一", ((GameResponse) hotGames.getAdapter().getItem(0)).game_name);

        ListAdapter types = goodsTypes.getAdapter();
        // Seven types, with goods type 9 first, are what the built-in list yields here, because
        // the depapi answer gives none.
        assertEquals(7, types.getCount());
        assertEquals(9, ((GoodsTypeCfgResponse) types.getItem(0)).goods_type);
        // Position 0 is type 9, which must open DqMatchHomeFragment_ inside
        // GenericFragmentActivity.
        goodsTypes.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DqMatchHomeFragment_.class.getName(), next.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
    }

    /** A hot game opens one goods list; with just types 3 and 4 it opens it without the top bar. */
    @Test
    public void hotGameOpensItsGoodsListOnce() throws Exception {
        // Each game carries its support_type list: the first has only 3 and 4, which must hide the
        // top bar, and the second has 10, 1 and 5, which must keep it.
        server.givenData("GET", "/api/tradeapi/config/SearchGameList", "{\"list\":["
                + "{\"game_id\":\"791000123\",\"game_name\":\"热门一\",\"support_type\":\"3,4\"},"
                + "{\"game_id\":\"791000124\",\"game_name\":\"热门二\",\"support_type\":\"10,1,5\"}]}");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView hotGames = null;
        // Also waits until game 791000124 is in the GameResponse info, since the expected extras
        // follow from the support types the search answer brought.
        for (int i = 0; i < 50 && (hotGames == null || hotGames.getAdapter().getCount() < 2
                || GameResponse.getGameInfo(791000124) == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            hotGames = (GridView) activity.findViewById(R.id.grid_hot_game);
        }
        // Drops any activity started while loading, so the reads below see only what the clicks
        // start.
        shadowOf(activity).clearNextStartedActivities();

        hotGames.performItemClick(null, 0, 0);
        assertEquals(true, shadowOf(activity).getNextStartedActivity().getBooleanExtra("hideTopBar", false));
        // A second read that comes back null shows the click started a single activity and not
        // two.
        assertNull(shadowOf(activity).getNextStartedActivity());
        hotGames.performItemClick(null, 1, 1);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllGoodsListActivity_.class.getName(), list.getComponent().getClassName());
        // hasExtra is used so the check fails if the extra is present at all, even set to false.
        assertEquals(false, list.hasExtra("hideTopBar"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A notice shows its title in its row, and the row, tapped, opens the notice page. */
    @Test
    public void tappedNoticeOpensTheNoticePage() throws Exception {
        server.givenData("GET", "/api/accountapi/config", "{\"data\":[{\"id\":1,\"title\":\"系统维护公告\"}]}");
        // Creates an empty gmmnotice.js under the download path, so the notice finds the weex page
        // already present and opens WeexActivity without downloading.
        File page = new File(DownloadManager.getFilePath("mhh_weex" + File.separator + "gmmnotice.js", RuntimeEnvironment.getApplication()));
        page.getParentFile().mkdirs();
        page.createNewFile();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_home_notice1);
        // contentEquals compares the TextView's CharSequence directly; the loop stops when the
        // title shows or after 50 rounds.
        for (int i = 0; i < 50 && !"系统维护公告".contentEquals(title.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals("系统维护公告", title.getText().toString());
        // Lets the remaining requests finish before clearing, so an activity they start later is
        // not taken for the one the click starts.
        AppRequests.awaitDone();
        shadowOf(activity).clearNextStartedActivities();

        // The title itself is not clickable, so this walks up its parents to the first clickable
        // view, the notice row.
        View row = title;
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A notice tapped before the weex package is there fetches it; a package that does not unzip is told. */
    @Test
    public void tappedNoticeTellsAPackageThatDoesNotUnzip() throws Exception {
        server.givenData("GET", "/api/accountapi/config", "{\"data\":[{\"id\":1,\"title\":\"系统维护公告\"}]}");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_home_notice1);
        for (int i = 0; i < 50 && !"系统维护公告".contentEquals(title.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        AppRequests.awaitDone();
        server.givenData("GET", "/gate/frontconfigapi/GetWeexConfig", "{\"package_download_url\":\"https://api.mobile.example/pkg/weex.zip\"}");
        server.given("GET", "/pkg/weex.zip", "not-a-zip");

        View row = title;
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Up to 800 rounds of 25 ms. Robolectric only records started services, so any
        // DownloadService intent is run here by hand, and the looper is idled until the
        // network-error toast appears.
        for (int i = 0; i < 800 && !ShadowToast.showedToast("网络异常，请稍后再试。"); i++) {
            Intent download = shadowOf(activity).getNextStartedService();
            if (download != null && DownloadService.class.getName().equals(download.getComponent().getClassName())) {
                // Creates the service from the recorded intent and delivers it with flags 0 and
                // start id 1.
                Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(ShadowToast.showedToast("网络异常，请稍后再试。"));
    }
}
