package com.quararex.mhh.business.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.list.filter.GoodFilterFragment;
import com.quararex.mhh.business.list.filter.JiShouFilterFragment;
import com.quararex.mhh.business.list.filter.base.FilterMainFragment;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;
import com.quararex.mhh.business.list.history.FilterHistoryManager;
import com.quararex.mhh.business.list.history.HistoryDialogFragment;
import com.quararex.mhh.business.list.itemview.ItemViewJinBi;
import com.quararex.mhh.business.list.itemview.ItemViewJinBi_;
import com.quararex.mhh.business.list.search.HistoryManager;
import com.quararex.mhh.business.list.search.SearchActivity_;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.JinBi;
import com.quararex.stub.ApiStandIn;
import com.quararex.stub.AppRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The goods list of one game and goods type, opened as the home page opens it
 * (AllGoodsListActivity.go), filled from the API stand-in: its goods, paging, the filter panel and
 * the search that it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AllGoodsListActivityTest {

    /**
     * Path of the goods-list requests, which the tests wait on and whose params they read.
     */
    static final String GOODS = "/api/consigntradeapi/goods";
    /**
     * Game id written into every generated goods row and used by open when no game is given.
     */
    static final String GAME = "791000123";
    /** The consignment (寄售) account list. */
    static final TypeCondition CONSIGNED = new TypeCondition(10, "账号", "good", 10, 11, null, 4, "寄售");

    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // a double-tap guard: a click of an earlier test must not make this test's first click "fast"
        Field last = ClickChecker.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        // lastClick is static, so null is passed as the target; 0 puts the previous click far in
        // the past.
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        AppRequests.awaitDone();
        server.stop();
    }

    /** A page of n accounts, named from first on. */
    static String page(int first, int n) {
        // total_count is fixed at 100, so the list always sees more goods to come whatever n is;
        // ids and names run from first to first+n-1, so page(21, 20) gives b21 to b40.
        StringBuilder sb = new StringBuilder("{\"total_count\":100,\"list\":[");
        for (int i = 0; i < n; i++) {
            // The comma goes only between entries, keeping the array valid; with n = 0 the list
            // stays empty.
            if (i > 0) sb.append(',');
            sb.append("{\"book_id\":\"b").append(first + i).append("\",\"game_id\":\"").append(GAME)
                    .append("\",\"goods_type\":\"10\",\"p_name\":\"Account ").append(first + i)
                    .append("\",\"price\":\"12.5\",\"area_name\":\"Area 1\"}");
        }
        return sb.append("]}").toString();
    }

    static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 800 rounds of idling the main looper and then sleeping 25 ms, about 20 seconds; it
        // returns quietly on timeout, so every caller follows it with its own assert.
        for (int i = 0; i < 800 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    static JsonObject params(ApiStandIn.Request r) {
        // Requests carry their filters as one JSON string in the params parameter; parsing it lets
        // each field be checked on its own.
        return JsonParser.parseString(r.param("params")).getAsJsonObject();
    }

    static int goodsShown(AllGoodsListActivity activity) {
        // The refreshable ListView has header views, so its adapter is a HeaderViewListAdapter;
        // counting the wrapped adapter leaves the headers out.
        ListView lv = activity.list.getRefreshableView();
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens the list the way the home page's goods-type entry does. */
    static AllGoodsListActivity open(TypeCondition type) {
        // Uses GAME, the id the generated pages carry.
        return open(type, GAME);
    }

    static AllGoodsListActivity open(TypeCondition type, String game) {
        // A throwaway activity stands in for the home page so go has something to start its intent
        // from; the intent's target is checked before the real list is built from it.
        Activity home = Robolectric.setupActivity(Activity.class);
        AllGoodsListActivity.go(home, game, "Game", type);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AllGoodsListActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AllGoodsListActivity_.class, intent).setup().get();
    }

    @Test
    public void accountsOfTheGameAreListed() throws Exception {
        server.givenData("GET", GOODS, page(1, 2));

        final AllGoodsListActivity activity = open(TypeCondition.Account);
        // Waits up to 20 seconds for the first goods request; its params are checked only after
        // the two rows show.
        ApiStandIn.Request r = server.awaitRequest(GOODS, 20000);
        until(() -> goodsShown(activity) == 2);

        assertEquals(2, goodsShown(activity));
        // The list asks with the SearchGoodsList method, and the first page number is 1.
        assertEquals("SearchGoodsList", r.param("method"));
        JsonObject p = params(r);
        assertEquals(GAME, p.get("game_id").getAsString());
        assertEquals(1, p.get("page").getAsInt());
        // No price filter was set, so price_low must be absent altogether and not sent as zero.
        assertFalse(p.has("price_low"));
    }

    @Test
    public void aRowBoundAgainKeepsNoAreaOrBadgeOfTheGoodsBefore() {
        JinBi first = new JinBi();
        first.total_price = "100";
        first.num = 1000;
        first.area_name = "Area 1";
        // Setting both coupon minimum prices on the first item is what makes both badges show on
        // the first bind.
        first.couponMinPrice = "5000";
        first.min_new_user_coupon = "3000";
        ItemViewJinBi row = ItemViewJinBi_.build(Robolectric.setupActivity(Activity.class));
        row.bind(first);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_coupon_avail).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_new_user_discount).getVisibility());

        JinBi second = new JinBi();
        second.total_price = "100";
        second.num = 1000;
        // The same row is bound again to an item that leaves area and coupon fields unset, so
        // everything the first bind showed must be cleared.
        row.bind(second);
        assertEquals("", ((TextView) row.findViewById(R.id.tvArea)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.img_coupon_avail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_new_user_discount).getVisibility());
    }

    @Test
    public void reachingTheEndOfAFullPageLoadsTheNext() throws Exception {
        // A full first page of 20 goods.
        server.givenData("GET", GOODS, page(1, 20));
        final AllGoodsListActivity activity = open(TypeCondition.Account);
        server.awaitRequest(GOODS, 20000);
        until(() -> goodsShown(activity) == 20);
        // Forgets the first request and serves b21 to b40, so the next awaitRequest returns the
        // paging request.
        server.clear();
        server.givenData("GET", GOODS, page(21, 20));

        // the list scrolled to its last row and came to rest
        ListView lv = activity.list.getRefreshableView();
        // First visible row 12 plus 10 visible rows reaches the total of 22, so the last item is
        // in view; the idle state change that follows is what ends the scroll.
        activity.list.onScroll(lv, 12, 10, 22);
        activity.list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        ApiStandIn.Request r = server.awaitRequest(GOODS, 20000);
        assertNotNull(r);
        // The next request must ask for page 2.
        assertEquals(2, params(r).get("page").getAsInt());
        // 40 rows means the second page was appended to the first rather than replacing it.
        until(() -> goodsShown(activity) == 40);
        assertEquals(40, goodsShown(activity));
    }

    @Test
    public void anEmptyFirstPageShowsTheNoDataView() throws Exception {
        // An empty list, even though total_count still says 100.
        server.givenData("GET", GOODS, page(1, 0));
        final AllGoodsListActivity activity = open(TypeCondition.Account);
        server.awaitRequest(GOODS, 20000);
        // the loading view comes first; the no-data view is added when the empty page comes
        until(() -> activity.viewLoading.getChildCount() == 2);

        assertEquals(0, goodsShown(activity));
        assertEquals(View.VISIBLE, activity.viewLoading.getVisibility());
        // Child 0, the loading view, is hidden and child 1, the no-data view, shows, while their
        // container stays visible.
        assertEquals(View.GONE, activity.viewLoading.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, activity.viewLoading.getChildAt(1).getVisibility());
    }

    @Test
    public void aGameWithThePriceChartShowsItsPlatformsPrices() throws Exception {
        // the home page keeps the games it got; this one has its price chart on
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Arrays.asList(new Gson().fromJson("[{\"game_id\":\"" + GAME
                + "\",\"game_name\":\"Game\",\"ext_info\":{\"price_chart_open_flag\":1}}]", GameResponse[].class)));
        // One area and group, Area 1 and Group 2, which the chart title and the chart request both
        // use.
        server.givenData("GET", "/gate/frontconfigapi",
                "{\"memo\":{\"data\":[{\"game_name\":\"Game\",\"game_area\":\"Area 1\",\"game_group\":\"Group 2\"}]}}");
        // alist has two prices and gmmlist one, which gives two data sets with two and one points.
        server.givenData("GET", "/gate/consigntradeapi/goods", "{"
                + "\"alist\":[{\"goods_price\":\"0.5000\",\"exec_time\":\"2026-12-01 10:00:00\"},"
                + "{\"goods_price\":\"0.2500\",\"exec_time\":\"2026-12-02 10:00:00\"}],"
                + "\"gmmlist\":[{\"goods_price\":\"0.4000\",\"exec_time\":\"2026-12-01 10:00:00\"}]}");

        // the chart is one of in-game money's
        final AllGoodsListActivity activity = open(TypeCondition.InGameMoney);
        // the chart's prices are asked for once its area config has come (on the main thread)
        until(() -> server.lastRequest("/gate/consigntradeapi/goods") != null);
        ApiStandIn.Request chart = server.lastRequest("/gate/consigntradeapi/goods");
        assertNotNull(chart);
        // The chart request uses the QueryDNFPriceOuter method and takes its game_group from the
        // area config.
        assertEquals("QueryDNFPriceOuter", chart.param("method"));
        assertEquals("Group 2", params(chart).get("game_group").getAsString());
        // mpChatDNF gets data only after the price answer has been parsed.
        until(() -> activity.mpChatDNF.getData() != null);

        assertEquals(View.VISIBLE, activity.layout_chatDNF.getVisibility());
        assertEquals("Area 1/Group 2", activity.chat_game_area.getText().toString());
        // one line for platform A (prices 2 and 4 a unit), one for this app's own goods
        assertEquals(2, activity.mpChatDNF.getData().getDataSets().size());
        // The first data set holds the two alist points.
        assertEquals(2, activity.mpChatDNF.getData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void anotherGoodsTypeOfTheGameListsThoseGoods() throws Exception {
        // support_type 10,5 gives the type picker two choices, 10 and 5.
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Arrays.asList(new Gson().fromJson("[{\"game_id\":\"" + GAME
                + "\",\"game_name\":\"Game\",\"support_type\":\"10,5\"}]", GameResponse[].class)));
        server.givenData("GET", GOODS, page(1, 3));
        final AllGoodsListActivity activity = open(TypeCondition.Account);
        server.awaitRequest(GOODS, 20000);
        until(() -> goodsShown(activity) == 3);
        // Goods of type 5 come from a different path than the account list, so a request there
        // shows the type really changed.
        server.givenData("GET", "/api/tradeapi/goods", "{\"total_count\":1,\"list\":[{\"book_id\":\"m1\",\"game_id\":\""
                + GAME + "\",\"goods_type\":\"5\",\"p_name\":\"Gold\",\"total_price\":\"10\",\"num\":20}]}");

        activity.findViewById(R.id.doType).performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a dialog fragment added under the tag type.
        TypeDialogFragment types = (TypeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("type");
        ListView choices = types.getView().findViewById(R.id.list);
        assertEquals(2, choices.getAdapter().getCount());
        // Position 1 is type 5, which must send goods_type 5 and show its name in tvType.
        choices.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        ApiStandIn.Request r = server.awaitRequest("/api/tradeapi/goods", 20000);
        assertNotNull(r);
        assertEquals("5", params(r).get("goods_type").getAsString());
        assertEquals(TypeCondition.InGameMoney.name, activity.tvType.getText().toString());
        until(() -> goodsShown(activity) == 1);
        assertEquals(1, goodsShown(activity));
    }

    @Test
    public void theTypePickerOpenWhileTheScreenIsRecreatedDoesNotCrashIt() throws Exception {
        server.givenData("GET", GOODS, page(1, 2));
        Activity home = Robolectric.setupActivity(Activity.class);
        AllGoodsListActivity.go(home, GAME, "Game", TypeCondition.Account);
        // The controller is kept so the list can be recreated while the picker is open.
        ActivityController<AllGoodsListActivity_> list = Robolectric.buildActivity(AllGoodsListActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.doType).performClick();
        ShadowLooper.idleMainLooper();

        // a rotation: the picker is made again by the system, without the list's listeners
        list.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate, list.get() returns the new activity, so the picker is looked up again in
        // its manager.
        TypeDialogFragment types = (TypeDialogFragment) list.get().getSupportFragmentManager().findFragmentByTag("type");
        // Tapping the head must close the restored picker without finishing the list.
        types.getView().findViewById(R.id.head).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(list.get().getSupportFragmentManager().findFragmentByTag("type"));
        assertFalse(list.get().isFinishing());
    }

    @Test
    public void theHotGameEntryOfAGameWithAnActivityIconOpens() throws Exception {
        // The game id is a bare number in this answer, with open_flag 1 and a sign link for the
        // game.
        server.givenData("GET", "/gate/frontconfigapi", "{\"memo\":{\"data\":[{\"game_id\":" + GAME
                + ",\"open_flag\":1,\"url\":\"https://m.example/sign\",\"goods_type\":\"10,5\"}]}}");
        Activity home = Robolectric.setupActivity(Activity.class);
        // the home page's hot-game entry: no goods type, no top bar
        AllGoodsListActivity.go(home, GAME, "Game", true);
        final AllGoodsListActivity activity = Robolectric.buildActivity(AllGoodsListActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits for the request, then for all requests and the looper, so the answer has been
        // applied before the views are read.
        assertNotNull(server.awaitRequest("/gate/frontconfigapi", 20000));
        AppRequests.awaitDone();
        ShadowLooper.idleMainLooper();

        // The sign button is expected INVISIBLE and not GONE, and the top bar GONE because go was
        // called with true.
        assertEquals(View.INVISIBLE, activity.btn_sign.getVisibility());
        assertEquals(View.GONE, activity.topbar.getVisibility());
    }

    @Test
    public void switchingTheBuyModeDropsTheGoldPriceRange() throws Exception {
        // is_support_stock 1 gives this game's money list the buy-mode button.
        JsonCache.save(JsonCache.KEY_HOME_GAME_LIST, Arrays.asList(new Gson().fromJson("[{\"game_id\":\"" + GAME
                + "\",\"game_name\":\"Game\",\"ext_info\":{\"is_support_stock\":1}}]", GameResponse[].class)));
        server.givenData("GET", "/api/tradeapi/goods", "{\"total_count\":0,\"list\":[]}");
        // A filter for type 5 with area 1 and a price range of 100 to 200, passed to go so that
        // the first request carries it.
        JinBiFilterCondition gold = new JinBiFilterCondition(GAME, 5);
        gold.areaId(1, "East");
        gold.priceLow(100).priceHigh(200);
        Activity home = Robolectric.setupActivity(Activity.class);
        AllGoodsListActivity.go(home, GAME, "Game", TypeCondition.InGameMoney, OrderCondition.Default, gold, null, null);
        AllGoodsListActivity activity = Robolectric.buildActivity(AllGoodsListActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        server.awaitRequest("/api/tradeapi/goods", 20000);
        AppRequests.awaitDone();
        // Forgets the first request and gives the answer again for the request that the button
        // sends.
        server.clear();
        server.givenData("GET", "/api/tradeapi/goods", "{\"total_count\":0,\"list\":[]}");

        // The buy-mode switch must send a new request that keeps area_id 1 but drops price_low and
        // price_high.
        activity.findViewById(R.id.btnBuyAmount).performClick();
        ShadowLooper.idleMainLooper();

        JsonObject p = params(server.awaitRequest("/api/tradeapi/goods", 20000));
        assertEquals(1, p.get("area_id").getAsInt());
        assertFalse(p.has("price_low"));
        assertFalse(p.has("price_high"));
    }

    /**
     * Clicks the first direct child TextView whose text equals the given text; when none matches
     * it throws an AssertionError naming the choice, so a missing option fails the test.
     */
    static void clickRadio(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    @Test
    public void anAreaAndServerChoiceListsTheirGoods() throws Exception {
        // the game whose list offers the area choice on its top bar
        server.givenData("GET", GOODS, page(1, 3));
        // Two areas: East (1) with S1 (11) and West (2) with S3 (21); choosing West and then S3
        // must send area_id 2 and group_id 21.
        server.givenData("GET", "/gate/frontconfigapi", "[{\"area_id\":1,\"area_name\":\"East\",\"group_id\":11,"
                + "\"group_name\":\"S1\"},{\"area_id\":2,\"area_name\":\"West\",\"group_id\":21,\"group_name\":\"S3\"}]");
        // Opened for game 791000283 rather than GAME.
        final AllGoodsListActivity activity = open(TypeCondition.Account, "791000283");
        server.awaitRequest(GOODS, 20000);
        until(() -> goodsShown(activity) == 3);
        server.clear();
        server.givenData("GET", "/gate/frontconfigapi", "[{\"area_id\":1,\"area_name\":\"East\",\"group_id\":11,"
                + "\"group_name\":\"S1\"},{\"area_id\":2,\"area_name\":\"West\",\"group_id\":21,\"group_name\":\"S3\"}]");
        // After clear, the area list is given again along with a page of two goods, b30 and b31,
        // for the request the choice sends.
        server.givenData("GET", GOODS, page(30, 2));

        // The area picker opens from doTimeOrder and is found under the tag area.
        activity.findViewById(R.id.doTimeOrder).performClick();
        ShadowLooper.idleMainLooper();
        final AreaDialogFragment areas = (AreaDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("area");
        // The sub group is waited on separately because it fills only after a main choice.
        until(() -> areas.mainGroup.getChildCount() > 0);
        clickRadio(areas.mainGroup, "West");
        until(() -> areas.subGroup.getChildCount() > 0);
        clickRadio(areas.subGroup, "S3");
        ShadowLooper.idleMainLooper();

        JsonObject p = params(server.awaitRequest(GOODS, 20000));
        assertEquals(2, p.get("area_id").getAsInt());
        assertEquals(21, p.get("group_id").getAsInt());
        until(() -> goodsShown(activity) == 2);
        assertEquals(2, goodsShown(activity));
    }

    @Test
    public void aSortChoiceReordersTheList() throws Exception {
        server.givenData("GET", GOODS, page(1, 3));
        final AllGoodsListActivity activity = open(TypeCondition.Account);
        // Default order sends no order_type at all.
        assertFalse(params(server.awaitRequest(GOODS, 20000)).has("order_type"));
        until(() -> goodsShown(activity) == 3);
        server.clear();
        server.givenData("GET", GOODS, page(9, 2));

        activity.findViewById(R.id.doOrder).performClick();
        ShadowLooper.idleMainLooper();
        OrderDialogFragment sort = (OrderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("order");
        ListView choices = sort.getView().findViewById(R.id.list);
        // accounts: default, price up, price down, popularity
        assertEquals(4, choices.getAdapter().getCount());
        // Position 1 is price up, which goes out as order_type price with order_dir a.
        choices.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        JsonObject p = params(server.awaitRequest(GOODS, 20000));
        assertEquals("price", p.get("order_type").getAsString());
        assertEquals("a", p.get("order_dir").getAsString());
        assertEquals(OrderCondition.PriceUp.name, activity.tvOrder.getText().toString());
        until(() -> goodsShown(activity) == 2);
        assertEquals(2, goodsShown(activity));
    }

    /** Opens the filter panel (the filter button), as the user does. */
    /** Opens the list of the type on a first page of five goods, then forgets the requests so far. */
    private AllGoodsListActivity openOnFirstPageOfFive(TypeCondition type) throws Exception {
        // Five goods make a first page that is easy to tell from the one-item or two-item pages
        // that follow.
        server.givenData("GET", GOODS, page(1, 5));
        final AllGoodsListActivity activity = open(type);
        server.awaitRequest(GOODS, 20000);
        until(() -> goodsShown(activity) == 5);
        // Forgets the first request, so the caller's next awaitRequest returns the request under
        // test.
        server.clear();
        return activity;
    }

    static FilterMainFragment openFilter(AllGoodsListActivity activity) {
        // The filter button adds the panel under the tag filter; the looper is idled so the add
        // has happened before the lookup.
        activity.findViewById(R.id.doFilter).performClick();
        ShadowLooper.idleMainLooper();
        FilterMainFragment panel = (FilterMainFragment) activity.getSupportFragmentManager().findFragmentByTag("filter");
        assertNotNull(panel);
        return panel;
    }

    static GoodFilterFragment goodsPage(FilterMainFragment panel) throws Exception {
        // A one-slot array lets the lambda record the page it finds.
        final GoodFilterFragment[] page = new GoodFilterFragment[1];
        until(() -> {
            for (Fragment f : panel.getChildFragmentManager().getFragments()) {
                // Only a page whose view exists counts, since a page fragment may be present
                // before its view is made; when several match, the last one wins.
                if (f instanceof GoodFilterFragment && f.getView() != null) page[0] = (GoodFilterFragment) f;
            }
            return page[0] != null;
        });
        assertNotNull("the goods page of the filter panel", page[0]);
        return page[0];
    }

    @Test
    public void aPriceFilterChangesTheRequestAndTheList() throws Exception {
        final AllGoodsListActivity activity = openOnFirstPageOfFive(TypeCondition.Account);
        // The filtered answer is a single good, b100.
        server.givenData("GET", GOODS, page(100, 1));

        FilterMainFragment panel = openFilter(activity);
        // the panel's third tab (area, role, goods) is the goods page
        panel.getView().<android.support.v4.view.ViewPager>findViewById(R.id.viewPager).setCurrentItem(2);
        GoodFilterFragment goods = goodsPage(panel);
        ((EditText) goods.getView().findViewById(R.id.priceLow)).setText("100");
        panel.getView().findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();

        ApiStandIn.Request r = server.awaitRequest(GOODS, 20000);
        assertNotNull(r);
        JsonObject p = params(r);
        // The price filter goes out as price_low 100, and paging restarts at page 1.
        assertEquals(100, p.get("price_low").getAsInt());
        assertEquals(1, p.get("page").getAsInt());
        until(() -> goodsShown(activity) == 1);
        assertEquals(1, goodsShown(activity));
        // tvFilter turns selected while a filter is in use.
        assertTrue(activity.tvFilter.isSelected());
        // the filter is kept in the history and shown in the history bar
        assertEquals(View.VISIBLE, activity.historyBar.getVisibility());
        // The history bar shows the filter as ≥100元.
        assertEquals("≥100元", ((TextView) activity.historyBar.findViewById(R.id.tvHistoryItem)).getText().toString());
    }

    @Test
    public void theConsignmentPageFiltersConsignedAccounts() throws Exception {
        final AllGoodsListActivity activity = openOnFirstPageOfFive(CONSIGNED);
        server.givenData("GET", GOODS, page(50, 2));

        FilterMainFragment panel = openFilter(activity);
        // Page 1 of the panel is the consignment page, JiShouFilterFragment.
        panel.getView().<android.support.v4.view.ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        final JiShouFilterFragment[] page = new JiShouFilterFragment[1];
        until(() -> {
            for (Fragment f : panel.getChildFragmentManager().getFragments()) {
                if (f instanceof JiShouFilterFragment && f.getView() != null) page[0] = (JiShouFilterFragment) f;
            }
            return page[0] != null;
        });
        ((EditText) page[0].getView().findViewById(R.id.priceLow)).setText("50");
        // Ticking only-time-limit must go out as trade_mode 6 next to price_low 50.
        page[0].getView().findViewById(R.id.onlyTimelimit).performClick();
        panel.getView().findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();

        JsonObject p = params(server.awaitRequest(GOODS, 20000));
        assertEquals(50, p.get("price_low").getAsInt());
        assertEquals(6, p.get("trade_mode").getAsInt());
        until(() -> goodsShown(activity) == 2);
        assertEquals(2, goodsShown(activity));
    }

    @Test
    public void theConsignmentPageOffersTheGamesSearchOptions() throws Exception {
        final AllGoodsListActivity activity = openOnFirstPageOfFive(CONSIGNED);
        server.givenData("GET", GOODS, page(60, 1));
        // the game's search templates: one whose options set the QQ level
        server.givenData("GET", "/api/accountapi/config", "[{\"id\":\"qq\",\"name\":\"QQ等级\",\"detail\":["
                + "{\"name\":\"10级以上\",\"params\":{\"qq_level\":1}},{\"name\":\"20级以上\",\"params\":{\"qq_level\":2.0}}]}]");

        FilterMainFragment panel = openFilter(activity);
        panel.getView().<android.support.v4.view.ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        final JiShouFilterFragment[] page = new JiShouFilterFragment[1];
        until(() -> {
            for (Fragment f : panel.getChildFragmentManager().getFragments()) {
                // Also waits for the template rows, which come from the accountapi answer given
                // above.
                if (f instanceof JiShouFilterFragment && f.getView() != null
                        && ((android.view.ViewGroup) f.getView().findViewById(R.id.templateLayout)).getChildCount() > 0) {
                    page[0] = (JiShouFilterFragment) f;
                }
            }
            return page[0] != null;
        });
        View qqLevel = ((android.view.ViewGroup) page[0].getView().findViewById(R.id.templateLayout)).getChildAt(0);
        qqLevel.findViewById(R.id.selectBtn).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = null;
        // The option list opens as its own fragment on the activity and is found by its mc_list
        // view; the last fragment that has one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.mc_list) != null) options = f.getView().findViewById(R.id.mc_list);
        }
        // "all" first, then the template's two options
        assertEquals(3, options.getAdapter().getCount());
        // Position 2 is the template's second option, qq_level 2.
        options.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        panel.getView().findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();

        JsonObject p = params(server.awaitRequest(GOODS, 20000));
        assertEquals(2, p.get("qq_level").getAsInt());
        // rank_level goes out as -1 alongside the chosen level.
        assertEquals(-1, p.get("rank_level").getAsInt());
        until(() -> goodsShown(activity) == 1);
        assertEquals(1, goodsShown(activity));
    }

    @Test
    public void aSafeTypeTickedInADismissedPanelIsNotSent() throws Exception {
        final AllGoodsListActivity activity = openOnFirstPageOfFive(CONSIGNED);
        server.givenData("GET", GOODS, page(9, 2));
        // A safe_type template with a single value, id 3.
        server.givenData("GET", "/api/accountapi/config", "[{\"id\":\"safe_type\",\"text\":\"保障服务\","
                + "\"values\":[{\"id\":\"3\",\"text\":\"找回包赔\"}]}]");

        FilterMainFragment panel = openFilter(activity);
        panel.getView().<android.support.v4.view.ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        final GridView[] safeTypes = new GridView[1];
        until(() -> {
            for (Fragment f : panel.getChildFragmentManager().getFragments()) {
                GridView g = f instanceof JiShouFilterFragment && f.getView() != null ? f.getView().findViewById(R.id.guarantee_type) : null;
                if (g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0) safeTypes[0] = g;
            }
            return safeTypes[0] != null;
        });
        // Builds the item view from the adapter and passes it to the click, ticking the only safe
        // type.
        safeTypes[0].performItemClick(safeTypes[0].getAdapter().getView(0, null, safeTypes[0]), 0, 0);
        // Dismissing the panel instead of pressing done must throw the tick away.
        panel.dismiss();
        ShadowLooper.idleMainLooper();

        // the list asks again (a sort choice) with its own filter, not the dismissed panel's
        activity.findViewById(R.id.doOrder).performClick();
        ShadowLooper.idleMainLooper();
        OrderDialogFragment sort = (OrderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("order");
        ((ListView) sort.getView().findViewById(R.id.list)).performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertFalse(params(server.awaitRequest(GOODS, 20000)).has("safe_type"));
    }

    @Test
    public void anInvertedPriceRangeKeepsThePanelOpen() throws Exception {
        final AllGoodsListActivity activity = openOnFirstPageOfFive(TypeCondition.Account);

        FilterMainFragment panel = openFilter(activity);
        panel.getView().<android.support.v4.view.ViewPager>findViewById(R.id.viewPager).setCurrentItem(2);
        GoodFilterFragment goods = goodsPage(panel);
        ((EditText) goods.getView().findViewById(R.id.priceLow)).setText("500");
        ((EditText) goods.getView().findViewById(R.id.priceHigh)).setText("100");
        // The range from 500 down to 100 is inverted, so pressing done must only warn.
        panel.getView().findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowToast.showedToast("最低价格不能高于最高价格"));
        assertTrue(panel.isAdded());
        // Waits only 300 ms, since no request is expected; null means none was sent.
        assertNull(server.awaitRequest(GOODS, 300));
    }

    @Test
    public void theLastFilterComesBackAndAnEarlierOneCanBeChosenFromHistory() throws Exception {
        // Two history entries are added, 100 and then 200; the newest, 200, becomes the list's
        // filter on open.
        FilterHistoryManager.getInstance().add(new GoodFilterCondition(GAME).priceLow(100));
        FilterHistoryManager.getInstance().add(new GoodFilterCondition(GAME).priceLow(200));
        server.givenData("GET", GOODS, page(1, 3));

        final AllGoodsListActivity activity = open(TypeCondition.Account);
        // the newest filter of the history is the list's filter
        assertEquals(200, params(server.awaitRequest(GOODS, 20000)).get("price_low").getAsInt());
        until(() -> goodsShown(activity) == 3);
        assertEquals("≥200元", ((TextView) activity.historyBar.findViewById(R.id.tvHistoryItem)).getText().toString());
        // Forgets the first request and serves a single good, b7, for the history choice.
        server.clear();
        server.givenData("GET", GOODS, page(7, 1));

        activity.historyBar.findViewById(R.id.tvHistory).performClick();
        ShadowLooper.idleMainLooper();
        HistoryDialogFragment history = (HistoryDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("filter_history");
        ListView entries = history.getView().findViewById(R.id.list);
        assertEquals(2, entries.getAdapter().getCount());
        // Position 1 is the older 100 filter, since the newest entry is listed first.
        entries.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(100, params(server.awaitRequest(GOODS, 20000)).get("price_low").getAsInt());
        until(() -> goodsShown(activity) == 1);
        assertEquals(1, goodsShown(activity));
        // the chosen filter moves to the front of the history
        assertEquals(100, ((GoodFilterCondition) FilterHistoryManager.getInstance()
                .getList(new GoodFilterCondition(GAME)).get(0)).priceLow);
    }

    @Test
    public void aKeywordSearchIsKeptInHistoryAndListed() throws Exception {
        // The search history is a shared singleton, cleared so that entry 0 is this test's
        // keyword.
        HistoryManager.getInstance().clearAll();
        server.givenData("GET", GOODS, page(1, 2));
        AllGoodsListActivity list = open(TypeCondition.Account);
        server.awaitRequest(GOODS, 20000);

        list.findViewById(R.id.btnSearch).performClick();
        // The search button starts SearchActivity_, which is then built from that intent.
        Intent toSearch = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchActivity_.class.getName(), toSearch.getComponent().getClassName());
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class, toSearch).setup().get();
        server.clear();
        server.givenData("GET", GOODS, page(1, 1));

        ((EditText) search.findViewById(R.id.edtSearch)).setText("dragon");
        search.findViewById(R.id.btnSearch).performClick();

        // The keyword is saved to the history before the search screen leaves.
        assertEquals("dragon", HistoryManager.getInstance().getList().get(0));
        assertTrue(search.isFinishing());
        // The search finishes itself and starts a new list carrying the keyword, whose first
        // request sends it as key.
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(AllGoodsListActivity_.class.getName(), back.getComponent().getClassName());
        final AllGoodsListActivity found = Robolectric.buildActivity(AllGoodsListActivity_.class, back).setup().get();
        ApiStandIn.Request r = server.awaitRequest(GOODS, 20000);
        assertEquals("dragon", params(r).get("key").getAsString());
        until(() -> goodsShown(found) == 1);
        assertEquals(1, goodsShown(found));
    }

    @Test
    public void anEmptyKeywordOnlyWarns() throws Exception {
        // The history is cleared so the final isEmpty check sees only what this test did.
        HistoryManager.getInstance().clearAll();
        server.givenData("GET", GOODS, page(1, 2));
        AllGoodsListActivity list = open(TypeCondition.Account);
        list.findViewById(R.id.btnSearch).performClick();
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.edtSearch)).setText("");
        search.findViewById(R.id.btnSearch).performClick();

        // An empty keyword only warns: the screen stays open, starts nothing, and adds nothing to
        // the history.
        assertTrue(ShadowToast.showedToast("搜索关键字不能为空"));
        assertFalse(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(HistoryManager.getInstance().getList().isEmpty());
    }
}
