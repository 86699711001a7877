/*
 * Binds each kind of the seller's own goods to its row view and checks which of the three button
 * slots show, and with what text, as the goods' state changes. Every row is built against one
 * plain FragmentActivity and bound again on the same instance after the state field changes, so a
 * bind has to redraw all buttons, not only add new ones. The off-shelf cases go further and check
 * that a request with method GoodsOffShelf reaches the local ApiStandIn server, which each test
 * starts and stops. DianQuan goods have no row here; their DianQuanManager is asked for its
 * actions directly.
 */
package com.quararex.mhh.business.flow.common.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.DianQuanManager;
import com.quararex.mhh.business.list.OffShelveReasonFragment;
import com.quararex.mhh.business.list.OffShelveReasonFragment_;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.ZhuangBei;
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
 * The state rules of a seller's own goods, per goods type: which buttons a goods row shows in a
 * state, and the request taking goods off the shelf sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsRowsTest {

    /**
     * A fresh server per test records the requests the app sends, looked up later by path.
     */
    private ApiStandIn server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiStandIn().start();
        // Hosts the rows and launches the off-shelf reason screen; its Robolectric shadow records
        // the intents it starts.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the app's requests still running before the server stops, so none of them
        // meets a stopped server.
        AppRequests.awaitDone();
        server.stop();
    }

    /**
     * Returns the texts of the visible slots in slot order 1, 2, 3. Hidden slots are skipped, so a
     * result such as ["查看订单"] gives the count and order of visible buttons but not which slot
     * holds each one.
     */
    private static List<String> buttons(View row) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tvButton1, R.id.tvButton2, R.id.tvButton3}) {
            TextView b = (TextView) row.findViewById(id);
            // Only VISIBLE counts; both INVISIBLE and GONE slots are left out.
            if (b.getVisibility() == View.VISIBLE) {
                out.add(b.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void zhuangBeiRows() throws Exception {
        ZhuangBei z = new ZhuangBei();
        z.book_id = "ZB-BOOK-1";
        z.game_id = 12;
        z.game_name = "G";
        z.p_name = "屠龙刀";
        z.total_price = "99";
        z.state = 2;
        z.state_desc = "出售中";
        ItemViewMyZb row = ItemViewMyZb_.build(activity);
        row.activity(activity);
        row.bind(z);
        assertEquals("出售中", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(Arrays.asList("编辑", "下架"), buttons(row));
        // Rebinding the same row takes it from two visible buttons to one, so any slot the new
        // state does not use must be hidden again.
        z.state = 4;
        row.bind(z);
        assertEquals(Arrays.asList("查看订单"), buttons(row));
        z.state = 3;
        row.bind(z);
        assertEquals(Arrays.asList("重新上架"), buttons(row));

        // Back in state 2; the click on tvButton2 relies on 下架 sitting in the second slot.
        z.state = 2;
        row.bind(z);
        row.findViewById(R.id.tvButton2).performClick();
        ApiStandIn.Request r = null;
        // Each round idles the main looper so work the click posted to the main thread can run,
        // then waits 50 ms for the request: 400 rounds cap the wait near 20 seconds.
        for (int i = 0; i < 400 && r == null; i++) {
            ShadowLooper.idleMainLooper();
            r = server.awaitRequest("/api/tradeapi/goods", 50);
        }
        assertNotNull(r);
        assertEquals("GoodsOffShelf", r.param("method"));
    }

    @Test
    public void aTypedOffShelfReasonIsSent() throws Exception {
        // Opens the reason screen for book "JB-BOOK-1" with an empty callback; the screen starts
        // as a new activity, whose intent the plain activity records.
        OffShelveReasonFragment_.go(activity, "JB-BOOK-1", 5, new OffShelveReasonFragment.OffShelveCallback() {
            @Override
            public void callback() {
            }
        });
        // getNextStartedActivity hands over the recorded intent, and the GenericFragmentActivity
        // built from it is the screen the user would see.
        GenericFragmentActivity host = Robolectric.buildActivity(GenericFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // no listed reason picked: the reason typed in the box is sent
        ((EditText) host.findViewById(R.id.edit_refund_reason)).setText("不想卖了");
        host.findViewById(R.id.mc_menu_submit).performClick();

        // Here the test only waits, up to 20 seconds, and does not idle the looper between checks.
        ApiStandIn.Request r = server.awaitRequest("/api/tradeapi/goods", 20000);
        assertNotNull(r);
        assertEquals("GoodsOffShelf", r.param("method"));
        // The reason travels inside the "params" parameter as JSON, so it is parsed before it is
        // read.
        assertEquals("不想卖了", JsonParser.parseString(r.param("params")).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void accountRows() {
        Accounts a = new Accounts();
        a.game_name = "G";
        a.p_name = "满级号";
        a.price = "500";
        a.state = 2;
        ItemViewMyAccount row = ItemViewMyAccount_.build(activity);
        row.activity(activity);
        row.bind(a);
        // An account on sale shows three buttons, one more than common goods in the same state.
        assertEquals(Arrays.asList("下架", "编辑", "擦亮"), buttons(row));
        a.state = 3;
        row.bind(a);
        assertEquals(Arrays.asList("重新上架"), buttons(row));
    }

    @Test
    public void jinBiRows() {
        JinBi j = new JinBi();
        j.game_name = "G";
        j.p_name = "金币";
        j.total_price = "10";
        j.price_origin = "10";
        // For JinBi goods, state 1 is the on-sale state with the single 下架 button.
        j.state = 1;
        ItemViewMyJinbi row = ItemViewMyJinbi_.build(activity);
        row.activity(activity);
        row.bind(j);
        assertEquals(Arrays.asList("下架"), buttons(row));
        j.state = 7;
        row.bind(j);
        assertEquals(Arrays.asList("查看订单"), buttons(row));
    }

    @Test
    public void commonGoodsAndDianQuanStates() {
        CommonGoods c = new CommonGoods();
        c.game_name = "G";
        c.p_name = "道具";
        c.price = "5";
        c.state = 2;
        ItemViewMyCommon row = ItemViewMyCommon_.build(activity);
        row.activity(activity);
        row.bind(c);
        assertEquals(Arrays.asList("下架", "编辑"), buttons(row));
        c.state = 7;
        row.bind(c);
        assertEquals(Arrays.asList("查看订单"), buttons(row));

        DianQuan d = new DianQuan();
        d.state = 2;
        // The manager keeps the DianQuan it was given: changing d.state afterwards, from 2 to 4,
        // changes its action count from 2 to 0.
        DianQuanManager m = new DianQuanManager(activity, d);
        assertEquals(2, m.getActionCount());
        assertEquals("下架", m.getActionText(0));
        d.state = 4;
        assertEquals(0, m.getActionCount());
    }
}
