/*
 * Opens each trade type's status screen under Robolectric and checks what it shows. A trade
 * manager for the type runs its list-row state action, which asks the host FragmentActivity to
 * start a GenericFragmentActivity. The test builds that activity from the recorded intent, then
 * polls the main looper and gathers every visible TextView until the time line has loaded. The
 * ApiStandIn server answers the detail request on the type's path, with the time line rows added
 * to the same reply. The server, the host activity, the last opened screen and the static login
 * state are shared by the helpers and reset around each test.
 */
package com.quararex.mhh.business.flow.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJiShou;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerJinBi;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDianQuan;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerCommonGoods;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerShouChong;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerXuChong;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerPeiWan;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerZhuangBei;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.model.UserInfo;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A trade's status screen, per goods type, opened as the user's trade list opens it (the row's
 * state action), filled from the API stand-in: its time line, status text and bottom buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStatusScreensTest {

    /** Answers a trade's detail and its time line alike: both are asked on one path (two list names). */
    private static final String ROWS = "[{\"msg\":\"卖家已发货\",\"create_time\":\"2026-12-01 10:00\"},"
            + "{\"msg\":\"买家已付款\",\"create_time\":\"2026-12-01 09:00\"}]";
    /**
     * Carries the same rows under both list keys, so a screen finds the two rows whichever key it
     * reads its time line from. open treats the second row's text as the sign that loading has
     * finished.
     */
    private static final String TRACK = "\"list\":" + ROWS + ",\"tracklog_info_list\":" + ROWS;

    private ApiStandIn server;
    /**
     * The host that state actions start screens from; open finds the screen to build in its
     * recorded started intents.
     */
    private FragmentActivity list;
    /**
     * Holds the last screen opened by open or by a test itself; tests that inspect views after
     * open read them from here.
     */
    private GenericFragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
        // A bare activity is enough as host, since only its started intents are read.
        list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Pending app requests are awaited before the login statics are cleared and the server
        // stops, so a late reply neither meets a null user nor reaches a stopped server.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Answers the detail (and time line) on path, runs the list row's state action, starts the
     * screen it asked for and lets it load; returns the texts the screen shows.
     */
    private List<String> open(String path, String tradeJson, Runnable rowClick) throws Exception {
        // Splices TRACK into the detail JSON by replacing its final closing brace, so tradeJson
        // must be one JSON object ending in }. For {"a":1}, the reply served is
        // {"a":1,"list":[...],"tracklog_info_list":[...]}.
        server.givenData("GET", path, tradeJson.replaceFirst("\\}$", "," + TRACK + "}"));
        rowClick.run();
        // A row action that starts no screen leaves this null and fails here rather than later.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        screen = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        // Runs up to 800 rounds of idling plus a 25 ms sleep, which is 20 s of sleeping at most,
        // and stops once the older time line row is shown. texts is rebuilt every round, so it
        // holds only what the latest round saw.
        for (int i = 0; i < 800 && !texts.contains("买家已付款"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with its
     * whole subtree, so text in hidden containers is never collected. Buttons are TextViews, so
     * button labels are collected too.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void assertShows(List<String> texts, String... expected) {
        // The failure message lists every collected text, so a miss shows what the screen did
        // show.
        for (String e : expected) assertTrue(e + " in " + texts, texts.contains(e));
    }

    /** A goods type's case: the detail's path and answer, the list row's state action, what its screen shows. */
    private static final class Case {
        /**
         * The detail's GET path and its JSON reply, before open adds TRACK to it.
         */
        final String path, trade;
        final Runnable rowClick;
        /**
         * Every one of these texts must be shown; their order and any extra texts do not matter.
         */
        final String[] shows;

        Case(String path, String trade, Runnable rowClick, String... shows) {
            this.path = path;
            this.trade = trade;
            this.rowClick = rowClick;
            this.shows = shows;
        }
    }

    @Test
    public void eachTypeOpensItsStatusScreen() throws Exception {
        // Each model is the list row handed to its manager. Only the order id, buyer id, goods
        // type and state fields are set; the screen takes the rest from the served detail.
        final TradeZhuangBei zhuangBei = new TradeZhuangBei();
        zhuangBei.order_id = "ZB0000000001";
        zhuangBei.b_b_uid = "B1";
        zhuangBei.state_to_out = 7;
        final TradeAccount account = new TradeAccount();
        account.order_id = "AC0000000001";
        account.b_b_uid = "B1";
        account.goods_type = 1;
        account.state_to_out = 1;
        final TradeAccount jiShou = new TradeAccount();
        jiShou.order_id = "JS0000000001";
        jiShou.b_b_uid = "B1";
        jiShou.goods_type = 2;
        jiShou.state_to_out = 1;
        final TradeJinBi jinBi = new TradeJinBi();
        jinBi.order_id = "JB0000000001";
        jinBi.b_b_uid = "B1";
        jinBi.state_to_out = 7;
        final TradeDianQuan dianQuan = new TradeDianQuan();
        dianQuan.order_id = "DQ0000000001";
        dianQuan.b_b_uid = "B1";
        dianQuan.state = 1;
        final TradeCommonGoods commonGoods = new TradeCommonGoods();
        commonGoods.order_id = "CG0000000001";
        commonGoods.b_b_uid = "B1";
        commonGoods.state_to_out = 2;
        final TradeDep shouChong = new TradeDep();
        shouChong.order_id = "SC0000000001";
        shouChong.state_to_out = 1;
        final TradeCondep xuChong = new TradeCondep();
        xuChong.order_id = "XC0000000001";
        xuChong.state_to_out = 1;
        final TradePeiWan peiWan = new TradePeiWan();
        peiWan.order_id = "PW0000000001";
        peiWan.out_state = 1;
        // Every case expects the newer time line row, so each screen must show its time line. The
        // other expected texts are type-specific, such as the goods name, the seller nickname and
        // the bottom button labels.
        Case[] cases = {
            new Case("/api/tradeapi/order", "{\"order_id\":\"ZB0000000001\",\"b_b_uid\":\"B1\",\"state_to_out\":7,"
                    + "\"state_desc\":\"交易成功\",\"b_eval_status\":0,\"total_price\":\"12.5\",\"book_id\":\"BK12345678901\","
                    + "\"goods_name\":\"屠龙刀\",\"b_game_name\":\"G\",\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}",
                    () -> new TradeManagerZhuangBei(list, 1, zhuangBei).doStateAction(),
                    "卖家已发货", "买家已付款", "屠龙刀", "卖家甲", "删除订单", "评价"),
            new Case("/api/accountapi/trade", "{\"order_id\":\"AC0000000001\",\"b_b_uid\":\"B1\",\"goods_type\":1,"
                    + "\"state_to_out\":1,\"state_desc\":\"待付款\",\"status\":\"1\",\"price\":\"100\",\"total_price\":\"100\","
                    + "\"product_name\":\"满级账号\",\"book_id\":\"BK12345678901\",\"s_game_name\":\"G\","
                    + "\"remark\":{\"type\":0},\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}",
                    () -> new TradeManagerAccount(list, 1, account).doStateAction(),
                    "卖家已发货", "满级账号", "取消订单"),
            new Case("/api/consigntradeapi/order", "{\"order_id\":\"JS0000000001\",\"b_b_uid\":\"B1\",\"goods_type\":2,"
                    + "\"state_to_out\":1,\"state_desc\":\"待付款\",\"status\":\"1\",\"price\":\"100\",\"total_price\":\"100\","
                    + "\"product_name\":\"寄售账号\",\"s_credit_info\":{\"s_credit_value\":5},\"book_id\":\"BK12345678901\",\"s_game_name\":\"G\",\"b_game_name\":\"G\","
                    + "\"remark\":{\"type\":0},\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}",
                    () -> new TradeManagerJiShou(list, 1, jiShou).doStateAction(),
                    "卖家已发货", "付款", "取消订单"),
            new Case("/api/tradeapi/order", "{\"order_id\":\"JB0000000001\",\"b_b_uid\":\"B1\",\"state_to_out\":7,"
                    + "\"state_desc\":\"交易成功\",\"b_eval_status\":0,\"total_price\":\"8\",\"price\":\"8\",\"num\":1,"
                    + "\"book_id\":\"BK12345678901\",\"goods_name\":\"金币\",\"b_game_name\":\"G\",\"s_game_name\":\"G\","
                    + "\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}",
                    () -> new TradeManagerJinBi(list, 1, jinBi).doStateAction(),
                    "卖家已发货", "删除订单", "评价"),
            new Case("/api/dianquanapi/order", "{\"order_id\":\"DQ0000000001\",\"b_b_uid\":\"B1\",\"state\":1,"
                    + "\"state_to_out\":1,\"state_desc\":\"待付款\",\"real_amount\":\"10\",\"base_price\":\"10\",\"book_id\":\"BK12345678901\",\"price\":\"10\",\"goods_name\":\"点券\"}",
                    () -> new TradeManagerDianQuan(list, 1, dianQuan).doStateAction(),
                    "卖家已发货", "取消订单"),
            new Case("/gate/commonapi/order", "{\"order_id\":\"CG0000000001\",\"b_b_uid\":\"B1\",\"state_to_out\":2,"
                    + "\"state_desc\":\"已付款\",\"total_price\":\"5\",\"price\":\"5\",\"book_id\":\"BK12345678901\",\"goods_name\":\"道具\",\"b_game_name\":\"G\","
                    + "\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}}",
                    () -> new TradeManagerCommonGoods(list, 1, commonGoods).doStateAction(),
                    "卖家已发货", "取消订单"),
            new Case("/gate/depapi/order", "{\"order_id\":\"SC0000000001\",\"b_b_uid\":\"B1\",\"state_to_out\":1,"
                    + "\"state_desc\":\"待付款\",\"deliver_type\":\"0\",\"b_eval_status\":\"0\",\"price\":\"30\",\"total_price\":\"30\","
                    + "\"goods_name\":\"首充号\",\"book_id\":\"BK12345678901\",\"p_real_amount\":\"30\",\"s_order_id\":\"SC01\"}",
                    () -> new TradeManagerShouChong(list, 1, shouChong).doStateAction(),
                    "卖家已发货", "取消订单", "付款"),
            new Case("/gate/condepapi/order", "{\"order_id\":\"XC0000000001\",\"b_b_uid\":\"B1\",\"state_to_out\":1,"
                    + "\"state_desc\":\"待付款\",\"deliver_type\":\"0\",\"b_eval_status\":\"0\",\"price\":\"30\",\"total_price\":\"30\","
                    + "\"num\":1,\"goods_name\":\"续充\",\"p_real_amount\":\"30\",\"book_id\":\"BK12345678901\",\"s_order_id\":\"XC01\"}",
                    () -> new TradeManagerXuChong(list, 1, xuChong).doStateAction(),
                    "卖家已发货", "取消订单", "付款"),
            new Case("/gate/playtradeapi/order", "{\"order_id\":\"PW0000000001\",\"b_b_uid\":\"B1\",\"out_state\":1,"
                    + "\"state_desc\":\"待付款\",\"price\":\"20\",\"total_price\":\"20\",\"goods_name\":\"陪玩\",\"s_order_id\":\"PW01\"}",
                    () -> new TradeManagerPeiWan(list, 1, peiWan).doStateAction(),
                    "卖家已发货", "取消订单", "付款"),
        };
        // The cases open one after another on the same host. open takes each case's started intent
        // off the host's queue, so one case's screen is never built for the next.
        for (Case c : cases) {
            assertShows(open(c.path, c.trade, c.rowClick), c.shows);
        }
    }

    @Test
    public void aPlayScreenShowsTheSellerWhoseCreditIsMissing() throws Exception {
        final TradePeiWan peiWan = new TradePeiWan();
        peiWan.order_id = "PW0000000002";
        peiWan.out_state = 1;
        // This reply has a user_info with a nickname but no credit data; the screen must still
        // load its time line and show that nickname.
        List<String> texts = open("/gate/playtradeapi/order", "{\"order_id\":\"PW0000000002\",\"b_b_uid\":\"B1\",\"out_state\":1,"
                + "\"state_desc\":\"待付款\",\"price\":\"20\",\"total_price\":\"20\",\"goods_name\":\"陪玩\",\"s_order_id\":\"PW02\","
                + "\"user_info\":{\"user_type\":\"卖家\",\"nick_name\":\"陪玩甲\"}}",
                () -> new TradeManagerPeiWan(list, 1, peiWan).doStateAction());
        assertShows(texts, "买家已付款", "陪玩甲");
    }

    /** A consignment trade whose reloaded detail no longer has a remark still ends its refresh. */
    @Test
    public void aConsignmentRefreshEndsWhenTheRemarkIsGone() throws Exception {
        // The row carries an empty Remark, while the reloaded detail below has no remark key at
        // all.
        TradeAccount trade = new TradeAccount();
        trade.order_id = "JS0000000002";
        trade.b_b_uid = "B1";
        trade.goods_type = 2;
        trade.state_to_out = 3;
        trade.remark = new TradeAccount.Remark();
        server.givenData("GET", "/api/consigntradeapi/order", "{\"order_id\":\"JS0000000002\",\"b_b_uid\":\"B1\","
                + "\"goods_type\":2,\"state_to_out\":3,\"price\":\"100\"}");
        // A one-element array lets the anonymous callback set a flag that this method reads back;
        // only onSuccess sets it.
        final boolean[] ended = {false};
        new TradeManagerJiShou(list, 1, trade).refreshTrade(new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                ended[0] = true;
            }
        });
        // Polls until the callback fires: up to 800 rounds of idling and 25 ms sleeps.
        for (int i = 0; i < 800 && !ended[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(ended[0]);
    }

    @Test
    public void accountScreenshotsShowEightAndOpenAll() throws Exception {
        final TradeAccount row = new TradeAccount();
        row.order_id = "AC0000000002";
        row.b_b_uid = "B1";
        row.goods_type = 10;
        row.state_to_out = 16;
        row.remark = new TradeAccount.Remark();
        row.remark.type = 3;
        StringBuilder pics = new StringBuilder();
        // Builds nine quoted image URLs numbered 1 to 9; a comma goes before every entry except
        // the first.
        for (int i = 1; i <= 9; i++) pics.append(i > 1 ? "," : "").append("\"http://img.example/").append(i).append(".png\"");
        open("/api/accountapi/trade", "{\"order_id\":\"AC0000000002\",\"b_b_uid\":\"B1\",\"goods_type\":10,\"state_to_out\":16,"
                + "\"state_desc\":\"截图验货\",\"status\":\"16\",\"price\":\"100\",\"total_price\":\"100\",\"product_name\":\"满级账号\","
                + "\"book_id\":\"BK12345678901\",\"s_game_name\":\"G\",\"remark\":{\"type\":3},"
                + "\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}},\"trade_image_list\":{\"cs_verify_image_list\":[" + pics + "]}}",
                new Runnable() {
                    public void run() {
                        new TradeManagerAccount(list, 1, row).doStateAction();
                    }
                });
        View more = screen.findViewById(R.id.see_more_pics);
        assertEquals(View.VISIBLE, more.getVisibility());
        // With nine pictures in the reply, the strip's adapter holds eight and the see-more view
        // is visible.
        assertEquals(8, ((android.widget.AdapterView<?>) screen.findViewById(R.id.top_bar_pic_display)).getAdapter().getCount());

        more.performClick();
        // The click asks for a GenericFragmentActivity whose fragment-class extra names
        // ShowMorePicsFragment_. Building that activity from the same intent must list all nine
        // pictures.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowMorePicsFragment_.class.getName(), next.getStringExtra(GenericFragmentActivity.EXTRA_FRAGMENT_CLASS));
        GenericFragmentActivity all = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
        assertEquals(9, ((android.widget.AdapterView<?>) all.findViewById(R.id.pics_display)).getAdapter().getCount());
    }

    /** The pay-wait poll sees the account trade paid and binds the screen a second time. */
    @Test
    public void accountScreenRefreshesAfterPayPoll() throws Exception {
        // A format template in which state_to_out and status take the same number and the single
        // time line row takes the message text, so the same trade can be served first unpaid and
        // later paid.
        String trade = "{\"order_id\":\"AC0000000003\",\"b_b_uid\":\"B1\",\"goods_type\":1,\"state_to_out\":%d,\"status\":\"%d\","
                + "\"price\":\"100\",\"total_price\":\"100\",\"product_name\":\"满级账号\",\"book_id\":\"BK12345678901\",\"s_game_name\":\"G\","
                + "\"remark\":{\"type\":0},\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}},\"list\":[{\"msg\":\"%s\",\"create_time\":\"2026-12-01 10:00\"}]}";
        server.givenData("GET", "/api/accountapi/trade", String.format(trade, 1, 1, "等待买家付款"));
        // goWait starts the status screen for this order id; the null third argument is passed as
        // it stands.
        TradeStatusFragment.goWait(list, "AC0000000003", null);
        screen = Robolectric.buildActivity(GenericFragmentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 800 && !texts.contains("等待买家付款"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        assertShows(texts, "等待买家付款");

        // Registers the paid reply; the screen shows the new row only after its own poll fetches
        // the trade again.
        server.givenData("GET", "/api/accountapi/trade", String.format(trade, 3, 3, "买家已付款"));
        for (int i = 0; i < 800 && !texts.contains("买家已付款"); i++) {
            // Each round advances the main looper's clock by 100 ms, so delayed poll messages come
            // due and run.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        assertShows(texts, "买家已付款", "满级账号");
        com.quararex.stub.AppRequests.awaitDone();
    }

    @Test
    public void payWaitShowsTheAfterPayAd() throws Exception {
        // The config reply's one ad entry has the key 12_3, which lines up with the trade's
        // b_game_id 12 and goods_type 3 below.
        server.givenData("GET", "/gate/frontconfigapi", "{\"memo\":{\"data\":{\"12_3\":{\"imgUrl\":\"http://img.example/ad.png\","
                + "\"targetUrl\":\"http://act.example/\"}}}}");
        // TRACK is joined in by hand, since this test does not go through open.
        server.givenData("GET", "/api/tradeapi/order", "{\"order_id\":\"ZB0000000002\",\"b_b_uid\":\"B1\",\"state_to_out\":1,"
                + "\"state_desc\":\"待付款\",\"b_game_id\":12,\"goods_type\":3,\"total_price\":\"12.5\",\"book_id\":\"BK12345678901\","
                + "\"b_game_name\":\"G\",\"nicknames\":{\"seller\":{\"nickname\":\"卖家甲\"}}," + TRACK + "}");
        ZbTradeStatusFragment.goWait(list, "ZB0000000002", null);
        Intent next = shadowOf(list).getNextStartedActivity();
        screen = Robolectric.buildActivity(GenericFragmentActivity.class, next).setup().get();
        AdPictureDialog ad = null;
        // The ad may be added to the activity's fragment manager or to a fragment's child manager,
        // so both levels are searched every round.
        for (int i = 0; i < 800 && ad == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof AdPictureDialog) ad = (AdPictureDialog) c;
                }
                if (f instanceof AdPictureDialog) ad = (AdPictureDialog) f;
            }
        }
        assertNotNull(ad);
        // Tapping the ad image must start another activity; the intent's target is not checked.
        ad.getView().findViewById(R.id.ad_image).performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }
}
