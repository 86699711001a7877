/*
 * Builds each kind of trade row as the buyer, binds trade models in several states and checks the
 * status text and the visible buttons, and, where 刷新 shows, that clicking it sends a TradeDetail
 * request to the path for that kind of trade. Before each test a UserInfo with b_uid "B1" is put
 * in the static Session and ServiceGHomeApi.isLogin is set; most models carry b_b_uid "B1", the
 * same id as the session user. tearDown waits for requests still running and then resets these
 * statics, so no test inherits the login of another. Rows are built with tradeType BUYER and bound
 * again on the same instance as the state changes. DianQuan and DaiLian trades are checked through
 * their managers, which hold the action lists.
 */
package com.quararex.mhh.business.flow.common.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDaiLian;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDianQuan;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradePeiWan;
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
import java.util.Arrays;
import java.util.List;

/**
 * The state rules of a user's trades, per goods type: which status text and buttons a trade's row
 * (or its manager, for the types whose rows draw their own button lists) shows in a state, and the
 * request a "刷新" button sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTradeRowsTest {

    /**
     * Passed as the tradeType to every row and manager.
     */
    private static final int BUYER = 1;
    private ApiStandIn server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Session.UserInfo is a static shared by the whole app; tearDown sets it back to null.
        Session.UserInfo = new UserInfo();
        Session.UserInfo.b_uid = "B1";
        ServiceGHomeApi.isLogin = true;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Requests still running must finish before the session is cleared and the server stops,
        // or they would run without the login state they started with.
        AppRequests.awaitDone();
        ServiceGHomeApi.isLogin = false;
        Session.UserInfo = null;
        server.stop();
    }

    /**
     * Reads the status TextView, which shows the model's state_desc as given: state 1 gives "S1".
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.orderStatus)).getText().toString();
    }

    /**
     * Same slot walk as for goods rows: the visible texts in slot order.
     */
    private static List<String> buttons(View row) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tvButton1, R.id.tvButton2, R.id.tvButton3}) {
            TextView b = (TextView) row.findViewById(id);
            if (b.getVisibility() == View.VISIBLE) {
                out.add(b.getText().toString());
            }
        }
        return out;
    }

    /** Clicks the row's first button and returns the method of the detail request it sends. */
    private String refreshMethod(View row, String path) throws Exception {
        row.findViewById(R.id.tvButton1).performClick();
        ApiStandIn.Request r = null;
        // Polls as for goods rows: idle the main looper, wait 50 ms, at most 400 rounds; the path
        // becomes the failure message if nothing arrives.
        for (int i = 0; i < 400 && r == null; i++) {
            ShadowLooper.idleMainLooper();
            r = server.awaitRequest(path, 50);
        }
        assertNotNull(path, r);
        return r.param("method");
    }

    /**
     * Sets state_desc to "S" plus the state, so a status assertion shows whether the row printed
     * state_desc; evalStatus is an int here, while the ShouChong and XuChong models take strings.
     */
    private static TradeZhuangBei zhuangBei(int state, int evalStatus) {
        TradeZhuangBei t = new TradeZhuangBei();
        t.order_id = "ZB0000000001";
        t.b_b_uid = "B1";
        t.state_to_out = state;
        t.state_desc = "S" + state;
        t.b_eval_status = evalStatus;
        t.total_price = "12.5";
        t.goods_name = "装备";
        t.b_game_name = "G";
        t.b_area_name = "A";
        return t;
    }

    @Test
    public void zhuangBeiRows() throws Exception {
        ItemViewMyTradeZhuangBei row = ItemViewMyTradeZhuangBei_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(zhuangBei(1, 0));
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("付款", "取消订单"), buttons(row));
        // The area joins b_game_name and b_area_name with a slash: "G" and "A" give "G/A".
        assertEquals("G/A", ((TextView) row.findViewById(R.id.tvArea)).getText().toString());

        // In state 7 the evaluation status picks the second button: 0 gives 评价 and 1 gives 追评.
        row.bind(zhuangBei(7, 0));
        assertEquals(Arrays.asList("删除订单", "评价"), buttons(row));
        row.bind(zhuangBei(7, 1));
        assertEquals(Arrays.asList("删除订单", "追评"), buttons(row));

        row.bind(zhuangBei(2, 0));
        assertEquals(Arrays.asList("刷新", "取消订单"), buttons(row));
        assertEquals("TradeDetail", refreshMethod(row, "/api/tradeapi/order"));
    }

    private static TradeDep shouChong(int state, String deliverType, String evalStatus) {
        TradeDep t = new TradeDep();
        t.order_id = "SC0000000001";
        t.s_order_id = "SC01";
        t.state_to_out = state;
        t.state_desc = "S" + state;
        t.deliver_type = deliverType;
        t.b_eval_status = evalStatus;
        t.total_price = "30";
        t.matrix_name = "安卓/一区";
        return t;
    }

    @Test
    public void shouChongRows() throws Exception {
        ItemViewMyTradeShouChong row = ItemViewMyTradeShouChong_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(shouChong(1, "0", "0"));
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("取消订单", "付款"), buttons(row));

        // four actions: the row shows the first three
        row.bind(shouChong(7, "0", "0"));
        assertEquals(Arrays.asList("删除订单", "首充号续充", "提取账号密码"), buttons(row));

        // In state 2 the row shows 刷新 alone, while the ZhuangBei row in state 2 also offers 取消订单.
        row.bind(shouChong(2, "0", "0"));
        assertEquals(Arrays.asList("刷新"), buttons(row));
        assertEquals("TradeDetail", refreshMethod(row, "/gate/depapi/order"));
    }

    private static TradeCondep xuChong(int state, String deliverType, String evalStatus) {
        TradeCondep t = new TradeCondep();
        t.order_id = "XC0000000001";
        t.s_order_id = "XC01";
        t.state_to_out = state;
        t.state_desc = "S" + state;
        t.deliver_type = deliverType;
        t.b_eval_status = evalStatus;
        t.total_price = "30";
        return t;
    }

    @Test
    public void xuChongRows() throws Exception {
        ItemViewMyTradeXuChong row = ItemViewMyTradeXuChong_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(xuChong(1, "0", "0"));
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("取消订单", "付款"), buttons(row));

        row.bind(xuChong(7, "0", "0"));
        assertEquals(Arrays.asList("删除订单", "评价"), buttons(row));

        row.bind(xuChong(2, "0", "0"));
        assertEquals(Arrays.asList("刷新"), buttons(row));
        assertEquals("TradeDetail", refreshMethod(row, "/gate/condepapi/order"));
    }

    /**
     * Only goods_type and state change between calls: the same row handles both plain account
     * trades (type 1) and the consignment trades of type 2.
     */
    private static TradeAccount account(int goodsType, int state) {
        TradeAccount t = new TradeAccount();
        t.order_id = "AC0000000001";
        t.goods_type = goodsType;
        t.b_b_uid = "B1";
        t.state_to_out = state;
        t.state_desc = "S" + state;
        t.total_price = "100";
        t.s_game_name = "G";
        return t;
    }

    @Test
    public void accountAndJiShouRows() throws Exception {
        ItemViewMyTradeAccount row = ItemViewMyTradeAccount_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(account(1, 1));
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("付款", "取消订单"), buttons(row));
        // In state 5 the only action left is 删除订单.
        row.bind(account(1, 5));
        assertEquals(Arrays.asList("删除订单"), buttons(row));

        // goods type 2 is a consignment (JiShou) trade
        row.bind(account(2, 1));
        assertEquals(Arrays.asList("付款", "取消订单"), buttons(row));
        row.bind(account(2, 3));
        assertEquals(Arrays.asList("刷新"), buttons(row));
        // The type 2 trade sends its detail request to the consignment path, not to an account
        // path.
        assertEquals("TradeDetail", refreshMethod(row, "/api/consigntradeapi/order"));
    }

    @Test
    public void jinBiRows() throws Exception {
        TradeJinBi t = new TradeJinBi();
        t.order_id = "JB0000000001";
        t.b_b_uid = "B1";
        t.state_to_out = 1;
        t.state_desc = "S1";
        t.total_price = "8";
        t.b_game_name = "G";
        ItemViewMyTradeJinBi row = ItemViewMyTradeJinBi_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(t);
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("付款", "取消订单"), buttons(row));

        // the double-11 group buy may not be cancelled
        t.book_id = "dnfgoldgroup2018DOUBLE11";
        // Same state 1 as before; with this book_id set, the 取消订单 button is dropped and 付款 stays.
        row.bind(t);
        assertEquals(Arrays.asList("付款"), buttons(row));

        t.state_to_out = 3;
        row.bind(t);
        assertEquals(Arrays.asList("刷新"), buttons(row));
        assertEquals("TradeDetail", refreshMethod(row, "/api/tradeapi/order"));
    }

    /** A common-goods trade that buyer B1 has still to pay. */
    private static TradeCommonGoods commonGoods(String orderId) {
        TradeCommonGoods t = new TradeCommonGoods();
        t.order_id = orderId;
        t.b_b_uid = "B1";
        t.state_to_out = 1;
        return t;
    }

    @Test
    public void commonGoodsRows() throws Exception {
        TradeCommonGoods t = commonGoods("CG0000000001");
        t.state_desc = "S1";
        t.total_price = "5";
        ItemViewMyTradeCommonGoods row = ItemViewMyTradeCommonGoods_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(t);
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("付款", "取消订单"), buttons(row));
        // In state 2 a common-goods trade keeps 取消订单 beside 刷新.
        t.state_to_out = 2;
        row.bind(t);
        assertEquals(Arrays.asList("刷新", "取消订单"), buttons(row));
        assertEquals("TradeDetail", refreshMethod(row, "/gate/commonapi/order"));
    }

    @Test
    public void aRowBoundAgainKeepsNoPriceOrAreaOfTheTradeBefore() throws Exception {
        // The first trade carries a price and an area, the latter through remark.b_game_name.
        TradeCommonGoods t = commonGoods("CG0000000001");
        t.total_price = "5";
        t.remark = new TradeCommonGoods.Remark();
        t.remark.b_game_name = "G";
        ItemViewMyTradeCommonGoods row = ItemViewMyTradeCommonGoods_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(t);
        assertEquals("G", ((TextView) row.findViewById(R.id.tvArea)).getText().toString());

        // The second trade has no total_price and no remark; binding it must clear tvPrice and
        // tvArea to "", not leave "5" and "G" from the first.
        row.bind(commonGoods("CG0000000002"));
        assertEquals("", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tvArea)).getText().toString());
    }

    @Test
    public void peiWanRows() throws Exception {
        TradePeiWan t = new TradePeiWan();
        t.order_id = "PW0000000001";
        // PeiWan trades keep their state in out_state, not state_to_out; state 1 lists 取消订单 before
        // 付款.
        t.out_state = 1;
        t.state_desc = "S1";
        t.price = "20";
        ItemViewMyTradePeiWan row = ItemViewMyTradePeiWan_.build(activity).tradeType(BUYER).activity(activity);
        row.bind(t);
        assertEquals("S1", status(row));
        assertEquals(Arrays.asList("取消订单", "付款"), buttons(row));
        t.out_state = 3;
        row.bind(t);
        assertEquals(Arrays.asList("确认收货"), buttons(row));
    }

    @Test
    public void dianQuanAndDaiLianStates() {
        // a DianQuan trade's actions follow its state field (not state_to_out)
        TradeDianQuan dq = new TradeDianQuan();
        dq.state = 1;
        // The manager holds dq itself, so setting dq.state after construction changes its answers:
        // state 1 gives two actions, state 3 none.
        TradeManagerDianQuan dqm = new TradeManagerDianQuan(activity, BUYER, dq);
        assertEquals(2, dqm.getActionCount());
        assertEquals("付款", dqm.getActionText(0));
        assertEquals("取消订单", dqm.getActionText(1));
        dq.state = 3;
        assertEquals(0, dqm.getActionCount());

        TradeDailian dl = new TradeDailian();
        // With goods_type 8 and state 1 the DaiLian manager has three actions, 付款 being the last,
        // at index 2.
        dl.goods_type = 8;
        dl.b_b_uid = "B1";
        dl.state_to_out = 1;
        TradeManagerDaiLian dlm = new TradeManagerDaiLian(activity, BUYER, dl);
        assertEquals(3, dlm.getActionCount());
        assertEquals("付款", dlm.getActionText(2));
        dl.state_to_out = 33;
        // Index 3 can only be asked after the state changes to 33, since state 1 gave just three
        // actions; the count in state 33 is not checked.
        assertEquals("确认收货", dlm.getActionText(3));
    }
}
